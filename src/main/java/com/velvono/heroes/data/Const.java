/*
 * Builds, once when the class loads, the storage paths the app reads and writes. There is one root
 * folder under external storage, a second root under the download cache directory, and a set of
 * subfolders of the external root. Every path ends with a slash, so a file name can be appended
 * directly.
 */
package com.velvono.heroes.data;

import android.os.Environment;

public class Const {
	public static final String DIR_SD = Environment.getExternalStorageDirectory()
			.getPath() + "/mandi_heroes/";
	/**
	 * Unlike the others, this root sits under the download cache directory rather than external
	 * storage.
	 */
	public static final String DIR_PHONE = Environment.getDownloadCacheDirectory()
			.getPath() + "/mandi_heroes/";
	public static final String DIR_NEW_HERO_JSON = DIR_SD + "new_hero_json/";
	public static final String DIR_178_HERO_JSON = DIR_SD + "178_hero_json/";
	public static final String DIR_178_HERO_JSON_DECODED = DIR_SD
			+ "178_hero_json_decoded/";
	public static final String DIR_178_HERO_JSON_EDIT = DIR_SD
			+ "178_hero_json_edit/";
	public static final String DIR_HERO_SOUND = DIR_SD + "ogg/";
	public static final String DIR_IMAGE_CACHE = DIR_SD + "image_cache/";
	public static final String DIR_SKINS = DIR_SD + "all_skins/";
	public static final String DIR_SKINS_JSON = DIR_SD + "all_skins_json/";
	public static final String DIR_OTHERS = DIR_SD + "others/";
	public static final String DIR_UUU9_STRATEGY = DIR_SD + "uuu9_strategy/";
	public static final String DIR_DUOWAN_STRATEGY = DIR_SD + "duowan_strategy/";
	public static final String DIR_DUOWAN_MUSIC = DIR_SD + "duowan_music/";
	public static final String DIR_MUSIC = DIR_SD + "music/";
}

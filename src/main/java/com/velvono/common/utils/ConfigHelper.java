package com.velvono.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one instance over its SharedPreferences. saveKey collects changes in an
 * editor that commit writes out.
 */
public class ConfigHelper {

	private static final String PREFS = "config";
	private static final String KEY_FULL_SCREEN = "full_screen";
	private static final String KEY_VIP = "is_vip";
	private static boolean DEBUG = false;

	private static ConfigHelper mInstance;

	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	private ConfigHelper(Context ctx) {
		// Keeps the application context, so the singleton does not hold on to an activity.
		mContext = ctx.getApplicationContext();
		mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// One editor is shared by all callers. Values put with saveKey from any thread are written
		// by whichever commit comes next, and loadKey cannot see them until then.
		mEditor = mPrefs.edit();
	}

	public static synchronized ConfigHelper GetInstance(Context ctx) {
		// A new application (a new process) gets a new instance.
		if (mInstance == null || mInstance.mContext != ctx.getApplicationContext()) {
			mInstance = new ConfigHelper(ctx);
		}
		return mInstance;
	}

	public void saveKey(String key, String value) {
		mEditor.putString(key, value);
	}

	public void commit() {
		mEditor.commit();
	}

	public String loadKey(String key) {
		// A missing key reads as "", which callers treat as unset.
		return mPrefs.getString(key, "");
	}

	public boolean isFullScreen() {
		return mPrefs.getBoolean(KEY_FULL_SCREEN, false);
	}

	public void setFullScreen(boolean full) {
		mEditor.putBoolean(KEY_FULL_SCREEN, full);
		// Commits at once, which also writes any values saveKey has left pending.
		commit();
	}

	/**
	 * Only a purchase would set the flag, and the app has none.
	 */
	public static boolean isVIP(Context ctx) {
		return GetInstance(ctx).mPrefs.getBoolean(KEY_VIP, false);
	}

	public static boolean isDebug() {
		return DEBUG;
	}
}

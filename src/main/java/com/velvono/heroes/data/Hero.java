/*
 * Models a hero in two stages: getHeros parses the summary asset into a list holding key, name,
 * avatar and source, and load later reads a per-hero asset to fill tags, tips, history, portrait,
 * skills and gifts. Methods that use detail fields, such as getDisplayHead and getPortrait, depend
 * on load having run first. Avatar bitmaps are cached per hero, and the avatar dimension is cached
 * once for all heroes.
 */
package com.velvono.heroes.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvono.common.utils.MLOG;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.heroes.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hero {

	public static Vector<Hero> getHeros(Context context) {
		Vector<Hero> heros = new Vector<Hero>();
		String herosStr = Utils.getStringFromAssertUTF(context,
				"json/heros.json");
		try {
			JSONArray herosJson = new JSONArray(herosStr);
			int n = herosJson.length();
			// Array entries that are not JSON objects are skipped; if parsing fails partway, the
			// heroes added so far are still returned.
			for (int i = 0; i < n; i++) {
				JSONObject jsonItem = herosJson.optJSONObject(i);
				if (jsonItem != null) {
					Hero hero = new Hero(jsonItem);
					heros.add(hero);
				}
			}
		} catch (Exception e) {
			MLOG.e("Exception", e.toString());
		}
		return heros;
	}

	public Hero(JSONObject jobj) {
		// Missing keys become empty strings through optString, so the fields set here are never
		// null.
		key = jobj.optString("key");
		name = jobj.optString("name");
		avatar = jobj.optString("avatar");
		source = jobj.optString("source");
	}

	public String getFullName() {
		return name;
	}

	public String getDisplayHead() {
		return StyleUtil.getColorChengFont(tags, true);
	}

	public static int getAvatarRect(Context context) {
		// -1 marks the size as not yet read; after the first call the resource value is reused.
		if (mAvatarRect == -1) {
			mAvatarRect = (int) context.getResources().getDimension(
					R.dimen.avatar_rect);
		}
		return mAvatarRect;
	}

	public Bitmap getAvatar(Context context) {
		getAvatarRect(context);
		// A null result is not cached, so a failed load is retried on the next call.
		if (mAvatar == null) {
			mAvatar = getAvatar(avatar, context);
		}
		return mAvatar;
	}

	public static Bitmap getAvatar(String iIcon, Context context) {
		return Utils.loadBitmap(iIcon, ".avatar", "img", context);
	}

	public Bitmap getPortrait(Context context) {
		return Utils.loadBitmap(portrait, ".port", "img", context);
	}

	Bitmap mAvatar;
	static int mAvatarRect = -1;

	/**
	 * Reads the detail asset named after key. A missing file or a parse failure is logged and leaves
	 * the detail fields as they were, with no skills or gifts if none were read before.
	 */
	public void load(Context ctx) {
		String json = Utils.getStringFromAssertUTF(ctx,
				"json/hero_" + key + ".json");

		try {
			JSONObject jobj = new JSONObject(json);
			tags = jobj.optString("tags");
			tips = jobj.optString("tips");
			history = jobj.optString("history");
			portrait = jobj.optString("portrait");
			skills = Skill.decode(jobj.optJSONArray("skills"));
			gifts = Skill.decode(jobj.optJSONArray("gifts"));

		} catch (Exception e) {
			MLOG.e("Exception", e.toString());
		}
	}

	public String key;
	public String name;
	public String avatar;
	public String source;
	public String type;
	public String tags;
	public String tips;
	public String history;
	public String portrait;

	public Vector<Skill> skills = new Vector<Skill>();
	public Vector<Skill> gifts = new Vector<Skill>();

	public Stat stat;
}

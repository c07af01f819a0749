/*
 * Represents one skill or gift parsed from JSON, with display strings and an icon bitmap that are
 * built on first use and then cached. decode turns an array into skills, the text getters format
 * the level, name and description, and getRichText turns such markup into styled text.
 */
package com.velvono.heroes.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class Skill {

	public String name = "";
	public String icon = "";
	public String level = "";
	public String des = "";
	private String headText = null;
	private String displayText = null;

	public Skill() {

	}

	public Skill(JSONObject jObj) throws JSONException {
		name = jObj.optString("name");
		icon = jObj.optString("icon");
		des = jObj.optString("des");
		// The level comes from the pre key and defaults to an empty string.
		level = jObj.optString("pre", "");
	}

	public static Vector<Skill> decode(JSONArray jarray) {
		Vector<Skill> result = new Vector<Skill>();
		if (jarray != null) {
			int n = jarray.length();

			// A null array yields an empty list; an entry that is not an object makes the
			// constructor fail on null, and that entry is dropped.
			for (int i = 0; i < n; i++) {
				JSONObject jobj = jarray.optJSONObject(i);
				try {
					result.add(new Skill(jobj));
				} catch (Exception e) {

				}
			}
		}

		return result;
	}

	public String getIconName(Context context) {
		BitmapToolkit bt = new BitmapToolkit(BitmapToolkit.DIR_DEFAULT, icon,
				"", ".Skill.jpg");
		return bt.getFileName();
	}

	public String getHeadText() {
		// Built once, so later changes to level or name do not show; for level 2 and name Blink
		// the formatted text is "2: Blink".
		if (headText == null) {
			headText = StyleUtil.getColorFont(level + ": " + name, true);
		}
		return headText;
	}

	public String getDisplayText() {
		// Same caching as the head text, applied to the formatted description.
		if (displayText == null) {
			displayText = StyleUtil.formatNumber(des);
		}

		return displayText;
	}

	private String getIconUrl() {
		return icon;
	}

	public Bitmap getIcon(Context context) {
		// Skills without an icon fall back to the bundled default image
		if (icon.length() == 0) {
			iconBitmap = BitmapToolkit.getBitmapFromAssert(context,
					"img/default.Skill.jpg");
		}
		// A bitmap already set, including the default, is kept; otherwise the icon is loaded and
		// stored for later calls.
		if (iconBitmap == null) {
			iconBitmap = Utils.loadBitmap(getIconUrl(), ".skill", "img", context);
		}
		return iconBitmap;
	}

	public Bitmap iconBitmap;

	public static Spanned getRichText(String html, Context ctx) {

		// The handler does nothing for the tags Html passes to it, so those tags add no styling.
		Html.TagHandler tagHandler = new Html.TagHandler() {
			int contentIndex = 0;

			@Override
			public void handleTag(boolean opening, String tag,
					Editable output, XMLReader xmlReader) {
			}
		};

		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				return null;
			}
		};
		return Html.fromHtml(html, imageGetter, tagHandler);
	}
}

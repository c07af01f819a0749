/*
 * Talks to a service whose base URL comes from the manifest meta-data SERVICE_URL. Its "config"
 * path gives a flat JSON object of parameters, which are copied into settings under a prefix. Its
 * "update" path gives version, log and url for the update dialog. Feedback is a comment thread
 * keyed by this install's id. Network calls run on new threads and pass their results to the UI
 * thread; all state lives in the shared ConfigHelper settings.
 */
package com.velvono.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velvono.common.wallpapers.UMCommentListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * The app's cloud services: online parameters, update check and feedback, read from SERVICE_URL.
 * onPause and onResume were the analytics calls; the analytics service is not rebuilt and they
 * do nothing.
 */
public class UMengUtil {

	private static final String KEY_USER = "user_id";
	private static final String KEY_REPLIES = "feedback_replies";
	/**
	 * Keeps server parameters apart from the app's own settings keys; loadUmConfigure reads with
	 * the same prefix.
	 */
	private static final String PARAM_PREFIX = "online_";

	public static void init(Context ctx) {
		updateOnlineConfig(ctx);
	}

	public static void updateOnlineConfig(Context ctx) {
		final Context app = ctx.getApplicationContext();
		// The meta-data value is used as a base that must end with a slash, since the path is
		// appended directly.
		final String url = Utils.getMetaData(app, "SERVICE_URL") + "config";
		new Thread() {
			public void run() {
				try {
					JSONObject params = new JSONObject(Utils.httpGet(url));
					ConfigHelper config = ConfigHelper.GetInstance(app);
					Iterator<String> keys = params.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// optString stores every value as text, so numbers and booleans from the
						// server come back as strings.
						config.saveKey(PARAM_PREFIX + key, params.optString(key));
					}
					// A single commit after the loop writes all parameters at once. If the fetch
					// fails, the body is "" and parsing throws, so nothing is saved and the old
					// values stay.
					config.commit();
				} catch (Exception e) {
					MLOG.e("UMengUtil", e.toString());
				}
			}
		}.start();
	}

	public static String loadUmConfigure(Context ctx, String key, String def) {
		String v = ConfigHelper.GetInstance(ctx).loadKey(PARAM_PREFIX + key);
		// An empty stored value counts as missing, so def is also returned when the server sent an
		// empty string.
		return v.length() > 0 ? v : def;
	}

	public static String loadUmConfigure(Context ctx, String key) {
		return loadUmConfigure(ctx, key, "");
	}

	public static void checkUpdate(Activity act) {
		checkUpdate(act, false);
	}

	public static void checkUpdate(final Activity act, final boolean manual) {
		final String url = Utils.getMetaData(act, "SERVICE_URL") + "update";
		new Thread() {
			public void run() {
				// Stays null on any fetch or parse failure, which the UI step treats the same as
				// having no update.
				JSONObject parsed = null;
				try {
					parsed = new JSONObject(Utils.httpGet(url));
				} catch (Exception e) {
					MLOG.e("UMengUtil", e.toString());
				}
				final JSONObject update = parsed;
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread because it may show a dialog or a toast. A manual
						// check reports when nothing newer exists, while an automatic one stays
						// silent.
						if (update != null && isNewer(update.optString("version"), Utils.getVersionID(act))) {
							showUpdate(act, update);
						} else if (manual) {
							Utils.ToastShow(act, "已是最新版本");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9".
	 */
	private static boolean isNewer(String remote, String local) {
		String[] r = remote.split("\\.");
		String[] l = local.split("\\.");
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			// Missing parts count as 0, so "1.2" equals "1.2.0", and parse turns non-numeric parts
			// into 0 as well. Example "2.0.1" against "2.0": the parts 2,2 and 0,0 match, then 1 >
			// 0 gives true.
			int a = i < r.length ? parse(r[i]) : 0;
			int b = i < l.length ? parse(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void showUpdate(final Activity act, final JSONObject update) {
		new AlertDialog.Builder(act)
				.setTitle("发现新版本 " + update.optString("version"))
				.setMessage(update.optString("log"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.optString("url"))));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * This install's id, made once and kept.
	 */
	public static String getUserId(Context ctx) {
		ConfigHelper config = ConfigHelper.GetInstance(ctx);
		String id = config.loadKey(KEY_USER);
		if (id.length() == 0) {
			// The new id is committed at once, so later calls and every comment post use the same
			// id.
			id = UUID.randomUUID().toString();
			config.saveKey(KEY_USER, id);
			config.commit();
		}
		return id;
	}

	private static String getFeedbackKey(Context ctx) {
		// Gives the feedback thread a comment-service key unique to this install.
		return "feedback_" + getUserId(ctx);
	}

	public static void openFeedBack(Activity act) {
		UMCommentListActivity.viewActivity(act, getFeedbackKey(act), "意见反馈", 0);
	}

	/**
	 * Toasts when the feedback thread holds more entries from others than last seen.
	 */
	public static void enableNewReplyNotification(final Activity act) {
		final String key = getFeedbackKey(act);
		final String user = getUserId(act);
		new Thread() {
			public void run() {
				JSONArray comments = UMCommentListActivity.getComments(act, key);
				int replies = 0;
				for (int i = 0; i < comments.length(); i++) {
					JSONObject c = comments.optJSONObject(i);
					// Entries whose user field differs from this install's id count as replies, so
					// the user's own posts are skipped.
					if (c != null && !user.equals(c.optString("user"))) {
						replies++;
					}
				}
				final ConfigHelper config = ConfigHelper.GetInstance(act);
				String seen = config.loadKey(KEY_REPLIES);
				final int count = replies;
				// The last seen count starts at 0. With 3 replies and 2 seen, the code toasts and
				// saves 3; with 3 seen it stays silent, so each new count is announced once.
				if (count > (seen.length() > 0 ? Integer.parseInt(seen) : 0)) {
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							config.saveKey(KEY_REPLIES, String.valueOf(count));
							config.commit();
							Utils.ToastShow(act, "您的反馈有新的回复");
						}
					});
				}
			}
		}.start();
	}

	public static void onPause(Context ctx) {
	}

	public static void onResume(Context ctx) {
	}
}

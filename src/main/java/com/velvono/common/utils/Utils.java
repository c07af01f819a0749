/*
 * Mixed helpers: toasts, screen size, reading text assets in a given charset, the package version
 * and manifest meta-data, the store page, link rows built from an online parameter, and small
 * blocking HTTP GET and form POST calls that return the body, or "" on failure.
 */
package com.velvono.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvono.common.wallpapers.WebViewActivity;
import com.velvono.heroes.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {

	public static int appsFontColor = 0xFF1E6FD9;

	public static void ToastShow(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static Rect getDisplayRect(Activity act) {
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	private static String readAll(InputStream in, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Copies 4 KB chunks until read reports end of stream; the whole body is held in memory
		// before it is decoded with charset.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// Closes the stream it was given, so callers must not reuse that stream.
		in.close();
		return new String(out.toByteArray(), charset);
	}

	private static String readAsset(Context ctx, String path, String charset) {
		try {
			return readAll(ctx.getAssets().open(path), charset);
		} catch (Exception e) {
			// A missing asset or an unknown charset yields an empty string rather than an
			// exception.
			return "";
		}
	}

	public static String getStringFromAssertUTF(Context ctx, String path) {
		return readAsset(ctx, path, "UTF-8");
	}

	public static String getStringFromAssertAnsi(Context ctx, String path) {
		// Same as the UTF-8 reader, but decodes with the GBK charset.
		return readAsset(ctx, path, "GBK");
	}

	public static String getVersionID(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static Bitmap loadBitmap(String name, String suffix, String folder, Context ctx) {
		return BitmapToolkit.getBitmapFromAssert(ctx, folder + "/" + name + suffix);
	}

	public static void starInMarket(Activity act) {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + act.getPackageName()));
		act.startActivity(i);
	}

	/**
	 * Adds a row per link of the online parameter key ("title|url;title|url") into the container,
	 * from index first on, at most max rows (-1: all).
	 */
	public static void initApps(final Activity act, ViewGroup container, String key,
			int fontColor, int first, int max) {
		// An unset key gives "", which splits into one empty entry that is then skipped for having
		// fewer than two parts.
		String[] apps = UMengUtil.loadUmConfigure(act, key).split(";");
		int index = first;
		for (String app : apps) {
			final String[] parts = app.split("\\|");
			// Entries without a "|" are skipped, and once max rows exist the rest are skipped too.
			// With first 2, max 1 and "A|u1;B|u2", A goes to child 2; then index-first is 1, so B
			// is skipped.
			if (parts.length < 2 || (max >= 0 && index - first >= max)) {
				continue;
			}
			TextView tv = (TextView) act.getLayoutInflater().inflate(R.layout.text_item_normal,
					container, false);
			tv.setText(parts[0]);
			tv.setTextColor(fontColor);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WebViewActivity.viewMyApps(act, parts[1]);
				}
			});
			// Rows take consecutive child positions from first on, keeping the parameter's order.
			container.addView(tv, index++);
		}
	}

	public static String getMetaData(Context ctx, String name) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data block, metaData is null, and the exception that follows becomes
			// "". A name missing from an existing block returns null.
			return ai.metaData.getString(name);
		} catch (Exception e) {
			return "";
		}
	}

	public static String httpGet(String url) {
		return http(url, null);
	}

	public static String httpPost(String url, Map<String, String> form) {
		StringBuilder body = new StringBuilder();
		try {
			// Builds key=value pairs joined by &, each side URL-encoded as UTF-8, so {"a": "x y"}
			// gives "a=x+y".
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return "";
		}
		return http(url, body.toString());
	}

	/**
	 * GET when body is null, else a form POST. Returns the response body, "" on any failure.
	 */
	private static String http(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 5 s, so an unreachable server fails within seconds; every shown
			// caller runs these calls on a background thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 gives "", the same as a network error, so callers cannot
			// tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return readAll(conn.getInputStream(), "UTF-8");
		} catch (Exception e) {
			MLOG.e("Utils", e.toString());
			return "";
		}
	}
}

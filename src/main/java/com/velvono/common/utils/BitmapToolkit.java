/*
 * Ties one file path to a cache folder and writes raw bytes to that path, creating the folder
 * first. Static helpers give MD5 hex strings and decode bitmaps from the app's assets, returning
 * null on failure.
 */
package com.velvono.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * A file under a folder, named dir + prefix + name + suffix, and the bitmap helpers around it.
 */
public class BitmapToolkit {

	/**
	 * Default cache folder on shared external storage; it ends in a slash so file names can be
	 * appended directly.
	 */
	public static String DIR_DEFAULT = Environment.getExternalStorageDirectory().getPath()
			+ "/mandi_heroes/cache/";

	private String mDir;
	private String mFileName;

	public BitmapToolkit(String dir, String name) {
		this(dir, name, "", "");
	}

	public BitmapToolkit(String dir, String name, String prefix, String suffix) {
		mDir = dir;
		// Plain string join: dir "/a/", name "share" and suffix ".png" give "/a/share.png", so dir
		// needs its trailing slash.
		mFileName = dir + prefix + name + suffix;
	}

	public String getFileName() {
		return mFileName;
	}

	public boolean saveByte(byte[] data) {
		// Creates any missing folders first; if the folder still cannot be used, opening the
		// stream throws and the method returns false.
		new File(mDir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(mFileName);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			MLOG.e("BitmapToolkit", e.toString());
			return false;
		}
	}

	public boolean isExist() {
		return new File(mFileName).exists();
	}

	public static String getMD5OfString(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits turns the 16-byte digest into 32
				// lowercase hex characters; byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String calculateMd5(String s) {
		return getMD5OfString(s);
	}

	public static Bitmap getBitmapFromAssert(Context ctx, String path) {
		try {
			InputStream in = ctx.getAssets().open(path);
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	public static Drawable getDrawableFromAsserts(Context ctx, String path) {
		Bitmap b = getBitmapFromAssert(ctx, path);
		return b == null ? null : new BitmapDrawable(ctx.getResources(), b);
	}
}

/*
 * Thin wrapper over Android's error log, used for caught exceptions.
 */
package com.velvono.common.utils;

import android.util.Log;

public class MLOG {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

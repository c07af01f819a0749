package com.velvono.common.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.velvono.heroes.R;

public class AlertDialogs {

	private static final long EXIT_INTERVAL = 2000;

	/**
	 * Starts one full interval in the past, so even a first press soon after boot, while uptime is
	 * small, never counts as a second press.
	 */
	private static long mLastBackTime = -EXIT_INTERVAL;

	/**
	 * True when back comes a second time within 2 s; the first press only toasts.
	 */
	public static boolean ToastExit(Activity act, int keyCode, KeyEvent event) {
		long now = SystemClock.uptimeMillis();
		if (keyCode == KeyEvent.KEYCODE_BACK && now - mLastBackTime <= EXIT_INTERVAL) {
			// Reset so that leaving again later needs a fresh double press. Any other key also
			// shows the toast and restarts the window.
			mLastBackTime = -EXIT_INTERVAL;
			return true;
		}
		mLastBackTime = now;
		Utils.ToastShow(act, act.getString(R.string.click_one_more_time_to_exit));
		return false;
	}
}

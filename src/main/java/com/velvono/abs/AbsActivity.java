/*
 * Base for the app's screens: each one checks the stored full-screen setting in onCreate and
 * repaints its window background in onResume. The nested manager keeps the chosen colour index in
 * one static field that all screens share. setUseingBgByConfig loads that index from settings, the
 * swatch row built by initSelectViews changes and saves it, and apply paints it. Because every
 * screen re-applies on resume, a choice made on one screen shows on the others when they come
 * back.
 */
package com.velvono.abs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velvono.common.utils.ConfigHelper;
import com.velvono.heroes.R;

/**
 * Base screen of the app: applies the stored full-screen flag on create and the chosen background
 * on resume.
 */
public class AbsActivity extends Activity {

	/**
	 * Reference to the activity itself, for use inside anonymous classes where this names the
	 * inner object.
	 */
	protected AbsActivity mThis = this;

	protected boolean needAd;

	/**
	 * Starts cls with an explicit Intent that carries no extras.
	 */
	public static void viewActivity(Context ctx, Class<?> cls) {
		Intent i = new Intent(ctx, cls);
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flag is set here, and subclasses call setContentView only after
		// super.onCreate, so the screen is laid out already full screen.
		if (ConfigHelper.GetInstance(this).isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BackgroundChangeMgr.apply(this);
	}

	public static class BackgroundChangeMgr {

		private static final String KEY_BG = "bg_index";

		private static final int[] BGS = { R.color.bg_0, R.color.bg_1, R.color.bg_2,
				R.color.bg_3, R.color.bg_4, R.color.bg_5, R.color.bg_6, R.color.bg_7,
				R.color.bg_8 };

		/**
		 * Index into BGS, shared by every screen; it stays 0 until it is loaded or a swatch is
		 * tapped.
		 */
		private static int mUseingBg = 0;

		public static void setUseingBgByConfig(Context ctx, int def) {
			String v = ConfigHelper.GetInstance(ctx).loadKey(KEY_BG);
			// A key that was never saved reads back as an empty string and falls back to def;
			// otherwise the saved text is parsed back into the index.
			mUseingBg = v.length() > 0 ? Integer.parseInt(v) : def;
		}

		static void apply(Activity act) {
			act.getWindow().setBackgroundDrawableResource(BGS[mUseingBg]);
		}

		/**
		 * Adds one square swatch per colour to the container. A tap stores the index in the shared
		 * field, commits it to settings and repaints only this activity's window.
		 */
		public static void initSelectViews(final Activity act, int containerId) {
			ViewGroup container = (ViewGroup) act.findViewById(containerId);
			int size = (int) act.getResources().getDimension(R.dimen.item_rect);
			for (int i = 0; i < BGS.length; i++) {
				final int index = i;
				View swatch = new View(act);
				swatch.setBackgroundResource(BGS[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				// Margins are raw pixels, not scaled by screen density.
				lp.setMargins(4, 4, 4, 4);
				container.addView(swatch, lp);
				swatch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mUseingBg = index;
						ConfigHelper.GetInstance(act).saveKey(KEY_BG, String.valueOf(index));
						ConfigHelper.GetInstance(act).commit();
						apply(act);
					}
				});
			}
		}
	}
}

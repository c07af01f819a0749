package com.velvono.common.wallpapers;

import android.os.Bundle;

import com.velvono.abs.AbsActivity;
import com.velvono.heroes.R;

/**
 * The recommended-apps wall is an ad service and is not rebuilt; this is a plain stand-in screen.
 */
public class AdListActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and background come from AbsActivity; the layout is the only content.
		setContentView(R.layout.app_ad_contain);
	}
}

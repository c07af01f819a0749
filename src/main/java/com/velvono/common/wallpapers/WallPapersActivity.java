/*
 * Carries a wallpaper description to this screen: ViewActivity puts WallPapersInfo.mDes into the
 * launching Intent under EXTRA_DES, and onCreate reads that same key back into the txt_des text
 * view.
 */
package com.velvono.common.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.heroes.R;

/**
 * Shows the description of one wallpaper block.
 */
public class WallPapersActivity extends AbsActivity {

	/**
	 * Key shared by ViewActivity and onCreate; both sides must use the same string or the text
	 * comes back null.
	 */
	private static final String EXTRA_DES = "des";

	public static class WallPapersInfo {
		public String mDes;
	}

	public static void ViewActivity(Activity act, WallPapersInfo info) {
		Intent i = new Intent(act, WallPapersActivity.class);
		i.putExtra(EXTRA_DES, info.mDes);
		act.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_papers);
		((TextView) findViewById(R.id.txt_des)).setText(getIntent().getStringExtra(EXTRA_DES));
	}
}

/*
 * Builds the about and settings screen: a header with the app name, version and an optional VIP
 * marker, the style picker, and a fullscreen toggle kept in ConfigHelper. Taps on feedback,
 * rating, update check, account and change-log entries all reach the single onClick switch, which
 * starts the matching helper or screen. A grid of wallpaper blocks is hidden for VIP users. Each
 * block image carries its wallpaper info as a view tag, and onBlockClick reads that tag to open
 * the viewer.
 */
package com.velvono.heroes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvono.abs.AbsActivity;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.UMengSnsUtil;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.BlockImagesInfo;
import com.velvono.common.wallpapers.DocViewActivity;
import com.velvono.common.wallpapers.WallPapersActivity;

import java.util.ArrayList;

public class AboutActivity extends AbsActivity implements View.OnClickListener {

	TextView mLoginOut;
	TextView txtRound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMengUtil.updateOnlineConfig(this);
		setContentView(R.layout.about);

		findViewById(R.id.text_feed).setOnClickListener(this);
		findViewById(R.id.text_sync).setOnClickListener(this);
		findViewById(R.id.text_comment).setOnClickListener(this);
		findViewById(R.id.btn_check_update).setOnClickListener(this);
		findViewById(R.id.text_account).setOnClickListener(this);
		findViewById(R.id.text_debug).setOnClickListener(this);
		findViewById(R.id.text_update_info).setOnClickListener(this);

		// 标題
		TextView tv = (TextView) findViewById(R.id.text_version);
		// The header joins the app name, " v" plus the version id, and " VIP" only for VIP users.
		// Html.fromHtml turns the <br> into a line break before the team line.
		String version = " v" + Utils.getVersionID(mThis);
		String vip = "";
		if (ConfigHelper.isVIP(AboutActivity.this)) {
			vip = " VIP";
		}
		tv.setText(Html.fromHtml(getString(R.string.app_name) + version + vip
				+ "<br>示例团队"));
		BackgroundChangeMgr.initSelectViews(mThis, R.id.contain_styles);

		ToggleButton tbtnFullscreen = (ToggleButton) findViewById(R.id.toggle_fullscreen);
		// The toggle starts from the stored fullscreen flag, and every change is written straight
		// back through ConfigHelper, so there is no separate save step.
		tbtnFullscreen.setChecked(ConfigHelper.GetInstance(mThis)
				.isFullScreen());
		tbtnFullscreen
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ConfigHelper.GetInstance(mThis).setFullScreen(
								isChecked);
					}
				});
		// Only the container's visibility changes for VIP users; the loop below still walks its
		// children.
		if (ConfigHelper.isVIP(mThis)) {
			findViewById(R.id.contain_block_images).setVisibility(View.GONE);
		}
		ArrayList<BlockImagesInfo> blocks = new ArrayList<BlockImagesInfo>();
		ViewGroup vg = (ViewGroup) findViewById(R.id.contain_block_images);
		// Each child row takes two entries from blocks, so row i uses entries 2i and 2i+1. The
		// loop stops at the first row with no entry left, and a row that gets only a left entry
		// keeps its right half unchanged.
		for (int i = 0; i < vg.getChildCount(); i++) {
			View view = vg.getChildAt(i);
			int index = i * 2;
			if (index >= blocks.size()) {
				break;
			}
			BlockImagesInfo bl = blocks.get(index);
			TextView tl = (TextView) view.findViewById(R.id.text_left);
			ImageView il = (ImageView) view.findViewById(R.id.image_left);
			tl.setText(bl.wallPapersInfo.mDes);
			il.setImageResource(bl.imageID);
			// The tag holds the wallpaper info, which onBlockClick reads back when the image is
			// tapped.
			il.setTag(bl.wallPapersInfo);
			il.setOnClickListener(onBlockClick);
			if (index + 1 >= blocks.size()) {
				break;
			}
			BlockImagesInfo br = blocks.get(index + 1);
			TextView tr = (TextView) view.findViewById(R.id.text_right);
			ImageView ir = (ImageView) view.findViewById(R.id.image_right);
			tr.setText(br.wallPapersInfo.mDes);
			ir.setImageResource(br.imageID);
			ir.setTag(br.wallPapersInfo);
			ir.setOnClickListener(onBlockClick);
		}
		needAd = false;
	}

	/**
	 * One listener is shared by every block image; the cast depends on the tag having been set to
	 * a WallPapersInfo in onCreate.
	 */
	private View.OnClickListener onBlockClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			WallPapersActivity.WallPapersInfo wsinfo = (WallPapersActivity.WallPapersInfo) v.getTag();
			WallPapersActivity.ViewActivity(mThis, wsinfo);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Chooses the action by the clicked view's id; any id without a case here falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.text_feed:
			UMengUtil.openFeedBack(mThis);
			break;
		case R.id.text_sync:
			break;
		case R.id.text_comment:
			Utils.starInMarket(mThis);
			break;
		case R.id.btn_check_update: {

			UMengUtil.checkUpdate(mThis, true);
			break;
		}
		case R.id.text_account: {
			UMengSnsUtil.instance(mThis).openUserCenter();
			break;
		}
		case R.id.text_update_info: {
			// The change log is read from a bundled asset file and shown in a document viewer
			// under a fixed title.
			String content = Utils.getStringFromAssertAnsi(mThis,
					"doc/doc_heros_log_change.txt");
			DocViewActivity.viewDocActivity(content, "风暴英雄控更新履历",
					mThis, "");
			break;
		}
		default:
			break;

		case R.id.btn_video: {
			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://3g.youku.com/smartphone/result.jsp?keyword=%E8%8B%B1%E9%9B%84%E8%81%94%E7%9B%9F"));
			startActivity(i);
			break;
		}
		}
	}
}

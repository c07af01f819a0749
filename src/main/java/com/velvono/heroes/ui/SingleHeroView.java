/*
 * Shows one hero's detail page. The constructor inflates the layout and wires its views, then
 * showHeroInfo renders the hero found at the shared static index PersonDetailActivity.mIndex in
 * the DataInstance hero list. Rendering loads the hero's detail asset, fills the header and
 * background text, adds one row per skill and refills the gift grid through GiftAdapter. The
 * previous and next buttons move that shared index and re-render, so other readers of the index
 * see the change.
 */
package com.velvono.heroes.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvono.abs.AbsAdapter;
import com.velvono.common.ui.GridViewWrapContent;
import com.velvono.common.ui.UMCommentPreView;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.UMengSnsUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.WebViewActivity;
import com.velvono.heroes.PersonDetailActivity;
import com.velvono.heroes.PersonSelectActivity;
import com.velvono.heroes.R;
import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;
import com.velvono.heroes.data.Skill;
import com.velvono.video56.ui.VideoListView;

import java.util.Vector;

public class SingleHeroView extends LinearLayout implements View.OnClickListener {

	public static final String TAG = "SingleHeroView";
	Vector<Hero> mHeros;
	/**
	 * 45% of the display's right edge, truncated; on a 1080-pixel-wide screen this is 486.
	 */
	int mDetailWidth;

	View btnPlayAudio;

	VideoListView mYoukuVideo;

	ViewGroup containItems, vgAbilityDes;

	TextView txtComment, txtName;
	View viewAttack, viewDefence, viewDifficult, viewMagic;

	/**
	 * The hero passed in is stored, but showHeroInfo replaces it with the hero at the shared
	 * index.
	 */
	public SingleHeroView(Activity context, AttributeSet attrs, Hero hero) {
		super(context, attrs);
		mActivity = context;
		mHero = hero;
		initView();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d(TAG, "finalize called");
	}

	public SingleHeroView(Activity context, Hero hero) {
		super(context);
		mActivity = context;
		mHero = hero;
		initView();
	}

	public void releaseBitmap() {

	}

	public void initView() {
		mDetailWidth = (int) (Utils.getDisplayRect(mActivity).right * 0.45);
		mHeros = DataInstance.get(mActivity).getHeros();
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, which every
		// findViewById call below needs.
		mInflater.inflate(R.layout.hero_detail, this);

		findViewById(R.id.contain_portait).setOnClickListener(this);
		findViewById(R.id.contain_teach).setOnClickListener(this);

		mImgAvatar = (ImageView) findViewById(R.id.img_head);
		mImgAvatarSmall = (ImageView) findViewById(R.id.img_head_avatar);
		mViewPlay = findViewById(R.id.contain_play);
		mViewPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads mHero when clicked, so the search follows the hero reached by prev and
				// next.
				VideoListView.view(mActivity, "风暴英雄 " + mHero.name);
			}
		});
		mTextHeader = (TextView) findViewById(R.id.text_header);
		txtName = (TextView) findViewById(R.id.text_name);
		txtComment = (TextView) findViewById(R.id.text_comment);

		mTextDes = (TextView) findViewById(R.id.text_des);

		mAvatarRect = (int) getResources().getDimension(R.dimen.item_rect);
		btnPrev = findViewById(R.id.btn_prev);
		btnNext = findViewById(R.id.btn_next);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		containItems = (ViewGroup) findViewById(R.id.contain_orders);

		vgContianPart = (ViewGroup) findViewById(R.id.contain_part);
		vgContianPartBtns = (ViewGroup) findViewById(R.id.contain_part_btns);

		mGrid = (GridViewWrapContent) findViewById(R.id.contian_gifts);
		mAdapter = new GiftAdapter(mActivity);
		mGrid.setAdapter(mAdapter);

		// Runs last because it uses the views, adapter and hero list set up above.
		showHeroInfo();
	}

	private void showPart(int value) {
		// Part 3 opens an external web page instead of a local tab
		if (value == 3) {
			WebViewActivity.startActivityNromal(mActivity,
					"http://db.tgbus.com/dota2/list/danjian-all-" + mHero.key
							+ "/", true);
			return;
		}
		// The value must address the same tab in both containers: all panels are hidden and all
		// buttons enabled, then only the chosen panel is shown and its button is disabled to mark
		// it as current.
		for (int i = 0; i < vgContianPart.getChildCount(); i++) {
			vgContianPart.getChildAt(i).setVisibility(View.GONE);
		}

		for (int i = 0; i < vgContianPartBtns.getChildCount(); i++) {
			vgContianPartBtns.getChildAt(i).setEnabled(true);
		}
		View v = vgContianPartBtns.getChildAt(value);
		v.setEnabled(false);
		View view = vgContianPart.getChildAt(value);
		view.setVisibility(View.VISIBLE);
		// The video panel is looked up once and re-initialised with the current hero's name on
		// each visit; every other panel must be a ScrollView, which is reset to the top.
		if (value == 2) {
			if (mYoukuVideo == null) {
				mYoukuVideo = (VideoListView) findViewById(R.id.view_video);
			}
			mYoukuVideo.init(mActivity, "风暴英雄 " + mHero.name);
		} else {
			((ScrollView) view).scrollTo(0, 0);
		}
	}

	private void showHeroInfo() {
		btnPrev.setEnabled(true);
		btnNext.setEnabled(true);
		// Clamps the shared index into the list and disables the button at each end. With 10
		// heroes an index of 12 becomes 9 with next disabled, and with one hero both buttons end
		// up disabled. The list must be non-empty.
		if (PersonDetailActivity.mIndex <= 0) {
			PersonDetailActivity.mIndex = 0;
			findViewById(R.id.btn_prev).setEnabled(false);
		}
		if (PersonDetailActivity.mIndex >= mHeros.size() - 1) {
			PersonDetailActivity.mIndex = mHeros.size() - 1;
			findViewById(R.id.btn_next).setEnabled(false);
		}
		mHero = mHeros.get(PersonDetailActivity.mIndex);
		// Reloads the detail asset on every visit, replacing skills and gifts.
		mHero.load(mActivity);
		preInfo = mHero;
		showHeroHead();

		if (vgAbilityDes == null) {
			vgAbilityDes = (ViewGroup) findViewById(R.id.contian_ability_des);
		}
		// Cleared first so that the previous hero's skill rows do not pile up.
		vgAbilityDes.removeAllViews();
		showHero(mHero.skills);
		mAdapter.removeAll();
		mAdapter.addItems(mHero.gifts);
		mAdapter.notifyDataSetChanged();
		UMCommentPreView.SHOW(SingleHeroView.this, mHero.key, mHero.getFullName() + " " + "经验交流");
	}

	private void showHeroHead() {
		// The small avatar view shows the portrait, which comes from the detail loaded in
		// showHeroInfo.
		mImgAvatarSmall.setImageBitmap(mHero.getPortrait(mActivity));
		mTextHeader.setText(Html.fromHtml(mHero.getDisplayHead()));

		// Line breaks in the name are flattened to spaces for the single name label.
		txtName.setText(Html.fromHtml(mHero.getFullName().replace("<br>", " ")));

		txtComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMengSnsUtil.tackScreenAndShare(mActivity);

			}
		});

		mTextDes.setText(Html.fromHtml(StyleUtil.getColorFont("背景<br>", true)
				+ mHero.history));

	}

	private void showHero(Vector<Skill> skills) {

		for (int i = 0; i < skills.size(); i++) {
			Skill ability = skills.get(i);
			Drawable drawable = new BitmapDrawable(ability.getIcon(mActivity));
			// Compound drawables are drawn at their preset bounds, so the size must be set before
			// the drawable is attached.
			drawable.setBounds(0, 0, mAvatarRect, mAvatarRect);
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.contian_ability_item, null);
			TextView textSkill = (TextView) view.findViewById(R.id.text_skill);
			TextView textSkillDes = (TextView) view
					.findViewById(R.id.text_skilld);
			TextView textSkillExif = (TextView) view
					.findViewById(R.id.text_skill_exif);

			// Each skill gets a fresh row: a header with the icon on the left, and the formatted
			// description below.
			textSkill.setText(Skill.getRichText(ability.getHeadText(), mActivity));
			textSkill.setCompoundDrawables(drawable, null, null, null);
			textSkillExif.setText(Html.fromHtml((ability.getDisplayText())));

			vgAbilityDes.addView(view);
		}
		containItems.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
			// Stepping may move past either end; showHeroInfo clamps the index back.
			PersonDetailActivity.mIndex--;
			showHeroInfo();
			break;
		case R.id.btn_next:
			PersonDetailActivity.mIndex++;
			showHeroInfo();
			break;

		default:
			break;
		}
	}

	GiftAdapter mAdapter;
	GridViewWrapContent mGrid;

	public class GiftAdapter extends AbsAdapter {

		public GiftAdapter(Context paramContext) {
			super(paramContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row caches its child views in its tag, and a recycled row
			// reads them back instead of searching again.
			PersonSelectActivity.Hold hold = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gift_item, null);
				hold = new PersonSelectActivity.Hold();
				hold.icon = (ImageView) convertView.findViewById(R.id.icon);
				hold.lable = (TextView) convertView.findViewById(R.id.name);
				hold.txtComment = (TextView) convertView
						.findViewById(R.id.des);
				convertView.setTag(hold);
			} else {
				hold = (PersonSelectActivity.Hold) convertView.getTag();
			}
			// Items must be Skill objects, as filled from the hero's gifts.
			Skill item = (Skill) getItem(position);
			hold.icon.setImageBitmap(item.getIcon(mContext));
			hold.lable.setText(item.level + " " + item.name);
			hold.txtComment.setText( item.des);
			return convertView;
		}
	}

	int mAvatarRect;

	private TextView mTextHeader, mTextDes;

	private ImageView mImgAvatar, mImgAvatarSmall;

	private View mViewPlay;

	private View btnPrev, btnNext;
	private int mLevel = 1;
	private LayoutInflater mInflater;

	private Activity mActivity;

	Hero mHero, preInfo;
	ViewGroup vgContianPart, vgContianPartBtns;
	String strStatues, strAs;
	ImageView btnFav;
}

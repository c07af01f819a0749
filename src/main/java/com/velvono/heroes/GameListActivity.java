/*
 * Shows a ladder of quiz levels built from GamesTitles. Each level is unlocked by wins that
 * GuestActivity.GameData stores under the level's key. getDocinfos builds fresh level objects on
 * every call, and getMaxLevel scans them from the top to find the highest won level; both the list
 * and initCurrentPos draw from it. Tapping a level checks the gate, then showGuess builds
 * questions from every hero in DataInstance, places the level's data in static fields of
 * GuestActivity.Question and starts GuestActivity. The list is rebuilt on each resume, so results
 * show up after a quiz.
 */
package com.velvono.heroes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsAdapter;
import com.velvono.common.ui.UMCommentPreView;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;
import com.velvono.heroes.data.Skill;

import java.util.Vector;

public class GameListActivity extends AbsActivity {
	
	/**
	 * Indexed by level minus one; with five entries, levels run from 1 to 5.
	 */
	private static final String[] GamesTitles = { "2000-3500-物品名", "3500-4400-英雄名",
			"4400-5000-英雄技能", "5000-5400-技能归属", "5400以上大神-技能名" };

	/**
	 * Has one more entry than GamesTitles. Index 0 is the rank shown when nothing has been won,
	 * and indices 1 to 5 match the rank parts of the titles.
	 */
	private static final String[] GamesDuanwei = { "2000以下菜鸟", "2000-3500",
			"3500-4400", "4400-5000", "5000-5400", "5400以上大神" };

	/**
	 * One quiz level; key links it to the win state saved in GuestActivity.GameData.
	 */
	public static class GameInfo {
		public String title;
		public String duanwei;
		public int level;
		public String key;
		public String winContent;
		public Drawable drawable;

		public boolean isWin(Context ctx) {
			return GuestActivity.GameData.isWin(ctx, key);
		}

		/**
		 * Caches the first drawable, so a win recorded later does not change it on this instance.
		 * The list still stays current because initGameList puts in new items on every resume.
		 */
		public Drawable getDrawable(Context ctx) {
			if (drawable == null) {
				drawable = getDrawableByLevel(ctx, level, isWin(ctx));
			}
			return drawable;
		}

		/**
		 * Always asks for the win artwork, whatever the level's state.
		 */
		public Drawable getDrawableNoCache(Context ctx) {
			return getDrawableByLevel(ctx, level, true);
		}

	}

	public final static String[] GamesKeys = { "难度低-这物品的名称是啥?", "难度中-这是谁?",
			"难度高-他拥有哪个技能?", "难度噩梦-这是谁的技能?", "噩梦起源-这技能名称是?",
			"终极噩梦-这技能快捷键是?" };

	ListView mGridDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list_activity);
		String defalut = "熟悉游戏中所有内容绝非易事<br>黄铜白银是一个刀控都该努力达到的段位<br>想上钻石,熟悉所有的英雄技能是基础中的基础.<br>好吧,控主承认,最强王者难度实在是变态.<br>图标没显示的bug已经修复";
		String txt = UMengUtil.loadUmConfigure(mThis,
				"game_content", defalut);

		UMCommentPreView.SHOW(mThis, "答案","刀控排位赛", txt);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from a quiz shows the new win states.
		initGameList();
		super.onResume();
	}

	private void initGameList() {
		// The view lookup, adapter and click listener are set up only on the first call; later
		// calls just refill the adapter.
		if (mGridDoc == null) {
			mGridDoc = (ListView) findViewById(R.id.list_skill);
			mGridDoc.setAdapter(new GameItemAdapter(this));

			mGridDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					GameInfo item = (GameInfo) parent.getItemAtPosition(index);
					// Gating rule: with no wins, only level 1 is open. Otherwise a level opens
					// when it is at most one above the highest win. For example, with a max win of
					// 2, level 3 is allowed and level 4 warns to beat level 3, which is
					// GamesTitles[max.level]. Levels at or below the max are always open.
					GameInfo max = getMaxLevel(mThis);
					String warn = "";
					if (max == null) {
						if (item.level > 1) {
							warn = "请先挑战" + GamesTitles[0];

						}
					} else {
						if (item.level - max.level >= 2) {
							// The index stays in range: item.level is at most 5, so this branch
							// only runs when max.level is at most 3.
							warn = "请先挑战" + GamesTitles[max.level];
						}
					}
					if (warn.length() > 0) {
						Utils.ToastShow(mThis, warn);
					} else {
						showGuess(item);
					}
				}
			});
		}
		GameItemAdapter adapter = (GameItemAdapter) mGridDoc.getAdapter();
		// The old items are replaced with new GameInfo objects, so no stale cached drawable
		// survives.
		adapter.removeAll();
		adapter.addItems(getDocinfos());
		adapter.notifyDataSetChanged();
	}

	public static void initCurrentPos(int imgID, int txtID, Activity act) {
		ImageView img = (ImageView) act.findViewById(imgID);
		TextView txt = null;
		// A zero or negative id means no text view, and the rank text is skipped.
		if (txtID > 0) {
			txt = (TextView) act.findViewById(txtID);
		}
		initCurrentPos(img, txt, act);
	}

	public static void initCurrentPos(final ImageView img,
			final TextView tv, final Context ctx) {
		GameInfo info = getMaxLevel(ctx);
		img.setBackgroundResource(R.drawable.ic_null);
		if (info != null) {
			img.setImageDrawable(info.getDrawableNoCache(ctx));
			if (tv != null) {
				tv.setText("百科段位:" + info.duanwei);
			}
		} else {
			// With no wins, this shows level 1's fail artwork and the lowest rank,
			// GamesDuanwei[0].
			img.setImageDrawable(getDrawableByLevel(ctx, 1, false));
			if (tv != null) {
				tv.setText("百科段位:" + GamesDuanwei[0]);
			}
		}
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewActivity(ctx, GameListActivity.class);
			}
		});
	}

	// every level shares the level-1 artwork
	public static Drawable getDrawableByLevel(Context ctx, int level,
			boolean isWin) {

		return BitmapToolkit.getDrawableFromAsserts(ctx, "img/game-level1"
				+ (isWin ? ".win" : ".fail") + ".png");
	}

	private static Vector<GameInfo> getDocinfos() {
		Vector<GameInfo> items = new Vector<GameInfo>();
		int level = 1;
		for (String str : GamesTitles) {
			// The rank is the title before its last hyphen: "2000-3500-物品名" ranks "2000-3500".
			String[] content = str.split("-(?=[^-]*$)");
			GameInfo item = new GameInfo();
			item.title = str;
			item.duanwei = content[0];
			item.level = level;
			item.key = GamesKeys[level - 1];
			// "[m]" becomes the title and "[d]" the rank, while "count" is left for showGuess to
			// fill in with the number of questions.
			String contentTemp = "【[m]】模式中 连杀count题<br><br>【英雄联盟控段位】升级至 <big>[d]</big><br><br>【[d]聊天室】已解锁";
			item.winContent = contentTemp.replace("[m]", item.title)
					.replace(" - ", "").replace("[d]", item.duanwei);
			items.add(item);
			level++;
		}
		return items;
	}

	public static GameInfo getMaxLevel(Context ctx) {
		GameInfo max = null;
		Vector<GameInfo> infos = getDocinfos();
		// Scans from the highest level down and returns the first won level, or null when none is
		// won. Wins at levels 1 and 3 give level 3 even when level 2 was not won.
		for (int i = infos.size() - 1; i >= 0; i--) {
			GameInfo info = infos.get(i);
			if (info.isWin(ctx)) {
				max = info;
				break;
			}
		}
		return max;
	}

	private void showGuess(GameInfo info) {
		Vector<GuestActivity.Question> questions = new Vector<GuestActivity.Question>();
		// The question set depends on the level. Level 1 uses each hero's gifts answered by name,
		// 2 uses avatars answered by hero name, and 3 uses avatars answered by the first skill
		// name for heroes with skills. Level 4 uses skill icons answered by hero name, and 5 uses
		// skill icons answered by skill name.
		for (Hero h : DataInstance.get(mThis).getHeros()) {
			// Each hero is loaded before its avatar, gifts and skills are read.
			h.load(mThis);
			if (info.level == 2 || (info.level == 3 && h.skills.size() > 0)) {
				questions.add(new GuestActivity.Question(h.avatar + ".avatar",
						info.level == 2 ? h.name : h.skills.get(0).name, null));
			}
			for (Skill s : info.level == 1 ? h.gifts : (info.level >= 4 ? h.skills : new Vector<Skill>())) {
				questions.add(new GuestActivity.Question(s.icon + ".skill",
						info.level == 4 ? h.name : s.name, null));
			}
		}
		// The level's key, title, artwork and share text go to GuestActivity through static fields
		// of Question, set before the launch below.
		GuestActivity.Question.mQuestionKey = info.key;
		GuestActivity.Question.mQuestionName = info.title;
		GuestActivity.Question.mDrawable = info.getDrawableNoCache(mThis);
		GuestActivity.Question.mQuestionShare = info.winContent;
		// For example, 40 questions turn "连杀count题" into "连杀40题".
		GuestActivity.Question.mQuestionShare = GuestActivity.Question.mQuestionShare.replace("count",
				(questions.size() + ""));
		GuestActivity.viewActivity(questions, mThis);
	}

	public static class GameItemAdapter extends AbsAdapter {

		public GameItemAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view holder pattern: a new row inflates and tags a Hold, and a recycled row
			// reuses the Hold from its tag.
			final GameInfo itemInfo = (GameInfo) mItems.get(position);
			PersonSelectActivity.Hold hold;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.game_list_item, parent,
						false);
				hold = new PersonSelectActivity.Hold();
				hold.lable = (TextView) convertView.findViewById(R.id.label);
				hold.icon = (ImageView) convertView.findViewById(R.id.icon);
				hold.txtComment = (TextView) convertView
						.findViewById(R.id.txt_chat);
				convertView.setTag(hold);
			} else {
				hold = (PersonSelectActivity.Hold) convertView.getTag();
			}
			hold.lable.setText(itemInfo.title);
			// The chat label's text and colour follow the level's win state, read again each time
			// the row is bound.
			hold.txtComment.setText(Html
					.fromHtml(itemInfo.isWin(mContext) ? "聊天室<br>已解锁" : "聊天室<br>锁定"));
			int colorId = itemInfo.isWin(mContext) ? R.color.txt_blue : R.color.black;
			hold.txtComment.setTextColor(mContext.getResources().getColor(colorId));
			hold.icon.setBackgroundResource(R.drawable.ic_null);
			hold.icon.setImageDrawable(itemInfo.getDrawable(mContext));
			hold.txtComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The win state is checked again when tapped. A won level opens a chat room
					// named after its rank; otherwise a toast names the rank to beat.
					if (itemInfo.isWin(mContext)) {
						UMCommentListActivity.viewActivity(v.getContext(),
								itemInfo.duanwei + "聊天室", itemInfo.duanwei
										+ "专属聊天室",
								"欢迎进入刀控" + itemInfo.duanwei + "聊天室", 0);
					} else {
						Utils.ToastShow(v.getContext(), "请先挑战"
								+ itemInfo.duanwei);
					}
				}
			});

			return convertView;
		}
	}
}

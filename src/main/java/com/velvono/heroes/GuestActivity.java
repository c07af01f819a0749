/*
 * Runs a four-choice picture quiz over a static list of questions that the caller sets through
 * viewActivity before the activity starts. showQuestion draws the next question from
 * mLeftQuestions, shows its image, and fills the buttons with three wrong answers plus the right
 * one. The score is the number of questions already answered, and it is saved through ConfigHelper
 * under keys prefixed by Question.mQuestionKey. A wrong answer restarts play from two thirds of
 * the reached score. Pausing stores the score and clears mLeftQuestions, so the next onResume
 * rebuilds the list from the saved start.
 */
package com.velvono.heroes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.MLOG;
import com.velvono.common.wallpapers.GridSelectActivity;

import java.util.Collections;
import java.util.Vector;

public class GuestActivity extends AbsActivity implements View.OnClickListener {

	static final String TAG = "GuestActivity";

	/**
	 * Set to true only by GameComplete and never reset in this class, so it stays true for the
	 * rest of the process.
	 */
	public static boolean isWinGame = false;

	/**
	 * The static fields are shared by every question and describe the current quiz as a whole;
	 * mQuestionKey prefixes every stored score key.
	 */
	public static class Question {
		public static String mQuestionShare;
		public static String mQuestionName;
		public static Drawable mDrawable = null;
		public static String mQuestionKey;

		private String mAssertFileName;
		private String mAnswaer;
		private String mExif;

		public Question(String assertFileName, String answaer, String exif) {
			mAssertFileName = assertFileName;
			mAnswaer = answaer;
			mExif = exif;
		}

		public Drawable getIcon(Context cxt) {
			return BitmapToolkit.getDrawableFromAsserts(cxt, "img/" + mAssertFileName);
		}

		/**
		 * Button text prefers mExif when it is non-empty, but the button tag and the answer check
		 * always use mAnswaer.
		 */
		public String getDisplayAnswer() {
			if (mExif != null && mExif.length() > 0)
				return mExif;
			return mAnswaer;
		}

		public String getAnswer() {
			return mAnswaer;
		}

		public String getExif() {
			return mExif;
		}

		public boolean isRightAnswer(String a) {
			return a.equals(mAnswaer);
		}

	}

	public static class GameData {
		private int maxScore;
		private int startScore = 0;

		public void setStart(int v) {
			startScore = v;
		}

		public String getTitle() {
			return Question.mQuestionName + " 最高分:";
		}

		/**
		 * Raises maxScore as a side effect, so it returns true only once for each new best score.
		 */
		public boolean isPojilu(int current) {
			if (current > maxScore) {
				maxScore = current;
				return true;
			}
			return false;
		}

		public void save(Context cxt, int current) {
			ConfigHelper.GetInstance(cxt).saveKey(Question.mQuestionKey + "current_score",
					String.valueOf(current));
			ConfigHelper.GetInstance(cxt).saveKey(Question.mQuestionKey + "max_score",
					String.valueOf(maxScore));
			ConfigHelper.GetInstance(cxt).commit();
		}

		/**
		 * Records the win in two places: a config flag, and a file named by the question's MD5
		 * that holds that MD5 string's bytes.
		 */
		public static void win(Context cxt, String question) {
			ConfigHelper.GetInstance(cxt).saveKey(question + "win", "true");
			ConfigHelper.GetInstance(cxt).commit();
			BitmapToolkit bt = new BitmapToolkit(BitmapToolkit.DIR_DEFAULT,
					BitmapToolkit.getMD5OfString(question));
			bt.saveByte(BitmapToolkit.getMD5OfString(question).getBytes());
		}

		/**
		 * The file counts first; if it is missing but the config flag is set, the file is written
		 * again so both records match.
		 */
		public static boolean isWin(Context cxt, String question) {
			String winFlag = ConfigHelper.GetInstance(cxt).loadKey(question + "win");
			BitmapToolkit bt = new BitmapToolkit(BitmapToolkit.DIR_DEFAULT,
					BitmapToolkit.getMD5OfString(question));
			boolean exist = bt.isExist();
			if (!exist) {
				if (winFlag != null && winFlag.length() > 0) {
					bt.saveByte(BitmapToolkit.getMD5OfString(question).getBytes());
					return true;
				}
				return false;
			}
			return true;
		}

		/**
		 * An absent or empty value counts as 0; any other text must parse as an int.
		 */
		public void load(Context cxt) {
			String cs = ConfigHelper.GetInstance(cxt).loadKey(Question.mQuestionKey + "current_score");
			String ms = ConfigHelper.GetInstance(cxt).loadKey(Question.mQuestionKey + "max_score");
			if (cs == null || cs.length() == 0)
				startScore = 0;
			else
				startScore = Integer.parseInt(cs);

			if (ms == null || ms.length() == 0)
				maxScore = 0;
			else
				maxScore = Integer.parseInt(ms);
		}

		public void setMaxScore(int s) {
			maxScore = s;
		}
	}

	public static Vector<Question> mQuestions = null;
	public GameData mGameData;

	/**
	 * The list is passed through a static field, not the Intent, so it must be set before
	 * startActivity.
	 */
	public static void viewActivity(Vector<Question> questions, Context cxt) {

		GuestActivity.mQuestions = questions;
		Intent intent = new Intent(cxt, GuestActivity.class);
		cxt.startActivity(intent);
	}

	TextView txtStatus;
	TextView txtCurrentStatus;
	TextView txtQuestion;
	Button btn1, btn2, btn3, btn4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		mGameData = new GameData();
		mGameData.load(this);
		needAd=false;

	}

	private Question mCurrentQuestion;
	private Vector<Question> mLeftQuestions;
	private Vector<Question> mCurrentQuestions;

	/**
	 * On the first call, or after mLeftQuestions has been cleared, play starts at index
	 * startScore; each later call first removes the question just answered. For example, with 10
	 * questions and startScore 3, the list holds 7 and the score is 3.
	 */
	private void showQuestion() {
		if (mQuestions == null) {
			finish();
			return;
		}
		if (mLeftQuestions != null && mCurrentQuestion != null) {
			mLeftQuestions.remove(mCurrentQuestion);
		}
		if (mLeftQuestions != null && mLeftQuestions.size() == 0) {
			GameComplete();
			return;
		}

		if (mLeftQuestions == null) {
			// startScore is clamped to the last index so that subList and get stay in range when
			// the saved score reaches the list size.
			if (mGameData.startScore >= mQuestions.size()) {
				mGameData.startScore = mQuestions.size() - 1;
			}
			mLeftQuestions = new Vector<Question>(mQuestions.subList(mGameData.startScore,
					mQuestions.size()));
			mCurrentQuestion = mQuestions.get(mGameData.startScore);
		} else {
			int left = mLeftQuestions.size();
			int index = (int) (Math.random() * left);
			if (index < 0) {
				index = 0;
			}
			if (index >= left) {
				index = left - 1;
			}
			mCurrentQuestion = mLeftQuestions.get(index);
			// The drawn question moves to the slot after the answered ones, so the answered ones
			// stay first in mQuestions and a rebuild from the saved score leaves out just them.
			Collections.swap(mQuestions, mQuestions.size() - left, mQuestions.indexOf(mCurrentQuestion));
		}
		String qt = Question.mQuestionKey;
		txtQuestion.setText(qt);
		int avatarSize = (int) getResources().getDimension(R.dimen.avatar_rect);
		Drawable d = mCurrentQuestion.getIcon(this);
		// A question without an image is skipped: the recursive call removes it as if it were
		// answered, then draws another.
		if (d == null) {
			showQuestion();
			return;
		}
		// Scales to the avatar height and caps the width at twice that size. For example, with
		// avatar 100 and a 400x100 image, dw is 400, which is over 200, so dh becomes 50 and dw
		// becomes 200.
		int dw = d.getIntrinsicWidth() * avatarSize / d.getIntrinsicHeight();
		int dh = avatarSize;
		if (dw > avatarSize * 2) {
			dh = avatarSize * 2 * dh / dw;
			dw = avatarSize * 2;
		}
		d.setBounds(0, 0, dw, dh);
		txtQuestion.setCompoundDrawables(d, null, null, null);

		getThreeQuestion();

		btn1.setText(Html.fromHtml(mCurrentQuestions.get(0).getDisplayAnswer()));
		btn1.setTag(mCurrentQuestions.get(0).getAnswer());
		btn2.setText(Html.fromHtml(mCurrentQuestions.get(1).getDisplayAnswer()));
		btn2.setTag(mCurrentQuestions.get(1).getAnswer());
		btn3.setText(Html.fromHtml(mCurrentQuestions.get(2).getDisplayAnswer()));
		btn3.setTag(mCurrentQuestions.get(2).getAnswer());
		btn4.setText(Html.fromHtml(mCurrentQuestions.get(3).getDisplayAnswer()));
		btn4.setTag(mCurrentQuestions.get(3).getAnswer());

		showGood(mGameData.isPojilu(getCurrentScore()));
		showStatus();
	}

	/**
	 * Clearing mLeftQuestions before finish makes the saveGame call in onPause skip, so the saved
	 * current score stays 0.
	 */
	private void GameComplete() {
		isWinGame = true;
		GameData.win(mThis, Question.mQuestionKey);
		mGameData.setMaxScore(mQuestions.size());
		mGameData.save(mThis, 0);
		mLeftQuestions = null;
		finish();
	}

	/**
	 * Picks three questions whose answers differ from the current answer and from each other, then
	 * puts the current question at a random slot from 0 to 3. The loop only ends if mQuestions
	 * holds at least four different answers.
	 */
	private void getThreeQuestion() {
		Vector<Question> arrayQues = new Vector<GuestActivity.Question>();
		do {
			int index = (int) (Math.random() * mQuestions.size());
			if (index < 0) {
				index = 0;
			}
			if (index >= mQuestions.size()) {
				index = mQuestions.size() - 1;
			}
			Question q = mQuestions.get(index);
			if (q.isRightAnswer(mCurrentQuestion.mAnswaer))
				continue;

			boolean isSelect = false;
			for (Question qe : arrayQues) {
				if (qe.isRightAnswer(q.mAnswaer)) {
					isSelect = true;
				}
			}
			if (!isSelect) {
				arrayQues.add(q);
			}

		} while (arrayQues.size() < 3);
		int indexArray = (int) (Math.random() * 4);
		arrayQues.add(indexArray, mCurrentQuestion);
		mCurrentQuestions = arrayQues;

	}

	private void initViews() {
		setContentView(R.layout.guess_activity);
		txtStatus = (TextView) findViewById(R.id.txt_status);
		txtCurrentStatus = (TextView) findViewById(R.id.txt_current_status);
		txtQuestion = (TextView) findViewById(R.id.txt_question);
		btn1 = (Button) findViewById(R.id.btn_option1);
		btn2 = (Button) findViewById(R.id.btn_option2);
		btn3 = (Button) findViewById(R.id.btn_option3);
		btn4 = (Button) findViewById(R.id.btn_option4);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
	}

	/**
	 * Clearing mLeftQuestions here makes onResume call resumeGame, which reloads the saved score.
	 */
	public void saveGame() {
		if (mLeftQuestions != null) {
			mGameData.save(this, getCurrentScore());
			if (mLeftQuestions.size() == 0) {
				ConfigHelper.GetInstance(mThis).saveKey(
						Question.mQuestionKey + "current_score", "0");
			}
			mLeftQuestions = null;
		}
	}

	/**
	 * Counts the questions already answered. It returns -1 and finishes the activity when play
	 * state is missing.
	 */
	private int getCurrentScore() {
		if (mQuestions == null || mLeftQuestions == null) {
			finish();
			return -1;
		}
		int score = mQuestions.size() - mLeftQuestions.size();
		if (score < 0 || score > mQuestions.size()) {
			MLOG.e(TAG, "getCurrentScore" + score);
		}
		return score;
	}

	public void resumeGame() {
		mGameData.load(this);
		showQuestion();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCurrentQuestion == null || mLeftQuestions == null) {
			resumeGame();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		saveGame();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_option1:
			onAnswerClick(btn1);
			break;
		case R.id.btn_option2:
			onAnswerClick(btn2);
			break;
		case R.id.btn_option3:
			onAnswerClick(btn3);
			break;
		case R.id.btn_option4:
			onAnswerClick(btn4);
			break;

		default:
			break;
		}

	}

	public void onAnswerClick(Button btn) {
		// In debug mode every choice counts as right.
		boolean forceRight = ConfigHelper.isDebug();
		if (!mCurrentQuestion.isRightAnswer(btn.getTag().toString()) && !forceRight) {
			// Stores one flag per answer: "1" after a wrong pick, "0" after a right one; a single
			// commit follows either branch.
			ConfigHelper.GetInstance(mThis).saveKey(mCurrentQuestion.getAnswer(), "1");
			gameOver();
		} else {
			ConfigHelper.GetInstance(mThis).saveKey(mCurrentQuestion.getAnswer(), "0");
			showQuestion();
		}
		ConfigHelper.GetInstance(mThis).commit();
	}

	private TextView txtGood;

	/**
	 * The view is looked up and given its top drawable only once; later calls only change its
	 * visibility.
	 */
	private void showGood(boolean show) {

		if (txtGood == null) {
			txtGood = (TextView) findViewById(R.id.img_good);
			txtGood.setCompoundDrawablesWithIntrinsicBounds(null, Question.mDrawable, null, null);
		}
		txtGood.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showStatus() {
		txtStatus.setText(mGameData.getTitle() + mGameData.maxScore);

		txtCurrentStatus.setText("当前分数:" + getCurrentScore() + "\n题目剩余:"
				+ mLeftQuestions.size());
	}

	public void gameOver() {
		// Integer division rounds down; for example, a score of 7 gives a restart index of 4.
		int leftscore = getCurrentScore() * 2 / 3;
		// With mLeftQuestions null, the next showQuestion rebuilds the list from startScore.
		mLeftQuestions = null;
		mGameData.setStart(leftscore);
		mGameData.save(mThis, leftscore);
		showMenu();
	}

	public void showMenu() {

		GridSelectActivity.showSelect(mThis, new GridSelectActivity.onDoneListener() {

			public void onDone(String value, int index) {

				// Item 0 and any unlisted index both resume play, while item 1 closes the
				// activity.
				switch (index) {
				case 0:
					showQuestion();
					break;
				case 1:
					finish();

					break;

				default:
					showQuestion();
					break;
				}
			}
		}, new String[] { "从第" + mGameData.startScore + "题开始", "退出游戏" }, "GAME OVER<small><br>您被</small> ["
				+ mCurrentQuestion.getDisplayAnswer() + "] <small>击杀了</small>");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}

package com.velvono.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.heroes.R;

import org.json.JSONArray;

/**
 * The one-line comment bar (layout umcomment_preview). A tap opens the whole thread.
 */
public class UMCommentPreView {

	/**
	 * Shows the newest comment of thread key, fetched in the background.
	 */
	public static void SHOW(View root, final String key, String title) {
		View bar = root.findViewById(R.id.comment_preview);
		final TextView txtContent = initBar(bar, key, title);
		final Context ctx = root.getContext();
		// getComments blocks on the network, so it runs off the main thread. The text is posted
		// back because views may only be touched on the main looper.
		new Thread() {
			public void run() {
				JSONArray comments = UMCommentListActivity.getComments(ctx, key);
				// Only the first entry is shown, which is the newest. An empty or failed fetch
				// shows the invitation text instead.
				final String content = comments.length() > 0 ? comments.optJSONObject(0)
						.optString("content") : "暂无评论, 点击发表";
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						txtContent.setText(content);
					}
				});
			};
		}.start();
	}

	/**
	 * Shows the given HTML text on the screen's bar instead of fetching the thread.
	 */
	public static void SHOW(Activity act, String key, String title, String text) {
		// Nothing is fetched in this overload. The text is read as HTML markup.
		View bar = act.findViewById(R.id.comment_preview);
		TextView txtContent = initBar(bar, key, title);
		txtContent.setText(Html.fromHtml(text));
	}

	private static TextView initBar(View bar, final String key, final String title) {
		((TextView) bar.findViewById(R.id.txt_title)).setText(title);
		bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 0 opens the thread with posting allowed.
				UMCommentListActivity.viewActivity(v.getContext(), key, title, 0);
			}
		});
		return (TextView) bar.findViewById(R.id.txt_content);
	}
}

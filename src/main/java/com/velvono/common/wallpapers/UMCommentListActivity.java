/*
 * Shows one comment thread from the service at SERVICE_URL, keyed by a string passed in the
 * Intent. Unless the type is 1, the screen also lets the user post to it. onCreate wires the list
 * and the reply box and starts a background load. loadComments fetches on a new thread and swaps
 * the adapter's contents on the UI thread, and send posts on a new thread and reloads after
 * success. The static getComments is also used by the comment bar and by the feedback reply check.
 */
package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsAdapter;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.heroes.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One comment thread, newest first. Type 0 lets the user post, type 1 (official notices) is
 * read-only.
 */
public class UMCommentListActivity extends AbsActivity {

	private static final String EXTRA_KEY = "key";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_HINT = "hint";
	private static final String EXTRA_TYPE = "type";

	private String mKey;
	private ListView mList;
	private EditText mEditContent;

	public static void viewActivity(Context ctx, String key, String title, int type) {
		// Passes an empty hint.
		viewActivity(ctx, key, title, "", type);
	}

	public static void viewActivity(Context ctx, String key, String title, String hint, int type) {
		Intent i = new Intent(ctx, UMCommentListActivity.class);
		i.putExtra(EXTRA_KEY, key);
		i.putExtra(EXTRA_TITLE, title);
		i.putExtra(EXTRA_HINT, hint);
		i.putExtra(EXTRA_TYPE, type);
		ctx.startActivity(i);
	}

	/**
	 * Blocking fetch of one thread, newest first. An empty array on failure.
	 */
	public static JSONArray getComments(Context ctx, String key) {
		try {
			// The key is URL-encoded because it is a query value that may hold any characters.
			String url = Utils.getMetaData(ctx, "SERVICE_URL") + "comments?key="
					+ URLEncoder.encode(key, "UTF-8");
			// A failed request returns "", and parsing "" throws, so both kinds of error end in
			// the empty array below.
			return new JSONArray(Utils.httpGet(url));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/**
	 * Blocking post as this install's user. True when the server stored the entry.
	 */
	private static boolean postComment(Context ctx, String key, String content) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("key", key);
		form.put("user", UMengUtil.getUserId(ctx));
		form.put("content", content);
		String body = Utils.httpPost(Utils.getMetaData(ctx, "SERVICE_URL") + "comments", form);
		// Any non-empty 200 response counts as stored; the body itself is not parsed.
		return body.length() > 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_list);
		Intent intent = getIntent();
		mKey = intent.getStringExtra(EXTRA_KEY);
		((TextView) findViewById(R.id.txt_title)).setText(intent.getStringExtra(EXTRA_TITLE));

		mList = (ListView) findViewById(R.id.list_t);
		mList.setAdapter(new CommentAdapter(this));

		mEditContent = (EditText) findViewById(R.id.edit_content);
		View btnReply = findViewById(R.id.btn_reply);
		// Type 1 hides both the input and the button, so send cannot be triggered. Any other type,
		// including a missing extra (default 0), allows posting.
		if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
			mEditContent.setVisibility(View.GONE);
			btnReply.setVisibility(View.GONE);
		} else {
			mEditContent.setHint(intent.getStringExtra(EXTRA_HINT));
			btnReply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					send();
				}
			});
		}
		// The list starts empty and fills in when the fetch returns.
		loadComments();
	}

	private void loadComments() {
		new Thread() {
			public void run() {
				// mThis serves as the context inside the thread, and mKey was set in onCreate
				// before this runs.
				final JSONArray comments = getComments(mThis, mKey);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The list is swapped on the UI thread, where adapter changes must happen,
						// and notifyDataSetChanged then redraws it.
						Vector<JSONObject> items = new Vector<JSONObject>();
						for (int i = 0; i < comments.length(); i++) {
							items.add(comments.optJSONObject(i));
						}
						CommentAdapter adapter = (CommentAdapter) mList.getAdapter();
						adapter.removeAll();
						adapter.addItems(items);
						adapter.notifyDataSetChanged();
					}
				});
			};
		}.start();
	}

	private void send() {
		// The text is trimmed, so a message of only spaces is rejected below.
		final String content = mEditContent.getText().toString().trim();
		if (content.length() == 0) {
			Utils.ToastShow(this, "请输入内容");
			return;
		}
		new Thread() {
			public void run() {
				final boolean sent = postComment(mThis, mKey, content);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (sent) {
							Utils.ToastShow(mThis, getString(R.string.send_sucess));
							// The box is cleared only after success, so a failed post keeps the
							// text for another try.
							mEditContent.setText("");
							// Reloads so the new entry comes from the server rather than being
							// added locally.
							loadComments();
						} else {
							Utils.ToastShow(mThis, getString(R.string.send_failed));
						}
					}
				});
			};
		}.start();
	}

	private static class CommentAdapter extends AbsAdapter {

		public CommentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each item is a comment object with user, time and content fields; any missing field
			// shows as an empty string.
			JSONObject item = (JSONObject) mItems.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.t_list_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.txt_time)).setText(item.optString("user")
					+ "  " + item.optString("time"));
			((TextView) convertView.findViewById(R.id.txt_comment_content)).setText(item
					.optString("content"));
			return convertView;
		}
	}
}

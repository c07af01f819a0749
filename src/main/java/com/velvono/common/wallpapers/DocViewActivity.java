package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.common.ui.UMCommentPreView;
import com.velvono.common.utils.Utils;
import com.velvono.heroes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Shows one plain text document, with the comment bar of its thread when a key is given.
 */
public class DocViewActivity extends AbsActivity {

	private static final String EXTRA_CONTENT = "content";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_KEY = "key";

	public static class DocInfo {
		public String title;
		public String filename;
	}

	/**
	 * The content travels in intent extras, so its size is bound by Android's transaction limit.
	 */
	public static void viewDocActivity(String content, String title, Context ctx, String key) {
		Intent i = new Intent(ctx, DocViewActivity.class);
		i.putExtra(EXTRA_CONTENT, content);
		i.putExtra(EXTRA_TITLE, title);
		i.putExtra(EXTRA_KEY, key);
		ctx.startActivity(i);
	}

	/**
	 * Reads a JSON array asset of {title, filename}. A null filter keeps every entry, otherwise
	 * only the entries whose title contains it.
	 */
	public static Vector<DocInfo> getDocs(Context ctx, String assetPath, String filter) {
		Vector<DocInfo> docs = new Vector<DocInfo>();
		try {
			JSONArray array = new JSONArray(Utils.getStringFromAssertUTF(ctx, assetPath));
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws on an entry that is not an object, which ends the loop and
				// keeps only the entries read before it.
				JSONObject obj = array.getJSONObject(i);
				DocInfo info = new DocInfo();
				info.title = obj.optString("title");
				info.filename = obj.optString("filename");
				// contains is case-sensitive, and an empty filter also keeps every entry.
				if (filter == null || info.title.contains(filter)) {
					docs.add(info);
				}
			}
		} catch (JSONException e) {
			// a missing or broken asset gives an empty list
		}
		return docs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_view_activity);
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String key = intent.getStringExtra(EXTRA_KEY);
		((TextView) findViewById(R.id.text_title)).setText(title);
		((TextView) findViewById(R.id.text_content)).setText(intent.getStringExtra(EXTRA_CONTENT));
		// The layout must contain comment_preview, because both branches use it.
		View root = getWindow().getDecorView();
		// A null or empty key hides the bar rather than fetching a thread.
		if (key == null || key.length() == 0) {
			root.findViewById(R.id.comment_preview).setVisibility(View.GONE);
		} else {
			UMCommentPreView.SHOW(root, key, title);
		}
	}
}

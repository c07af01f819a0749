/*
 * Builds a list of videos for a search keyword and shows it in a dialog. init attaches an empty
 * adapter and the click handler at once, then a background thread fetches a JSON array from the
 * VIDEO_URL meta-data base plus videos?q= and the URL-encoded keyword. It hands the rows to the UI
 * thread, which replaces the adapter's contents. A tapped row's url field is opened with an
 * ACTION_VIEW intent.
 */
package com.velvono.video56.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsAdapter;
import com.velvono.common.utils.Utils;
import com.velvono.heroes.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * A list of videos found for a keyword. A tap opens the video url in the system viewer.
 */
public class VideoListView extends ListView {

	public VideoListView(Context context) {
		super(context);
	}

	/**
	 * Shows the videos for keyword in a dialog titled with it.
	 */
	public static void view(Activity act, String keyword) {
		VideoListView list = new VideoListView(act);
		// init runs before the dialog is shown, so the list already has its adapter; rows arrive
		// later from the fetch thread.
		list.init(act, keyword);
		new AlertDialog.Builder(act).setTitle(keyword).setView(list).show();
	}

	public void init(final Activity act, final String keyword) {
		final VideoAdapter adapter = new VideoAdapter(act);
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject video = (JSONObject) parent.getItemAtPosition(position);
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.optString("url"))));
			}
		});
		new Thread() {
			public void run() {
				// Filled off the UI thread and read on it only after the fetch ends; an exception
				// partway through the loop stops it, and the rows already added are still shown.
				final Vector<JSONObject> videos = new Vector<JSONObject>();
				try {
					String url = Utils.getMetaData(act, "VIDEO_URL") + "videos?q="
							+ URLEncoder.encode(keyword, "UTF-8");
					JSONArray array = new JSONArray(Utils.httpGet(url));
					for (int i = 0; i < array.length(); i++) {
						videos.add(array.getJSONObject(i));
					}
				} catch (Exception e) {
					// a failed request leaves the list empty
				}
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.removeAll();
						adapter.addItems(videos);
						adapter.notifyDataSetChanged();
					}
				});
			};
		}.start();
	}

	private static class VideoAdapter extends AbsAdapter {

		public VideoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are the JSONObjects added in init; a missing title or duration renders as an
			// empty string through optString.
			JSONObject video = (JSONObject) mItems.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_item_normal, parent, false);
			}
			((TextView) convertView).setText(video.optString("title") + "  "
					+ video.optString("duration"));
			return convertView;
		}
	}
}

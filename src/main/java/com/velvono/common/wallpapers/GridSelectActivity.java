/*
 * Shows a grid of strings and reports the tapped one, with its position, to a listener, then
 * closes. showSelect stores the listener, the items and an optional HTML title in static fields
 * and then starts the screen. onCreate copies those fields into locals, so a later showSelect call
 * does not change a screen that is already built.
 */
package com.velvono.common.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsAdapter;
import com.velvono.heroes.R;

import java.util.Arrays;

/**
 * A screen that offers a grid of choices. The listener, items and title are handed over in static
 * fields, so they must be set before the screen starts.
 */
public class GridSelectActivity extends AbsActivity {

	public interface onDoneListener {
		void onDone(String value, int index);
	}

	/**
	 * Shared by all instances; only the values from the most recent showSelect call are seen.
	 */
	private static onDoneListener mListener;
	private static String[] mItems;
	private static String mTitle;

	public static void showSelect(Activity act, onDoneListener listener, String[] items) {
		showSelect(act, listener, items, null);
	}

	public static void showSelect(Activity act, onDoneListener listener, String[] items,
			String titleHtml) {
		mListener = listener;
		mItems = items;
		mTitle = titleHtml;
		viewActivity(act, GridSelectActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_select_activity);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		// A null title hides the title view; otherwise the title is rendered from HTML, for
		// example text built by StyleUtil.
		if (mTitle == null) {
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setText(Html.fromHtml(mTitle));
		}
		final String[] items = mItems;
		final onDoneListener listener = mListener;
		GridView grid = (GridView) findViewById(R.id.grid_selects);
		TextAdapter adapter = new TextAdapter(this);
		// Arrays.asList keeps the array order, so grid position i matches the items[i] handed to
		// the listener.
		adapter.addItems(Arrays.asList(items));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before finish, while this screen is still showing.
				listener.onDone(items[position], position);
				finish();
			}
		});
	}

	private static class TextAdapter extends AbsAdapter {

		public TextAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the layout's root must be a TextView for the cast
			// below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_item_normal, parent, false);
			}
			((TextView) convertView).setText((String) getItem(position));
			return convertView;
		}
	}
}

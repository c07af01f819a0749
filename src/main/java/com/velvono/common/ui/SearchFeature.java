/*
 * Builds a search box from a layout, inserts it into a given container at a given child position
 * and keeps it hidden. Callers toggle it with show and hide, read the typed text with getContent
 * and attach their own handler to the button through setOnClick.
 */
package com.velvono.common.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velvono.heroes.R;

/**
 * A search box (layout ui_search) put into a container of the screen, hidden until show().
 */
public class SearchFeature {

	private View mView;
	private EditText mEditSearch;
	private Button mBtnSearch;

	public SearchFeature(Activity act, String hint, String buttonText, int containerId, int index) {
		ViewGroup container = (ViewGroup) act.findViewById(containerId);
		// Inflated without attaching (false), so that addView below can place it at the requested
		// index.
		mView = act.getLayoutInflater().inflate(R.layout.ui_search, container, false);
		mEditSearch = (EditText) mView.findViewById(R.id.edit_search);
		mBtnSearch = (Button) mView.findViewById(R.id.btn_search);
		mEditSearch.setHint(hint);
		mBtnSearch.setText(buttonText);
		mView.setVisibility(View.GONE);
		// index is the child position in the container; -1 appends at the end.
		container.addView(mView, index);
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true when the box was showing.
	 */
	public boolean hide() {
		boolean showing = mView.getVisibility() == View.VISIBLE;
		mView.setVisibility(View.GONE);
		return showing;
	}

	public String getContent() {
		return mEditSearch.getText().toString();
	}

	public void setOnClick(View.OnClickListener listener) {
		mBtnSearch.setOnClickListener(listener);
	}
}

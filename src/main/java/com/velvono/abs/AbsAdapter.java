/*
 * Base list adapter that holds its rows in an in-memory list of plain objects, while subclasses
 * supply getView. The add and remove methods change only the list, so callers must call
 * notifyDataSetChanged afterwards for the view to redraw.
 */
package com.velvono.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a plain list of items; subclasses build the rows.
 */
public abstract class AbsAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<Object> mItems = new ArrayList<Object>();

	public AbsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void removeAll() {
		mItems.clear();
	}

	public void addItems(Collection<?> items) {
		mItems.addAll(items);
	}

	public void addItem(Object item) {
		mItems.add(item);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the row id.
		return position;
	}
}

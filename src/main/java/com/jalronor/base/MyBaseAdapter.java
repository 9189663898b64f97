/*
 * Generic list adapter holding the rows in date, with each item id equal to its position;
 * subclasses write only getView, using layoutInflater and context.
 */
package com.jalronor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类, backed by the list date (never null).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;
	protected List<T> date = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return date.size();
	}

	/**
	 * null when position is out of range.
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < date.size() ? date.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are inserted or removed and do not stay
		// stable across data changes.
		return position;
	}

	/**
	 * Keeps the given list itself (not a copy), so later changes to it show on the next
	 * notifyDataSetChanged().
	 */
	public void notifyDataSetChanged(List<T> list) {
		date = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/**
	 * The Context passed to the constructor must be an Activity for this call to work.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}

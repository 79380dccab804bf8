/*
 * A base list adapter that keeps its items in a public list, reports count and items from it, and
 * hands view building to subclasses through getBaseView. The update methods append, insert or
 * replace items and then call notifyDataSetChanged.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 * 公共更新
 *******************************************************/
public abstract class BasicAdapter<T> extends BaseAdapter {
	public List<T> list = new ArrayList<T>();

	public BasicAdapter(List<T> list) {
		// A null or empty argument leaves the adapter's own new empty list in place, not the
		// caller's list.
		if (ValidateHelper.isNotEmptyCollection(list)) {
			this.list = list;
		}
	}

	public void updateToLast(List<T> list) {

		// A non-empty current list is added to in place. An empty one is replaced by the given
		// reference, so later changes to that list show up here.
		if (ValidateHelper.isNotEmptyCollection(this.list)) {
			this.list.addAll(list);
		}else
			this.list = list;

		notifyDataSetChanged();
	}

	public void updateToFirst(int position,List<T> list) {
		if (ValidateHelper.isNotEmptyCollection(this.list)){
			// Items go in before index position; for example, [a, b] with position 0 and [x]
			// becomes [x, a, b].
			this.list.addAll(position,list);
		}else
			this.list = list;
		notifyDataSetChanged();
	}

	public void update(List<T> list) {
		// Copies the argument, so later changes to the caller's list do not affect the adapter.
		this.list = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ValidateHelper.isNotEmptyCollection(list) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty. A position outside a non-empty list still
		// throws from list.get.
		return ValidateHelper.isEmptyCollection(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getBaseView(position, convertView, parent);
	}

	public abstract View getBaseView(int position, View convertView,
			ViewGroup parent);

}

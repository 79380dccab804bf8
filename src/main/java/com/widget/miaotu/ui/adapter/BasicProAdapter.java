/*
 * A generic base list adapter that keeps its items in a public list, serves count and items from
 * it, and passes view creation to subclasses through getBaseView. updateToLast, updateToFirst and
 * update change the data and then refresh the view.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：list的公共适配器（更新数据使用）
 *
 */

public abstract class   BasicProAdapter<T> extends BaseAdapter {

    public List<T> list = new ArrayList<T>();

    public BasicProAdapter(List<T> list) {
        // For a null or empty argument, the adapter keeps its own new empty list.
        if (ValidateHelper.isNotEmptyCollection(list)) {
            this.list = list;
        }
    }

    public void updateToLast(List<T> list) {
        // Appends to the current list in place when it has items; otherwise the adapter starts
        // using the given list reference itself.
        if (ValidateHelper.isNotEmptyCollection(this.list)){
            this.list.addAll(list);
        }
        else
            this.list = list;
        notifyDataSetChanged();
    }

    public void updateToFirst(int position,List<T> list) {
        // Inserts before index position, so [a, b] with position 1 and [x] becomes [a, x, b]. An
        // empty current list is replaced outright.
        if (ValidateHelper.isNotEmptyCollection(this.list)){
            this.list.addAll(position,list);
        }
        else
            this.list = list;
        notifyDataSetChanged();
    }

    public void update(List<T> list) {
        // Keeps a copy, so the caller can change the passed list without changing what is
        // displayed.
        this.list = new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ValidateHelper.isNotEmptyCollection(list) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // null comes back only for an empty list; a bad position in a non-empty list throws.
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

/*
 * Base RecyclerView adapter that keeps its own copy of the items in mDataList and offers list
 * edits that each notify the view. Subclasses supply holder creation and binding; the defaults
 * here return null and do nothing.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Collection;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected BaseActivity mContext;
    protected int mScreenWidth;

    protected ArrayList<T> mDataList = new ArrayList<T>();

    public void setScreenWidth(int width) {
        mScreenWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return ValidateHelper.isNotEmptyCollection(mDataList) ? mDataList.size() : 0;
    }

    public void setDataList(Collection<T> list){
        // A null or empty collection leaves the current items untouched rather than clearing them;
        // clear does that.
        if (ValidateHelper.isNotEmptyCollection(list)) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void deleteData(int position){
        if (ValidateHelper.isNotEmptyCollection(mDataList)) {
            // The position must be in range, or ArrayList throws IndexOutOfBoundsException.
            mDataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<T> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            // The old size is where the new items start; for example, 3 items plus 2 more notifies
            // a range starting at 3 with count 2.
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }
    }

    public Collection<T> getDate(){
        // Returns the live list rather than a copy, or null when it is empty.
        return ValidateHelper.isNotEmptyCollection(mDataList) ? mDataList :null ;
    }

    public void add(T t) {
        if (t != null) {
            mDataList.add(t);
            notifyItemInserted(mDataList.size() - 1);
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}

package com.widget.miaotu.wheel.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Items of a WheelView taken from an array, shown with String.valueOf, with the row height and
 * the colours of the selected and the other rows.
 */
public class ArrayWheelAdapter<T> {
    private final Context mContext;
    private final T[] mItems;
    private int mItemHeight;
    private int mDefaultTextColor = 0xFF87868C;
    private int mSelectedTextColor = 0xFF2C2C2E;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
        mItemHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
    }

    /** Row height in pixels. */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    /** Colour resource of the rows that are not selected. */
    public void setDefaultTextColor(int colorRes) {
        mDefaultTextColor = ContextCompat.getColor(mContext, colorRes);
    }

    /** Colour resource of the selected row. */
    public void setSeletedTextColor(int colorRes) {
        mSelectedTextColor = ContextCompat.getColor(mContext, colorRes);
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(mItems[index]);
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public int getDefaultTextColor() {
        return mDefaultTextColor;
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }
}

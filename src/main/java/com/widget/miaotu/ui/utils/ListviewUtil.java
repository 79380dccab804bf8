/*
 * Estimates how far an AbsListView has scrolled. It caches each row's height when that row is
 * first visible and sums the cached heights of the rows above the current first row, plus how far
 * that row is pushed off the top.
 */
package com.widget.miaotu.ui.utils;

import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 *
 * @类描述：获取列表滚动距离
 */
public class ListviewUtil {

    /**
     * Static and keyed only by adapter position, so heights are shared across every list that
     * calls getScrollY.
     */
    private static Dictionary<Integer, Integer> sListViewItemHeights = new Hashtable<Integer, Integer>();

    /**
     * 获取第1个item之外item的高度
     **/
    public static int getScrollY(AbsListView listViews) {
        AbsListView lv = listViews;
        int pos = 0;
        int scrollY = 0;
        View c = lv.getChildAt(pos);
        // An empty list has no child at index 0 and reports 0.
        if (null == c) {
            return scrollY;
        }
        int firstVisiblePosition = lv.getFirstVisiblePosition();
        scrollY = -(c.getTop());
        sListViewItemHeights.put(lv.getFirstVisiblePosition(), c.getHeight());
        if (scrollY > 0) {
            YLog.D("getScrollY() : -(c.getTop()) - " + -(c.getTop()));
        } else {
            YLog.I("getScrollY() : -(c.getTop()) - " + -(c.getTop()));
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        // Rows never seen as the first visible one add nothing. For example, with rows 0 and 1
        // cached at 100 each and row 2 first visible with top -30, the result is 30 + 200 = 230.
        for (int i = 0; i < firstVisiblePosition; i++) {
            if (sListViewItemHeights.get(i) != null) {
                scrollY += sListViewItemHeights.get(i);
            }
        }
        YLog.D("getScrollY() : scrollY - " + scrollY);
        return scrollY;

    }
}

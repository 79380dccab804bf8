package com.widget.miaotu.ui.fragment;

import android.widget.AbsListView;

/**
 * A pager page under a shared sticky header. The page reports its list scrolling to the holder
 * (the screen owning the header), and the holder calls adjustScroll on each page so that all
 * pages line up with the header.
 */
public abstract class ScrollTabHolderFragment extends BaseFragment {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * Scrolls the page so that its list starts scrollHeight below a header of headerHeight.
     */
    public abstract void adjustScroll(int scrollHeight, int headerHeight);

    public interface ScrollTabHolder {
        void adjustScroll(int scrollHeight, int headerHeight);

        void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                              int pagePosition);
    }
}

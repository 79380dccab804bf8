package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import android.view.View;

/** Called when IRecyclerView has been scrolled to its last row. */
public interface OnILoadMoreListener {
    /** @param loadMoreView the list's load-more footer view */
    void onLoadMore(View loadMoreView);
}

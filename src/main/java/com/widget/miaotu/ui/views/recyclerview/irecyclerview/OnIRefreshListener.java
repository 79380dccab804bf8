package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

/** Called when IRecyclerView starts a refresh, by a pull or by setRefreshing(true). */
public interface OnIRefreshListener {
    void onRefresh();
}

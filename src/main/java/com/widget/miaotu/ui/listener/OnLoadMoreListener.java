package com.widget.miaotu.ui.listener;

/**加载更多 回调******/
public interface OnLoadMoreListener {
	
	/**加载更多********/
	public void loadMoreData();
}

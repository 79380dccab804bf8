/*
 * A ListView that asks its listener for more data when the user scrolls to the bottom, and blocks
 * repeat requests. onScroll records the position just past the last visible row and the total item
 * count. onScrollStateChanged compares the two when scrolling goes idle or flings; if no load is
 * running and loading is not marked over, it sets isLoading and calls loadMoreData. The caller
 * must call loadComplete when the page arrives, so the next request can go out, and call
 * setIsLoadingOver to stop further requests.
 */
package com.widget.miaotu.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;

public class AutoLoaderListView extends ListView implements AbsListView.OnScrollListener{
    private Context context;
	private View footerView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private FrameLayout mInnerLayout;
	private String mRefreshingLabel;

	/**
	 * firstVisibleItem + visibleItemCount, which is one past the last visible position.
	 */
	private int mLastVisibleItem;

	private int mTotalItemCount;

	/**
	 * True from a load request until loadComplete is called; while true, no new request is made.
	 */
	private boolean isLoading;

	/**
	 * Set through setIsLoadingOver; while true, no more loads are requested.
	 */
	private boolean isLoadingOver;

	private OnLoadMoreListener mOnLoadMoreListener;

	public AutoLoaderListView(Context context) {
		this(context,null);
		this.context = context;
	}

	public AutoLoaderListView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context = context;
	}

	public AutoLoaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		this.context = context;
	}


    @SuppressLint("InflateParams")
	private void initView(Context context) {

		footerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_footer_auto_refresh, null);
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshingLabel = context.getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_complete);
		mHeaderProgress.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		mHeaderText.setText(mRefreshingLabel);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer is counted in totalItemCount, so the end is reached only when the footer's
		// slot is on screen.
		addFooterView(footerView);
		setOnScrollListener(this);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 10 to 19 visible out of 20 items gives 10 + 10 = 20, which equals the
		// total, so the end counts as reached.
		mLastVisibleItem = firstVisibleItem + visibleItemCount;
		mTotalItemCount = totalItemCount;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mTotalItemCount == mLastVisibleItem
				&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
			// loadMoreData is called without a null check, so a listener must be set before the
			// user can reach the end.
			if (!isLoading && !isLoadingOver) {
				isLoading = true;
				mOnLoadMoreListener.loadMoreData();
			}
		}

	}

	public interface OnLoadMoreListener {
		/*
		 * 加载结束后 调用loadComplete（）
		 */
		public void loadMoreData();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * Clears the loading flag so the next scroll to the end can request again, and puts the footer
	 * back to its finished text.
	 */
	public void loadComplete() {
		isLoading = false;
		mHeaderProgress.setVisibility(View.GONE);
		mRefreshingLabel = context.getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_complete);
		mHeaderText.setText(mRefreshingLabel);
	}

	/**
	 * Only shows the footer; loadComplete does not hide it again.
	 */
	public void showFooterView() {
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Also hides the footer.
	 */
	public void setIsLoadingOver(boolean isLoadingOver, boolean isShowFooter) {
		this.isLoadingOver = isLoadingOver;
		footerView.setVisibility(View.GONE);

	}
}

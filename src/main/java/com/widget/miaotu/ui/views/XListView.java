/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both added as fixed,
 * non-selectable rows. onTouchEvent turns vertical drags at the top of the list into header height
 * through setHeaderHeight. On release it either starts a refresh or collapses the header. The list
 * is its own scroll listener, so an idle stop with the last row visible, or a footer tap, goes
 * through startLoadMore. mRefreshing and mLoading keep the two operations from overlapping. The
 * caller must call stopRefresh or stopLoadMore when its work ends, or that operation never starts
 * again.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and a load-more footer. Pulling the first row down past the
 * header's height and releasing calls onRefresh(); reaching the last row, or tapping the footer,
 * calls onLoadMore(). stopRefresh() and stopLoadMore() end them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Divides the finger's movement before it becomes header height, so the header grows slower
     * than the drag: a 90 px move adds 50 px.
     */
    private static final float FRICTION = 1.8f;

    private final LinearLayout mHeaderContent;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final LinearLayout mFooterView;
    private final TextView mFooterText;
    private final ProgressBar mFooterProgress;
    /**
     * 60 dp in pixels. Pulling the header to at least this height arms a refresh, and a running
     * refresh holds the header at exactly this height.
     */
    private final int mHeaderSize;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 marks that no previous touch position is known; onTouchEvent then takes the current
     * event's position, so the first move yields no jump.
     */
    private float mLastY = -1;
    private IXListViewListener mListener;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderSize = Math.round(60 * getResources().getDisplayMetrics().density);

        // The header row wraps mHeaderContent, whose height follows the pull.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        mHeaderText = new TextView(context);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                mHeaderSize));
        mHeaderText.setGravity(Gravity.CENTER);
        // Starting at height 0 keeps the header invisible until the user pulls; setHeaderHeight
        // later edits this same LayoutParams object.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added with isSelectable false so the header row cannot be clicked or selected, though it
        // still counts in getCount and in positions.
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(GONE);
        mFooterText = new TextView(context);
        mFooterText.setText("查看更多");
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterText);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // Registering through super makes this list receive its own scroll-state changes, which
        // onScrollStateChanged uses to detect reaching the end.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Disabling also makes startLoadMore return early, so neither a footer tap nor reaching the
     * end calls onLoadMore. The padding is removed so the empty footer row takes almost no height.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer row stays in the list; only its contents are hidden.
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
        mFooterProgress.setVisibility(GONE);
        int padding = enable ? Math.round(12 * getResources().getDisplayMetrics().density) : 0;
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setClickable(enable);
    }

    public void stopRefresh() {
        // Cleared before setHeaderHeight so that call rewrites the header label back to the pull
        // prompt instead of leaving the refreshing text.
        mRefreshing = false;
        mHeaderProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText("查看更多");
    }

    private void startLoadMore() {
        // Refuses while disabled, while a load is running, or while a refresh runs, so at most one
        // onLoadMore is outstanding until stopLoadMore.
        if (!mEnablePullLoad || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0, which collapses the header.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        // During a refresh the label keeps the refreshing text; otherwise it switches to the
        // release prompt once the height reaches mHeaderSize.
        if (!mRefreshing) {
            mHeaderText.setText(lp.height >= mHeaderSize ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes the header only while pulling is enabled, no refresh runs and the first
                // row (the header) is on screen. It also requires that the header is already open
                // or the finger moves down, so an upward drag on an open header shrinks it instead
                // of scrolling the list.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + Math.round(dy / FRICTION));
                    // Keeps the list at its top while the header grows, so the pull does not also
                    // scroll the rows.
                    setSelection(0);
                }
                break;
            // Every other action (release, cancel and extra-pointer events) ends the drag. With
            // mHeaderSize at 60 px, a header pulled to 70 px starts a refresh and snaps back to 60
            // px, while one at 40 px collapses to 0.
            default:
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mHeaderSize) {
                        mRefreshing = true;
                        mHeaderProgress.setVisibility(VISIBLE);
                        mHeaderText.setText("正在刷新...");
                        setHeaderHeight(mHeaderSize);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Always passes the event on, so ListView still scrolls and handles clicks for the same
        // touch.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the last position is the footer. With
        // 10 data rows the count is 12, and position 11 must be visible when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

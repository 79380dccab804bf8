/*
 * Keeps the header and footer as the first and last children and reveals them by scrolling this
 * layout, not by moving the content: negative top padding hides the header, a negative bottom
 * margin hides the footer, and the pull distance becomes scrollY. onInterceptTouchEvent takes the
 * gesture from the content once a vertical drag starts at the top or bottom edge. onTouchEvent
 * tracks it at half the finger's speed. Releasing past the indicator height holds the scroll at
 * one indicator height and calls the matching listener. While mRefreshing is set, touches pass to
 * the content until finishRefresh.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout that wraps a list or scroll view between a refresh header and a load-more
 * footer. Pulling down at the top (or up at the bottom) past the header's height and releasing
 * calls the header (footer) listener; onHeaderRefreshComplete()/onFooterRefreshComplete() close it.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * These are the values of mPullState; 0 means no direction has been decided yet.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final Indicator mHeader;
    private final Indicator mFooter;
    private final int mIndicatorSize;
    private final int mTouchSlop;
    private boolean mPullDownEnabled = true;
    private boolean mPullUpEnabled = true;
    /**
     * Set by startRefresh and cleared by either complete method; both touch handlers return false
     * while it is set.
     */
    private boolean mRefreshing;
    private int mPullState;
    private float mLastY, mInitialY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The height of the header and the footer, and also the pull distance that arms a refresh.
        mIndicatorSize = Math.round(60 * getResources().getDisplayMetrics().density);
        mHeader = new Indicator(context, "下拉刷新", "释放立即刷新");
        mFooter = new Indicator(context, "上拉加载更多", "释放立即加载");
        // super.addView is called directly so the addView override below does not reposition the
        // indicators.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorSize));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorSize);
        // The negative margin places the footer just below the visible area, where a positive
        // scrollY reveals it.
        footerParams.bottomMargin = -mIndicatorSize;
        super.addView(mFooter, -1, footerParams);
        updatePadding();
    }

    /** Children go between the header and the footer. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Example: with header, one list and footer (3 children), footerIndex is 2. Index -1 or 5
        // puts the child at 2, just before the footer, and index 0 is raised to 1, just after the
        // header.
        int footerIndex = getChildCount() - 1;
        super.addView(child, index < 0 || index > footerIndex ? footerIndex : Math.max(index, 1), params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void setEnablePullTorefresh(boolean enable) {
        mPullDownEnabled = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        mPullUpEnabled = enable;
    }

    /** Removes the refresh header; pulling down is then off. */
    public void removeHeaderView() {
        mPullDownEnabled = false;
        mHeader.setVisibility(GONE);
        updatePadding();
    }

    /** Removes the load-more footer; pulling up is then off. */
    public void removeFooterView() {
        mPullUpEnabled = false;
        mFooter.setVisibility(GONE);
        updatePadding();
    }

    public void onHeaderRefreshComplete() {
        finishRefresh();
    }

    public void onFooterRefreshComplete() {
        finishRefresh();
    }

    /**
     * Both complete methods share this. It resets both indicators and scrolls back to rest,
     * whichever side was refreshing.
     */
    private void finishRefresh() {
        mRefreshing = false;
        mHeader.showPull();
        mFooter.showPull();
        scrollTo(0, 0);
    }

    private void updatePadding() {
        // Only the header is hidden through padding; the footer is hidden by its own margin.
        setPadding(getPaddingLeft(), mHeader.getVisibility() == GONE ? 0 : -mIndicatorSize,
                getPaddingRight(), 0);
    }

    /** The first child that scrolls (a list or a scroll view), or null. */
    private View getContentView() {
        // Children 1 to count-2 are searched, which skips the header and the footer.
        for (int i = 1; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView || child instanceof ScrollView) {
                return child;
            }
        }
        return null;
    }

    private boolean isAtTop() {
        View content = getContentView();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list counts as at the top. Otherwise the first row must be fully shown
            // below the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // A ScrollView is at the top at scrollY 0; with no scrolling child, this always returns
        // true.
        return content == null || content.getScrollY() == 0;
    }

    private boolean isAtBottom() {
        View content = getContentView();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int count = list.getChildCount();
            // The mirror of isAtTop: the last adapter item must be visible, with its bottom inside
            // the bottom padding.
            return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (content instanceof ScrollView) {
            View child = ((ScrollView) content).getChildAt(0);
            // Example: scrollY 400 plus height 800 reaches a child 1200 tall, so the view is at
            // the bottom.
            return child == null || content.getScrollY() + content.getHeight() >= child.getHeight();
        }
        // Reached only when there is no scrolling child.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided. mLastY stays at the down position, so dy below is
                // the total drag, not the last step.
                mLastY = ev.getY();
                mPullState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // Only a drag longer than the touch slop is taken, so taps and small moves still
                // reach the content.
                if (dy > mTouchSlop && mPullDownEnabled && isAtTop()) {
                    mPullState = PULL_DOWN;
                } else if (dy < -mTouchSlop && mPullUpEnabled && isAtBottom()) {
                    mPullState = PULL_UP;
                }
                if (mPullState != 0) {
                    // Reset here so the pull distance counts from where the gesture was taken, not
                    // from the down point.
                    mInitialY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; claiming it keeps the later moves
                // coming here.
                mLastY = mInitialY = ev.getY();
                return mPullDownEnabled || mPullUpEnabled;
            case MotionEvent.ACTION_MOVE:
                // If interception did not decide the direction, the first move here does. The
                // state may stay 0, and the next move tries again.
                if (mPullState == 0) {
                    float dy = ev.getY() - mLastY;
                    mPullState = dy > 0 && mPullDownEnabled && isAtTop() ? PULL_DOWN
                            : dy < 0 && mPullUpEnabled && isAtBottom() ? PULL_UP : 0;
                    mInitialY = ev.getY();
                    return true;
                }
                // Halved for resistance: a 240 px drag gives distance 120 and scrollY -120 for a
                // pull down. The clamp stops the view from passing rest into the other direction.
                int distance = Math.round((ev.getY() - mInitialY) / 2);
                distance = mPullState == PULL_DOWN ? Math.max(distance, 0) : Math.min(distance, 0);
                scrollTo(0, -distance);
                Indicator indicator = mPullState == PULL_DOWN ? mHeader : mFooter;
                // Example: at density 2 mIndicatorSize is 120 px, so the label switches to the
                // release text once the distance reaches 120.
                if (Math.abs(distance) >= mIndicatorSize) {
                    indicator.showRelease();
                } else {
                    indicator.showPull();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scrollY keeps the sign of the pull, so its absolute value works for both
                // directions.
                if (Math.abs(getScrollY()) >= mIndicatorSize) {
                    startRefresh();
                } else {
                    scrollTo(0, 0);
                }
                // Reset only after startRefresh, which reads mPullState to pick the side.
                mPullState = 0;
                return true;
        }
        return false;
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holds the content shifted by exactly one indicator height, so the header (negative
        // scrollY) or the footer (positive scrollY) stays in view while the listener works.
        if (mPullState == PULL_DOWN) {
            scrollTo(0, -mIndicatorSize);
            mHeader.showRefreshing();
            if (mOnHeaderRefreshListener != null) {
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            }
        } else {
            scrollTo(0, mIndicatorSize);
            mFooter.showRefreshing();
            if (mOnFooterRefreshListener != null) {
                mOnFooterRefreshListener.onFooterRefresh(this);
            }
        }
    }

    /** Text and spinner of the header or the footer. */
    private static class Indicator extends LinearLayout {
        private final TextView mText;
        private final ProgressBar mProgress;
        private final String mPullLabel;
        private final String mReleaseLabel;

        Indicator(Context context, String pullLabel, String releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mText = new TextView(context);
            addView(mProgress);
            addView(mText);
            // Starts in the pull state with the spinner hidden.
            showPull();
        }

        void showPull() {
            mProgress.setVisibility(GONE);
            mText.setText(mPullLabel);
        }

        /**
         * Only the text changes; the spinner keeps its current visibility.
         */
        void showRelease() {
            mText.setText(mReleaseLabel);
        }

        void showRefreshing() {
            mProgress.setVisibility(VISIBLE);
            mText.setText("正在加载...");
        }
    }
}

/*
 * Wraps a scrollable view between a header and a footer indicator that a vertical pull scrolls
 * into sight. onInterceptTouchEvent takes the gesture once a move exceeds the touch slop, in a
 * direction the mode allows, and the subclass reports the view is at that edge. onTouchEvent then
 * feeds each move to pullEvent, which scrolls this layout and switches between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release, RELEASE_TO_REFRESH starts a refresh: it scrolls the indicator
 * fully into view, then calls the listener. Any other state scrolls back to zero. mCurrentMode
 * records which end is active, and setState uses it to pick the indicator.
 */
package com.widget.miaotu.ui.views.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container of a header indicator, the refreshable view and a footer indicator. The
 * indicators sit outside the visible area (negative padding) and are scrolled into view while
 * the user pulls past the start or the end of the refreshable view. Releasing past the
 * indicator's height starts a refresh, which lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which directions may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Single callback for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate callbacks for a pull from the start (down) and from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The content moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private T mRefreshableView;
    private Indicator mHeader;
    private Indicator mFooter;
    /**
     * 60 dp. This is both each indicator's height and the scroll distance a pull must reach to
     * refresh.
     */
    private int mIndicatorSize;
    private int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The end used by the current or last pull. Only PULL_FROM_START or PULL_FROM_END is ever
     * stored here.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    /**
     * mInitialY is the fixed point pull distance is measured from. mLastY is the most recent
     * finger position.
     */
    private float mInitialY, mLastY;
    private boolean mIsBeingDragged;
    /**
     * The running scroll animation. It is cancelled when a new drag or scroll starts, so two
     * animations never drive scrollY at once.
     */
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2.0 this is 120 px.
        mIndicatorSize = Math.round(60 * getResources().getDisplayMetrics().density);

        mHeader = new Indicator(context, "下拉刷新", "释放立即刷新");
        mFooter = new Indicator(context, "上拉加载更多", "释放立即加载");
        mRefreshableView = createRefreshableView(context);

        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorSize));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorSize));
        // Negative padding equal to the indicator height keeps both indicators just outside the
        // visible area. A scrollY of -mIndicatorSize shows the whole header, and +mIndicatorSize
        // shows the whole footer.
        setPadding(getPaddingLeft(), -mIndicatorSize, getPaddingRight(), -mIndicatorSize);
    }

    /** Creates the view that is wrapped, e.g. a ListView. */
    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its first row and can be pulled down. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row and can be pulled up. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        // BOTH and DISABLED default the active end to the start.
        mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Only one listener kind is kept; setting either clears the other.
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Shows the start indicator and calls the listener, as a pull from the start would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        // A programmatic refresh uses the footer only for PULL_FROM_END; BOTH uses the header.
        if (mMode == Mode.PULL_FROM_END) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            mCurrentMode = Mode.PULL_FROM_START;
        }
        startRefreshing(doScroll);
    }

    /** Ends the refresh and scrolls the indicator away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            // The state is reset first, so both indicators show their pull labels while sliding
            // out.
            smoothScrollTo(0, null);
        }
    }

    private void startRefreshing(boolean doScroll) {
        // REFRESHING is set before scrolling, so touches are ignored during the scroll as well.
        setState(State.REFRESHING);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        };
        if (doScroll) {
            // The listener runs only if this scroll ends uncancelled. A cancelled scroll, for
            // example one replaced by onRefreshComplete, never calls it.
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -mIndicatorSize : mIndicatorSize, call);
        } else {
            call.run();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        // RESET relabels both indicators, because the end last shown may differ from the next
        // pull's end.
        Indicator indicator = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        switch (state) {
            case RESET:
                mHeader.showPull();
                mFooter.showPull();
                break;
            case PULL_TO_REFRESH:
                indicator.showPull();
                break;
            case RELEASE_TO_REFRESH:
                indicator.showRelease();
                break;
            case REFRESHING:
                indicator.showRefreshing();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the child to handle every touch.
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mLastY;
                    // mLastY is not updated on moves here, so dy is the distance from the press
                    // point.
                    if (Math.abs(dy) > mTouchSlop) {
                        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            // beginDrag resets mInitialY to the current point, so the slop
                            // distance is not counted in the pull.
                            beginDrag(ev, Mode.PULL_FROM_START);
                        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            beginDrag(ev, Mode.PULL_FROM_END);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, the child gets ACTION_CANCEL and later events come to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    private void beginDrag(MotionEvent ev, Mode mode) {
        mInitialY = mLastY = ev.getY();
        mIsBeingDragged = true;
        mCurrentMode = mode;
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                // Touches that no child takes (e.g. an empty list) can still start a pull.
                return (mMode.permitsPullFromStart() && isReadyForPullStart())
                        || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mLastY;
                    // A positive dy is a downward finger move, which pulls from the start.
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        beginDrag(ev, Mode.PULL_FROM_START);
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        beginDrag(ev, Mode.PULL_FROM_END);
                    }
                    // Moves are consumed even before a drag starts, so the gesture stays with this
                    // layout.
                    return true;
                }
                // During a drag only mLastY follows the finger; mInitialY stays at the drag start.
                mLastY = ev.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // pullEvent has already set RELEASE_TO_REFRESH if the pull reached the
                    // indicator height.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        startRefreshing(true);
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0, null);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Moves the content with the finger, slowed by FRICTION, and updates the indicator text. */
    private void pullEvent() {
        int value;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // Worked example: at density 2, a start pull from y 500 to 740 gives -240 / 2 = -120,
            // which reaches the indicator size and selects RELEASE_TO_REFRESH. Moving above the
            // start point clamps to 0.
            value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        } else {
            // An end pull gives a positive scroll: from y 800 to 700 it is 50.
            value = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        }
        scrollTo(0, value);
        if (value == 0) {
            // At zero scroll the state is left unchanged.
            return;
        }
        if (Math.abs(value) >= mIndicatorSize) {
            // The state is set only when it changes, so the indicator is not relabelled on every
            // move.
            if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        } else if (mState != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH);
        }
    }

    /**
     * Animates scrollY from its current value to y over SCROLL_DURATION ms, then runs onEnd if
     * given.
     */
    private void smoothScrollTo(int y, final Runnable onEnd) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled ValueAnimator still calls onAnimationEnd. This flag keeps onEnd from
            // running for an interrupted scroll.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    /** True when the adapter view shows its first row at its top edge. */
    static boolean isFirstItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        // With nothing to scroll, the edge counts as reached. That lets an empty view be pulled in
        // any allowed direction.
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // The top check rejects a first row partly scrolled above the top padding.
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /** True when the adapter view shows its last row at its bottom edge. */
    static boolean isLastItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        int last = view.getLastVisiblePosition();
        // With 20 items and row 18 as the last visible one, the end has not been reached.
        if (last < adapter.getCount() - 1) {
            return false;
        }
        // Child indices start at the first visible position, so the last row's child index is last
        // minus first.
        View lastChild = view.getChildAt(last - view.getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /** Text and spinner shown above or below the refreshable view. */
    private static class Indicator extends LinearLayout {
        private final TextView mText;
        private final ProgressBar mProgress;
        private final String mPullLabel;
        private final String mReleaseLabel;

        Indicator(Context context, String pullLabel, String releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            mText = new TextView(context);
            // Leaves 8 dp between the spinner and the text.
            mText.setPadding(Math.round(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(mProgress);
            addView(mText);
            showPull();
        }

        void showPull() {
            mProgress.setVisibility(GONE);
            mText.setText(mPullLabel);
        }

        void showRelease() {
            mProgress.setVisibility(GONE);
            mText.setText(mReleaseLabel);
        }

        void showRefreshing() {
            mProgress.setVisibility(VISIBLE);
            mText.setText("正在加载...");
        }
    }
}

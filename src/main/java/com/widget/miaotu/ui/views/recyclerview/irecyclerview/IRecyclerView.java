/*
 * Wraps the caller's adapter in an inner adapter that adds three fixed rows, and drives a
 * pull-down refresh header and a load-more trigger. Touch moves at the top change the refresh
 * header's layout height. A release past the threshold animates the header to full height and then
 * calls the refresh listener, and setRefreshing(false) animates the header back to zero. When
 * scrolling comes to rest with the last row laid out, the load-more listener receives the footer
 * view. The grid span lookup and the data observer both depend on the wrapper's position mapping:
 * items are shifted by two, and the footer is the last row.
 */
package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView with a pull-down refresh header, header views and a load-more footer around the
 * adapter given to setIAdapter(). Adapter positions: 0 is the refresh header, 1 the container of
 * the header views, then the adapter's items, and last the load-more footer. Refresh and
 * load-more are enabled by default.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * The fixed rows use the three lowest int values as view types. onCreateViewHolder checks
     * these types first, so a wrapped adapter that returns one of them gets a fixed row instead of
     * its own holder.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 2;
    /**
     * Count of fixed rows placed before the wrapped items. Every position coming from the wrapped
     * adapter is shifted by this amount, so its item 0 becomes row 2.
     */
    private static final int ITEM_OFFSET = 2;

    private final FrameLayout mRefreshHeaderContainer;
    private final TextView mRefreshText;
    private final ProgressBar mRefreshProgress;
    private final LinearLayout mHeaderContainer;
    private final LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Header height in pixels at which a release starts a refresh. It is also the height the
     * header is held at while refreshing, and one third of the drag limit.
     */
    private final int mRefreshHeight;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private float mLastY;
    private ValueAnimator mAnimator;
    private WrapperAdapter mWrapperAdapter;

    private OnIRefreshListener mOnRefreshListener;
    private OnILoadMoreListener mOnLoadMoreListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp converted to pixels, for example 60 × 3.0 density = 180 px.
        mRefreshHeight = Math.round(60 * getResources().getDisplayMetrics().density);

        mRefreshHeaderContainer = new FrameLayout(context);
        // The refresh header starts at height 0, so it takes no space until it is dragged open or
        // animated.
        mRefreshHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        mRefreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mRefreshProgress.setVisibility(GONE);
        mRefreshText = new TextView(context);
        mRefreshText.setPadding(Math.round(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        indicator.addView(mRefreshProgress);
        indicator.addView(mRefreshText);
        // The indicator keeps a fixed height and is pinned to the bottom of the container. As the
        // container grows, the indicator slides into view from the top edge.
        mRefreshHeaderContainer.addView(indicator, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mRefreshHeight, Gravity.BOTTOM));

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLoadMoreFooterView = new LoadMoreFooterView(context);
        mLoadMoreFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Load-more is checked only when scrolling comes to rest, so one fling triggers at most
        // one check, when it stops.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setIAdapter(Adapter adapter) {
        // Unregistering the old wrapper's observer stops the previous adapter from sending change
        // notices through a wrapper that is no longer attached.
        if (mWrapperAdapter != null) {
            mWrapperAdapter.release();
        }
        mWrapperAdapter = new WrapperAdapter(adapter);
        setAdapter(mWrapperAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            // The refresh header, header views and footer each take a whole row.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Before setIAdapter, every position takes one span. After it, rows 0 and 1
                    // and the last row span the whole grid, for example all 3 columns of a 3-span
                    // grid.
                    return mWrapperAdapter != null && mWrapperAdapter.isFixedView(position) ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View view) {
        // All header views stack vertically inside the single container at row 1, so adding one
        // leaves adapter positions unchanged.
        mHeaderContainer.addView(view);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnIRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnILoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * true shows the refresh header and then calls the refresh listener; false ends a refresh and
     * hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The request is ignored while a refresh is already running or when refresh is
            // disabled, so one refresh never calls the listener twice.
            if (!mRefreshing && mRefreshEnabled) {
                startRefreshing();
            }
        } else {
            mRefreshing = false;
            mRefreshProgress.setVisibility(GONE);
            // If the header is still opening, animateHeaderTo cancels that animation. Its end
            // handler then sees the cancel flag, so onRefresh is not called for a refresh that has
            // already ended.
            animateHeaderTo(0, false);
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        mRefreshProgress.setVisibility(VISIBLE);
        mRefreshText.setText("正在刷新...");
        // The listener is called only when this animation runs to its end. Meanwhile mRefreshing
        // already blocks header dragging and load-more.
        animateHeaderTo(mRefreshHeight, true);
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mRefreshing || mOnLoadMoreListener == null || getLayoutManager() == null) {
            return;
        }
        View lastChild = getChildAt(getChildCount() - 1);
        // The listener fires only when the last laid-out child is the footer, which is at item
        // count minus 1. The footer's status is left to the listener, which receives the footer
        // view.
        if (lastChild != null && getChildLayoutPosition(lastChild) == getLayoutManager().getItemCount() - 1) {
            mOnLoadMoreListener.onLoadMore(mLoadMoreFooterView);
        }
    }

    /** True when the refresh header row is laid out at the top, i.e. the list is scrolled to its start. */
    private boolean isAtTop() {
        View first = getChildAt(0);
        // With no children, the list counts as at top. Otherwise row 0 must be laid out, with its
        // top not above the top padding.
        return first == null || (getChildLayoutPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    private int getHeaderHeight() {
        // The height is read from the layout params, not measured. A height that has been set but
        // not yet laid out therefore counts at once.
        return mRefreshHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        // The height is clamped to the range 0 to 3 × the threshold. With a 180 px threshold, a
        // drag to 700 stops at 540.
        lp.height = Math.max(0, Math.min(height, mRefreshHeight * 3));
        mRefreshHeaderContainer.setLayoutParams(lp);
        if (!mRefreshing) {
            // The hint follows the height only while no refresh is running. It is empty at 0, uses
            // one text at or above the threshold and another below it. During a refresh, the text
            // set by startRefreshing stays.
            mRefreshText.setText(lp.height == 0 ? "" : lp.height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void animateHeaderTo(int height, final boolean notifyRefresh) {
        if (mAnimator != null) {
            // Cancelling first keeps two animators from writing the header height at the same
            // time.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animation keeps its own flag, because ValueAnimator calls onAnimationEnd after
            // a cancel as well.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && notifyRefresh && mRefreshing && mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here even when a child takes the gesture. The first
            // move that reaches onTouchEvent then measures from the real start of the touch.
            mLastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, touches go straight to normal scrolling, so the header cannot be
        // dragged until setRefreshing(false) is called.
        if (!mRefreshEnabled || mRefreshing || mWrapperAdapter == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                int height = getHeaderHeight();
                // The header is resized when pulling down at the top. It is also resized when the
                // header is already partly open, so an upward move can shrink it back.
                if (isAtTop() && (dy > 0 || height > 0)) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    // Only half the finger movement is applied, so a 100 px drag grows the header
                    // by 50 px.
                    setHeaderHeight(height + Math.round(dy / 2));
                    if (getHeaderHeight() > 0) {
                        // While the header is open, the move is consumed, so the list does not
                        // also scroll under the finger. Once the header is back at 0, the event
                        // falls through to normal scrolling.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at or past the threshold starts a refresh and settles the header at
                // the threshold height. A smaller pull springs back to 0 without calling the
                // listener.
                if (getHeaderHeight() >= mRefreshHeight) {
                    startRefreshing();
                } else if (getHeaderHeight() > 0) {
                    animateHeaderTo(0, false);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Marks the holders of the three fixed rows, so recycle, attach and detach callbacks for them
     * are not passed to the wrapped adapter.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the refresh header, header container and footer around the caller's adapter. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        /**
         * Forwards the wrapped adapter's change notices shifted by ITEM_OFFSET, so an insert at 0
         * becomes an insert at row 2.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + ITEM_OFFSET, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move of several items has no single matching notify call, so the whole list is
                // reported as changed.
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        boolean isFixedView(int position) {
            // The footer is always the last row, so even an empty wrapped adapter yields three
            // fixed rows at positions 0, 1 and 2.
            return position < ITEM_OFFSET || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // The count is the wrapped count plus the two leading rows and the footer, so 10 items
            // give 13 rows.
            return mAdapter.getItemCount() + ITEM_OFFSET + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - ITEM_OFFSET);
        }

        @Override
        public long getItemId(int position) {
            // Fixed rows report NO_ID. Every other row reports the wrapped adapter's id at the
            // shifted position.
            return isFixedView(position) ? NO_ID : mAdapter.getItemId(position - ITEM_OFFSET);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The fixed rows reuse the views built in the constructor instead of creating new
                // ones. Changes made elsewhere, such as the header height or the footer status,
                // therefore show in the list directly.
                return new FixedViewHolder(mRefreshHeaderContainer);
            } else if (viewType == TYPE_HEADER) {
                return new FixedViewHolder(mHeaderContainer);
            } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new FixedViewHolder(mLoadMoreFooterView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows need no binding, because the outer class drives their content directly.
            if (!isFixedView(position)) {
                mAdapter.onBindViewHolder(holder, position - ITEM_OFFSET);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFixedView(position)) {
                mAdapter.onBindViewHolder(holder, position - ITEM_OFFSET, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}

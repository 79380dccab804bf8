// Stand-in for the LRecyclerView library, which no registry serves: a RecyclerView with
// pull-to-refresh (dragging down at the top opens the LRecyclerViewAdapter's refresh header; a
// release past its trigger height calls onRefresh until refreshComplete) and load-more (onBottom
// when a scroll stops at the last row of a list longer than the screen), plus scroll callbacks.
// Callbacks run on the UI thread that handles the touches and scrolls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LRecyclerView extends RecyclerView {

    /** The header grows by half the finger's travel. */
    private static final float DRAG_RATE = 2f;

    private LScrollListener mLScrollListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private float mLastY = -1;
    private int mRefreshProgressStyle;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /** The header has a single look, so the style is only kept. */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void refreshComplete() {
        if (mWrapAdapter != null) {
            mWrapAdapter.getRefreshHeader().setRefreshing(false);
        }
    }

    private boolean isRefreshing() {
        return mWrapAdapter != null && mWrapAdapter.getRefreshHeader().isRefreshing();
    }

    /** At the top of the list (the refresh header row is laid out) with pull refresh on and idle. */
    private boolean canPullRefresh() {
        return mWrapAdapter != null && mWrapAdapter.isPullRefreshEnabled() && !isRefreshing()
                && mWrapAdapter.getRefreshHeader().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPullRefresh()) {
                    RefreshHeader header = mWrapAdapter.getRefreshHeader();
                    if (deltaY > 0 || header.getVisibleHeight() > 0) {
                        header.setVisibleHeight(header.getVisibleHeight() + (int) (deltaY / DRAG_RATE));
                        if (header.getVisibleHeight() > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                mLastY = -1;
                if (canPullRefresh()) {
                    RefreshHeader header = mWrapAdapter.getRefreshHeader();
                    if (header.getVisibleHeight() >= header.triggerHeight) {
                        header.setRefreshing(true);
                        if (mLScrollListener != null) {
                            mLScrollListener.onRefresh();
                        }
                    } else {
                        header.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener == null) {
            return;
        }
        if (dy > 0) {
            mLScrollListener.onScrollUp();
        } else if (dy < 0) {
            mLScrollListener.onScrollDown();
        }
        mLScrollListener.onScrolled(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLScrollListener == null || isRefreshing() || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int lastVisible = NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int total = getAdapter().getItemCount();
        if (lastVisible != NO_POSITION && lastVisible >= total - 1 && total > manager.getChildCount()) {
            mLScrollListener.onBottom();
        }
    }

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);
    }
}

/*
 * Forwards each scroll change to the listener twice, as the raw offsets and as the new top. It
 * re-arms a delayed stop check on every change and on finger release. The check reports a stop
 * only once 100 ms pass with no new change while no finger is down, so a fling keeps postponing it
 * until the scrolling settles.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change, the position while scrolling, and when scrolling
 * has stopped (finger up and no movement for a short while).
 */
public class ScrollViewX extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrolling(int currentScrollY);

        void onScrollStopped();
    }

    private static final int STOP_DELAY = 100;

    private OnScrollListener mOnScrollListener;
    /**
     * Set on down and cleared on up or cancel. A stop check that runs while this is set does
     * nothing.
     */
    private boolean mTouching;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            if (!mTouching && mOnScrollListener != null) {
                mOnScrollListener.onScrollStopped();
            }
        }
    };

    public ScrollViewX(Context context) {
        super(context);
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // Removing first keeps a single pending check, so one stop is reported per quiet
            // period.
            removeCallbacks(mStopCheck);
            postDelayed(mStopCheck, STOP_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
            mOnScrollListener.onScrolling(t);
        }
        // Re-armed even when no listener is set; the check itself skips a null listener.
        removeCallbacks(mStopCheck);
        postDelayed(mStopCheck, STOP_DELAY);
    }
}

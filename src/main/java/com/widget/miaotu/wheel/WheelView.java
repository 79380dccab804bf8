/*
 * A single scroll position in pixels drives the whole view. Gestures and the Scroller write it
 * through setScrollPos, which clamps it to the item range and picks the selected index by
 * rounding, and onDraw places every row relative to it. When a drag or fling stops between rows,
 * scrollToItem starts a short Scroller animation to the selected row, and its frames come back
 * through computeScroll. changeCurrent notifies listeners each time the rounded index changes,
 * including in the middle of a drag.
 */
package com.widget.miaotu.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The selected item sits between two lines in the middle; dragging or
 * flinging turns the wheel, which then settles on the nearest item, and a tap on another row
 * turns to it. Each change of the selected item is reported to the changing listeners.
 */
public class WheelView extends View {
    /**
     * Length in milliseconds of a snap or tap scroll.
     */
    private static final int SNAP_DURATION = 200;

    private ArrayWheelAdapter<?> mAdapter;
    /**
     * Number of rows the measured height makes room for, with the current row in the middle.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /** Scroll position in pixels: the selected item's centre is at mScrollPos / itemHeight. */
    private int mScrollPos;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mDefaultItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultItemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFD8D8D8);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops a running fling or snap, so the wheel holds still under the
                // finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the position toward
                // later items.
                setScrollPos(mScrollPos + Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because an upward swipe has negative velocity but must
                // raise the position. The bounds 0 to maxScrollPos keep the fling inside the list.
                mScroller.fling(0, mScrollPos, 0, (int) -velocityY, 0, 0, 0, maxScrollPos());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts the rows from the centre to the tap. A tap 90 px below the centre with 40
                // px rows gives 2.25, which rounds to 2 items further on.
                int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                scrollToItem(mCurrentItem + rows);
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        // A selection past the end of the new data falls back to item 0, and listeners are
        // notified.
        if (mCurrentItem >= getItemsCount()) {
            changeCurrent(0);
        }
        // The position is realigned so the current item is centred for the new adapter's row
        // height.
        mScrollPos = mCurrentItem * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter != null) {
            // The index is clamped only when an adapter is set. Without an adapter, it is stored
            // as given.
            index = Math.max(0, Math.min(index, getItemsCount() - 1));
        }
        mScroller.forceFinished(true);
        mScrollPos = index * getItemHeight();
        changeCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // The adapter's height is used only when it is positive. Otherwise the 40 dp default
        // applies.
        return mAdapter == null || mAdapter.getItemHeight() <= 0 ? mDefaultItemHeight : mAdapter.getItemHeight();
    }

    private int maxScrollPos() {
        // Position of the last item's centre, which is 0 for zero or one items.
        return Math.max(0, (getItemsCount() - 1) * getItemHeight());
    }

    private void setScrollPos(int pos) {
        mScrollPos = Math.max(0, Math.min(pos, maxScrollPos()));
        // The index rounds to the nearest row. With 40 px rows, 59 px selects item 1 and 61 px
        // selects item 2.
        changeCurrent(Math.round((float) mScrollPos / getItemHeight()));
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterating over a copy lets a listener add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void scrollToItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        // The distance is the target minus the current position. From 130 px to item 3 with 40 px
        // rows, the scroll is 120 - 130 = -10 px.
        mScroller.startScroll(0, mScrollPos, 0, index * getItemHeight() - mScrollPos, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        // Stops a scrolling parent from taking over vertical drags on the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A plain drag ends with the Scroller idle, so it snaps here. After a fling the Scroller
        // is still running, and computeScroll does the snap when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            scrollToItem(mCurrentItem);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setScrollPos(mScroller.getCurrY());
            if (mScroller.isFinished() && mScrollPos != mCurrentItem * getItemHeight()) {
                // A fling ends between two items: settle on the nearest one.
                scrollToItem(mCurrentItem);
            }
            // Frames keep coming while the Scroller runs. Once it is done, computeScrollOffset
            // returns false and no further frame is requested.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits mVisibleItems rows plus padding, for example 5 × 40 px = 200 px, unless
        // the parent's spec limits it.
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so that the middle of the text lands on the row centre.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        // Rows drawn on each side of the middle row. This covers half the view height plus one
        // spare row, so partly visible rows at the edges are still drawn.
        int halfRows = (int) Math.ceil(centerY / itemHeight) + 1;
        // Index of the row whose centre is at or just above the view centre.
        int middle = mScrollPos / itemHeight;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = Math.max(0, middle - halfRows); i <= Math.min(count - 1, middle + halfRows); i++) {
            // Row i is drawn at centerY exactly when mScrollPos equals i × itemHeight, and at a
            // matching offset otherwise.
            float y = centerY + i * itemHeight - mScrollPos;
            mTextPaint.setColor(i == mCurrentItem ? mAdapter.getSelectedTextColor() : mAdapter.getDefaultTextColor());
            // The text is ellipsized to the width inside the horizontal padding.
            CharSequence text = TextUtils.ellipsize(mAdapter.getItemText(i), mTextPaint, available, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), centerX, y + textOffset, mTextPaint);
        }
    }
}

/*
 * setData wraps the caller's views in an adapter, moves to the starting page and builds one dot
 * per real item. setCycle must be called before setData, since both the start page and the dot
 * count read mCycle. A page listener redraws the dots on each selection and, in cycling mode,
 * jumps from an edge copy to its original once scrolling stops. A touch pauses mWheelTask and
 * lifting the finger restarts its delay.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.widget.miaotu.model.ActivityListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of ready-made page views with page dots. In cycling mode the caller pads the views
 * with a copy of the last item in front and of the first item at the end (C, A, B, C, A); the
 * pager starts on the first real page and jumps from a copy to its original, so it loops. With
 * the wheel on, it turns to the next page every setTime() milliseconds.
 */
public class CycleViewPager extends FrameLayout {

    public interface ImageCycleViewListener {
        /** position is the pager position, which in cycling mode is one past the item's index. */
        void onImageClick(ActivityListModel info, int position, View imageView);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private List<? extends View> mViews = new ArrayList<View>();
    private List<ActivityListModel> mInfos = new ArrayList<ActivityListModel>();
    private ImageCycleViewListener mListener;
    private boolean mCycle;
    private boolean mWheel;
    /**
     * Delay in milliseconds between automatic turns; read when the task is next posted, so a
     * change applies after the pending turn.
     */
    private int mTime = 5000;

    private final Runnable mWheelTask = new Runnable() {
        @Override
        public void run() {
            if (mWheel && mViews.size() > 1) {
                // Reposts itself, so turning goes on while the wheel is on and there are two or
                // more pages. Example with pages C, A, B, C, A: from 3 it moves to 4, the copy of
                // A, and the idle handler then jumps to 1.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
                postDelayed(this, mTime);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps happen only once the scroll has settled, and only with at least three
                // pages, the smallest padded list.
                if (state != ViewPager.SCROLL_STATE_IDLE || !mCycle || mViews.size() < 3) {
                    return;
                }
                int current = mViewPager.getCurrentItem();
                // With C, A, B, C, A, resting on 0 (the copy of C) moves to 3 and resting on 4
                // (the copy of A) moves to 1; passing false skips the animation so the jump is not
                // seen.
                if (current == 0) {
                    mViewPager.setCurrentItem(mViews.size() - 2, false);
                } else if (current == mViews.size() - 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public boolean isCycle() {
        return mCycle;
    }

    public void setData(List<? extends View> views, List<ActivityListModel> infos, ImageCycleViewListener listener) {
        mViews = views;
        mInfos = infos;
        mListener = listener;
        for (final View view : views) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = mViewPager.getCurrentItem();
                    // In cycling mode the pager position is one past the item index; the bounds
                    // check drops taps on edge copies, e.g. positions 0 and 4 of five give −1 and
                    // 3 for three items.
                    int index = mCycle ? position - 1 : position;
                    if (mListener != null && index >= 0 && index < mInfos.size()) {
                        mListener.onImageClick(mInfos.get(index), position, v);
                    }
                }
            });
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // The same view objects are handed out again, and a View that still has a parent
                // cannot be added to another, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // In cycling mode with more than one view the pager starts on 1, the first real page.
        mViewPager.setCurrentItem(mCycle && views.size() > 1 ? 1 : 0, false);
        buildIndicator();
    }

    /** Turns the automatic page turning on or off. */
    public void setWheel(boolean wheel) {
        mWheel = wheel;
        // Any pending turn is dropped first, so repeated calls never queue two tasks.
        removeCallbacks(mWheelTask);
        if (wheel) {
            postDelayed(mWheelTask, mTime);
        }
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setHideIndicator() {
        mIndicator.setVisibility(GONE);
    }

    public void setIndicatorCenter() {
        mIndicator.setVisibility(VISIBLE);
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops the wheel so the page does not turn under the user; up or cancel
            // restarts the full delay.
            removeCallbacks(mWheelTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mWheel) {
            removeCallbacks(mWheelTask);
            postDelayed(mWheelTask, mTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the task stops reposting once the view is detached.
        removeCallbacks(mWheelTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // The two edge copies get no dot, so five padded views give three dots.
        int count = mCycle ? mViews.size() - 2 : mViews.size();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int count = mIndicator.getChildCount();
        if (count == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        // With three dots, position 1 selects dot 0, position 0 (the copy of C) selects dot 2
        // through (0 − 1 + 3) % 3, and position 4 selects dot 0.
        int selected = mCycle ? (current - 1 + count) % count : current;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

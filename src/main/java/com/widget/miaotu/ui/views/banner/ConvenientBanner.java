/*
 * Shows a list of data items as swipeable pages with a row of dots, and can advance the pages
 * automatically. setPages installs a PagerAdapter whose count is the data size repeated
 * LOOP_COPIES times and starts in the middle of that range. Pager positions map back to data
 * indexes by modulo, and the dots use the same modulo. The auto-turn runnable reposts itself while
 * mTurning is set. Each other post is preceded by removeCallbacks, so only one turn is pending at
 * a time.
 */
package com.widget.miaotu.ui.views.banner;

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

import com.widget.miaotu.ui.listener.BannerOnItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: a ViewPager whose pages are made by a CBViewHolderCreator, with page dots at
 * the bottom. startTurning() moves to the next page at a fixed interval, paused while touched.
 * Tapping a page reports its index in the data list.
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum Transformer {
        DefaultTransformer, DepthPageTransformer
    }

    /** Copies of the data laid end to end, so the pager can keep turning in one direction. */
    private static final int LOOP_COPIES = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    /**
     * Never null: setPages replaces a null list with an empty one; a non-null list is stored as
     * given.
     */
    private List<T> mDatas = new ArrayList<T>();
    /**
     * Delay between automatic turns in milliseconds, set by startTurning and reused each time the
     * task is rescheduled.
     */
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself when turning is off or there is nothing to turn to. A
            // later startTurning, touch release or attach posts it again while mTurning is set.
            if (mTurning && mDatas.size() > 1) {
                // Moves to the next pager position with animation; the modulo in instantiateItem
                // makes position 751 show item 1 of 3.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        // Keeps the dots in step with both swipes and automatic turns.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas,
                                        final BannerOnItemListener listener) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One or zero items are shown without the repeated copies, so a single page cannot
                // be swiped into copies of itself.
                return mDatas.size() > 1 ? mDatas.size() * LOOP_COPIES : mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Maps the pager position to a data index: with 3 items, position 752 is index 2.
                // A new holder and view are made for every instantiated page, and destroyItem
                // removes the view again.
                final int index = position % mDatas.size();
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), index, mDatas.get(index));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the data index, not the pager position, so every copy of an
                            // item gives the same index.
                            listener.OnItemClick(index);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mDatas.size() > 1) {
            // Starts at a multiple of the data size so the first page shown is item 0: with 3
            // items, 3 × 250 = 750.
            mViewPager.setCurrentItem(mDatas.size() * (LOOP_COPIES / 2), false);
        }
        buildIndicator();
        // Restarts the timer so the first turn on the new data comes a full interval after the
        // pages were set.
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
        return this;
    }

    /** Turns to the next page every interval milliseconds. */
    public ConvenientBanner<T> startTurning(long interval) {
        mTurningTime = interval;
        mTurning = true;
        // Removing first avoids a second pending task, which would make pages turn twice per
        // interval.
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, interval);
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        if (transformer == Transformer.DepthPageTransformer) {
            mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                private static final float MIN_SCALE = 0.75f;

                @Override
                public void transformPage(View page, float position) {
                    // Pages at or left of the current one, and pages more than one width to the
                    // right, are drawn unchanged. A page more than one page away is hidden.
                    if (position <= 0 || position > 1) {
                        page.setAlpha(position < -1 || position > 1 ? 0 : 1);
                        page.setTranslationX(0);
                        page.setScaleX(1);
                        page.setScaleY(1);
                    } else {
                        // The page to the right fades out and shrinks behind the current one.
                        page.setAlpha(1 - position);
                        // Cancels the pager's slide so the incoming page stays in place behind the
                        // current one. At position 0.5 it has alpha 0.5 and scale 0.875.
                        page.setTranslationX(page.getWidth() * -position);
                        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                }
            });
        } else {
            mViewPager.setPageTransformer(false, null);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down pauses turning. A release or cancel restarts the full interval, so the
        // page does not turn right after the user lets go.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so no turn runs for a view that is no longer attached; onAttachedToWindow
        // restarts it if turning is on.
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // No dots for zero or one item, which also makes updateIndicator return early.
        if (mDatas.size() <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mDatas.size(); i++) {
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
        // The dot count equals the data size, so the same modulo as instantiateItem picks the dot:
        // position 752 with 3 dots selects dot 2.
        int selected = mViewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others half-transparent white. A new oval
            // drawable is made for each dot on every page change.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

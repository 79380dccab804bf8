/*
 * Lets the pages follow the finger past the first and the last page, then spring back on release.
 * Each move event measures the horizontal delta from the previous event. When the pager cannot
 * scroll further in that direction, the delta is added, divided by RESISTANCE, to mOverscroll, and
 * every child is translated by that amount instead of paging. Once mOverscroll is nonzero, later
 * moves keep adjusting it until it would cross zero. ACTION_UP or ACTION_CANCEL animates all
 * children back to zero.
 */
package com.widget.miaotu.ui.views.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages follow the finger a little past the first and the last page and spring
 * back when released.
 */
public class ReboundViewPager extends ViewPager {
    /**
     * Divides finger movement while overscrolling: a 30 px drag moves the pages 10 px past the
     * edge.
     */
    private static final float RESISTANCE = 3f;

    private float mLastX;
    /**
     * Current page translation in pixels. It is positive past the first page, negative past the
     * last, and zero during normal paging.
     */
    private float mOverscroll;

    public ReboundViewPager(Context context) {
        super(context);
    }

    public ReboundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, so a drag that reaches onTouchEvent only after interception
            // still measures its first delta from the press point.
            mLastX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                PagerAdapter adapter = getAdapter();
                // The start rebound needs only that the pager cannot scroll left. The end rebound
                // also needs an adapter with at least one page.
                boolean pastStart = dx > 0 && !canScrollHorizontally(-1);
                boolean pastEnd = dx < 0 && !canScrollHorizontally(1) && adapter != null && adapter.getCount() > 0;
                // Worked example: mOverscroll is 12 and dx is -45, so next is 12 - 15 = -3. That
                // crosses zero, so the offset becomes 0 and the event falls through to ViewPager.
                if (mOverscroll != 0 || pastStart || pastEnd) {
                    float next = mOverscroll + dx / RESISTANCE;
                    // Moving back past the resting point ends the rebound and pages normally again.
                    mOverscroll = (mOverscroll > 0 && next < 0) || (mOverscroll < 0 && next > 0) ? 0 : next;
                    setPagesOffset(mOverscroll, false);
                    if (mOverscroll != 0) {
                        // Consuming the move keeps ViewPager from also scrolling while the pages
                        // are displaced.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOverscroll != 0) {
                    mOverscroll = 0;
                    // Animates back over 200 ms. The event still goes to ViewPager below, so it
                    // finishes its own drag handling.
                    setPagesOffset(0, true);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPagesOffset(float offset, boolean animate) {
        // Every child gets the same offset, so the current page and its neighbours move together.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (animate) {
                child.animate().translationX(offset).setDuration(200);
            } else {
                child.setTranslationX(offset);
            }
        }
    }
}

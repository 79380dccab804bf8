/*
 * Supplies the scrolling view and the edge checks for the pull-to-refresh base. The base wraps a
 * StckyHeadScrollView created here, and children from a layout are moved into it. A pull from the
 * start or the end is allowed only while the scroll view sits at that edge.
 */
package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.widget.miaotu.ui.views.StckyHeadScrollView;

/**
 * Pull-to-refresh around a {@link StckyHeadScrollView}.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Children given in a layout go into the scroll view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children are appended in order, because the index is not passed on. Children declared in
        // a layout therefore end up inside the scroll view rather than beside it.
        getRefreshableView().addView(child, params);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new StckyHeadScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // The end is reached once the scroll equals the content height minus the viewport height,
        // for example 1500 - 800 = 700. Content shorter than the view gives a negative bound, so
        // it always counts as ready.
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}

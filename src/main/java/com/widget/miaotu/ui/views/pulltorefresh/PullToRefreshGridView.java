/*
 * Wraps a HeaderGridView and answers both edge checks with the shared first- and last-item tests.
 * The grid can be pulled down at its first row and up at its last row, and in either direction
 * when it is empty or has no adapter.
 */
package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.widget.miaotu.ui.views.HeaderGridView;

/**
 * Pull-to-refresh around a {@link HeaderGridView}.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new HeaderGridView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }
}

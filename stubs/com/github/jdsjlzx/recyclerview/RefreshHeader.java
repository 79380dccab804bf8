// Stand-in for the LRecyclerView library, which no registry serves: the pull-to-refresh header row,
// a text line whose height follows the pull.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

class RefreshHeader extends TextView {

    /** How far (px) the header must be pulled for a release to refresh. */
    final int triggerHeight;
    private boolean refreshing;

    RefreshHeader(Context context) {
        super(context);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
        if (!refreshing) {
            setText(lp.height >= triggerHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            setText("正在刷新...");
            setVisibleHeight(triggerHeight);
        } else {
            setVisibleHeight(0);
        }
    }

    boolean isRefreshing() {
        return refreshing;
    }
}

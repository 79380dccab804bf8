/*
 * Footer whose whole state is a single Status value. setStatus shows the spinner only for LOADING,
 * hides the text only for GONE, and sets the text for the other states. canLoadMore reads the
 * stored status, so a load-more listener can skip a request while one is running or after the end
 * is reached.
 */
package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of IRecyclerView. GONE shows nothing, LOADING a spinner, ERROR and THE_END a line
 * of text.
 */
public class LoadMoreFooterView extends LinearLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private final ProgressBar mProgress;
    private final TextView mText;
    private Status mStatus = Status.GONE;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setPadding(padding, padding, padding, padding);
        addView(mProgress);
        addView(mText);
        // Applying GONE through setStatus means the spinner and the text both start hidden.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        mProgress.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        // Switching to GONE hides the text but keeps its last string. The string is replaced only
        // when LOADING, ERROR or THE_END is shown.
        mText.setVisibility(status == Status.GONE ? GONE : VISIBLE);
        switch (status) {
            case LOADING:
                mText.setText("正在加载...");
                break;
            case ERROR:
                mText.setText("加载失败");
                break;
            case THE_END:
                mText.setText("没有更多了");
                break;
            default:
                break;
        }
    }

    /** True unless a load is running or the end has been reached. */
    public boolean canLoadMore() {
        // Callers move the status to LOADING before a request and to ERROR or THE_END afterwards,
        // so this check works as the guard against repeated loads.
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }
}

package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.views.quickReturn.QuickReturnInterface;

/**
 * Pull-to-refresh around an {@link InternalListView}, which also loads more rows when its footer
 * scrolls into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new InternalListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * ListView with a load-more footer. showFooterView() shows the footer and allows the next
     * load; when the footer then scrolls into view the listener's loadMoreData() is called once.
     * loadComplete() hides the footer and stops further loads until showFooterView() again.
     * Views given with setOnLoadMoreListener(listener, view), and the head view of a listener that
     * is a QuickReturnInterface, slide away while scrolling down and come back scrolling up.
     */
    public static class InternalListView extends ListView implements AbsListView.OnScrollListener {
        private final TextView mFooterText;
        private final ProgressBar mFooterProgress;
        private OnLoadMoreListener mOnLoadMoreListener;
        private AbsListView.OnScrollListener mScrollListener;
        private View mQuickReturnFooter;
        private boolean mFooterShown;
        private boolean mLoading;
        private boolean mReturnViewsHidden;
        private int mLastFirstItem;
        private int mLastFirstTop;

        public InternalListView(Context context) {
            this(context, null);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            View footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_auto_refresh, null);
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterText = (TextView) footer.findViewById(R.id.pull_to_refresh_text);
            mFooterProgress = (ProgressBar) footer.findViewById(R.id.pull_to_refresh_progress);
            // A ListView keeps space for a GONE row, so the footer's contents are hidden instead.
            mFooterText.setVisibility(GONE);
            mFooterProgress.setVisibility(GONE);
            addFooterView(footer, null, false);
            // The refresh header's row: item clicks arrive one position after the adapter's index.
            addHeaderView(new View(context), null, false);
            super.setOnScrollListener(this);
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            mOnLoadMoreListener = listener;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener, View quickReturnView) {
            mOnLoadMoreListener = listener;
            mQuickReturnFooter = quickReturnView;
        }

        /** Shows the loading footer; the next time it is reached, more rows are requested. */
        public void showFooterView() {
            mFooterShown = true;
            mLoading = false;
            mFooterText.setText("正在加载...");
            mFooterText.setVisibility(VISIBLE);
            mFooterProgress.setVisibility(VISIBLE);
        }

        /** The last page has arrived: hides the footer and stops asking for more. */
        public void loadComplete() {
            mFooterShown = false;
            mLoading = false;
            mFooterText.setVisibility(GONE);
            mFooterProgress.setVisibility(GONE);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            // Kept beside the load-more listener instead of replacing it.
            mScrollListener = listener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (mFooterShown && !mLoading && mOnLoadMoreListener != null && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                mLoading = true;
                mOnLoadMoreListener.loadMoreData();
            }
            quickReturn(firstVisibleItem);
        }

        private void quickReturn(int firstVisibleItem) {
            View first = getChildAt(0);
            int top = first == null ? 0 : first.getTop();
            if (firstVisibleItem > mLastFirstItem || (firstVisibleItem == mLastFirstItem && top < mLastFirstTop)) {
                setReturnViewsHidden(true);
            } else if (firstVisibleItem < mLastFirstItem || top > mLastFirstTop) {
                setReturnViewsHidden(false);
            }
            mLastFirstItem = firstVisibleItem;
            mLastFirstTop = top;
        }

        private void setReturnViewsHidden(boolean hidden) {
            if (hidden == mReturnViewsHidden) {
                return;
            }
            mReturnViewsHidden = hidden;
            if (mQuickReturnFooter != null) {
                mQuickReturnFooter.animate().translationY(hidden ? mQuickReturnFooter.getHeight() : 0);
            }
            if (mOnLoadMoreListener instanceof QuickReturnInterface) {
                View head = ((QuickReturnInterface) mOnLoadMoreListener).getHeadView();
                if (head != null) {
                    head.animate().translationY(hidden ? -head.getHeight() : 0);
                }
            }
        }
    }
}

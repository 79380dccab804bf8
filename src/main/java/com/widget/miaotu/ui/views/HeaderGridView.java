/*
 * Shows header views as full-width rows above a grid. setAdapter wraps the given adapter in
 * HeaderAdapter, which puts headerCount * numColumns positions in front of the real items and
 * shifts every later position back by that amount. The column count is only known after measuring,
 * so onMeasure passes it to the adapter, which renumbers positions when it changes. Each header is
 * wrapped in FullWidthLayout so it spans the grid rather than one column.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header rows above the items. A header takes a whole row, so it fills
 * numColumns adapter positions: the header itself and numColumns - 1 invisible placeholders.
 * With 2 columns and one header, the first item is at position 2.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the FullWidthLayout containers, not the views given to addHeaderView; index i is
     * header row i.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private HeaderAdapter mHeaderAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        mHeaderViews.add(container);
        // An adapter already set must recount, since the header row shifts every item by
        // numColumns positions.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderAdapter != null) {
            // Unregisters the old wrapper from its adapter so it stops forwarding changes from a
            // grid that no longer uses it.
            mHeaderAdapter.release();
        }
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderAdapter != null) {
            // Runs after the grid has worked out its columns. A change triggers
            // notifyDataSetChanged, so positions are rebuilt with the new count.
            mHeaderAdapter.setNumColumns(getNumColumns());
        }
    }

    /** Measures its content with the grid's full width instead of one column's. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's last measured width inside its padding, forced EXACTLY, so the
            // header spans all columns.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private int mNumColumns = 1;
        /**
         * Forwards the wrapped adapter's change and invalidate events, so the grid refreshes
         * through this wrapper.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        void setNumColumns(int numColumns) {
            // Values of zero or below are ignored, and so is an unchanged count, which avoids a
            // refresh on every measure.
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerPositions() {
            // With 2 headers and 3 columns, positions 0 to 5 are header cells and item 0 is at
            // position 6.
            return mHeaderViews.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerPositions() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headers = headerPositions();
            // Header positions have no backing item: null here, and -1 as the id.
            return position < headers ? null : mAdapter.getItem(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerPositions();
            return position < headers ? -1 : mAdapter.getItemId(position - headers);
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerPositions();
            // Only the first cell of a header row, the header itself, is enabled; placeholders are
            // not.
            return position < headers ? position % mNumColumns == 0 : mAdapter.isEnabled(position - headers);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Placeholder cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerPositions();
            if (position < headers) {
                // Header rows are never recycled.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - headers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerPositions();
            if (position < headers) {
                // Row index is position / numColumns. With 3 columns, position 4 is header 1, and
                // 4 % 3 = 1 makes it a placeholder.
                View header = mHeaderViews.get(position / mNumColumns);
                if (position % mNumColumns == 0) {
                    return header;
                }
                // The rest of the header row: empty cells as tall as the header.
                View placeholder = new View(parent.getContext());
                placeholder.setVisibility(INVISIBLE);
                placeholder.setMinimumHeight(header.getHeight());
                return placeholder;
            }
            // The position is shifted back by the header positions before reaching the wrapped
            // adapter.
            return mAdapter.getView(position - headers, convertView, parent);
        }
    }
}

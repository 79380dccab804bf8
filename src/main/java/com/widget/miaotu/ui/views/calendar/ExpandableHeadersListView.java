/*
 * Wraps any StickyListHeadersAdapter passed to setAdapter in SectionAdapter. That adapter forwards
 * counts, ids, view types and enabled state unchanged and only replaces getView. Each row is a
 * vertical SectionRow holding the adapter's item view, with the section header view above it when
 * the row starts a new header id. Other adapters reach ListView unwrapped.
 */
package com.widget.miaotu.ui.views.calendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a StickyListHeadersAdapter: the first row of each section (rows sharing a header
 * id) is shown with the section's header view above it.
 */
public class ExpandableHeadersListView extends ListView {

    public ExpandableHeadersListView(Context context) {
        super(context);
    }

    public ExpandableHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            adapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
        }
        super.setAdapter(adapter);
    }

    /** A row: the optional header above the adapter's own item view. */
    private static class SectionRow extends LinearLayout {
        /**
         * Last header view this row showed. It is kept even while the row has no header, so it can
         * be passed back to the adapter for reuse.
         */
        View header;
        /**
         * Item view this row shows, passed back to the adapter as its convertView when the row is
         * reused.
         */
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void set(View newHeader, View newItem) {
            // Detaching everything first lets the adapter return the same views it was given;
            // otherwise they would still have this row as parent when added again.
            removeAllViews();
            if (newHeader != null) {
                // Kept after it is removed, to be handed back as the header's convertView.
                header = newHeader;
                addView(newHeader);
            }
            item = newItem;
            addView(newItem);
        }
    }

    private static class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mAdapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
            // Forwards change and invalidation notices so the ListView refreshes when the wrapped
            // adapter's data changes.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(parent.getContext());
            View item = mAdapter.getView(position, row.item, row);
            View header = null;
            // A header is shown at position 0 and wherever the header id differs from the previous
            // row's: ids 1, 1, 2 put headers above positions 0 and 2.
            if (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1)) {
                header = mAdapter.getHeaderView(position, row.header, row);
            }
            row.set(header, item);
            return row;
        }
    }
}

/*
 * Builds the rows of a home page list of FirstPageModel items, picking one of six row layouts from
 * each item's type number. getBaseView reads the type, inflates the matching homepager layout and
 * hands it to the holder class of the same number, whose init finds that row's child views. Types
 * 1, 4 and 5 fill an embedded grid or list with placeholder objects through their own adapters,
 * while the other holders bind nothing. The holders are inner classes because they use the outer
 * mContext to build those nested adapters.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.FirstPageModel;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends BasicAdapter {

    /**
     * Used both to inflate each row layout and, from inside the holders, to build the nested grid
     * and list adapters.
     */
    private Context mContext;
    /**
     * Codes compared against FirstPageModel.getType(); each one selects the homepager_itemN_layout
     * and the ViewHolder_N with the same number.
     */
    private final int
            TYPE1 = 1,
            TYPE2 = 2,
            TYPE3 = 3,
            TYPE4 = 4,
            TYPE5 = 5,
            TYPE6 = 6;

    /**
     * The list reaches BasicAdapter untyped, but getBaseView casts every item to FirstPageModel,
     * so any other element type throws a ClassCastException when its row is drawn.
     */
    public HomeFragmentAdapter(Context mContext, List list) {
        super(list);
        this.mContext = mContext;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder_1 holder_1 = null;
        ViewHolder_2 holder_2 = null;
        ViewHolder_3 holder_3 = null;
        ViewHolder_4 holder_4 = null;
        ViewHolder_5 holder_5 = null;
        ViewHolder_6 holder_6 = null;
        // The item type alone decides the row's look; for example, an item with type 4 inflates
        // homepager_item4_layout and gets a ViewHolder_4 whose grid has six cells.
        int tag = ((FirstPageModel) getItem(position)).getType();
        // A type of zero or below skips the switch and returns a null view, while a positive type
        // above 6 falls to default and returns convertView exactly as it was passed in.
        if (tag > 0) {
            switch (tag) {
                case TYPE1: {
                    if (holder_1 == null) {
                        holder_1 = new ViewHolder_1();
                        // Inflated with a null root, so the layout is created detached and is
                        // returned to the caller to be attached.
                        convertView = View.inflate(mContext, R.layout.homepager_item1_layout, null);
                        holder_1.init(position, convertView);
                        // Storing the holder in the view's tag lets it be fetched back later with
                        // getTag.
                        convertView.setTag(holder_1);
                    } else {
                        holder_1 = (ViewHolder_1) convertView.getTag();
                    }
                    break;
                }
                case TYPE2: {
                    if (holder_2 == null) {
                        holder_2 = new ViewHolder_2();
                        convertView = View.inflate(mContext, R.layout.homepager_item2_layout, null);
                        holder_2.init(position, convertView);
                        convertView.setTag(holder_2);
                    } else {
                        holder_2 = (ViewHolder_2) convertView.getTag();
                    }
                    break;
                }
                case TYPE3: {
                    if (holder_3 == null) {
                        holder_3 = new ViewHolder_3();
                        convertView = View.inflate(mContext, R.layout.homepager_item3_layout, null);
                        holder_3.init(position, convertView);
                        convertView.setTag(holder_3);
                    } else {
                        holder_3 = (ViewHolder_3) convertView.getTag();
                    }
                    break;
                }
                case TYPE4: {
                    if (holder_4 == null) {
                        holder_4 = new ViewHolder_4();
                        convertView = View.inflate(mContext, R.layout.homepager_item4_layout, null);
                        holder_4.init(position, convertView);
                        convertView.setTag(holder_4);
                    } else {
                        holder_4 = (ViewHolder_4) convertView.getTag();
                    }
                    break;
                }
                case TYPE5: {
                    if (holder_5 == null) {
                        holder_5 = new ViewHolder_5();
                        convertView = View.inflate(mContext, R.layout.homepager_item5_layout, null);
                        holder_5.init(position, convertView);
                        convertView.setTag(holder_5);
                    } else {
                        holder_5 = (ViewHolder_5) convertView.getTag();
                    }
                    break;
                }
                case TYPE6: {
                    if (holder_6 == null) {
                        holder_6 = new ViewHolder_6();
                        convertView = View.inflate(mContext, R.layout.homepager_item6_layout, null);
                        holder_6.init(position, convertView);
                        convertView.setTag(holder_6);
                    } else {
                        holder_6 = (ViewHolder_6) convertView.getTag();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            convertView = null;
        }
        return convertView;
    }

    /**
     * Holder for row type 1, a grid filled through FirstGridViewAdapter1.
     */
    private class ViewHolder_1 {
        private int position;
        private FillFitGridView gridView;
        private FirstGridViewAdapter1 adapter;

        public void init(int position, View convertView) {
            this.position = position;
            gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);
            // Four plain Object entries serve as the grid's items, so the grid shows four cells;
            // init takes no model, so item data plays no part in them.
            ArrayList list = new ArrayList();
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            adapter = new FirstGridViewAdapter1(mContext, list);
            gridView.setAdapter(adapter);
        }

        public void refresh(int position,
                FirstPageModel model) {
        }
    }

    /**
     * Holder for type 2; it records the position and binds no views, so the layout appears just as
     * inflated.
     */
    private class ViewHolder_2 {
        private int position;

        public void init(int position, View convertView) {
            this.position = position;

        }
    }

    /**
     * Holder for type 3, which, like type 2, keeps only the position and leaves the inflated
     * layout as it is.
     */
    private class ViewHolder_3 {
        private int position;

        public void init(int position, View convertView) {
            this.position = position;

        }
    }

    /**
     * Row type 4 works like type 1 but uses six placeholder items and FirstGridViewAdapter2,
     * giving a six-cell grid.
     */
    private class ViewHolder_4 {
        private int position;
        private FillFitGridView gridView;
        private FirstGridViewAdapter2 adapter;

        public void init(int position, View convertView) {
            this.position = position;
            gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);
            // Six entries here give six grid cells, against four for type 1.
            ArrayList list = new ArrayList();
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            adapter = new FirstGridViewAdapter2(mContext, list);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Row type 5 shows a YListView of three placeholder entries through FirstListViewAdapter.
     */
    private class ViewHolder_5 {
        private int position;
        private YListView yListView;

        public void init(int position, View convertView) {
            this.position = position;
            yListView = (YListView) convertView.findViewById(R.id.listview);
            ArrayList list = new ArrayList();
            list.add(new Object());
            list.add(new Object());
            list.add(new Object());
            yListView.setAdapter(new FirstListViewAdapter(mContext, list));
        }
    }

    /**
     * Type 6 has no views to look up, so its layout is shown exactly as inflated.
     */
    private class ViewHolder_6 {

        public void init(int position, View convertView) {
        }
    }
}

/*
 * Full-screen dropdown of job type groups. Each list row shows a group title beside a grid of its
 * PositionTag items. show() swaps in the group list and displays the popup below an anchor. The
 * list adapter reads the positionModels field directly, so a new list takes effect through
 * notifyDataSetChanged. Choosing a cell, or the header's all entry, closes the popup and then
 * calls onChoose. Every close, including outside taps and the dismiss view, reaches the listener's
 * dismiss() through the popup's dismiss listener.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.adapter.BasicAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown popup listing groups of job types. Each row shows a group title and a grid of its
 * positions. Picking a position, or the header's "all" entry (null), is reported through
 * onJobChooseListener; every way of closing calls its dismiss().
 */
public class JobTypePop {
    private PopupWindow popupWindow;
    /**
     * Replaced as a whole reference by show(); PositionGroupAdapter always reads the current one.
     */
    private ArrayList<DicDataPositionModel> positionModels = new ArrayList<>();
    private PositionGroupAdapter listAdapter;
    private onJobChooseListener listener;
    private Context mContext;

    public JobTypePop(Context context) {
        this.mContext = context;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(mContext, R.layout.gradencloud_address_pop_layout, null);
        // Fills the screen, so the dismiss view in the layout can act as a tap-to-close backdrop.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Hooking the popup itself makes the listener's dismiss() run on every close path, not
        // only on explicit dismiss() calls.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listAdapter = new PositionGroupAdapter();
        View headView = View.inflate(mContext, R.layout.regional_pop_listview_headview_layout, null);
        TextView tv_all = (TextView) headView.findViewById(R.id.tv_all);
        // The header layout is shared with another popup; its up-level entry is hidden here, and
        // INVISIBLE keeps its space.
        headView.findViewById(R.id.tv_uppager).setVisibility(View.INVISIBLE);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing at all, not even closing. Dismissing first
                // means listener.dismiss() runs before onChoose(null).
                if (listener != null) {
                    dismiss();
                    listener.onChoose(null);
                }
            }
        });
        // The header is added before setAdapter, as older ListView versions require.
        listview.addHeaderView(headView);
        listview.setAdapter(listAdapter);
    }

    /**
     * A null or empty list shows nothing, but the listener is still replaced.
     */
    public void show(View inchor, ArrayList<DicDataPositionModel> positionModels, onJobChooseListener listener) {
        this.listener = listener;
        if (ValidateHelper.isNotEmptyCollection(positionModels)) {
            // The caller's list is kept as is, not copied, so later changes to it appear on the
            // next refresh.
            this.positionModels = positionModels;
            listAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(inchor);
        }
    }

    public void dismiss() {
        // Closing goes through the popup's dismiss listener, so listener.dismiss() also fires from
        // here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private class PositionGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The ListView header is added outside this adapter, so it is not counted here.
            return positionModels.size();
        }

        @Override
        public Object getItem(int position) {
            return positionModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.regional_list_layout, null);
                holder.textViewVertical = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DicDataPositionModel model = positionModels.get(position);
            if (model != null) {
                holder.textViewVertical.setText(model.getTitle());
                // A new GridAdapter is set on each bind, so a recycled row shows this group's
                // items.
                holder.gridView.setAdapter(new GridAdapter(model.getData()));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        if (listener != null) {
                            dismiss();
                            // index is the grid position, which maps directly into
                            // model.getData(); model is captured per bind, so recycled rows report
                            // their current group.
                            listener.onChoose(model.getData().get(index));
                        }
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            private TextViewVertical textViewVertical;
            private GridView gridView;
        }
    }

    private class GridAdapter extends BasicAdapter {
        public GridAdapter(List lists) {
            super(lists);
        }

        @Override
        public View getBaseView(int position, View view, ViewGroup group) {
            // A new 30dp-high centred cell is built for every call.
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.pop_item_selector);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MethordUtil.dp2px(mContext, 30)));
            // Every element of a group's data list must be a PositionTag, or this cast fails.
            tv.setText(((PositionTag) getItem(position)).getJob_name());
            return tv;
        }
    }

    /**
     * onChoose receives null when the header's "all" entry is picked.
     */
    public interface onJobChooseListener {
        void onChoose(PositionTag identityTag);

        /**
         * Called on every close of the popup, including after onChoose.
         */
        void dismiss();
    }
}

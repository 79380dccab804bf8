/*
 * Shows a full-screen, focusable popup below an anchor that lists identity groups, each as a
 * vertical title beside a grid of tags, and reports the picked tag to a caller's listener. The
 * constructor inflates the popup and list once. show swaps in the group list, refreshes the
 * adapter and opens the popup. Picking a grid tag reports that tag, while the header's all entry
 * reports null, and every close of the popup also calls the listener's dismiss callback.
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
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.adapter.BasicAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class IdentitiyPop  {
    private PopupWindow popupWindow;
    /**
     * Held by reference, not copied; the list adapter reads this field on each call, so assigning
     * a new list in show and notifying the adapter is enough to redraw.
     */
    private ArrayList<DicDataIdentitiyModel> dicDataIdentitiyModel=new ArrayList<>();
    private listAdapter listAdapter;
    private ListView listview;
    private onChooseListener listener;
    private View headView;
    private Context mContext;
    private TextView tv_all,tv_uppager;

    public IdentitiyPop(Context context) {
        this.mContext = context;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(mContext, R.layout.gradencloud_address_pop_layout, null);
         // The last argument makes the popup focusable; with the background drawable set below,
         // back presses and outside touches can close it.
         popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        initView(view);
        // Runs for every close, including those started by a pick, so a caller gets dismiss even
        // when it also gets onChoose.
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

    }


    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        listAdapter = new listAdapter();
        headView = View.inflate(mContext, R.layout.regional_pop_listview_headview_layout, null);
        tv_all = (TextView) headView.findViewById(R.id.tv_all);
        tv_uppager=(TextView)headView.findViewById(R.id.tv_uppager);
        tv_uppager.setVisibility(View.INVISIBLE);
        // The header is added before setAdapter, which older platform versions require for list
        // headers; it scrolls with the list as its first row.
        listview.addHeaderView(headView);
        initHeadView();
        listview.setAdapter(listAdapter);

    }

    /**
     * The listener is stored even for a null or empty list, but then the popup stays closed and
     * the adapter keeps the earlier list.
     */
    public void show(View inchor, ArrayList<DicDataIdentitiyModel> dicDataIdentitiyModel, onChooseListener listener) {
        this.listener = listener;
        if (ValidateHelper.isNotEmptyCollection(dicDataIdentitiyModel)) {
            this.dicDataIdentitiyModel = dicDataIdentitiyModel;
            listAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(inchor);
        }
    }

    private void initHeadView() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // dismiss runs first, so the listener's dismiss callback fires before
                    // onChoose(null); null is what the all header reports.
                    dismiss();
                    listener.onChoose(null);
                }
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per group; the header is not counted here because the list adds it itself.
            return dicDataIdentitiyModel.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.regional_list_layout, null);
                holder.textViewVertical = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DicDataIdentitiyModel model = dicDataIdentitiyModel.get(position);
            if (model != null) {
                holder.textViewVertical.setText(model.getTitle());
                holder.gridView.setAdapter(new GridAdapter(model.getData()));
                // The inner position indexes the group's tag list and hides the row position;
                // model is final so the handler reads this row's group.
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            dismiss();
                            // As with the header, the popup closes and fires the dismiss callback
                            // before the chosen tag is reported.
                            listener.onChoose(model.getData().get(position));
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
        /**
         * The raw list must hold IdentityTag items, since getBaseView casts each one.
         */
        public GridAdapter(List lists) {
            super(lists);
        }

        @Override
        public View getBaseView(int position, View view, ViewGroup group) {
            // A new centered text cell, 30dp tall and as wide as its column, is built for each
            // position and shows the tag's title.
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.pop_item_selector);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MethordUtil.dp2px(mContext, 30));
            tv.setLayoutParams(lp);
            IdentityTag identityTag = (IdentityTag) getItem(position);
            tv.setText(identityTag.getTitle_name());
            return tv;
        }

    }

    /**
     * onChoose gets the picked tag, or null from the header; dismiss follows every close of the
     * popup.
     */
    public interface onChooseListener {
        void onChoose(IdentityTag identityTag);

        void dismiss();
    }
}

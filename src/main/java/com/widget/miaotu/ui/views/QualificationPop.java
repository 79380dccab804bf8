/*
 * Builds a full-screen drop-down list that offers qualification grades per category and reports
 * the user's pick to an onJobChooseListener. The constructor builds the popup and list once, and
 * show() swaps in the category titles and displays the popup under an anchor. Each row shows a
 * vertical title plus a grid of grade options, and tapping a grade or the header's "all" entry
 * dismisses the popup and calls onChoose. Every dismissal, including those that come before
 * onChoose, also calls the listener's dismiss().
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.BasicAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class QualificationPop {

    private Context mContext;
    private PopupWindow popupWindow;
    private View headView;
    private ListView listview;
    private TextView tv_all, tv_uppager;
    private listAdapter listAdapter_2;
    /**
     * Category titles for the rows. show() replaces this with the caller's list object itself.
     */
    private List<String> titleList = new ArrayList<>();
    private onJobChooseListener listener;

    /**
     * The grade options for the "设计" and "工程" rows. The first entry of each is the no-limit
     * option.
     */
    String[] designData = new String[]{"不限", "甲级", "乙级"};
    String[] projectData = new String[]{"不限", "一级", "二级", "三级"};

    public QualificationPop(Context context) {

        mContext = context;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(mContext, R.layout.gradencloud_address_pop_layout, null);
        // MATCH_PARENT in both directions with focus, so the popup covers the screen below the
        // anchor and takes touch input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        initView(view);
        // Called on every close, so when a choice is made the listener sees dismiss() before
        // onChoose().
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
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        listAdapter_2 = new listAdapter();
        headView = View.inflate(mContext, R.layout.regional_pop_listview_headview_layout, null);
        tv_all = (TextView) headView.findViewById(R.id.tv_all);
        tv_uppager = (TextView) headView.findViewById(R.id.tv_uppager);
        // The header is reused from another layout. Its second text view is hidden but still takes
        // up space.
        tv_uppager.setVisibility(View.INVISIBLE);
        listview.addHeaderView(headView);
        initHeadView();
        listview.setAdapter(listAdapter_2);
    }

    /**
     * The listener is replaced even when the title list is empty. In that case nothing is shown.
     */
    public void show(View inchor, List<String> title, onJobChooseListener listener) {
        this.listener = listener;
        if (ValidateHelper.isNotEmptyCollection(title)) {
            titleList = title;
            listAdapter_2.notifyDataSetChanged();
            popupWindow.showAsDropDown(inchor);
        }
    }

    private void initHeadView() {


        // Only acts when a listener is set. It reports empty strings for both role and job, which
        // means no filter.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    dismiss();
                    listener.onChoose("", "");
                }
            }
        });
    }

    /**
     * Each row is one category. getItem returns the position, not the title.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private class ViewHolder {
            private TextViewVertical textViewVertical;
            private GridView gridView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // 每次都重新创建条目视图
            if (vh == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.regional_list_layout, null);
                vh.textViewVertical = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
                vh.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows whose title is empty keep whatever title and grid the inflated layout has by
            // default.
            String title = titleList.get(position);
            if (ValidateHelper.isNotEmptyString(title)) {
                // Builds a fresh options list for the matching category and stores it in the
                // shared field, which the new GridAdapter then receives.
                if (title.equals("设计")) {
                    list=new ArrayList<>();
                    for (int i = 0; i < designData.length; i++) {
                        list.add(i, designData[i]);
                    }
                } else if (title.equals("工程")) {
                    list=new ArrayList<>();
                    for (int i = 0; i < projectData.length; i++) {
                        list.add(i, projectData[i]);
                    }
                }
                vh.textViewVertical.setText(title);
                vh.gridView.setAdapter(new GridAdapter(title, list));
            }
            return convertView;
        }

    }

    /**
     * Shared between rows. Each call of getView for a known title overwrites it before creating
     * that row's GridAdapter.
     */
    private List<String> list = new ArrayList<>();

    private class GridAdapter extends BasicAdapter {

        String type = "";

        /**
         * The row's title is kept as type, so a click reports which category the chosen grade
         * belongs to.
         */
        public GridAdapter(String title, List list) {
            super(list);
            type = title;
        }

        @Override
        public View getBaseView(int i, View view, ViewGroup viewGroup) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.pop_item_selector);
            // Each cell fills its grid column and is 30 dp high, converted to pixels for the
            // current screen density.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethordUtil.dp2px(mContext, 30));
            tv.setLayoutParams(lp);
            final String text = (String) getItem(i);
            tv.setText(text);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, which fires listener.dismiss() through the popup's dismiss
                    // listener, and then reports the category and the grade text.
                    dismiss();
                    listener.onChoose(type, text);
                    YLog.E("type",type+"=="+text);
                }
            });

            return tv;
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * onChoose receives the category title and the chosen grade, or two empty strings for "all".
     * dismiss() is called whenever the popup closes.
     */
    public interface onJobChooseListener {
        public void onChoose(String role, String job);

        public void dismiss();
    }

}

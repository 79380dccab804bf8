/*
 * Shows a list of three option rows, each a label from types above a grid whose cells come from
 * the shared MyAdapter. getView binds the label, attaches MyAdapter and sets a click listener that
 * toggles a tapped cell between selected and unselected styling. A cell's selection is kept only
 * as a Boolean tag on that cell's view under the chooseTag key, so it lasts as long as that view
 * does.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsMoreAdapter extends BaseAdapter {
    private Context context;
    private String[] types = {"车型", "载重", "车长"};
    private ArrayList<HashMap<String, String>> date = new ArrayList<HashMap<String, String>>();
    private String[] cartypes = {"面包车", "厢式", "平板", "高栏", "其他"};
    private HashMap<String, HashMap<Integer, Boolean>> carMap = new HashMap<String, HashMap<Integer, Boolean>>();
    /**
     * View id reused as the tag key for a cell's selected flag; a keyed tag leaves the cell's
     * default tag free for its gridHolder.
     */
    private int chooseTag = R.id.iv_choose;

    public LogisticsMoreAdapter(Context context) {
        super();
        this.context = context;
        inittypeMap();
    }

    private void inittypeMap() {
        for (int i = 0; i < types.length; i++) {
        }
    }

    @Override
    public int getCount() {
        // One row per entry in types, so always three.
        return types.length;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated once per new row; the holder goes in the view's default tag so recycled
            // rows skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.logistics_more_item_layout, null);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_type.setText(types[position]);
        // All rows share the one MyAdapter instance, so every grid shows the same six cells.
        holder.gridView.setAdapter(MyAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell with no flag yet counts as unselected, so the first tap selects it: icon
                // shown, white text, main_bg background, flag true. A second tap takes the else
                // branch, whose test is just the opposite, and restores the hidden icon and
                // unselected colors.
                if (view.getTag(chooseTag) == null || !(Boolean) view.getTag(chooseTag)) {
                    //显示图标  或者设置tag是true
                    view.findViewById(R.id.iv_choose).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_name)).setTextColor(context.getResources().getColorStateList(R.color.white));
                    view.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
                    view.setTag(chooseTag, true);
                } else if (view.getTag(chooseTag) != null && (Boolean) view.getTag(chooseTag)) {
                    //隐藏图标  或者设置tag是false
                    view.setTag(chooseTag, false);
                    view.findViewById(R.id.iv_choose).setVisibility(View.INVISIBLE);
                    ((TextView) view.findViewById(R.id.tv_name)).setTextColor(context.getResources().getColorStateList(R.color.font_selected_6c78ba));
                    view.setBackgroundColor(context.getResources().getColor(R.color.item_bg_edf0f5));
                }

            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_type;
        FillFitGridView gridView;
    }

    private class gridHolder {
        TextView tv;
        ImageView iv_choose;
    }

    /**
     * Cell adapter shared by the grid in each row.
     */
    private BaseAdapter MyAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Fixed six cells, whatever row the grid sits in.
            return 6;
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
            gridHolder gholder;
            if (convertView == null) {
                gholder = new gridHolder();
                convertView = View.inflate(context, R.layout.logistics_more_check_layout, null);
                gholder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                gholder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
                convertView.setTag(gholder);
            } else {
                gholder = (gridHolder) convertView.getTag();
            }
            // Each bind hides the check icon; the flag and colors set by the click listener are
            // left as they were.
            gholder.iv_choose.setVisibility(View.INVISIBLE);
            return convertView;
        }

    };
}

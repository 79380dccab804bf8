/*
 * RecyclerView adapter for a grid of PositionTag choices drawn with the
 * logistics_more_check_layout cell. Each bind shows the job name and marks selection with the
 * theme-colour background when isCheck is true, or the selector drawable otherwise. The check icon
 * is always hidden. Selection lives in the PositionTag objects, so a change shows only after that
 * item is rebound.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionGridView1Adapter<T> extends RecyclerBaseAdapter<PositionTag> {

    private BaseActivity context;

    public PositionGridView1Adapter(BaseActivity context, List<PositionTag> mDataList) {
        this.context = context;
        super.setDataList(mDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_more_check_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null tag skips refresh, so the holder keeps its previous text and background.
        PositionTag tag = mDataList.get(position);
        if (tag != null) {
            ((ViewHolder) holder).refresh(tag, position);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv_choose;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_name);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
            layout = (RelativeLayout) view.findViewById(R.id.rl_logistics_layout);
        }


        public void refresh(PositionTag tagModel, int position) {

            if (tagModel != null) {
                String tag = tagModel.getJob_name();
                if (ValidateHelper.isNotEmptyString(tag)) {
                    tv.setText(tag);
                } else {
                    tv.setText("");
                }

                // Both branches set a background because a recycled holder still carries the last
                // item's background.
                if (tagModel.isCheck()) {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                } else {
                    layout.setBackgroundResource(R.drawable.pop_item_selector);
                }

            }

            // INVISIBLE hides the icon but keeps its space in the cell. This line runs even when
            // tagModel is null.
            iv_choose.setVisibility(View.INVISIBLE);
        }
    }


}

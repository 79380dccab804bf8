/*
 * Shows job categories in a RecyclerView. Each PositionParentModel becomes one row with its job
 * name as a heading and its child positions laid out as tags in a FlowLayout. onCreateViewHolder
 * inflates item_position, and onBindViewHolder passes non-null items to ViewHolder.refresh.
 * refresh rebuilds the tag views from scratch on every bind.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PositionAdapter<T> extends RecyclerBaseAdapter<PositionParentModel> {

    private BaseActivity context;

    public PositionAdapter(BaseActivity context, List<PositionParentModel> mDataList) {
        this.context = context;
        // The list is stored by the base class and read back as mDataList when binding.
        super.setDataList(mDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_position, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null item skips refresh, so the holder keeps the heading and tags it last showed.
        PositionParentModel positionModel = mDataList.get(position);
        if (positionModel != null) {
            ((ViewHolder) holder).refresh(positionModel, position);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type;
        FlowLayout flowLayout;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_item_position_type);
            flowLayout = (FlowLayout) view.findViewById(R.id.fl_position_list);
        }


        public void refresh(final com.widget.miaotu.model.PositionParentModel positionModel, int position) {

            String title = positionModel.getJob_name();
            // A missing or empty name clears the heading, so a reused holder never shows the
            // previous title.
            if (ValidateHelper.isNotEmptyString(title)) {
                tv_type.setText(title);
            } else {
                tv_type.setText("");
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            ArrayList<PositionSecondModel> tags = (ArrayList<PositionSecondModel>) positionModel.getChildDic();
            // a recycled holder still holds the tags of its previous item
            flowLayout.removeAllViews();
            if (ValidateHelper.isNotEmptyCollection(tags)) {
                for (int i = 0; i < tags.size(); i++) {
                    // Each tag is inflated against flowLayout without attaching. It is then added
                    // with new WRAP_CONTENT margin params that replace the inflated ones. Every
                    // tag gets " | " appended, including the last, so children A and B show "A | "
                    // and "B | ".
                    TextView subView = (TextView) inflater.inflate(R.layout.item_position_list, flowLayout, false);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    subView.setText(tags.get(i).getJob_name() + " | ");
                    flowLayout.addView(subView, layoutParams);
                }
            }

        }
    }


}

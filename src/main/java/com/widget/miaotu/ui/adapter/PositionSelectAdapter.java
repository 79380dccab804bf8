/*
 * Lists second-level positions in a RecyclerView as selectable labels, one per
 * PositionSecondModel. Binding runs from onBindViewHolder to the holder's refresh, which sets the
 * job name and picks text and background colors from the model's check flag. The adapter only
 * reads that flag, so the checked state must be set on the models elsewhere before the list is
 * refreshed.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionSelectAdapter<T> extends RecyclerBaseAdapter<PositionSecondModel> {

    private BaseActivity context;

    public PositionSelectAdapter(BaseActivity context, List<PositionSecondModel> mDataList) {
        this.context = context;
        super.setDataList(mDataList);

    }


    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null parent means the XML layout params on the row's root are discarded.
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_select, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Null models are skipped, leaving the recycled view as it was.
        PositionSecondModel positionModel = mDataList.get(position);
        if (positionModel != null) {
            ((ViewHolder) holder).refresh(positionModel, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_item_position_select_type);
        }

        /**
         * 数据刷新
         *
         * @param positionModel
         * @param position
         */
        public void refresh(PositionSecondModel positionModel, int position) {

            String title = positionModel.getJob_name();
            if (ValidateHelper.isNotEmptyString(title)) {
                tv_type.setText(title);
            } else {
                // Explicit empty text keeps a recycled label from showing a previous name.
                tv_type.setText("");
            }

            // Both branches set both text and background colors, so a recycled label never keeps
            // the other state's styling.
            if (positionModel.isCheck()) {
                tv_type.setTextColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.font_white));
            } else {
                tv_type.setTextColor(context.getResources().getColor(R.color.font_color_515054));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_color_F6F7F9));
            }

        }


    }
}

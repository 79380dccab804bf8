/*
 * Shows a seedling's parameters as label and value rows on top of RecyclerBaseAdapter, which
 * copies the given list into mDataList. Each holder resets the style of its two text views on
 * every bind. It then gives the "装车价" and "数量" rows larger colored text and appends "cm" to other
 * values whose type is 0.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class SeedBodyParamsAdapter extends RecyclerBaseAdapter {
    /**
     * Holds the caller's list reference, but binding reads the copy in mDataList instead.
     */
    List<SeedParamsModel> list = new ArrayList<>();
    BaseActivity mactivity;
    private float ivScale = 2.0833333f;

	public SeedBodyParamsAdapter(BaseActivity activity, List<SeedParamsModel> list) {
        this.mactivity = activity;
        this.list = list;
        // Only a non-empty list is copied, so an empty or null one leaves the adapter with no
        // rows.
        super.setDataList(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvBody;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_item_seedling_title);
            tvBody = (TextView) itemView.findViewById(R.id.tv_item_seedling_body);
        }

        public void setData(SeedParamsModel model, int position) {
            if (model != null) {
                String title = "";
                if (ValidateHelper.isNotEmptyString(model.getKey()))
                    title = model.getKey();
                // Size and color go back to the 12sp defaults first because holders are reused;
                // otherwise a row that showed a price or quantity would keep its larger colored
                // style.
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvName.setTextColor(mactivity.getResources().getColor(R.color.font_color_87868c));

                tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_color_2c2c2e));

                // The label always ends with a full-width colon; for example, key "数量" shows as
                // "数量：".
                tvName.setText(title + "：");
                String body = "";
                if (ValidateHelper.isNotEmptyString(model.getVaule()))
                    body = model.getVaule();
                // The "装车价" row gets a "￥" prefix, so value "50" shows as "￥50", while the "数量"
                // row gets no unit at all.
                if (title.equals("装车价")) {
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvName.setTextColor(mactivity.getResources().getColor(R.color.font_e37c71));

                    tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_e37c71));
                    tvBody.setText("￥" + body);
                } else if (title.equals("数量")) {
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvName.setTextColor(mactivity.getResources().getColor(R.color.font_06c1ae));

                    tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_06c1ae));
                    tvBody.setText(body);
                } else
                    tvBody.setText(body + (model.getType() == 0 ? "cm" : ""));


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        convertView = LayoutInflater.from(mactivity).inflate(R.layout.item_seedling_details_info, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads from mDataList, the copy made at construction, so changes made only to the list
        // field do not reach the rows.
        SeedParamsModel seedParamsModel = (SeedParamsModel) mDataList.get(position);
        if (seedParamsModel != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.setData(seedParamsModel, position);
        }
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}

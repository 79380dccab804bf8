/*
 * Lists the job postings the user has published, one row per RecruitModel, showing title, salary,
 * city, education and experience requirements plus a closed marker. The adapter reads rows from
 * the list given to its constructor. The inner ViewHolder binds one model in setData and records
 * it together with its position. Tapping a row opens JobDetailActivity in edit mode for a result.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.JobDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPositionAdapter extends RecyclerBaseAdapter<RecruitModel> {

    List<RecruitModel> list = new ArrayList<>();

    BaseActivity mactivity;

    Intent intent;

    /**
     * The list must not be null, since the count and binds read it directly; it is also passed to
     * setDataList.
     */
    public MyPublishPositionAdapter(BaseActivity mactivity, List<RecruitModel> list) {
        super();
        this.mactivity = mactivity;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mactivity).inflate(
                R.layout.item_publish_position, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecruitModel recruitModel = list.get(i);
        // Null entries are not bound, leaving the holder's earlier content in place.
        if (recruitModel != null) {
            ((ViewHolder) viewHolder).setData(recruitModel, i);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvNmae, tvPrice, tvAddress, tvExperience, tvEducation;
        private TextView tvStatus;
        //用于存放数据
        public RecruitModel rmodel;
        /**
         * Together with rmodel, this is replaced on each setData, so both describe the row this
         * holder last bound.
         */
        public int position;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tvNmae = (TextView) view.findViewById(R.id.tv_publish_position_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_publish_position_price);
            tvAddress = (TextView) view.findViewById(R.id.tv_publish_position_address);
            tvExperience = (TextView) view.findViewById(R.id.tv_publish_position_experience);
            tvEducation = (TextView) view.findViewById(R.id.tv_publish_position_edu);
            tvStatus = (TextView) view.findViewById(R.id.tv_publish_position_status);
        }

        public void setData(final RecruitModel model, final int position) {
            rmodel = model;
            this.position = position;
            tvNmae.setText(model.getJob_name());
            // Salary is shown after a yuan sign exactly as returned, with no formatting.
            tvPrice.setText("￥" + model.getSalary());
            tvAddress.setText(model.getWork_city());
            tvEducation.setText(model.getEdu_require());
            tvExperience.setText(model.getExperience());
            // Status 0 shows the closed label; any other value clears the text, which matters when
            // a holder is reused from a closed row.
            if (model.getStatus() == 0) {
                tvStatus.setText("已关闭");
            } else {
                tvStatus.setText("");
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The job id, an edit flag set to true and the bind-time position go to
                    // JobDetailActivity, with request code 209 returned to the hosting activity's
                    // result callback.
                    intent = new Intent(mactivity, JobDetailActivity.class);
                    intent.putExtra("job_id", model.getJob_id());
                    YLog.E("job_id", model.getJob_id() + "");
                    intent.putExtra("edit", true);
                    intent.putExtra("index", position);
                    mactivity.startActivityForResult(intent, 209);
                }
            });
        }
    }
}

/*
 * Lists resume entries in a RecyclerView, either education entries or work entries. A single flag
 * passed to the constructor decides which kind applies to the whole list. Every row uses the same
 * layout. onBindViewHolder casts each element to the model type chosen by the flag, then calls
 * refresh1 for education or refresh2 for work. Each of these fills a title, a time range and a
 * content text. The adapter and its base class hold the same list reference, so a change to that
 * list shows up in both.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class RecruitDetails1Adapter<T> extends RecyclerBaseAdapter {

    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private ArrayList<Object> mlists = new ArrayList<Object>();
    private Context mContext;
    private boolean mIsWork = false;

    public RecruitDetails1Adapter(Context context, ArrayList<Object> lists,
            boolean isWork) {

        super();
        mContext = context;
        // The caller's list is kept by reference, not copied, so later changes by the caller
        // change what is shown.
        mlists = lists;
        mIsWork = isWork;
        super.setDataList(mlists);
    }

    @Override
    public int getItemCount() {

        // The count comes straight from mlists, so a null list passed to the constructor makes
        // this throw.
        return mlists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {

        View view = null;

        view = LayoutInflater.from(mContext).inflate(
                R.layout.item_resume_experience, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With mIsWork false every element must be an AddEducationModel, and with it true every
        // element must be an AddContentModel; a mixed list throws ClassCastException here.
        if (!mIsWork) {
            AddEducationModel model = (AddEducationModel) mlists.get(position);
            // A null element is skipped, so the holder keeps whatever text it showed before.
            if (model != null) {
                ((ViewHolder) holder).refresh1(model, position);
            }
        } else {

            AddContentModel model = (AddContentModel) mlists.get(position);
            if (model != null) {
                ((ViewHolder) holder).refresh2(model, position);
            }

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        // 头部职位
        private TextView tvTitle;
        // 时间
        private TextView tvTime;
        // 内容
        private TextView tvContent;

        public ViewHolder(View itemView) {

            super(itemView);

            rootView = itemView;

            tvTitle = (TextView) itemView
                    .findViewById(R.id.tv_resume_details_title);
            tvTime = (TextView) itemView
                    .findViewById(R.id.tv_resume_details_time);
            tvContent = (TextView) itemView
                    .findViewById(R.id.tv_resume_details_content);
        }

        public void refresh1(AddEducationModel model, int position) {

            // Each field starts as an empty string, so a missing value leaves its slot blank and
            // never shows the text "null". For example, a major of "Botany" with no school name
            // gives the title "Botany/".
            String major = "";
            if (ValidateHelper.isNotEmptyString(model.getMajor())) {
                major = model.getMajor();
            }
            
            String schoolname = "";

            if (ValidateHelper.isNotEmptyString(model.getSchool_name())) {
                schoolname = model.getSchool_name();

            }
            tvTitle.setText(major + "/" + schoolname);

            String start = "";
            String end = "";
            if (ValidateHelper.isNotEmptyString(model.getStart_date())) {
                start = model.getStart_date();
            }

            if (ValidateHelper.isNotEmptyString(model.getEnd_date())) {
                end = model.getEnd_date();
            }

            // The separator is always written, so when both dates are empty the row shows just
            // "-".
            tvTime.setText(start + "-" + end);

            String experience = "";
            if (ValidateHelper.isNotEmptyString(model.getExperience())) {
                experience = model.getExperience();
            }
            tvContent.setText(experience);

        }

        /**
         * This works like refresh1 but for work entries. The title is the job name and company
         * name joined by "/", and the content is the work description.
         */
        public void refresh2(AddContentModel model, int position) {

            String job_name = "";
            if (ValidateHelper.isNotEmptyString(model.getJob_name())) {
                job_name = model.getJob_name();
            }
            
            String company_name = "";

            if (ValidateHelper.isNotEmptyString(model.getCompany_name())) {
                company_name = model.getCompany_name();

            }
            tvTitle.setText(job_name + "/" + company_name);

            String start = "";
            String end = "";
            if (ValidateHelper.isNotEmptyString(model.getStart_date())) {
                start = model.getStart_date();
            }

            if (ValidateHelper.isNotEmptyString(model.getEnd_date())) {
                end = model.getEnd_date();
            }

            tvTime.setText(start + "-" + end);
 
            String work_content = "";
            if (ValidateHelper.isNotEmptyString(model.getWork_content())) {
                work_content = model.getWork_content();
            }
            tvContent.setText(work_content);

        }
    }
}

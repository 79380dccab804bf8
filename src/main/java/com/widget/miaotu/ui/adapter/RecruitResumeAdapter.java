/*
 * Shows received resumes in a RecyclerView. Each row shows the job name, nickname, job status,
 * city, years of work, education, salary and a head image. When isMelf is true, each row also
 * shows a bottom bar with a delete button and a message button. Delete opens a confirmation
 * dialog, and on confirm it asks RecruitCtl to delete the resume by its receive id. When that call
 * succeeds, the row is removed from mDataList, which is held by RecyclerBaseAdapter. The message
 * button starts ChatActivity with the identities of both the resume owner and the signed-in user,
 * but only if the device is online and the user is logged in.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;

public class RecruitResumeAdapter<T> extends RecyclerBaseAdapter<ResumeModel> {

    private BaseActivity activity;
    /**
     * This flag is read only in the ViewHolder constructor, so it must be set before holders are
     * created; changing it later does not affect existing rows.
     */
    boolean isMelf = false;
    /**
     * This field is rebuilt each time showAlertDialog runs. The confirm listener reads it when
     * tapped, so it holds the request for the dialog opened most recently.
     */
    CollectModel collectModel;

    public RecruitResumeAdapter(BaseActivity activity,
            ArrayList<ResumeModel> mDataList, boolean isMelf) {
        this.activity = activity;
        this.isMelf = isMelf;
        super.setDataList(mDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int type) {

        // The view is inflated with the parent but not attached to it, so the item root's layout
        // params apply and RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.item_recruit_resume_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // mDataList is the list handed to the base class through setDataList in the constructor.
        final ResumeModel model = mDataList.get(position);
        if (model != null) {
            ((ViewHolder) holder).refresh(model, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        private TextView tvPositionRecruit;
        private TextView tvUserName;
        private TextView tvWorkStatus;
        private TextView tvLocation;
        private TextView tvYear;
        private TextView tvEducation;
        private TextView tvSalary;
        private SimpleDraweeView sdvHead;
        private LinearLayout llMajor;
        private TextView tvMajor;
        private LinearLayout llSelfBottom;
        private Button btDelete;
        private Button btMess;

        public ViewHolder(View itemView) {

            super(itemView);

            rootView = itemView;
            tvPositionRecruit = (TextView) itemView
                    .findViewById(R.id.tv_recruit_positionName);
            tvUserName = (TextView) itemView
                    .findViewById(R.id.tv_recruit_userName);
            tvWorkStatus = (TextView) itemView
                    .findViewById(R.id.tv_recruit_work_status);
            tvLocation = (TextView) itemView
                    .findViewById(R.id.tv_recruit_location);
            tvYear = (TextView) itemView.findViewById(R.id.tv_recruit_year);
            tvEducation = (TextView) itemView
                    .findViewById(R.id.tv_recruit_education);
            tvSalary = (TextView) itemView.findViewById(R.id.tv_recruit_salary);
            sdvHead = (SimpleDraweeView) itemView
                    .findViewById(R.id.tv_recruit_head);
            llMajor = (LinearLayout) itemView
                    .findViewById(R.id.ll_recruit_major);
            tvMajor = (TextView) itemView.findViewById(R.id.tv_recruit_major);

            llSelfBottom = (LinearLayout) itemView
                    .findViewById(R.id.ll_recruit_resume_list_myself);
            btDelete = (Button) itemView
                    .findViewById(R.id.bt_recruit_resume_list_delete);
            btMess = (Button) itemView
                    .findViewById(R.id.bt_recruit_resume_list_mess);
            // Visibility is decided once per holder, when the holder is created, not on every
            // bind.
            if (isMelf) {
                llSelfBottom.setVisibility(View.VISIBLE);
            } else {
                llSelfBottom.setVisibility(View.GONE);
            }
        }

        public void refresh(final ResumeModel model, final int position) {
            if (model != null) {

                String expect_job_name = "";
                if (ValidateHelper.isNotEmptyString(model.getJob_name())) {
                    expect_job_name = model.getJob_name();
                }
                tvPositionRecruit.setText(expect_job_name);

                String nicknname = "";
                if (ValidateHelper.isNotEmptyString(model.getNickname())) {
                    nicknname = model.getNickname();
                }
                tvUserName.setText(nicknname);

                // Only status codes 1 (out of work and looking) and 2 (employed and open to a
                // change) get a label. Any other value clears the text, so a recycled row does not
                // keep an old label.
                switch (model.getWorkoff_status()) {
                case 1:
                    tvWorkStatus.setText("待业－正在找工作");
                    break;
                case 2:
                    tvWorkStatus.setText("在职－考虑换工作");
                    break;
                default:
                    tvWorkStatus.setText("");
                    break;
                }

                String work_city = "";
                if (ValidateHelper.isNotEmptyString(model.getWork_city())) {
                    work_city = model.getWork_city();
                }
                tvLocation.setText(work_city);

                String year_of_work = "";
                if (ValidateHelper.isNotEmptyString(model.getYear_of_work())) {
                    year_of_work = model.getYear_of_work();
                }
                tvYear.setText(year_of_work);

                String highest_edu = "";
                if (ValidateHelper.isNotEmptyString(model.getHighest_edu())) {
                    highest_edu = model.getHighest_edu();
                }
                tvEducation.setText(highest_edu);

                String salary = "";
                if (ValidateHelper.isNotEmptyString(model.getSalary())) {
                    salary = model.getSalary();
                }
                tvSalary.setText(salary);

                // The image URL is the base path, then the stored path, then the "@!header"
                // suffix. An empty path falls back to the default head drawable.
                String url = model.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(url)) {
                    activity.loadImage(sdvHead, UserCtl.getUrlPath() + url
                            + "@!header", true);
                } else {
                    sdvHead.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_defaul_user_head));
                }

                // Both button listeners are replaced on every bind. They capture this row's model
                // and position, so taps act on the resume currently shown.
                btDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showAlertDialog(model, position);
                    }
                });

                btMess.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The network check comes first and shows a toast when offline.
                        // isCheckLogin then decides whether the chat screen opens at all.
                        if (MethordUtil.isNetworkConnected(activity)) {
                            if (activity.isCheckLogin()) {

                                Intent intent = new Intent(activity,
                                        ChatActivity.class);
                                Bundle bundle = new Bundle();
                                // "userId" and "kToUserID" both carry the resume owner's
                                // hx_user_name. The kTo* keys describe that person, and the
                                // kFrome* keys describe the signed-in user as read from UserCtl.
                                bundle.putString("userId",
                                        model.getHx_user_name());
                                bundle.putString(
                                        "kToHeadImage", UserCtl.getUrlPath()
                                        + model.getHeed_image_url());
                                bundle.putString("kToUserID",
                                        model.getHx_user_name());
                                bundle.putString("kToNickName",
                                        model.getNickname());
                                bundle.putString("kFromeUserID",
                                        UserCtl.getInstance().getHuanXinID());
                                bundle.putString("kFromeHeadImage",
                                        UserCtl.getUrlPath()
                                        + UserCtl.getInstance().getUserImage());
                                bundle.putString("kFromeNickName",
                                        UserCtl.getInstance().getUserNickname());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
            }
        }
    }

    public void showAlertDialog(final ResumeModel model, final int position) {
        collectModel = new CollectModel();
        // Only the receive id is set on the request model; it is the value that identifies which
        // received resume to delete.
        collectModel.setReceive_id(model.getReceive_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除该简历？");
        builder.setTitle("确定删除");

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent and the dialog is dismissed straight away, without waiting
                // for the response. The result arrives later through onSuccess or onFailure.
                RecruitCtl.getInstance().deleteMyRecieveResume(collectModel,
                        new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                activity.showHintLoading("删除成功", true);
                                // Removes the entry holding this model at its current index,
                                // then redraws the whole list.
                                for (int i = 0; i < mDataList.size(); i++) {
                                    // The row is found by object identity instead of the bound
                                    // position, because that position can be out of date after
                                    // other rows were removed. If the model is no longer in the
                                    // list, nothing is removed.
                                    if (mDataList.get(i) == model) {
                                        deleteData(i);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                // A failed deletion leaves the list unchanged and only shows the
                                // error through a toast.
                                Command.errorNoByShowToast(error, activity);
                            }
                        });

                dialog.dismiss();

            }
        });

        // Cancelling just closes the dialog, and no request is sent.
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

};

/*
 * Shows a drop-down menu for a job posting with share, collection and report entries. show must be
 * called before any click, because it stores the job id and model that the actions use. Share
 * opens AllShareDialog with share type 15. The collection entry does nothing. Report opens
 * JobReportPop, and the chosen reason is sent through RecruitCtl. A successful report shows a
 * ReportConfirmDialog, and a failed one shows a hint on the activity. The report popup, the
 * request object and the confirm dialog are each created on first use and then reused.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.SendJobReportRequest;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.views.dialog.ReportConfirmDialog;

public class JobMorePop implements View.OnClickListener {

    private BaseActivity context;
    private PopupWindow popupWindow;

    private LinearLayout ll_job_share;
    private LinearLayout ll_job_collection;
    private LinearLayout ll_job_report;

    private int job_id;
    private SendJobReportRequest sendJobReportRequest;
    private ReportConfirmDialog reportConfirmDialog;
    private JobReportPop jobReportPop;
    private RecruitModel recruitModel;

    public JobMorePop(final BaseActivity context) {
        this.context = context;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.job_more_pop, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ll_job_share = (LinearLayout) view.findViewById(R.id.ll_job_share);
        ll_job_collection = (LinearLayout) view.findViewById(R.id.ll_job_collection);
        ll_job_report = (LinearLayout) view.findViewById(R.id.ll_job_report);

        ll_job_share.setOnClickListener(this);
        ll_job_collection.setOnClickListener(this);
        ll_job_report.setOnClickListener(this);
    }

    /**
     * The guard makes a second call, or a call before the popup is shown, do nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The popup is shown before the fields are stored, which works because clicks can only arrive
     * on the UI thread after this method returns.
     */
    public void show(View view, int job_id, RecruitModel model) {
        popupWindow.showAsDropDown(view);
        this.job_id = job_id;
        this.recruitModel = model;
    }

    @Override
    public void onClick(View v) {
        // The menu closes first on every tap, so the share dialog or report popup opens without
        // it.
        dismiss();
        int id = v.getId();
        if (id == R.id.ll_job_share) {
            /**招工信息分享，分享类型为15*/
            AllShareDialog.getInstance().showDialog(context, v, recruitModel, 15);

        } else if (id == R.id.ll_job_collection) {//收藏信息 暂未开通
        } else if (id == R.id.ll_job_report) {
            if (jobReportPop == null)
                jobReportPop = new JobReportPop(context);

            jobReportPop.show(new JobReportPop.SendJobReportListener() {
                @Override
                public void choose(String content) {
                    // The single request object is refilled on each report with the current user
                    // id, the job_id from the latest show and the chosen content.
                    if (sendJobReportRequest == null) sendJobReportRequest = new SendJobReportRequest();
                    sendJobReportRequest.setUser_id(UserCtl.getInstance().getUserId());
                    sendJobReportRequest.setJob_id(job_id);
                    sendJobReportRequest.setContent(content);
                    RecruitCtl.getInstance().sendJobReport(sendJobReportRequest, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // One confirm dialog instance is reused and shown with an empty tag
                            // through the activity's support fragment manager.
                            if (reportConfirmDialog == null) reportConfirmDialog = new ReportConfirmDialog();
                            reportConfirmDialog.show(context.getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            context.showHintLoading("举报失败", true);
                        }
                    });
                }
            });
        }
    }
}

/*
 * Shows a bottom menu with share, report and cancel buttons for a content object and sends each
 * choice to the matching follow-up window. showDetailSelete stores the object and its model
 * number, inflates a new layout on every call, dims the activity window and shows the popup. The
 * share path hands both values to AllShareDialog, and the report path hands them to a
 * ReportPopwindow that is built once and reused. Each button dismisses this menu, which restores
 * full window alpha, before opening the next window. chooseDialog builds a multi-choice report
 * dialog that posts a ReportModel through UserCtl.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ReportModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单：分享、举报、取消
 */
public class DetailSelectPopWindow extends PopupWindow implements View.OnClickListener {
    Button btShare;
    Button btCancle;
    Button btReport;
    RelativeLayout layout_2;
    SharePopWindow sharePopWindow;
    ReportPopwindow reportPopwindow;
    private int mHeight;
    private int mWidth;
    private int statusBarHeight;
    private final int FINSH = 2364260;
    BaseActivity mContext;
    /**
     * The content item and its type code, shared by the share, report and chooseDialog paths; in
     * chooseDialog, models 1, 2 and 3 are cast to SupplyModel, TopicModel and WantBuyModel.
     */
    Object obj;
    int model;
    /**
     * Report reasons offered by chooseDialog; list holds the indices of the checked ones.
     */
    String[] items = new String[]{"垃圾营销", "淫秽色情", "不实信息","敏感信息", "抄袭内容", "骚扰我", "虚假中奖"};
    ReportModel reportModel;
    List<Integer> list = new ArrayList<Integer>();

    public DetailSelectPopWindow(BaseActivity context) {
        super();
        this.mContext = context;
    }

    /**
     * 初始化数据
     */
    public void init() {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * On a FINSH message, opens the share dialog anchored to the current menu layout; the handler
     * runs on the looper of the thread that created this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINSH:
                    showShareWindow(layout_2);
                    break;
                default:
                    break;
            }
        }
    };


    public void showDetailSelete(View v, int margringTop, Object obj, int model) {
        this.obj = obj;
        this.model = model;

        // A new layout and new buttons are created on every call, so the listeners are bound to
        // the fresh views each time.
        layout_2 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_detail_select, null);
        this.setContentView(layout_2);
        btShare = (Button) layout_2.findViewById(R.id.bt_detail_select_share);
        btReport = (Button) layout_2.findViewById(R.id.bt_detail_select_report);
        btCancle = (Button) layout_2.findViewById(R.id.bt_detail_select_cancel);

        btShare.setOnClickListener(this);
        btReport.setOnClickListener(this);
        btCancle.setOnClickListener(this);

        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.8f;
        mContext.getWindow().setAttributes(lp);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_detail_select_share) {
            // Closing first restores window alpha before the share dialog opens; the inflated
            // layout still serves as the anchor view.
            dismiss();
            showShareWindow(layout_2);
        } else if (id == R.id.bt_detail_select_report) {
            dismiss();
            showReportWindow(v);
        } else if (id == R.id.bt_detail_select_cancel) {
            dismiss();
        }
    }

    /**
     * The ReportPopwindow is created and initialised once, then reused with the current obj and
     * model on each call.
     */
    public void showReportWindow(View v) {
        if (reportPopwindow == null) {
            reportPopwindow = new ReportPopwindow(mContext);
            reportPopwindow.init();
        }
        reportPopwindow.showReportWindow(v, obj, model);
    }

    private void showShareWindow(View v) {
        // Models 1 to 4 are passed through unchanged; any other model shows nothing.
        if (model == 1) {
            AllShareDialog.getInstance().showDialog(mContext, v, obj,1);
        } else if (model == 2) {
            AllShareDialog.getInstance().showDialog(mContext, v, obj,2);
        } else if (model == 3) {
            AllShareDialog.getInstance().showDialog(mContext, v, obj,3);
        }else if(model == 4){
            AllShareDialog.getInstance().showDialog(mContext, v, obj,4);
        }
    }

    private void chooseDialog() {
        reportModel = new ReportModel();
        // A new list is made for each dialog, so indices checked in an earlier dialog do not carry
        // over.
        list = new ArrayList<Integer>();
        boolean[] flags = new boolean[items.length];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_report);
        builder.setTitle("举报");
        builder.setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    list.add(which);
                } else {
                    // Integer.valueOf selects remove(Object), which removes the index value
                    // itself. Plain remove(int) would remove by position: when unchecking item 2
                    // with list [4, 2], the 2 must be dropped, not the element at position 2.
                    list.remove(Integer.valueOf(which));
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = "";
                // Reasons are joined in the order they were checked, each preceded by a space;
                // checking items 0 then 2 gives " 垃圾营销 不实信息".
                for (int i = 0; i < list.size(); i++) {
                    content += " " + items[list.get(i)];
                }
                reportModel.setUser_id(UserCtl.getInstance().getUserId());
                reportModel.setReport_content(content);
                reportModel.setReport_type(model);
                // Only models 1 to 3 set a business id; any other model leaves it unset on the
                // report.
                if (model == 1) {
                    SupplyModel supplyModel = (SupplyModel) obj;
                    reportModel.setBusiness_id(supplyModel.getSupply_id());
                } else if (model == 2) {
                    TopicModel topicModel = (TopicModel) obj;
                    reportModel.setBusiness_id(topicModel.getTopic_id());
                } else if (model == 3) {
                    WantBuyModel wantBuyModel = (WantBuyModel) obj;
                    reportModel.setBusiness_id(wantBuyModel.getWant_buy_id());
                }
                YLog.E("report", reportModel + "");
                // The dialog is dismissed right after the request starts; the success hint or the
                // error toast appears when UserCtl calls back.
                UserCtl.getInstance().reportContent(reportModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        mContext.showHintLoading("举报成功", true);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, mContext);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

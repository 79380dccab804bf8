/*
 * Shows a bottom popup listing seven fixed report reasons and sends the chosen one as a report.
 * The constructor fills `list` from `items`, and `showReportWindow` stores the reported object and
 * its type, inflates the layout, binds the adapter, dims the host window and opens the popup.
 * Tapping a reason fills the shared `reportModel` and passes it to `UserCtl.reportContent`, whose
 * callback shows a success hint or an error toast. Every close path ends in the overridden
 * `dismiss`, which restores the host window's alpha. `showReportWindow` must run before any item
 * click, because it sets `adapter`, `obj` and `model`.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ReportModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ReportAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :举报
 */
public class ReportPopwindow extends PopupWindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    BaseActivity mContext;
    ListView listView;
    Button btCancel;
    ReportAdapter adapter;
    /**
     * One model object is reused for every report sent from this popup; each click overwrites the
     * user id, content and type, but the business id only when `model` is 1, 2 or 3.
     */
    ReportModel reportModel = new ReportModel();

    /**
     * The seven reason labels, copied into `list` in the same order, so a row position maps to the
     * same index here.
     */
    String[] items = {"垃圾营销", "淫秽色情", "不实信息", "敏感信息", "抄袭内容", "骚扰我", "虚假中奖"};
    /**
     * Filled once in the constructor, so calling `showReportWindow` again does not duplicate the
     * rows.
     */
    List<String> list = new ArrayList<>();
    /**
     * The item being reported; `onItemClick` casts it according to `model`: 1 for `SupplyModel`, 2
     * for `TopicModel`, 3 for `WantBuyModel`.
     */
    Object obj;
    int model;

    public ReportPopwindow(BaseActivity context) {
        this.mContext = context;
        initData();
    }

    /**
     * 初始化一些属性
     */
    public void init() {
        // Full width and content height; `showReportWindow` does not call this itself.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示举报弹窗
     *
     * @param v 弹窗所依附的视图
     */
    public void showReportWindow(View v, Object obj, int model) {
        this.obj = obj;
        this.model = model;
        // A fresh content view is inflated on each call, so the adapter and listeners are always
        // bound to the views on screen.
        RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(mContext).inflate(R.layout.pop_detail_report, null);
        setContentView(view);
        btCancel = (Button) view.findViewById(R.id.bt_detail_report_cancel);
        listView = (ListView) view.findViewById(R.id.lv_pop_report);
        adapter = new ReportAdapter(mContext, list, listView);
        listView.setAdapter(adapter);
        btCancel.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Dims the whole host window to 0.8 while the popup is open; the overridden `dismiss` sets
        // it back to 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.8f;
        mContext.getWindow().setAttributes(lp);

        // With a background set and outside touches enabled, a tap outside the popup closes it,
        // which also goes through the overridden `dismiss`.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true); // 设置可以点击
        setFocusable(true);
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void initData() {
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_detail_report_cancel) {
            WindowManager.LayoutParams lp = mContext.getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().setAttributes(lp);
            dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `adapter` is only non-null after `showReportWindow`, so this also guards against clicks
        // before the popup was set up.
        if (adapter != null
                && ValidateHelper.isNotEmptyCollection(list)) {
            // The row position indexes `list` directly; for example, the third row sends
            // `items[2]`.
            String str = list.get(position);
            reportModel.setUser_id(UserCtl.getInstance().getUserId());
            reportModel.setReport_content(str);
            reportModel.setReport_type(model);
            // If `model` is any value other than 1 to 3, the business id is left as the previous
            // report set it, or unset.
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
            YLog.E("report", "" + reportModel);
            // The popup closes right after this call returns, without waiting for either callback;
            // the callbacks report through `mContext` instead.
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
            WindowManager.LayoutParams lp = mContext.getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().setAttributes(lp);
            dismiss();
        }
    }

    /**
     * Cancel, item click and outside touch all end here, so the host window always returns to full
     * opacity.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
        super.dismiss();
    }

}

/*
 * Shows a full-width popup at the bottom of the activity listing fixed report reasons. The popup
 * is built once in the constructor. show() stores the listener and shows it, and a row tap
 * dismisses it and passes that row's text to the listener. The cancel view only dismisses.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * Bottom list of report reasons for a job. Picking one closes the popup and hands the reason text
 * to the listener.
 */
public class JobReportPop {

    /**
     * Adapter positions index into this array, so the order shown is the order handed back.
     */
    private String[] reasons = {"虚假招聘", "招聘方收取费用", "联系方式无效", "职位已招满", "其他"};
    private BaseActivity context;
    private PopupWindow popupWindow;
    private SendJobReportListener listener;

    public JobReportPop(BaseActivity context) {
        this.context = context;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.pop_job_report, null);
        // Focusable, so the popup takes touches and key events while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set, together with outside touch, so a tap outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ListView listView = (ListView) view.findViewById(R.id.lv_job_report);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.provider_pop_txt, reasons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback, so the listener sees it already dismissed.
                dismiss();
                if (listener != null) {
                    listener.choose(reasons[position]);
                }
            }
        });
        view.findViewById(R.id.tv_job_report_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(SendJobReportListener listener) {
        // Each show replaces the listener; a null listener lets the popup close without reporting.
        this.listener = listener;
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Safe to call when not showing; the check avoids dismissing a popup that is not visible.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface SendJobReportListener {
        void choose(String content);
    }
}

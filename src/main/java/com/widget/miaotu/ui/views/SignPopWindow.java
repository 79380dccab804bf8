/*
 * Shows a full-screen, bottom-anchored sign-in notice with a welcome title, the consecutive days
 * count and a button leading to the task screen. The constructor sizes it to MATCH_PARENT, and
 * showSignPop builds the content view once and shows it. A tap on either of its two click targets
 * dismisses it.
 */
package com.widget.miaotu.ui.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;

//签到提示弹出框
public class SignPopWindow extends PopupWindow implements View.OnClickListener {


    private int statusBarHeight;
    private int mWidth;
    private int mHeight;
    BaseActivity mContext;
    TextView tvdays,tv_title;
    Button tvCompleteTask;
    View layout_2;
    private LinearLayout signLayout;

    public SignPopWindow(BaseActivity mContext) {
        this.mContext = mContext;
        init();
    }

    public void init() {
        //弹窗的宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //弹窗的高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Views and listeners are set up only while layout_2 is null, so later calls reuse them and
     * just show the popup again at the bottom of v's window.
     */
    public void showSignPop(View v, int days) {
        // 布局只在第一次显示时创建
        if(layout_2==null){
            layout_2 = LayoutInflater.from(mContext).inflate(R.layout.act_continue_state, null);
            signLayout = (LinearLayout) layout_2.findViewById(R.id.ll_sign_layou);
            tv_title = (TextView) layout_2.findViewById(R.id.tv_title);
            tv_title.setText("欢迎使用" + mContext.getResources().getString(R.string.app_name));
            tvdays = (TextView) layout_2.findViewById(R.id.tv_continue_days);
            tvCompleteTask = (Button) layout_2.findViewById(R.id.tv_complete_task);
            tvdays.setText(String.valueOf(days));
            tvCompleteTask.setOnClickListener(this);
            signLayout.setOnClickListener(this);
            setContentView(layout_2);

            // With outside touches and focus both off, the popup is closed by tapping the button
            // or the sign layout, not by an outside touch or back.
            setOutsideTouchable(false);
            setFocusable(false);
        }

        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Any click dismisses first; the task button then opens MyTaskActivity only when isCheckLogin
     * returns true.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        int i = v.getId();
        if (i == R.id.tv_complete_task) {
            dismiss();
            if(mContext.isCheckLogin()) {
                mContext.startActivityByClass(MyTaskActivity.class);
            }
        } else if (i == R.id.ll_sign_layou) {
            dismiss();
        }
    }


}

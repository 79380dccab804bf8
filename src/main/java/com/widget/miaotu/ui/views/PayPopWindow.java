/*
 * Bottom popup sheet that offers two payment choices. show stores the callback, dims the activity
 * window to 0.8 alpha and shows the sheet at the bottom. Picking a row reports 1 or 2 to the
 * callback and then dismisses. The dismiss listener restores full opacity however the sheet
 * closes. The context must be an Activity, since its window is cast and changed.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.pay.PayManager;

public class PayPopWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView pay_cancel, pay_zfb, pay_wx;
    private LinearLayout ll_pay_wx, ll_pay_zfb;
    private Context mContext;
    private WindowManager.LayoutParams lp;
    private PaymentMethod paymentMethod;

    public PayPopWindow(Context context) {
        this.mContext = context;
        // PayManager.init runs once per popup instance, with the same context.
        PayManager.init(mContext);
        createPop();
    }

    private void createPop() {
        View view = View.inflate(mContext, R.layout.pay_pop_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background together with setOutsideTouchable lets a touch outside the sheet close
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The activity window's attribute object is shared by show, which dims it, and the dismiss
        // listener, which restores it.
        lp = ((Activity) mContext).getWindow().getAttributes();
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including an outside touch, so the dimming set in show
                // is always undone.
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });

        pay_cancel = (TextView) view.findViewById(R.id.pay_cancel);
        pay_zfb = (TextView) view.findViewById(R.id.pay_zfb);
        pay_wx = (TextView) view.findViewById(R.id.pay_wx);
        ll_pay_wx = (LinearLayout) view.findViewById(R.id.ll_pay_wx);
        ll_pay_zfb = (LinearLayout) view.findViewById(R.id.ll_pay_zfb);

        pay_cancel.setOnClickListener(this);
        ll_pay_wx.setOnClickListener(this);
        ll_pay_zfb.setOnClickListener(this);
    }


    public void show(PaymentMethod paymentMethod) {
        // Each show replaces the callback, so a click reports only to the latest one.
        this.paymentMethod = paymentMethod;
        lp.alpha = 0.8f;
        ((Activity) mContext).getWindow().setAttributes(lp);
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_cancel) {
            dismiss();
        } else if (id == R.id.ll_pay_wx) {
            if (paymentMethod != null) {
                // The ll_pay_wx row reports 1 and the ll_pay_zfb row reports 2. With no callback,
                // the sheet just closes.
                paymentMethod.payMethod(1);
            }
            dismiss();
        } else if (id == R.id.ll_pay_zfb) {
            if (paymentMethod != null) {
                paymentMethod.payMethod(2);
            }
            dismiss();
        }

    }

    public interface PaymentMethod {
        void payMethod(int value);
    }
}

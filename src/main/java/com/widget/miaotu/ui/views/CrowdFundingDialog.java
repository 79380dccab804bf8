package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;

/**
 * Shared single instance. Each showDialog call closes any dialog still open, creates a new AlertDialog
 * and replaces the stored context and listener; these are released when that dialog is dismissed.
 */
public class CrowdFundingDialog implements View.OnClickListener {

    private AlertDialog dialog;
    private Context context;
    private Button btnSumbit;
    private Button btnCancle;

    private static CrowdFundingDialog applyCompanyDialog;

    private OnStartCrowdFundingListener listener;


    /**
     * 实例化类
     *
     * @return
     */
    public static CrowdFundingDialog getInstance() {
        // Created on the first call; later calls return the same object.
        if (applyCompanyDialog == null) {
            applyCompanyDialog = new CrowdFundingDialog();
        }
        return applyCompanyDialog;
    }

    /** 显示对话框
     * @param context  上下文对象
     * @param listener  点击了我要提交,回调方法
     */
    public void showDialog(Context context,OnStartCrowdFundingListener listener) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (this.context == context) {
            disMiss();
        }
        this.context = context;
        this.listener = listener;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.crowd_funding_dialog, null);
        // The content view is set after show(), because AlertDialog builds its own content when
        // shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                    CrowdFundingDialog.this.context = null;
                    CrowdFundingDialog.this.listener = null;
                    btnSumbit = null;
                    btnCancle = null;
                }
            }
        });
        btnSumbit = ((Button) view.findViewById(R.id.btn_corwd_funding_dialog_sumbit));
        btnCancle = ((Button) view.findViewById(R.id.btn_corwd_funding_dialog_cancle));
        btnSumbit.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    /**
     * 关闭对话框
     */
    public void disMiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_corwd_funding_dialog_cancle) {
            dialog.dismiss();
        } else if (id == R.id.btn_corwd_funding_dialog_sumbit) {
            // The dialog is already closed when the listener runs.
            OnStartCrowdFundingListener current = listener;
            dialog.dismiss();
            current.StartCrowdFunding();
        }
    }
}

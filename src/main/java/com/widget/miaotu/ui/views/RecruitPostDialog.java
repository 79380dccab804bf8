/*
 * Shows a confirm dialog with submit and cancel buttons, built for each showDialog call and
 * reached through one lazily created shared instance. Cancel closes the dialog. Submit only
 * notifies the OnRecruitPostLinstener, so the caller closes it through DialogDismiss(). On
 * dismissal, the references to the dialog, its buttons, the context and the listener are cleared.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnRecruitPostLinstener;

/**
 * @description: 发布招聘确认窗口
 */

public class RecruitPostDialog implements View.OnClickListener {

    /**
     * The single shared instance. Its fields describe only the most recently shown dialog.
     */
    private static RecruitPostDialog applyCompanyDialog;
    private AlertDialog dialog;
    private Button btPost;
    private Button btnCancle;
    private Context context;
    private OnRecruitPostLinstener linstener;

    public static RecruitPostDialog getInstance() {
        if (applyCompanyDialog == null) {
            applyCompanyDialog = new RecruitPostDialog();
        }
        return applyCompanyDialog;
    }

    public void showDialog(Context context, OnRecruitPostLinstener linstener) {
        this.context = context;
        this.linstener = linstener;
        // A new AlertDialog is created on every call, so the dialog field always points at the
        // latest one.
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.dialog_recruit_post, null);
        btPost = (Button) view.findViewById(R.id.btn_dialog_sumbit);
        btnCancle = (Button) view.findViewById(R.id.btn_dialog_cancle);
        btPost.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        dialog.show();
        // The custom view is set on the window after show(), which replaces the AlertDialog's own
        // content once its window has been set up.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // References are cleared only when the dismissed dialog is still the current one,
                // so a dialog from an earlier call closing late does not wipe a newer dialog's
                // state.
                if (dialog == d) {
                    dialog = null;
                    btPost = null;
                    btnCancle = null;
                    RecruitPostDialog.this.context = null;
                    RecruitPostDialog.this.linstener = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_cancle) {
            dialog.dismiss();
        } else if (id == R.id.btn_dialog_sumbit) {
            // Does not dismiss. The dialog stays open until the caller calls DialogDismiss() or
            // the user cancels.
            linstener.onRecruitPostClick();
        }
    }

    public void DialogDismiss(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

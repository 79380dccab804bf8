package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * @Title: ApplyCompanyDialog.java
 * @Package com.widget.miaotu.ui.views
 * @Description: 申请加入公司dialog
 */
public class ApplyCompanyDialog implements View.OnClickListener {

    private Context context;
    private String title;
    private Button btPost;
    private AlertDialog dialog;
    private TextView tvTitle;

    private static ApplyCompanyDialog applyCompanyDialog;

    public ApplyCompanyDialog() {
    }

    /**
     * Lazily created shared instance with no locking, so it should only be reached from the main
     * thread.
     */
    public static ApplyCompanyDialog getInstance() {
        if (applyCompanyDialog == null) {
            applyCompanyDialog = new ApplyCompanyDialog();
        }
        return applyCompanyDialog;
    }

    /**
     * Each call closes any dialog still open and builds a fresh AlertDialog; the context is kept
     * only until that dialog is dismissed.
     */
    public void showDialog(Context context, String title) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        this.title = title;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.apply_company_dialog, null);
        btPost = (Button) view.findViewById(R.id.bt_apply_company_post);
        tvTitle = (TextView) view.findViewById(R.id.tv_apply_company_dialog_title);
        btPost.setOnClickListener(this);
        dialog.show();
        // 注意顺序  否则出错
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                    ApplyCompanyDialog.this.context = null;
                    btPost = null;
                    tvTitle = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_apply_company_post) {
            dialog.dismiss();
        }
    }
}

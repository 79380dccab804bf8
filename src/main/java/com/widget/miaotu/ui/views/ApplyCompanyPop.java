/*
 * Shows one shared dialog telling the user they are not a member of the company, with a title and
 * submit label chosen by the caller. Submit opens CloudJoinActivity and then closes the dialog;
 * cancel only closes it. Each showDialog call builds a new AlertDialog. Its dismiss listener then
 * clears the stored context and views, so the singleton does not keep them after the dialog
 * closes.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.CloudJoinActivity;

/**
 * @Title: ApplyCompanyPop.java
 * @Package com.widget.miaotu.ui.views
 * @Description: 非此公司成员 不可以进行操作
 */
public class ApplyCompanyPop implements View.OnClickListener {

    private Context context;
    String title = "";
    String btnText = "";
    private Button btPost;
    private Button btnCancle;
    private AlertDialog dialog;
    private TextView tvTitle;
    /**
     * Created on the first getInstance call and then reused.
     */
    private static ApplyCompanyPop companyPop;

    public ApplyCompanyPop() {
    }

    public static ApplyCompanyPop getInstance() {
        if (companyPop == null) {
            companyPop = new ApplyCompanyPop();
        }
        return companyPop;
    }

    public void showDialog(Context context, String title, String btn) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        this.title = title;
        this.btnText = btn;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_apply_company, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_apply_company_title);
        btPost = (Button) view.findViewById(R.id.btn_apply_company_sumbit);
        btnCancle = (Button) view.findViewById(R.id.btn_apply_company_cancle);
        btPost.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        dialog.show();
        // 注意顺序  否则出错
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the current dialog clears the fields. An older dialog closed by a later
                // showDialog call has already been replaced, so its dismissal leaves the new one
                // intact.
                if (dialog == d) {
                    dialog = null;
                    ApplyCompanyPop.this.context = null;
                    btPost = null;
                    btnCancle = null;
                    tvTitle = null;
                }
            }
        });
        tvTitle.setText(title);
        btPost.setText(btnText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_apply_company_cancle) {
            dialog.dismiss();
        } else if (id == R.id.btn_apply_company_sumbit) {
            // The join screen starts from the stored context before dismissal, because the dismiss
            // listener sets context to null.
            Intent intent = new Intent(context, CloudJoinActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        }
    }
}

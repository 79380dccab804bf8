package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;

public class SeedingCheckPop implements View.OnClickListener {

    private static SeedingCheckPop seedingCheckPop;
    private AlertDialog dialog;
    private Context context;
    private Button btPost;
    private String title;
    private TextView tvTitle;

    /**
     * One shared instance, created lazily with no locking. It keeps the context of the last
     * showDialog call until that dialog is dismissed.
     */
    public static SeedingCheckPop getInstance() {
        if (seedingCheckPop == null) {
            seedingCheckPop = new SeedingCheckPop();
        }
        return seedingCheckPop;
    }

    public void showDialog(Context context, String title) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        this.title = title;
        // A new dialog is built on each call, once the one held before is closed.
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_seeding_check, null);
        btPost = (Button) view.findViewById(R.id.bt_seeding_check_cancle);
        tvTitle = (TextView) view.findViewById(R.id.tv_apply_company_dialog_title);
        btPost.setOnClickListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (d == dialog) {
                    dialog = null;
                    SeedingCheckPop.this.context = null;
                    btPost = null;
                    tvTitle = null;
                }
            }
        });
        dialog.show();
        // Content is set after show(), once the dialog's window has been set up.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_seeding_check_cancle) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows a dialog with a title, a tappable phone line and a cancel button, through one shared
 * instance. Each `showDialog` call builds a new dialog. It first closes the previous one when it
 * belongs to the same activity. The dismiss listener clears the held activity and views only if
 * the closing dialog is still the current one. The title's character at index 5 is coloured after
 * the content is set. Tapping the phone line asks the activity to open the phone view, and cancel
 * or an outside touch closes the dialog.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class SeedingPostBlankPop implements View.OnClickListener {

    /**
     * Created lazily with no locking; it holds the activity of the latest dialog until that dialog
     * is dismissed.
     */
    private static SeedingPostBlankPop seedingPostPop;
    private AlertDialog dialog;
    private BaseActivity context;
    private TextView tvTitle, tvPhone;
    private Button btnCancle;

    public static SeedingPostBlankPop getInstance() {
        if (seedingPostPop == null) {
            seedingPostPop = new SeedingPostBlankPop();
        }
        return seedingPostPop;
    }

    public void showDialog(BaseActivity context) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_seeding_post_blank, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_seeding_post_blank_title);
        tvPhone = (TextView) view.findViewById(R.id.tv_seeding_post_blank_phone);
        btnCancle = (Button) view.findViewById(R.id.btn_seeding_post_blank_cancle);
        btnCancle.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        // The custom view is set on the window after `show`, so it replaces the content the dialog
        // lays out when first shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Identity check, for example: dialog A is opened from activity X, then activity Y
                // opens B without closing A. When A closes later, `d` is A, not B, so B's
                // references stay.
                if (d != SeedingPostBlankPop.this.dialog) {
                    return;
                }
                SeedingPostBlankPop.this.context = null;
                SeedingPostBlankPop.this.dialog = null;
                tvTitle = null;
                tvPhone = null;
                btnCancle = null;
            }
        });
        Spannable span = new SpannableString(tvTitle.getText());
        // Colours only the character at index 5 (the end index 6 is exclusive); the title text
        // must have at least six characters, or `setSpan` throws.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#E37C71")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(span);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the phone line leaves the dialog open; only cancel or an outside touch closes
        // it.
        if (id == R.id.tv_seeding_post_blank_phone) {
            /*
             * 拨打电话。
             */
            context.openPhoneView("4000000000");
        } else if (id == R.id.btn_seeding_post_blank_cancle) {
            dialog.dismiss();
        }
    }

}

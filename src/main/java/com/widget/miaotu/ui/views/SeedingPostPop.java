/*
 * Shows a confirm dialog, through one shared instance, whose submit button calls the caller's
 * `StartCrowdFunding`. `showDialog` stores the context and listener and builds a new dialog, first
 * closing the previous one when it shares the same context. Submit calls the listener and then
 * dismisses, while cancel or an outside touch only dismisses. The dismiss listener clears the
 * context, listener and views only while the dismissed dialog is still the current one, so the
 * caller's objects are held only while its dialog is open.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;

public class SeedingPostPop implements View.OnClickListener {

    private static SeedingPostPop seedingPostPop;
    private AlertDialog dialog;
    private Context context;
    private Button btPost, btnCancle;
    private TextView tvTitle;
    private OnStartCrowdFundingListener mlistener;

    /**
     * Created lazily with no locking; one instance serves every screen.
     */
    public static SeedingPostPop getInstance() {
        if (seedingPostPop == null) {
            seedingPostPop = new SeedingPostPop();
        }
        return seedingPostPop;
    }

    public void showDialog(Context context, OnStartCrowdFundingListener listener) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        // Each call replaces the stored listener, so a submit tap on the current dialog uses the
        // listener passed to the latest call.
        this.mlistener = listener;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_seeding_post, null);
        btPost = (Button) view.findViewById(R.id.btn_seeding_post_sumbit);
        btnCancle = (Button) view.findViewById(R.id.btn_seeding_post_cancle);
        btPost.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A dialog closing after a newer one was shown finds `dialog` pointing at the
                // newer one, and leaves its fields alone.
                if (dialog == d) {
                    SeedingPostPop.this.dialog = null;
                    SeedingPostPop.this.context = null;
                    mlistener = null;
                    btPost = null;
                    btnCancle = null;
                    tvTitle = null;
                }
            }
        });
        dialog.show();
        dialog.getWindow().setContentView(view);
        // An outside touch closes the dialog without calling the listener, just like cancel.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_seeding_post_cancle) {
            dialog.dismiss();
        } else if (id == R.id.btn_seeding_post_sumbit) {
            // Called before `dismiss`, while `mlistener` still holds the caller's listener that
            // the dismiss handler later clears.
            mlistener.StartCrowdFunding();
            dialog.dismiss();
        }
    }
}

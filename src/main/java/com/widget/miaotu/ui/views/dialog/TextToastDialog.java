/*
 * Dialog whose title and text are set by showToast, which shows it and schedules dismissTask on a
 * Handler. It closes after SHOW_TIME milliseconds unless a tap closes it first.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * A toast-like dialog with a title and a line of text. It closes itself after a short while or
 * on a tap; an empty title is hidden.
 */
public class TextToastDialog extends Dialog {
    /**
     * Measured from the latest showToast call.
     */
    private static final long SHOW_TIME = 2500;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Bound to the looper of the thread that constructs the dialog, which is where dismissTask
     * runs.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // A tap may already have closed the dialog, so only a showing dialog is dismissed.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TextToastDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_text_toast, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_toast_title);
        tvContent = (TextView) view.findViewById(R.id.tv_toast_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public void showToast(String title, String content) {
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvContent.setText(content);
        show();
        // Cancelling the earlier task first makes a repeated showToast restart the full 2.5
        // seconds instead of closing early.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, SHOW_TIME);
    }
}

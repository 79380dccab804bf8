/*
 * Dialog holding a title and a description. showToast fills both text views and shows it, and it
 * stays open until the confirm button or a tap outside closes it.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Shows one weather index (its name and description) until the user taps "知道了" or outside.
 */
public class WeatherToastDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;

    public WeatherToastDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_weather_toast, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_weather_toast_title);
        tvContent = (TextView) view.findViewById(R.id.tv_weather_toast_content);
        view.findViewById(R.id.tv_weather_toast_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Can be called again with new text; the same two views are reused.
     */
    public void showToast(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        show();
    }
}

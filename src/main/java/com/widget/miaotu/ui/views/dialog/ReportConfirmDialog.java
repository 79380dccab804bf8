/*
 * DialogFragment whose view is a confirmation layout with a single button that dismisses the
 * fragment.
 */
package com.widget.miaotu.ui.views.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.miaotu.workframe.R;

/**
 * Tells the user a report was received; "确定" closes it.
 */
public class ReportConfirmDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is used as an embedded view instead of a dialog.
        // Otherwise the title bar is removed before the dialog receives its content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_report_confirm, container, false);
        view.findViewById(R.id.tv_report_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}

/*
 * Shows a dialog holding one text field and ties the soft keyboard to it: the keyboard is
 * requested when the dialog appears and hidden when it closes. The single shared instance builds a
 * fresh AlertDialog on every showDialog call and replaces the stored reference, so dismiss() acts
 * on the dialog built last.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miaotu.workframe.R;

public class CrowdShareDialog {

    private AlertDialog dialog;
    private EditText crowd_edit;
    /**
     * Assigned in showDialog before show(); the dismiss override and both listeners read this
     * field when they run, not when they are created.
     */
    private InputMethodManager imm;

    private static CrowdShareDialog shareDialog;

    /**
     * 实例化类
     *
     * @return
     */
    public static CrowdShareDialog getInstance() {
        if (shareDialog == null) {
            shareDialog = new CrowdShareDialog();
        }
        return shareDialog;
    }

    public void showDialog(final Context context) {
        dialog = new AlertDialog(context) {
            @Override
            public void dismiss() {
                // Every dismissal path ends here, while the dialog window still has its token.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                super.dismiss();
            }
        };
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.crowd_share_layout, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        crowd_edit = ((EditText) view.findViewById(R.id.crowd_edit));
        // Focus is requested before the dialog is shown, so the keyboard request in onShow targets
        // this field.
        crowd_edit.setFocusable(true);
        crowd_edit.requestFocus();
         imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Also asks to hide the keyboard after dismissal, using the edit field's window token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(imm != null){
                    imm.hideSoftInputFromWindow(crowd_edit.getWindowToken(),0);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(imm != null){
                    // Requested in onShow rather than right after show(), once the dialog window
                    // is attached.
                    imm.showSoftInput(crowd_edit,1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Does nothing before the first showDialog call; after that it reaches only the most
        // recently built dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

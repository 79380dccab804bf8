/*
 * Shows one styled popup dialog from a shared instance. showDialog builds and shows a fresh
 * AlertDialog with an inflated layout. A click on its single button dismisses it, and the dismiss
 * listener then clears the held dialog, context and button.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;

public class BandCompanyDialog implements View.OnClickListener{

    private Button btPost;

    private AlertDialog dialog;

    private Context context;

    /**
     * Created lazily on the first getInstance call and held in a static field, so the fields below
     * outlive any one screen.
     */
    private static BandCompanyDialog bandCompanyDialog;

    public static BandCompanyDialog getInstance(){

        if(bandCompanyDialog==null){
            bandCompanyDialog = new BandCompanyDialog();
        }

        return bandCompanyDialog;
    }

    public void showDialog(Context context) {
        // Only this screen's earlier dialog is closed; one left by a destroyed screen has no window.
        if (dialog != null && this.context == context) {
            dialog.dismiss();
        }
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_band_company, null);
        btPost = (Button) view.findViewById(R.id.bt_pop_band_company_post);
        btPost.setOnClickListener(this);
        dialog.show();
        // The inflated view replaces the window content after show(), so the dialog's default
        // layout is not used.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the dialog that is still current clears the fields. A late dismiss of an
                // older dialog, such as one from another context, leaves a newer one in place.
                if (dialog == d) {
                    dialog = null;
                    BandCompanyDialog.this.context = null;
                    btPost = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_pop_band_company_post) {
            dialog.dismiss();
        }
    }
}

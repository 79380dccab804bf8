/*
 * Shows a dialog with a title, a sample image and instructions for one proof type, chosen from
 * three parallel arrays by the same index. getInstance returns one shared instance. showDialog
 * builds a fresh AlertDialog and content view on every call and stores it in the dialog field,
 * which the button dismisses.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Explains what a photo of one proof type must show. Types are 1-based in the order of the
 * authentication pages: 1 工牌, 2 名片, 3 营业执照, 4 在职证明.
 */
public class AuthenDetailDialog {

    private static AuthenDetailDialog authenDetailDialog;
    private AlertDialog dialog;

    /**
     * The three arrays are parallel: entry i of titles, images and contents describes the same
     * type.
     */
    private String[] titles = {"工牌", "名片", "营业执照", "在职证明"};
    private int[] images = {R.drawable.img_work_card, R.drawable.img_business_card,
            R.drawable.img_business_license, R.drawable.img_proof_service};
    private String[] contents = {
            "请上传本人工牌的清晰照片，照片中需能看清姓名、公司名称和职位。",
            "请上传本人名片的清晰照片，名片上需有姓名、公司名称、职位和联系方式。",
            "请上传公司营业执照的照片，或加盖公章的复印件照片，信息需清晰完整。",
            "请上传加盖公司公章的在职证明照片，需写明姓名、职位和入职时间。"};

    public static AuthenDetailDialog getInstance() {
        if (authenDetailDialog == null) {
            authenDetailDialog = new AuthenDetailDialog();
        }
        return authenDetailDialog;
    }

    public void showDialog(Context context, int type) {
        // Types outside 1 to 4 fall back to index 0; type 3 uses index 2.
        int index = type >= 1 && type <= titles.length ? type - 1 : 0;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.dialog_authen_detail, null);
        ((TextView) view.findViewById(R.id.tv_authen_detail_title)).setText(titles[index] + "认证说明");
        ((ImageView) view.findViewById(R.id.iv_authen_detail)).setImageResource(images[index]);
        ((TextView) view.findViewById(R.id.tv_authen_detail_content)).setText(contents[index]);
        view.findViewById(R.id.tv_authen_detail_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Set after show(), which installs the dialog's own layout first.
        dialog.getWindow().setContentView(view);
        // A tap outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
    }
}

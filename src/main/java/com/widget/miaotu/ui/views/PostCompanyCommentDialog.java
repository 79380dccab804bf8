/*
 * Shows a centered popup for posting a company review made of text, a star rating and an anonymity
 * checkbox, and sends the result to a CompanyCommentListener. showDialog() inflates and binds the
 * views and dims the activity window. The post button calls getData(), which validates the text,
 * fills the shared CompanyComment and dismisses. dismiss() restores the window's opacity.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.CompanyCommentListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * Describe: 发表公司评论pop
 */
public class PostCompanyCommentDialog extends PopupWindow implements View.OnClickListener {


    private Button btPost;

    private CheckBox checkBox;
    private EditText etComment;
    private RatingBar ratingBar;

    private AlertDialog dialog;
    private BaseActivity mcontext;
    CompanyCommentListener mlistener;

    private static PostCompanyCommentDialog postCompanyCommentDialog;
    /**
     * A single CompanyComment instance is reused for every post, so the listener receives the same
     * object each time, with its fields overwritten.
     */
    CompanyComment companyComment = new CompanyComment();

    String comment = "";
    /**
     * 1 means the name is hidden and 0 means it is shown. It mirrors the checkbox and is first
     * synced when showDialog reads its initial state.
     */
    int anonymous = 1;
    int level = 0;

    public PostCompanyCommentDialog(BaseActivity context, CompanyCommentListener listener) {
        mcontext = context;
        mlistener = listener;
    }

    /**
     * Unlike the other popups, focusable is not set here. showDialog sets it just before showing,
     * which lets the EditText receive input.
     */
    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 展示发表评论框
     *
     * @param anchor
     * @param y
     */
    public void showDialog(View anchor, int y) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mcontext).
                inflate(R.layout.pop_post_company_comment, null);

        setContentView(view);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_pop_comment_star);
        etComment = (EditText) view.findViewById(R.id.et_pop_comment_content);
        checkBox = (CheckBox) view.findViewById(R.id.cb_pop_comment_name);
        // Reads the checkbox's initial state from the layout, because the change listener below
        // only fires on later toggles.
        anonymous = checkBox.isChecked() ? 1 : 0;
        btPost = (Button) view.findViewById(R.id.bt_pop_comment_post);
        btPost.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //发表时不显示
                    anonymous = 1;
                } else {
                    //发表时显示
                    anonymous = 0;
                }
            }
        });

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Dims the activity to 80% while the popup is open. dismiss() sets the alpha back to 1.
        WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
        lp.alpha = 0.80f;
        mcontext.getWindow().setAttributes(lp);

        setFocusable(true);
        // Centered in the anchor's window. The y argument is not used.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_pop_comment_post) {
            getData();


        }
    }

    /**
     * 点击发表传值
     */
    public void getData() {
        // Text is trimmed before the emptiness check, so whitespace around the comment is not
        // sent.
        comment = etComment.getText().toString().trim();
        if (ValidateHelper.isNotEmptyString(comment)) {
            companyComment.setComment_content(comment);
            companyComment.setAnonymous(anonymous);
            // The rating is truncated toward zero, so 3.5 stars becomes level 3.
            level = (int) ratingBar.getRating();
            companyComment.setLevel(level);
            // The popup closes only after the listener has been handed the comment. On empty text
            // a hint is shown and the popup stays open.
            mlistener.onPostCompanyComment("company_comment", companyComment);
            dismiss();
        } else {
            mcontext.showHintLoading("请输入评论内容",false);
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
        lp.alpha = 1f;
        mcontext.getWindow().setAttributes(lp);
        super.dismiss();
    }

}

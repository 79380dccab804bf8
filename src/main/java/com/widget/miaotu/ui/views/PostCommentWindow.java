/*
 * Shows a bottom-anchored comment popup with a text field, a remaining-character counter and a
 * seven-line cap, and hands the entered text to a ResponseProvideListener. The constructor only
 * stores the activity and listener; init() sets size and soft-input mode, and showPostComment()
 * builds the views, opens the keyboard, dims the activity window and shows the popup. A click on
 * the confirm button passes the text on and dismisses. dismiss() hides the keyboard and restores
 * the window's full opacity, so every way of closing goes through it.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.lang.reflect.Method;

public class PostCommentWindow extends PopupWindow implements View.OnClickListener, View.OnKeyListener {


    RelativeLayout rlLayout;
    EditText etComment;
    TextView tvCancle, tvSure, tvMaxNum;
    ImageView ivSure;
    /**
     * Holds the text read on the last confirm click; it is only assigned in onClick.
     */
    String content = "";
    ResponseProvideListener mlistener;
    BaseActivity mContext;
    /**
     * Maximum visual line count of the input. afterTextChanged trims characters once the field
     * wraps past this many lines.
     */
    int MAXLINES = 7;

    public PostCommentWindow(BaseActivity context, ResponseProvideListener listener) {
        mContext = context;
        mlistener = listener;
    }

    /**
     * The constructor applies no window settings, so this should run before showPostComment.
     * SOFT_INPUT_ADJUST_RESIZE lets the popup move up with the keyboard instead of being covered
     * by it.
     */
    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 评论输入框
     *
     * @param postUserName
     */
    public void showPostComment(View anchor, int y, String postUserName) {
        // A new layout is inflated on every call, so the view fields always point at the views of
        // the popup being shown.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.
                from(mContext).inflate(R.layout.pop_post_comment, null);
        setContentView(layout);
        rlLayout = (RelativeLayout) layout.findViewById(R.id.rl_post_comment_layout);
        etComment = (EditText) layout.findViewById(R.id.et_post_comment_text);
        tvCancle = (TextView) layout.findViewById(R.id.tv_post_comment_cancle);
        tvSure = (TextView) layout.findViewById(R.id.tv_post_comment_sure);
        tvMaxNum = (TextView) layout.findViewById(R.id.tv_post_comment_maxCount);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Focuses the field and forces the keyboard before the popup is displayed. This call is
        // made only after etComment has been bound.
        popupInputMethodWindow();
        if (ValidateHelper.isNotEmptyString(postUserName)) {
            etComment.setHint("回复" + postUserName);
        } else {
            etComment.setHint("在这里吐槽一下吧...");
        }

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 140 characters remain. With 25 characters typed it displays
                // "115". This watcher only displays the count and cuts nothing by length.
                tvMaxNum.setText((140 - etComment.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入文字后判断需要监听的那个组件的行数是否超过行数限制

                int lines = etComment.getLineCount();
                // Removes one character per pass. For "abcde" with the cursor at 3 and no
                // selection, the 'c' before the cursor is removed, giving "abde". With the cursor
                // at 0, at the end, or with a selection, the last character is dropped instead.
                if (lines > MAXLINES) {
                    String str = s.toString();
                    int cursorStart = etComment.getSelectionStart();
                    int cursorEnd = etComment.getSelectionEnd();

                    // 光标无选区且不在开头或末尾时删除光标前一个字符，否则删除最后一个字符
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1)
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    else
                        str = str.substring(0, s.length() - 1);
                    // setText fires this watcher again with the shortened text, and the cursor is
                    // then moved to the end.
                    etComment.setText(str);
                    etComment.setSelection(etComment.getText().length());
                }
            }
        });
        // Giving the popup a background drawable lets touches outside it and the back key dismiss
        // it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Dims the whole activity window to 80% while the popup is open. dismiss() sets it back to
        // 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.80f;
        mContext.getWindow().setAttributes(lp);
        //让它获取焦点
        setFocusable(true);
        rlLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                YLog.E("rlLayout setOnKeyListener");
                return false;
            }
        });
        // Shown at the bottom of the anchor's window. The y argument is not used for placement.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_post_comment_cancle) {
            dismiss();
        } else if (id == R.id.tv_post_comment_sure) {
            // The raw text is sent without trimming under the key "comment". If it is empty, a
            // hint is shown and the popup stays open.
            content = etComment.getText().toString();
            if (ValidateHelper.isNotEmptyString(content)) {
                mlistener.onEditData("comment", content);
                dismiss();
            } else {
                mContext.showHintLoading("请输入评论内容", false);
            }
        }
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss(), while etComment is still attached, because it needs the
        // field's window token.
        hideKeyBorad();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
        super.dismiss();
    }

    /**
     * 弹软键盘
     */
    private void popupInputMethodWindow() {
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBorad() {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // On API 10 and below, clearing the input type stops the field from requesting a keyboard.
        if (currentVersion <= 10) {// API 10 及以下 隐藏软键盘
            etComment.setInputType(InputType.TYPE_NULL);
        } else {// API 10 以上
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);

            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                // The method is looked up reflectively. Any failure is only printed, and the
                // keyboard hidden above stays hidden.
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(etComment, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the key event and returns false, so the event is not consumed and normal key handling,
     * such as back, still happens.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        YLog.E("setOnKeyListener");

        return false;
    }
}

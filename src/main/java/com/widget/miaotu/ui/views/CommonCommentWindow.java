/*
 * Bottom popup for typing a comment of at most seven lines. On each call showPostComment inflates
 * a fresh layout, raises the soft keyboard, sets the title and hint from the title argument,
 * watches the text, dims the activity window and shows at the bottom of the parent. Confirming
 * with text passes it to the listener as onEditData("comment", content) and dismisses. Confirming
 * with empty text shows a hint through the activity instead. dismiss hides the keyboard and
 * restores the window alpha before closing.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class CommonCommentWindow extends PopupWindow implements View.OnClickListener,View.OnKeyListener {

    BaseActivity mContext;

    EditText etComment;
    TextView tvSure;
    TextView tvCancle;
    RelativeLayout rlLayout;
    TextView tvTitle;
    TextView tvMaxNum;
    ImageView ivSure;

    ResponseProvideListener mlistener;

    String content = "";
    String title;

    /**
     * Line limit enforced in afterTextChanged: text that wraps past it loses characters until it
     * fits.
     */
    int MAXLINES = 7;


    public CommonCommentWindow(BaseActivity context,ResponseProvideListener listener) {
        super();
        mContext = context;
        mlistener = listener;
    }

    /**
     * Sets width, height, focus and the resize-on-keyboard mode. showPostComment does not set
     * width or height itself.
     */
    public void init() {
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
               this.setFocusable(true);
                this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showPostComment(View parent,int height, String hintStr,String title){
        this.title = title;
        // A new view tree is inflated on every call, so the fields always point at the latest
        // layout and earlier text is not kept.
        RelativeLayout layout_2 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_post_comment, null);
        this.setContentView(layout_2);
        rlLayout = (RelativeLayout) layout_2.findViewById(R.id.rl_post_comment_layout);
        tvTitle = (TextView) layout_2.findViewById(R.id.tv_post_comment_title);
        etComment = (EditText) layout_2.findViewById(R.id.et_post_comment_text);
        tvCancle = (TextView) layout_2.findViewById(R.id.tv_post_comment_cancle);
        tvSure = (TextView) layout_2.findViewById(R.id.tv_post_comment_sure);
        tvMaxNum = (TextView) layout_2.findViewById(R.id.tv_post_comment_maxCount);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        popupInputMethodWindow();
        if(ValidateHelper.isNotEmptyString(title)){
            tvTitle.setText(title);
            etComment.setHint("请输入"+title);
        }

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows 140 minus the current length, so 12 typed characters show 128.
                tvMaxNum.setText(""+(140-etComment.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Past MAXLINES, one character is removed: the one before the cursor if the cursor
                // is a caret strictly inside the text, otherwise the last one. For example, "abcd"
                // with the caret at 3 becomes "abd". setText calls this watcher again with the
                // caret at the end, so trailing characters go until the line count fits.
                int lineCount = etComment.getLineCount();
                if(lineCount > MAXLINES) {
                    String str = s.toString();
                    int cursorStart = etComment.getSelectionStart();//光标的开始位置
                    int cursorEnd = etComment.getSelectionEnd();//光标的结束位置
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    etComment.setText(str);
                    etComment.setSelection(etComment.getText().length());
                }
            }
        });


        //注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色  不然是不起作用的
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Dims the activity window to 0.8 alpha; dismiss() sets it back to 1.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.8f;
        mContext.getWindow().setAttributes(params);
        this.setFocusable(true);
        // Only logs and returns false, so key events keep their normal handling.
        rlLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                YLog.E("rlLayout setOnKeyListener");
                return false;
            }
        });
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_post_comment_cancle) {
            dismiss();
        } else if (id == R.id.tv_post_comment_sure) {
            content = etComment.getText().toString();
            // Empty text keeps the popup open and shows a hint naming the title.
            if(ValidateHelper.isNotEmptyString(content)){
                mlistener.onEditData("comment", content);
                dismiss();
            }else{
                mContext.showHintLoading("请输入"+title,false);
            }
        }

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while etComment is still attached, because its window token is
        // needed. The alpha is restored next, and the window is closed last.
        hideKeyBorad();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1f;
        mContext.getWindow().setAttributes(params);

        super.dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only logs; returning false leaves the event unconsumed.
        YLog.E("setOnKeyListener");
        return false;
    }

    private void popupInputMethodWindow() {
        etComment.requestFocus();
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyBorad does
        // on dismiss.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyBorad() {
        // SDK 10 and below clears the input type. Newer versions hide the keyboard from the input
        // method and turn off show-on-focus by reflection; a reflection failure is only printed. Each
        // show inflates a new EditText, so these settings do not carry into the next one.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 10) {
            // 3.0以下
            etComment.setInputType(InputType.TYPE_NULL); // 虚拟键盘不显示
        }
        else {
            // 3.0及以上
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etComment, false);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Provides one shared bottom popup with a text field and send button for writing a reply and
 * handing it to a caller's listener. getInstance builds the popup for a context and rebuilds it
 * when a different context asks. show stores the anchor, listener and extra values, opens the
 * popup at the bottom and opens the keyboard. The send button passes the trimmed text, the window
 * and the extras back, then closes the popup.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.keyBoardUtils;

public class InputWindow implements View.OnClickListener {

    /**
     * Shared with getInstance, which compares it to decide whether to rebuild; the constructor
     * writes it.
     */
    private static Context context;

    /**
     * The first getInstance call builds the instance with its context; a later call with a
     * different context builds a new instance for that context.
     */
    private static InputWindow instance;


    private View anchor;
    private View layout;

    private PopupWindow mPopWindow;

    public EditText editText;

    private TextView btnSend;

    /**
     * Extra values from show, handed back unchanged to the listener; when there are at least two
     * and the second is a comment bean, the hint names that comment's author.
     */
    private Object[] appendInfo;

    private PopWindowReplySendListener listener;

    private InputWindow(Context context) {
        this.context = context;
        initView();
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setAnimationStyle(R.style.PopWindow_anim_alph);
        // These modes let the popup sit together with the soft keyboard while it is open, and
        // show the keyboard once the popup has focus.
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public int getHeight() {
        // Returns a fixed 45dp in pixels rather than a measured height, and 0 only while no popup
        // exists.
        return mPopWindow != null ? MethordUtil.dp2px(context,45) : 0;
    }


    private void initView() {
        layout = View.inflate(context, R.layout.popup_input, null);
        editText = (EditText) layout.findViewById(R.id.popup_input_et);
        btnSend = (TextView) layout.findViewById(R.id.popup_input_send_btn);
        editText.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }



    public static InputWindow getInstance(Context context){
        // Compared by reference, so any other Context object gets a fresh popup and the old
        // instance is replaced.
        if (instance == null || InputWindow.context != context) {
            instance = new InputWindow(context);
        }
        return instance;
    }

    public void clearEdit(){
        editText.setText("");
    }

    public void show(View anchor, PopWindowReplySendListener listener,Object ... objects){
        this.anchor = anchor;
        this.listener = listener;
        this.appendInfo = objects;
        showPopWindow();
    }

    private void showPopWindow(){
        showPopwindow(true);
    }

    /**
     * show must have set the anchor first, since it places the popup; passing false skips the
     * keyboard helper.
     */
    public void showPopwindow(boolean isKeyBoard) {
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
        if(appendInfo != null && 1 < appendInfo.length) {
            if(appendInfo[1] instanceof AllProviderModel.CommentInfosBean) {
                // The hint becomes the reply prefix followed by the comment author's nickname.
                editText.setHint(String.format("回复%s：", ((AllProviderModel.CommentInfosBean)appendInfo[1]).getNickname()));
            }
        } else {
            editText.setHint("");   // 重置 editText 提示
        }
        if (isKeyBoard) {
            keyBoardUtils.openKeyboard(editText);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.popup_input_send_btn) {
            String content = editText.getText().toString().trim();
            // A blank or whitespace-only entry does nothing: the listener is not called and the
            // popup stays open.
            if (ValidateHelper.isNotEmptyString(content)) {
                if (listener != null) {
                    // The window itself is passed so the listener can act on it, such as clearing
                    // the text, which is not cleared here.
                    listener.replySendListener(content, this, appendInfo);
                }
                mPopWindow.dismiss();
            }
        }
    }

    public interface PopWindowReplySendListener {

        void replySendListener(String content, InputWindow inputWindow, Object[] time);
    }
}

/*
 * Runs an in-activity numeric keyboard (a KeyboardView using the R.xml.symbols layout) that types
 * into one or two EditTexts and, when done, writes a formatted summary into a TextView. The
 * constructor stores the views and calls initView, which looks up the panels in the activity and
 * attaches the key listener. showKeyboard makes the keyboard container visible and reveals the
 * single input panel chosen by mtag. Each onKey call first snapshots the fields' text and cursor
 * into shared fields, then inserts, deletes, hides, or formats the result and hides.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 
 * @类描述：键盘工具类
 */
public class KeyboardUtil {
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private BaseActivity act;
    private Context ctx;
    /**
     * Chooses both the panel showKeyboard reveals and the formatting done on completion; it must
     * not be null, since every branch calls mtag.equals. A tag outside price, num, diameter,
     * crown, height, fzd, buyCrown and buyHeight changes no panels, and on completion it neither
     * writes ed1 nor hides the keyboard.
     */
    private String mtag;
    private RelativeLayout rlKey, rlPrice, rlNum, rlDiameter, rlHeight,
            rlCrown, rlFzd;
    private LinearLayout llCrown, llHeight;
    private TextView ed1;
    private EditText ed2, ed3;

    /**
     * initView runs at once, so the activity's layout must already hold every looked-up id; a
     * missing keyboard_view fails on the setKeyboard call.
     */
    public KeyboardUtil(BaseActivity act, Context ctx, String mtag, TextView ed1,
            EditText ed2, EditText ed3) {
        this.act = act;
        this.ctx = ctx;
        this.mtag = mtag;
        this.ed1 = ed1;
        this.ed2 = ed2;
        this.ed3 = ed3;
        initView();
    }

    public void initView() {
        keyboard = new Keyboard(act, R.xml.symbols);

        rlKey = (RelativeLayout) act.findViewById(R.id.rl_key);
        rlPrice = (RelativeLayout) act.findViewById(R.id.rl_pop_post_price);
        rlNum = (RelativeLayout) act.findViewById(R.id.rl_pop_post_num);
        rlDiameter = (RelativeLayout) act
                .findViewById(R.id.rl_pop_post_diameter);
        rlFzd = (RelativeLayout) act.findViewById(R.id.rl_pop_post_fzd);
        rlHeight = (RelativeLayout) act.findViewById(R.id.rl_pop_post_height);
        rlCrown = (RelativeLayout) act.findViewById(R.id.rl_pop_post_crown);
        llCrown = (LinearLayout) act.findViewById(R.id.ll_pop_post_crown);
        llHeight = (LinearLayout) act.findViewById(R.id.ll_pop_post_height);

        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // Key previews are off, so pressing a key shows no popup above the keyboard.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Only onKey does any work; the press, release, text and swipe callbacks are left empty.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // The Editable and cursor are re-read on every key so that insertions land at the
            // current cursor. ed3's snapshot is refreshed only while ed3 is shown; otherwise the
            // previous values stay in the fields.
            ed2Editable = ed2.getText();
            ed2Start = ed2.getSelectionStart();

            if (ed3.isShown()) {
                ed3Editable = ed3.getText();
                ed3Start = ed3.getSelectionStart();
            }
            // The cancel key code serves as the done key: it reads both fields, formats ed1 by
            // tag, and usually hides the keyboard.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
                // 隐藏键盘
                value1 = ed2.getText().toString().trim();
                value2 = ed3.getText().toString().trim();

                // Range tags join the two values. For example, ed2 "50" and ed3 "80" give
                // "50-80cm", ed3 "80" alone gives "80cm", and both empty clear ed1. Every branch
                // hides the keyboard.
                if (mtag.equals("crown") || mtag.equals("height")) {

                    if (!ValidateHelper.isEmptyString(value1)
                            && !ValidateHelper.isEmptyString(value2)) {
                        ed1.setText(value1 + "-" + value2 + "cm");
                        hideKeyboard();
                    } else if (!ValidateHelper.isEmptyString(value1)
                            && ValidateHelper.isEmptyString(value2)) {
                        ed1.setText(value1 + "cm");
                        hideKeyboard();
                    } else if (!ValidateHelper.isEmptyString(value2)
                            && ValidateHelper.isEmptyString(value1)) {
                        ed1.setText(value2 + "cm");
                        hideKeyboard();
                    } else {
                        ed1.setText("");
                        hideKeyboard();
                    }
                } else if (mtag.equals("price")) {
                    // An empty price shows a toast and leaves the keyboard open; "12" becomes
                    // "12元".
                    if (ValidateHelper.isEmptyString(value1)) {
                        ToastUtil.showShortToast("价格不能为空");
                    } else {
                        ed1.setText(value1 + "元");
                        hideKeyboard();
                    }
                } else if (mtag.equals("num")) {
                    if (ValidateHelper.isEmptyString(value1)) {
                        ToastUtil.showShortToast("数量不能为空");
                    } else {
                        ed1.setText(value1 + "株");
                        hideKeyboard();
                    }
                } else if (mtag.equals("diameter") || mtag.equals("fzd") || mtag.equals("buyCrown") || mtag.equals("buyHeight")) {
                    if (!ValidateHelper.isEmptyString(value1)) {
                        ed1.setText(value1 + "cm");
                        hideKeyboard();
                    } else {
                        ed1.setText("");
                        hideKeyboard();
                    }
                }
                // Runs after every done press, including the price and num cases that kept the
                // keyboard open.
                ed1.setFocusable(true);
            } else if (primaryCode == 32) {
                hideKeyboard();
            } else if (primaryCode ==  Keyboard.KEYCODE_DELETE) {// 回退
                if (ed3.isShown()) {
                    if (ed3.isFocused()) {
                        if (ed3Editable != null && ed3Editable.length() > 0) {
                            if (ed3Start > 0) {
                                ed3Editable.delete(ed3Start - 1, ed3Start);
                            }
                        }
                    } else {
                        if (ed2Editable != null && ed2Editable.length() > 0) {
                            if (ed2Start > 0) {
                                ed2Editable.delete(ed2Start - 1, ed2Start);
                            }
                        }
                    }
                } else {
                    if (ed2Editable != null && ed2Editable.length() > 0) {
                        if (ed2Start > 0) {
                            ed2Editable.delete(ed2Start - 1, ed2Start);
                        }
                    }
                }
            } else { // 插入字符
                if (ed3.isShown()) {
                    if (ed3.isFocused()) {
                        ed3Editable.insert(ed3Start,
                                Character.toString((char) primaryCode));
                    } else {
                        ed2Editable.insert(ed2Start,
                                Character.toString((char) primaryCode));
                    }
                } else {
                    ed2Editable.insert(ed2Start,
                            Character.toString((char) primaryCode));
                }
            }

        }
    };

    /**
     * Scratch state written at the start of each onKey and read later within the same call.
     */
    Editable ed2Editable, ed3Editable;
    int ed2Start, ed3Start;
    String value1, value2;

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Only a hidden container is made visible, so calling this again while the keyboard is
        // open just re-selects the panel.
        int visibility = rlKey.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            rlKey.setVisibility(View.VISIBLE);
        }
        // Each known tag leaves exactly one of the eight panels visible. crown and height use the
        // LinearLayout panels, while buyCrown and buyHeight reuse the RelativeLayout crown and
        // height rows.
        if (mtag.equals("price")) {
            rlPrice.setVisibility(View.VISIBLE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("num")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.VISIBLE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("diameter")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.VISIBLE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("crown")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.VISIBLE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("height")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.VISIBLE);
        } else if (mtag.equals("fzd")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.VISIBLE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else  if (mtag.equals("buyCrown")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.VISIBLE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("buyHeight")) {
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.VISIBLE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        }
        // Makes ed2 focusable again after hideKeyboard gave focusability back to ed1.
        ed2.setFocusable(true);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        int visibility = rlKey.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the container's space in the layout; showKeyboard
            // accepts either state when showing it again.
            rlKey.setVisibility(View.INVISIBLE);
        }
        ed1.setFocusable(true);
    }

}

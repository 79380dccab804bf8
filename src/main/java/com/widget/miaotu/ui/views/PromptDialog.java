/*
 * Shows a one-time image hint over a given view for four screens: home, square, my-self and topic
 * list, each identified by class name. show() picks the image, builds and measures a PopupWindow,
 * and then defers the actual display until the anchor's next global layout, when its screen
 * position and size are known. A per-class boolean in SystemParams, defaulting to true, records
 * whether the hint is still pending, and it is set to false once the hint has been shown. One
 * lazily created shared instance is used, and its popup and activity fields are replaced on each
 * show() call.
 */
package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.fragment.MySelfFragment;
import com.widget.miaotu.ui.fragment.SquareFragment;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;

/**
*Describe:   对应各界面的首次使用提示对话框,只显示一次
*
*/
public class PromptDialog {
    private static PromptDialog promptDialog;
    private PopupWindow popupWindow;
    /**
     * Reused buffer for the anchor's on-screen x and y, filled just before positioning.
     */
    private int[] location = new int[2];
    private Activity activity;
    private int popupWidth;
    private int popupHeight;


    public static PromptDialog getInstance() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog();
        }
        return promptDialog;
    }

    /**
     * @param className 传入此类的类名
     * @param context
     * @param rlayout   根据具体情况设置偏移量的布局
     */
    public void show(String className, Context context, View rlayout) {
        // The context must be an Activity, because it is cast here and later used for dp
        // conversion.
        activity = (Activity) context;
        ImageView imageView = new ImageView(activity);
        if (className.equals(HomeActivity.class.getName())) {
            imageView.setImageResource(R.drawable.home_indrect_dialog);
        } else if (className.equals(SquareFragment.class.getName())) {
            imageView.setImageResource(R.drawable.square_indrect_dialog);
        } else if (className.equals(MySelfFragment.class.getName())) {
            imageView.setImageResource(R.drawable.myself_indrect_dialog);
        } else if (className.equals(TopicListdActivity.class.getName())) {
            imageView.setImageResource(R.drawable.topic_indrect_dialog);
        }
        // A class name that matches none of the four branches leaves the ImageView with no image.
        popupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An unspecified measure gives the image's natural size, stored below as popupWidth and
        // popupHeight for centering the popup before it is ever laid out.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //需设置一个透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // On the topic list the hint neither takes focus nor closes on outside touches, so only a
        // tap on the image dismisses it.
        if (className.equals(TopicListdActivity.class.getName())) {
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        } else {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWidth = imageView.getMeasuredWidth();
        popupHeight = imageView.getMeasuredHeight();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showPop(rlayout, className);
    }

    /**
     * 显示对话框
     */
    private void showPop(final View anchor, final String className) {
        // Waiting for a global layout means getLocationOnScreen and getWidth return real values
        // instead of zeros.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the positioning runs once
                // per show() call. The pre-JELLY_BEAN method name is used on older platforms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (ifFistEntryActivity(className)) {
                    anchor.getLocationOnScreen(location);
                    if (className.equals(HomeActivity.class.getName())) {
                        // Centered horizontally over the anchor and sitting just above it. With
                        // the anchor at x=100, width 200 and a popup 80 wide, x = 100 + 100 - 40 =
                        // 160, and y = anchor top minus the popup's height.
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                    } else if (className.equals(SquareFragment.class.getName())) {
                        popupWindow.showAsDropDown(anchor, -MethordUtil.dp2px(activity, 80), -MethordUtil.dp2px(activity, 8));
                    } else if (className.equals(MySelfFragment.class.getName())) {
                        // Centered horizontally. y is 1.5 anchor heights above the anchor's top,
                        // so with a 40 px anchor the popup sits 60 px above it.
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - anchor.getHeight() - (anchor.getHeight() / 2));
                    } else if (className.equals(TopicListdActivity.class.getName())) {
                        // x = anchor center minus the full popup width, so the popup's right edge
                        // lines up with the anchor's center. It sits 10 px above the anchor's top.
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                location[0] + anchor.getWidth() / 2 - (popupWidth), location[1] - 10);
                    }
                    // The flag is cleared even when no branch above matched, so the hint for that
                    // key will not be attempted again.
                    SystemParams.getInstance().setBoolean(className, false);
                }
            }
        });
    }

    /**
     * 判断对应的类是否首次使用
     *
     * @param className 传入类名
     * @return true or false
     */
    public Boolean ifFistEntryActivity(String className) {
        // A key that was never stored counts as first use, because the default is true.
        if (SystemParams.getInstance().getBoolean(className, true)) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Relative layout that detects a double tap from ACTION_DOWN times alone and reports it to an
 * optional OnDoubleClickListener.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DoubleClickRelativeLayout extends RelativeLayout {
    /**
     * Time of the first down in the current pair; 0 means no tap yet, which skips the reset check.
     */
    private long firstClick = 0;
    private long lastClick = 0;
    private int count = 0;

    public DoubleClickRelativeLayout(Context context) {
        super(context);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down more than 300 ms after the first starts a new sequence. For example,
                // downs at 0 and 200 ms fire the listener, a third at 250 ms only raises count to
                // 3, and one at 400 ms resets the count and becomes the new first.
                if (firstClick != 0 && System.currentTimeMillis() - firstClick > 300) {
                    count = 0;
                }
                count++;
                if (count == 1) {
                    firstClick = System.currentTimeMillis();
                } else if (count == 2) {
                    lastClick = System.currentTimeMillis();
                    if (lastClick - firstClick < 300) {
                        System.out.println(">>>>>>>>执行了双击事件");
                        if(doubleClickListener!=null){
                            doubleClickListener.onDoubleClick(this);
                        }
                    }
                }
                break;
        }
        // Every touch event is consumed and super.onTouchEvent is never called, so the view's
        // standard click handling does not run for this layout.
        return true;
    }

    public interface OnDoubleClickListener {
        public void onDoubleClick(View v);
    }

    private OnDoubleClickListener doubleClickListener;

    public void setDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }


}

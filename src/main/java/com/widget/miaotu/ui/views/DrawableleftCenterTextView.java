/*
 * Draws the text and its left drawable as one block centred horizontally. When there is a left
 * drawable, the gravity is set to start, and the canvas is shifted right by half the free width
 * before the normal draw. Without a left drawable, plain centre gravity is used.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left drawable and its text together as one group, as on a button.
 */
public class DrawableleftCenterTextView extends TextView {

    public DrawableleftCenterTextView(Context context) {
        super(context);
    }

    public DrawableleftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block is text width plus drawable padding plus drawable width. With a view 300
            // wide, no padding and content 120, the shift is (300 - 120) / 2 = 90. Content wider
            // than the view gives a negative value, which max clamps to 0.
            float contentWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            canvas.save();
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            setGravity(Gravity.CENTER);
            super.onDraw(canvas);
        }
    }
}

/*
 * Without a size from the three-argument constructor, measuring falls through to ImageView. With a
 * size, the width is resolved against the parent's spec and the height is derived from it.
 * onTouchEvent applies a colour filter on press and clears it on release, on cancel, or when the
 * base class does not handle the event.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView of a given size; measured with another width it keeps the same height-to-width
 * ratio. It darkens while pressed.
 */
public class RatioImageView extends ImageView {
    private int mWidth;
    private int mHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth <= 0 || mHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(mWidth, widthMeasureSpec);
        // Example: given 300x200 and a resolved width of 600, the height is round(600*200/300) =
        // 400. The height spec is ignored.
        setMeasuredDimension(width, Math.round((float) width * mHeight / mWidth));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setColorFilter(0x33000000);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            clearColorFilter();
        }
        boolean handled = super.onTouchEvent(event);
        // If the base class declines the down event, no up event will follow, so the filter is
        // cleared now.
        if (!handled) {
            clearColorFilter();
        }
        return handled;
    }
}

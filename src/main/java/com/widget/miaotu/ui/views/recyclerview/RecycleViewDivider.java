/*
 * Reserves room after every item for a drawable divider and paints the divider into that gap.
 * getItemOffsets adds the drawable's intrinsic size below or to the right of each item, and onDraw
 * places the drawable over that same space. Both methods therefore have to use the same
 * orientation test.
 */
package com.widget.miaotu.ui.views.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between RecyclerView items. With LinearLayoutManager.VERTICAL the line is
 * drawn below each item; with HORIZONTAL it is drawn to the right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom inset is set, so a divider 2 px tall adds 2 px after each item, the
            // last one included.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider starts past the child's bottom margin, where the reserved offset
                // lies, and spans the child's full width.
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}

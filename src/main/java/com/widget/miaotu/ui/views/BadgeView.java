/*
 * The constructor styles the text as a rounded pill, hides it, applies top-right placement and
 * then moves it into a frame around the target. Placement is a FrameLayout gravity, so it takes
 * effect only once the badge lives inside that frame. The colour is kept in one GradientDrawable,
 * so setBadgeBackgroundColor changes it in place.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small round count shown over a corner of another view. The target is wrapped in a FrameLayout
 * that takes its place in the parent, and the badge sits in that frame. Hidden until show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        // A radius of half the 16 dp minimum height makes a one-digit badge a circle and longer
        // text a pill.
        mBackground.setCornerRadius(dp(8));
        mBackground.setColor(0xFFE87975);
        setBackground(mBackground);
        setVisibility(GONE);
        // Called before attachTo so the badge already has FrameLayout params when the frame adds
        // it.
        setBadgePosition(POSITION_TOP_RIGHT);
        attachTo(target);
    }

    private void attachTo(View target) {
        // With no target, or a target whose parent is not a ViewGroup, the badge is added nowhere
        // and never appears.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes the target's old index and layout params, so the parent lays it out
        // where the target was.
        parent.addView(frame, index, lp);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the target, the badge is drawn over it.
        frame.addView(this);
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int position) {
        int gravity;
        switch (position) {
            case POSITION_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                gravity = Gravity.CENTER;
                break;
            default:
                // Also used for any value outside the POSITION_ constants.
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private int dp(int value) {
        // Example: at density 3.0, dp(8) is 24 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

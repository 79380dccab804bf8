/*
 * A horizontal row made of a text label and an arrow icon, inflated from `row_item_layout` into
 * the view itself. The label can come from the custom `text` attribute or from `setText`. `rowUp`
 * and `rowDown` rotate the arrow to 180° and back over 350 ms. `setRowImageViewB` switches between
 * two drawables that are loaded once in the constructor.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class RowItemLinearlayout extends LinearLayout {

    private TextView tv_row;
    private ImageView iv_row;
    /**
     * Loaded once in the constructor and chosen by `setRowImageViewB`: `icon_default` for false
     * and `icon_select` for true.
     */
    private Drawable icon_default;
    private Drawable icon_select;

    public RowItemLinearlayout(Context context) {
        this(context, null);
    }

    public RowItemLinearlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowItemLinearlayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with `this` as root adds the layout's children straight into this row, so
        // `findViewById` on the next lines finds them.
        inflate(context, R.layout.row_item_layout, this);

        tv_row = (TextView) findViewById(R.id.tv_row);
        iv_row = (ImageView) findViewById(R.id.iv_row);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RowItemLinearlayout, defStyleAttr, 0);
        // The `TypedArray` is recycled in `finally` even if reading fails; a null or empty
        // attribute leaves the layout's own text in place.
        try {
            String str = ta.getString(R.styleable.RowItemLinearlayout_text);
            if (!ValidateHelper.isEmptyString(str)) {
                tv_row.setText(str);
            }
        } finally {
            ta.recycle();
        }
        setOrientation(LinearLayout.HORIZONTAL);

        icon_default = getResources().getDrawable(R.drawable.row_down);
        icon_select = getResources().getDrawable(R.drawable.row_select_down);
    }

    public void rowUp() {
        if (iv_row != null) {
            // Pivots on the icon's centre, and `setFillAfter` keeps it at 180° once the animation
            // ends. Calling this twice replays the turn from 0 rather than rotating further.
            Animation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(350);
            iv_row.startAnimation(rotateAnimation);
        }
    }

    public void rowDown() {
        if (iv_row != null) {
            // Runs from 180° back to 0°, so after `rowUp` the arrow returns to its starting angle.
            Animation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(350);
            rotateAnimation.setFillAfter(true);
            iv_row.startAnimation(rotateAnimation);
        }
    }

    /**
     * `resId` must be a colour state list resource id, not a colour value.
     */
    public void setTextColor(int resId) {
        if (tv_row != null) {
            tv_row.setTextColor(getContext().getResources().getColorStateList(resId));
        }
    }

    public void setText(String str) {
        if (tv_row != null) {
            tv_row.setText(str);
        }
    }

    public void setRowImagView(Drawable drawable) {
        iv_row.setImageDrawable(drawable);
    }

    /**
     * Swaps only the image; any rotation left by `rowUp` or `rowDown` stays on the view.
     */
    public void setRowImageViewB(boolean isSelect) {
        if (isSelect) {
            iv_row.setImageDrawable(icon_select);
        } else {
            iv_row.setImageDrawable(icon_default);
        }
    }

}

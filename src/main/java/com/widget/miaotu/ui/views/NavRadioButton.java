/*
 * Hides the default button image with a transparent drawable and switches between two fixed text
 * colours as the checked state changes.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * Tab-style RadioButton: no round button, the text centred, and the text colour marking the
 * checked tab.
 */
public class NavRadioButton extends RadioButton {
    private static final int CHECKED_COLOR = 0xFF06C1AE;
    private static final int DEFAULT_COLOR = 0xFF515054;

    public NavRadioButton(Context context) {
        this(context, null);
    }

    public NavRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setGravity(Gravity.CENTER);
        // Sets the colour once from the inflated checked state; setChecked below keeps it in step
        // after that.
        setTextColor(isChecked() ? CHECKED_COLOR : DEFAULT_COLOR);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTextColor(checked ? CHECKED_COLOR : DEFAULT_COLOR);
    }
}

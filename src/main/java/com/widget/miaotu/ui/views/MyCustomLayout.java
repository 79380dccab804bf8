package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Form row: a label on the left, the value on the right, an error mark shown by setVisible() for
 * a value that was rejected, and an arrow while the row can be tapped to edit.
 */
public class MyCustomLayout extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;
    private final ImageView mErrorMark;
    private final TextView mArrow;

    public MyCustomLayout(Context context) {
        this(context, null);
    }

    public MyCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        mLeftText = new TextView(context);
        mLeftText.setTextColor(getResources().getColor(R.color.font_color_2c2c2e));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The row's label comes from android:text in the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftText.setText(a.getText(0));
        a.recycle();

        mRightText = new TextView(context);
        mRightText.setTextColor(getResources().getColor(R.color.font_color_87868c));
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightText.setSingleLine(true);
        addView(mRightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mErrorMark = new ImageView(context);
        mErrorMark.setImageResource(R.drawable.ic_cloud_error);
        mErrorMark.setVisibility(GONE);
        addView(mErrorMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrow = new TextView(context);
        mArrow.setText(" >");
        mArrow.setTextColor(getResources().getColor(R.color.font_color_87868c));
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public String getRightText() {
        return mRightText.getText().toString();
    }

    /** Marks the value as rejected. */
    public void setVisible() {
        mErrorMark.setVisibility(VISIBLE);
    }

    /** Shows or hides the arrow that marks the row as editable. */
    public void setClickAble(boolean clickable) {
        mArrow.setVisibility(clickable ? VISIBLE : GONE);
    }
}

/*
 * Builds a horizontal minus, number and plus row in code and keeps the count in mNum. Both buttons
 * go through setNum, which stores the value, redraws through showNum and then notifies the
 * listener. The constructor calls showNum directly, so the starting value of 1 is drawn without a
 * listener call.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Quantity picker: a minus button, the number and a plus button. The number starts at 1 and
 * does not go below 1; each change is reported to the listener.
 */
public class AddAndSubView extends LinearLayout {

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    private static final int MIN_NUM = 1;

    private final ImageView mSub;
    private final TextView mNumText;
    private int mNum = MIN_NUM;
    private OnNumChangeListener mOnNumChangeListener;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each button is a square of 32 dp turned into pixels; at density 2.0 that is 64 px, and
        // the number keeps at least that width.
        int size = Math.round(32 * getResources().getDisplayMetrics().density);

        mSub = new ImageView(context);
        mSub.setScaleType(ImageView.ScaleType.CENTER);
        addView(mSub, new LayoutParams(size, size));

        mNumText = new TextView(context);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setMinWidth(size);
        addView(mNumText, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(20);
        add.setGravity(Gravity.CENTER);
        addView(add, new LayoutParams(size, size));

        mSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps mNum at or above MIN_NUM: at 1 a tap on minus does nothing and
                // reports nothing.
                if (mNum > MIN_NUM) {
                    setNum(mNum - 1);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit here; each tap raises the count by one and reports it.
                setNum(mNum + 1);
            }
        });
        showNum();
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mOnNumChangeListener = listener;
    }

    private void setNum(int num) {
        mNum = num;
        showNum();
        // The listener is optional; without it the number still changes and is shown.
        if (mOnNumChangeListener != null) {
            mOnNumChangeListener.onNumChange(this, mNum);
        }
    }

    private void showNum() {
        mNumText.setText(String.valueOf(mNum));
        // The minus icon is greyed at the minimum.
        mSub.setImageResource(mNum > MIN_NUM ? R.drawable.ic_minus_not_zero : R.drawable.ic_minus_zero);
    }
}

/*
 * Hooks every RadioButton it finds to one shared listener, walking each view recursively as it is
 * added to this layout. Buttons are only found when the view holding them is added here. When a
 * hooked button becomes checked, the whole subtree is walked and every other RadioButton is
 * unchecked, then the outer listener gets the button's id. The mUpdating flag stops the unchecks
 * made during that walk from re-entering the shared listener.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup that also groups RadioButtons nested inside other layouts: checking one unchecks the
 * others and reports the checked button's id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private boolean mUpdating;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so only the newly checked button drives an update.
            if (mUpdating || !isChecked) {
                return;
            }
            mUpdating = true;
            uncheckOthers(MyRadioGroup.this, buttonView);
            mUpdating = false;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A button without an id gets a generated one, so the listener reports a real id and
            // not NO_ID.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button that is already checked wins over buttons attached before it: those are
            // unchecked, and the flag keeps this silent. This button has no listener yet, so no
            // callback fires for it here.
            if (button.isChecked()) {
                mUpdating = true;
                uncheckOthers(this, button);
                mUpdating = false;
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Walks the subtree depth-first and leaves the checked button itself as it is.
     */
    private void uncheckOthers(View view, View checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}

package com.widget.miaotu.ui.views.navviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The library's tab strip, plus access to a tab's TextView (e.g. to put a red point on it).
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text tab at position; the tabs live in the strip's only child. */
    public TextView getChild(int position) {
        return (TextView) ((ViewGroup) getChildAt(0)).getChildAt(position);
    }
}

package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row of word tags that wraps onto new lines, as FlowLayout does.
 */
public class WordWrapView extends FlowLayout {

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

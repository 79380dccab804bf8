package com.widget.miaotu.ui.views.quickReturn;

import android.view.View;

/**
 * Implemented by a list's load-more listener whose screen has a bar above the list that should
 * slide away while the list scrolls down and return when it scrolls up.
 */
public interface QuickReturnInterface {
    /** The bar that slides away, or null for none. */
    View getHeadView();
}

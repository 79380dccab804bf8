package com.widget.miaotu.ui.views.banner;

import android.content.Context;
import android.view.View;

/**
 * One page of a ConvenientBanner: builds the page view once, then fills it with the page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

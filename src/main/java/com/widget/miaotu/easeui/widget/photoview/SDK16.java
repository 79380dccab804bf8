/*
 * Wraps View.postOnAnimation, which runs the action on the next animation frame and exists from
 * API level 16.
 */
package com.widget.miaotu.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}

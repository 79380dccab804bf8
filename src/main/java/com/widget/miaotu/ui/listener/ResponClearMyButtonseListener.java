/*
 * Single callback passing a boolean isShow flag through onDraw.
 */
package com.widget.miaotu.ui.listener;

/*** 接口回调******/
public interface ResponClearMyButtonseListener {

    void onDraw(boolean isShow);
}

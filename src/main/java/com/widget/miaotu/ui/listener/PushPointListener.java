/*
 * Single no-argument event callback, onEvent, that carries no data or result.
 */
package com.widget.miaotu.ui.listener;

public interface PushPointListener {


	public  void onEvent();
}

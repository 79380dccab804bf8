/*
 * Single no-argument callback, onVote, that passes no data to the implementer.
 */
package com.widget.miaotu.ui.listener;

/**图片加载********/
public interface OnLoaderImageListener {
	
	public void onVote();
}

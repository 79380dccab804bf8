/*
 * Single callback, onClickCampany, that receives an int position and returns nothing.
 */
package com.widget.miaotu.ui.listener;

/** 地图更新marks 回调 */
public interface OnMarkersChangeProvideListener {
	public abstract void onClickCampany(int postion);

}

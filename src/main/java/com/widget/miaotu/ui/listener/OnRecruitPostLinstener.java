/*
 * Single no-argument callback, onRecruitPostClick, that carries no data.
 */
package com.widget.miaotu.ui.listener;

public interface OnRecruitPostLinstener {
	/** 回调创建发布招聘 */
	public void onRecruitPostClick();
}

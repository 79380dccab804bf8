package com.widget.miaotu.ui.listener;

/**
 * Callers pass the chosen text and its numeric id together.
 */
public interface OnJobRecruitLinstener {
	/** 根据 string id 更新数据 */
	public void onSelectStr(String str, int id);
}

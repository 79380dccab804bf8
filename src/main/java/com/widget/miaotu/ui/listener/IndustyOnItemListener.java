package com.widget.miaotu.ui.listener;

/**点击农产品类型事件**********/
public interface IndustyOnItemListener {
	/**点击农事类型**********/
	public abstract void OnIndustyItemClick(int position);
}

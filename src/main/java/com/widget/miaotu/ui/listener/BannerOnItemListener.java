package com.widget.miaotu.ui.listener;

/**点击banner图片监听********/
public interface BannerOnItemListener {
	/**点击banner图片********/
	public abstract void OnItemClick(int position);
}

/*
 * Two callbacks that take a title and url; onTextPostJjcd also takes an int type.
 */
package com.widget.miaotu.ui.listener;

/**链接回调********/
public interface ResponseProvideListener {

	public abstract void onTextPostJjcd(String title,String url,int type);
	
	/** 跳转展示众筹 或者详情 */
	public abstract void onEditData(String title,String url);
}

/*
 * Three success callbacks, each receiving a T, and no callback for failure.
 */
package com.widget.miaotu.ui.listener;

/**农场 首页数据 加载返回的数据****/
public interface ResponseObject0Listener<T> {
	public abstract void onSuccessUnit(T result);
	public abstract void onSuccessGortegor(T result);
	public abstract void onSuccessVariety(T result);
}

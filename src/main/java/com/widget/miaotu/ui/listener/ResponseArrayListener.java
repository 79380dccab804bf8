/*
 * Result contract: onSuccess receives an ArrayList of T, and onFailure receives an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

import java.util.ArrayList;

/**
 * 解析返回数组回调****/
public interface ResponseArrayListener<T> {
	public abstract void onSuccess(ArrayList<T> result);
	
	public abstract void onFailure(ErrorMdel error);
}

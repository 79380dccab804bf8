/*
 * Single-object result contract: a T on success, an ErrorMdel on failure.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

public interface ResponseObjectListener<T> {
	
	public abstract void onSuccess(T result);
	
	public abstract void onFailure(ErrorMdel error);
}

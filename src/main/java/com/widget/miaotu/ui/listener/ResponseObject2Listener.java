/*
 * Success delivers a T plus a String-keyed map of extra values; failure delivers an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

import java.util.Map;

public interface ResponseObject2Listener<T> {
	
	public void onSuccess(T result, Map<String, Object> map);
	
	public void onFailure(ErrorMdel error);
}

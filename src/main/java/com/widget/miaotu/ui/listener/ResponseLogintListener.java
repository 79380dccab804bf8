/*
 * Login outcome callback that gives either a result of type T or an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

public interface ResponseLogintListener<T> {
	void onLoginSuccess(T result);
	void onLoginFailure(ErrorMdel error);
}

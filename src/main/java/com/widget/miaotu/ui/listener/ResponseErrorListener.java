/*
 * Outcome callback with no success payload; a failure supplies an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

/**只包含错误监听******/
public interface ResponseErrorListener {
	public void onSuccess();
	
	public void onFailure(ErrorMdel error);
}

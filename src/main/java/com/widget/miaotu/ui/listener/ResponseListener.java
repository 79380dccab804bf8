/*
 * Same two-method shape: onSuccess has no payload, and onFailure receives an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

public interface ResponseListener {
	public void onSuccess();
	
	public void onFailure(ErrorMdel error);
}

/*
 * Single no-argument callback, StartCrowdFunding, with no parameters or return value.
 */
package com.widget.miaotu.ui.listener;

/** 开始众筹 回调********/
public interface OnStartCrowdFundingListener {
	
	public void StartCrowdFunding();
}

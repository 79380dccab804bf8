/*
 * Callback delivering a Vote together with its int list position.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.Vote;

public interface OnVoteCompleteListener {
	
	public void votComplete(Vote vote,int position);
}

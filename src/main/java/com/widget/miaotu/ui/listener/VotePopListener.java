/*
 * Single no-argument callback, onVote, that carries nothing to the implementer.
 */
package com.widget.miaotu.ui.listener;

/**投票点击button事件********/
public interface VotePopListener {
	public abstract void onVote();
}

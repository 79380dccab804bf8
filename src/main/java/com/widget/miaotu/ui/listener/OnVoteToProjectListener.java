/*
 * Single callback passing one int, named seveProject, to the implementer.
 */
package com.widget.miaotu.ui.listener;

/**投票或者项目选择*******/
public interface OnVoteToProjectListener {

	public void voteToProject(int seveProject);
}

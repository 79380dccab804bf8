/*
 * Reports a tap on comment content by its indexes, or a tap on a user's head.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.User;

public interface ResponseCommentListener {
	
	public void clickContent(int itemPosition,int commentPositon,int type,int userId);
	
	public void clickHead(User userMdel,int itempostion);
}

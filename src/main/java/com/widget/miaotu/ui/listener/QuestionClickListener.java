/*
 * Click callbacks for question list rows; each one is given the row position and its
 * QuestionModel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.QuestionModel;

/**问题listview点击事件******/
public interface QuestionClickListener {
	//赞同
	public void AgreeQuestion(int pos,QuestionModel questionModel);
	//回答问题
	public void replyQuestion(int pos,QuestionModel questionModel);
	//忽略
	public void ignoreQuestion(int pos,QuestionModel questionModel);
	//分享
	public void ShareQuestion(int pos,QuestionModel questionModel);
	
	/**
	 * The only callback here that takes a third index, itemPos, beside the row position.
	 */
	public void ClickHead(int pos,QuestionModel questionModel,int itemPos);
}

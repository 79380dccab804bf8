package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.QuestionModel;

/**删除问题 回调 ****/
public interface MyQuestionListener {
	/**删除问题 */
	public abstract void DeleteData(int pos,QuestionModel questionModel);
	
}

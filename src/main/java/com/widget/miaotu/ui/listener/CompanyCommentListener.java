package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.CompanyComment;

/**评论回调******/
public interface CompanyCommentListener {
	/**
	 * 提交评论  
	 * @param content 内容 
	 * @param companyComment 评论的内容
	 * */
	public void onPostCompanyComment(String content,CompanyComment companyComment);
}

/*
 * Groups one answer, the question it belongs to and the comments on it into a single object. Its
 * toString nests the toString output of each part, so one call prints the whole thread.
 */
package com.widget.miaotu.model;

import java.util.List;

public class QuestionCommentListModel extends BaseModel {
	private AnswerModel answer;
    private MyQuestionModel question;
    /**
     * Null until setComment is called, and the setter keeps the caller's list itself, so later
     * changes to that list show here.
     */
    private List<QuestionCommentModl> comment;

    public AnswerModel getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerModel answer) {
        this.answer = answer;
    }

    public MyQuestionModel getQuestion() {
        return question;
    }

    public void setQuestion(MyQuestionModel question) {
        this.question = question;
    }

    public List<QuestionCommentModl> getComment() {
        return comment;
    }

    public void setComment(List<QuestionCommentModl> comment) {
        this.comment = comment;
    }

    @Override
	public String toString() {
		return "QuestionCommentListModel{" +
				"answer=" + answer +
				", question=" + question +
				", comment=" + comment +
				'}';
	}
}

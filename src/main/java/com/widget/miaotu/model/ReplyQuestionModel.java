/*
 * Carries the ids of the answering user, the topic and the question, together with the answer
 * text; each value is stored and returned exactly as given.
 */
package com.widget.miaotu.model;

/**
 * Request body of an answer to a question.
 */
public class ReplyQuestionModel extends BaseModel {
    private int user_id;
    private int forum_topic_id;
    private int question_id;
    /**
     * answer_content is not trimmed or length-checked here, so empty or null text passes through
     * to whoever sends the request.
     */
    private String answer_content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public void setForum_topic_id(int forum_topic_id) {
        this.forum_topic_id = forum_topic_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }
}

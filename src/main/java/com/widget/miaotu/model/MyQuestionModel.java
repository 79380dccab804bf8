/*
 * Holds one question record with its topic, author and status fields as plain values. Each field
 * is read and written through a matching getter and setter, with no checks or conversion.
 * Instances of this class are nested inside QuestionCommentListModel, and toString renders every
 * field.
 */
package com.widget.miaotu.model;

public class MyQuestionModel extends BaseModel{
	/**
	 * Declared first but printed last by toString, because the output order is fixed by the string
	 * built there and not by the order of the fields.
	 */
	private String question;
    private int forum_topic_id;
    private String forum_topic_name;
    private int user_id;
    private String title;
    /**
     * Kept as a raw int with no limits on its values, and an unset model reports 0.
     */
    private int answer_status;
    /**
     * Stored as text and never parsed into a date, so any format the caller supplies passes
     * through unchanged.
     */
    private String create_time;
    private String ignore;
    private String nickname;
    private String heed_image_url;
    private String description;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public void setForum_topic_id(int forum_topic_id) {
        this.forum_topic_id = forum_topic_id;
    }

    public String getForum_topic_name() {
        return forum_topic_name;
    }

    public void setForum_topic_name(String forum_topic_name) {
        this.forum_topic_name = forum_topic_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnswer_status() {
        return answer_status;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIgnore() {
        return ignore;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
	public String toString() {
		// Unset String fields print as 'null' inside quotes and unset ints print as 0. For
		// example, a model with only title "Hi" set starts MyQuestionModel{forum_topic_id=0,
		// forum_topic_name='null', user_id=0, title='Hi', ...
		return "MyQuestionModel{" +
				"forum_topic_id=" + forum_topic_id +
				", forum_topic_name='" + forum_topic_name + '\'' +
				", user_id=" + user_id +
				", title='" + title + '\'' +
				", answer_status=" + answer_status +
				", create_time='" + create_time + '\'' +
				", ignore='" + ignore + '\'' +
				", nickname='" + nickname + '\'' +
				", heed_image_url='" + heed_image_url + '\'' +
				", description='" + description + '\'' +
				", question='" + question + '\'' +
				'}';
	}
}

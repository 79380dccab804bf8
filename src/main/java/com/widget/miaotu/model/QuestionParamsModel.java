/*
 * Carries the user, topic, type and paging values for a question list request as five plain ints.
 */
package com.widget.miaotu.model;

/**
 * Request body of the question lists.
 */
public class QuestionParamsModel extends BaseModel {
    private int user_id;
    private int forum_topic_id;
    /**
     * type is a bare int with no allowed values defined here, so any number is stored as given;
     * unset fields all read as 0.
     */
    private int type;
    private int page;
    private int num;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

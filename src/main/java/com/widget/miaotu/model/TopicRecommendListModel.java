/*
 * Holds one recommended topic: its id, the author's id and nickname, a title, an image and a
 * creation time, all stored and returned exactly as set.
 */
package com.widget.miaotu.model;

/**
 * A recommended topic of the home feed.
 */
public class TopicRecommendListModel extends BaseModel {
    private int topic_id;
    private int user_id;
    private String nickname;
    private String recommend_title;
    /**
     * show_image is a String and is not checked as a URL or path here; null means none was set.
     */
    private String show_image;
    /**
     * create_time is kept as text and never parsed, so any ordering by time must parse it first.
     */
    private String create_time;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getShow_image() {
        return show_image;
    }

    public void setShow_image(String show_image) {
        this.show_image = show_image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

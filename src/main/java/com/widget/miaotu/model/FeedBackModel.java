/*
 * Carries a feedback request and serves both user feedback and company feedback, with plain
 * getters and setters that check nothing.
 */
package com.widget.miaotu.model;

/**
 * Request body of user and company feedback.
 */
public class FeedBackModel extends BaseModel {
    private int user_id;
    /**
     * feed_back_content and content are two separate text fields; which one a request fills is up
     * to the caller, and the one left unset stays null.
     */
    private String feed_back_content;
    private String phone;
    /**
     * company_id is an int, so for user feedback with no company it reads 0.
     */
    private int company_id;
    private String content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFeed_back_content() {
        return feed_back_content;
    }

    public void setFeed_back_content(String feed_back_content) {
        this.feed_back_content = feed_back_content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one company comment: the company and author ids, the text, a star level, an anonymous
 * flag, and the author's name, picture and creation time, each with a plain getter and setter.
 */
package com.widget.miaotu.model;

/**
 * One comment on a company; level is the star count, anonymous 1 hides the author.
 */
public class CompanyComment extends BaseModel {
    private int company_id;
    private int user_id;
    private String comment_content;
    /**
     * level is a plain int with no range check here; a level of 3 means three stars.
     */
    private int level;
    /**
     * anonymous is an int flag, not a boolean: 1 hides the author, and the default 0 is not the
     * hiding value.
     */
    private int anonymous;
    private String nickname;
    private String heed_image_url;
    /**
     * create_time is kept as the text given; nothing here parses it into a date.
     */
    private String create_time;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

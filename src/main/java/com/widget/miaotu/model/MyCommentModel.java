/*
 * Holds comment data as a BaseModel subclass: numeric ids and type codes, text fields, a time
 * string, a nested User and a nested CommentChildren. Each field has its own unchecked getter and
 * setter pair, and toString prints all sixteen fields, handing the two nested objects to their own
 * toString.
 */
package com.widget.miaotu.model;

public class MyCommentModel extends BaseModel {

    /**
     * busness_id is stored apart from comment_id; the two are never compared with or derived from
     * each other here.
     */
    private int busness_id;

    private int comment_id;
    private String nickname;
    /**
     * sexy, comment_type and identity_key are ints with no range check and read 0 until set.
     */
    private int sexy;
    private String heed_image_url;
    private String url;
    private String comment_c;
    private int user_id;
    /**
     * comment_time is text, so ordering comments by it follows time order only if every value uses
     * the same sortable format.
     */
    private String comment_time;
    private int comment_type;
    private String content_url;
    private String busness_cotent;
    private String varieties;
    private int identity_key;
    /**
     * nickname, heed_image_url and user_id are separate fields and are never copied from or into
     * userInfo, so the two can disagree.
     */
    private User userInfo;

    /**
     * Holds a single CommentChildren object, not a list, and stays null until setChildrenComments
     * is called.
     */
    private CommentChildren childrenComments;

    /**
     * Returns the stored User reference itself, so changes made through it show up in this
     * comment's userInfo.
     */
    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public CommentChildren getChildrenComments() {
        return childrenComments;
    }

    public void setChildrenComments(CommentChildren childrenComments) {
        this.childrenComments = childrenComments;
    }

    public int getIdentity_key() {
        return identity_key;
    }

    public void setIdentity_key(int identity_key) {
        this.identity_key = identity_key;
    }

    /**
     * The matching setter for busness_id sits further down, after the varieties accessors, and
     * writes the same field.
     */
    public int getBusness_id() {
        return busness_id;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public void setBusness_id(int busness_id) {
        this.busness_id = busness_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSexy() {
        return sexy;
    }

    public void setSexy(int sexy) {
        this.sexy = sexy;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment_c() {
        return comment_c;
    }

    public void setComment_c(String comment_c) {
        this.comment_c = comment_c;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBusness_cotent() {
        return busness_cotent;
    }

    public void setBusness_cotent(String busness_cotent) {
        this.busness_cotent = busness_cotent;
    }

    /**
     * A null userInfo or childrenComments prints as null; otherwise that object's own toString
     * output is embedded. Example: a fresh instance begins MyCommentModel{busness_id=0,
     * comment_id=0, nickname='null', sexy=0,.
     */
    @Override
    public String toString() {
        return "MyCommentModel{" +
                "busness_id=" + busness_id +
                ", comment_id=" + comment_id +
                ", nickname='" + nickname + '\'' +
                ", sexy=" + sexy +
                ", heed_image_url='" + heed_image_url + '\'' +
                ", url='" + url + '\'' +
                ", comment_c='" + comment_c + '\'' +
                ", user_id=" + user_id +
                ", comment_time='" + comment_time + '\'' +
                ", comment_type=" + comment_type +
                ", content_url='" + content_url + '\'' +
                ", busness_cotent='" + busness_cotent + '\'' +
                ", varieties='" + varieties + '\'' +
                ", identity_key=" + identity_key +
                ", userInfo=" + userInfo +
                ", childrenComments=" + childrenComments +
                '}';
    }
}

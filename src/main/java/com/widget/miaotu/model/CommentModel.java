/*
 * Holds one comment record as a mutable bean: target ids, per-kind comment text and reply ids,
 * reply_user_id and reply_nickname, generic comment_id, time and content fields, and a nested
 * User. Each field has a matching getter and setter that only return or overwrite it, with no
 * checks or side effects. String and User fields start as null and int fields as 0 until set, so
 * reading an unset text yields null rather than an empty string. toString reports every field
 * except comment_parse_time.
 */
package com.widget.miaotu.model;

/**
 * No constructor is declared, so all 26 fields start at their Java defaults.
 */
public class CommentModel extends BaseModel {
    private int user_id;
    /**
     * supply_id, want_buy_id, topic_id, activities_id and info_id form a parallel set of target
     * ids; nothing in this class enforces that only one of them is non-zero.
     */
    private int supply_id;
    private int want_buy_id;
    private int topic_id;
    private int activities_id;
    private int info_id;

    private int reply_user_id;
    private String reply_nickname;

    /**
     * Each *_comment text field lines up with the same-prefixed target id above and
     * reply_*_comment_id below, but the class stores them independently, so they stay consistent
     * only if callers set them together.
     */
    private String supply_comment;
    private String want_buy_comment;
    private String topic_comment;
    private String activities_comment;
    private String info_comment;




    /**
     * comment_type is an unchecked int; no field is chosen or derived from it inside this class.
     */
    private int comment_type;

    private int reply_supply_comment_id;
    private int reply_want_buy_comment_id;
    private int reply_topic_comment_id;
    private int reply_activities_comment_id;
    private int reply_info_comment_id;

    private int info_comment_id;


    private int comment_id;
    private int reply_comment_id;

    /**
     * Both time values are kept as raw Strings; nothing here parses or validates them, so any
     * text, including null, is returned exactly as stored.
     */
    private String comment_time;
    private String comment_cotent;
    /**
     * Holds a reference, not a copy: getUserChildrenInfo returns the same User instance that was
     * set, so changes made to that object are seen through this model.
     */
    private User userChildrenInfo;

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfo_comment() {
        return info_comment;
    }

    public void setInfo_comment(String info_comment) {
        this.info_comment = info_comment;
    }

    public int getReply_info_comment_id() {
        return reply_info_comment_id;
    }

    public void setReply_info_comment_id(int reply_info_comment_id) {
        this.reply_info_comment_id = reply_info_comment_id;
    }

    public int getInfo_comment_id() {
        return info_comment_id;
    }

    public void setInfo_comment_id(int info_comment_id) {
        this.info_comment_id = info_comment_id;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getActivities_comment() {
        return activities_comment;
    }

    public void setActivities_comment(String activities_comment) {
        this.activities_comment = activities_comment;
    }

    public int getReply_activities_comment_id() {
        return reply_activities_comment_id;
    }

    public void setReply_activities_comment_id(int reply_activities_comment_id) {
        this.reply_activities_comment_id = reply_activities_comment_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * The topic reply getter and setter are separated by the topic_comment pair, but both still
     * read and write the single reply_topic_comment_id field.
     */
    public int getReply_topic_comment_id() {
        return reply_topic_comment_id;
    }

    public String getTopic_comment() {
        return topic_comment;
    }

    public void setTopic_comment(String topic_comment) {
        this.topic_comment = topic_comment;
    }

    public void setReply_topic_comment_id(int reply_topic_comment_id) {
        this.reply_topic_comment_id = reply_topic_comment_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(int reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public String getWant_buy_comment() {
        return want_buy_comment;
    }

    public void setWant_buy_comment(String want_buy_comment) {
        this.want_buy_comment = want_buy_comment;
    }

    public int getReply_want_buy_comment_id() {
        return reply_want_buy_comment_id;
    }

    public void setReply_want_buy_comment_id(int reply_want_buy_comment_id) {
        this.reply_want_buy_comment_id = reply_want_buy_comment_id;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getComment_cotent() {
        return comment_cotent;
    }

    public void setComment_cotent(String comment_cotent) {
        this.comment_cotent = comment_cotent;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getSupply_comment() {
        return supply_comment;
    }

    public void setSupply_comment(String supply_comment) {
        this.supply_comment = supply_comment;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public int getReply_supply_comment_id() {
        return reply_supply_comment_id;
    }

    public void setReply_supply_comment_id(int reply_supply_comment_id) {
        this.reply_supply_comment_id = reply_supply_comment_id;
    }

    /**
     * Reads comment_parse_time, which is declared at the end of the class; Java allows instance
     * methods to use a field declared later in the body.
     */
    public String getComment_parse_time() {
        return comment_parse_time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null prints as the text null, so an unset
        // reply_nickname gives reply_nickname='null'; userChildrenInfo is appended through its own
        // toString, or as null if unset.
        return "CommentModel{" +
                "user_id=" + user_id +
                ", supply_id=" + supply_id +
                ", want_buy_id=" + want_buy_id +
                ", topic_id=" + topic_id +
                ", activities_id=" + activities_id +
                ", info_id=" + info_id +
                ", reply_user_id=" + reply_user_id +
                ", reply_nickname='" + reply_nickname + '\'' +
                ", supply_comment='" + supply_comment + '\'' +
                ", want_buy_comment='" + want_buy_comment + '\'' +
                ", topic_comment='" + topic_comment + '\'' +
                ", activities_comment='" + activities_comment + '\'' +
                ", info_comment='" + info_comment + '\'' +
                ", comment_type=" + comment_type +
                ", reply_supply_comment_id=" + reply_supply_comment_id +
                ", reply_want_buy_comment_id=" + reply_want_buy_comment_id +
                ", reply_topic_comment_id=" + reply_topic_comment_id +
                ", reply_activities_comment_id=" + reply_activities_comment_id +
                ", reply_info_comment_id=" + reply_info_comment_id +
                ", info_comment_id=" + info_comment_id +
                ", comment_id=" + comment_id +
                ", reply_comment_id=" + reply_comment_id +
                ", comment_time='" + comment_time + '\'' +
                ", comment_cotent='" + comment_cotent + '\'' +
                ", userChildrenInfo=" + userChildrenInfo +
                '}';
    }

    /**
     * Stores the value as given; because toString skips this field, a parse time that was set
     * never shows up in logged output.
     */
    public void setComment_parse_time(String comment_parse_time) {

        this.comment_parse_time = comment_parse_time;
    }

    /**
     * Declared after all methods; its position has no effect on initialization, since it has no
     * initializer and starts as null.
     */
    private String comment_parse_time;
}

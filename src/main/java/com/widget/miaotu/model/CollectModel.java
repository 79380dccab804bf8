/*
 * Holds a flat set of 23 integer ids and flags as a mutable bean, each read and written through
 * its own getter and setter, with toString rendering all of them for logging. Nothing links the
 * fields: setting one never clears or changes another, so several target ids can be non-zero at
 * once. Every field is a primitive int, so an id that was never set reads back as 0 and cannot be
 * told apart from an explicit 0.
 */
package com.widget.miaotu.model;

/**
 * Declares no constructor, so the implicit no-argument one leaves every field at 0 until a setter
 * runs.
 */
public class CollectModel extends BaseModel {
    /**
     * The id fields from here through nursery_id are independent slots; the class keeps no rule
     * that exactly one of them is set.
     */
    private int user_id;
    private int want_buy_id;
    private int supply_id;
    private int topic_id;
    private int receive_id;
    private int activities_id;
    private int supply_comment_id;
    private int want_buy_comment_id;
    private int topic_comment_id;
    private int activities_comment_id;
    private int info_id;
    private int info_comment_id;
    private int business_id;
    /**
     * model, type, identity_flag and status are plain ints with no allowed range enforced here;
     * any value, including a negative one, is stored unchanged.
     */
    private int model;
    private int a_order_id;
    private int type;
    private int identity_flag;
    private int job_id;
    private int status;
    private int answer_id;
    private int comment_id;
    private int question_id;
    private int nursery_id;

    /**
     * The getter and setter pairs are not in declaration order; each pair simply returns or
     * overwrites its one field with no side effects.
     */
    public int getNursery_id() {
        return nursery_id;
    }

    /**
     * Accepts any int without checking: setNursery_id(-1) stores -1, and getNursery_id() then
     * returns -1.
     */
    public void setNursery_id(int nursery_id) {
        this.nursery_id = nursery_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdentity_flag() {
        return identity_flag;
    }

    public void setIdentity_flag(int identity_flag) {
        this.identity_flag = identity_flag;
    }

    public int getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(int receive_id) {
        this.receive_id = receive_id;
    }

    public int getInfo_comment_id() {
        return info_comment_id;
    }

    public void setInfo_comment_id(int info_comment_id) {
        this.info_comment_id = info_comment_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public int getA_order_id() {
        return a_order_id;
    }

    public void setA_order_id(int a_order_id) {
        this.a_order_id = a_order_id;
    }

    public int getActivities_comment_id() {
        return activities_comment_id;
    }

    public void setActivities_comment_id(int activities_comment_id) {
        this.activities_comment_id = activities_comment_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getTopic_comment_id() {
        return topic_comment_id;
    }

    public void setTopic_comment_id(int topic_comment_id) {
        this.topic_comment_id = topic_comment_id;
    }

    public int getWant_buy_comment_id() {
        return want_buy_comment_id;
    }

    public void setWant_buy_comment_id(int want_buy_comment_id) {
        this.want_buy_comment_id = want_buy_comment_id;
    }

    public int getSupply_comment_id() {
        return supply_comment_id;
    }

    public void setSupply_comment_id(int supply_comment_id) {
        this.supply_comment_id = supply_comment_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    /**
     * No other field is derived from type, so changing it leaves what every other getter returns
     * untouched.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds the string with + concatenation in field declaration order, not getter order, so
        // a fresh instance reads CollectModel{user_id=0, want_buy_id=0, ... nursery_id=0}, listing
        // all 23 fields.
        return "CollectModel{" +
                "user_id=" + user_id +
                ", want_buy_id=" + want_buy_id +
                ", supply_id=" + supply_id +
                ", topic_id=" + topic_id +
                ", receive_id=" + receive_id +
                ", activities_id=" + activities_id +
                ", supply_comment_id=" + supply_comment_id +
                ", want_buy_comment_id=" + want_buy_comment_id +
                ", topic_comment_id=" + topic_comment_id +
                ", activities_comment_id=" + activities_comment_id +
                ", info_id=" + info_id +
                ", info_comment_id=" + info_comment_id +
                ", business_id=" + business_id +
                ", model=" + model +
                ", a_order_id=" + a_order_id +
                ", type=" + type +
                ", identity_flag=" + identity_flag +
                ", job_id=" + job_id +
                ", status=" + status +
                ", answer_id=" + answer_id +
                ", comment_id=" + comment_id +
                ", question_id=" + question_id +
                ", nursery_id=" + nursery_id +
                '}';
    }
}

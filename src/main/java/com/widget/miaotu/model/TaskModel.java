/*
 * Holds the values for the user's task page as ten int fields: one current behavior value, then
 * three fields each under the prefixes new_user_, day_ and week_. Each field has a plain getter
 * and setter that store and return the value unchanged, with no range checks. toString prints all
 * ten fields in declaration order.
 */
package com.widget.miaotu.model;

/**
 * Description：我的任务实体类
 */
public class TaskModel extends BaseModel {
    /**
     * behavior_value is stored apart from the task fields. Nothing in this class adds the task
     * values into it or derives it from them.
     */
    private int behavior_value;//当前行为值
    /**
     * The new_user_ fields are ints like the rest. The shown code sets no rule about which values
     * mean a task is done.
     */
    private int new_user_complete_person_info;//完善个人信息
    private int new_user_sign_company_address;//填写入职公司与地址
    private int new_user_invite_friend;//邀请好友
    /**
     * The day_ fields come first, then the week_ fields. toString keeps this same order.
     */
    private int day_login;//用户每日登录
    /**
     * day_publis_topic keeps its spelling, so its accessors are getDay_publis_topic and
     * setDay_publis_topic exactly.
     */
    private int day_publis_topic;//发布一个话题
    private int day_invite_friends;//邀请一个好友注册
    private int week_vitality;//生气值
    private int week_publish_topic;//每周发布次数
    /**
     * week_join_actitiy keeps its spelling, so its accessors are getWeek_join_actitiy and
     * setWeek_join_actitiy exactly.
     */
    private int week_join_actitiy;//参与线上活动次数


    public int getBehavior_value() {
        return behavior_value;
    }

    public void setBehavior_value(int behavior_value) {
        this.behavior_value = behavior_value;
    }

    public int getNew_user_complete_person_info() {
        return new_user_complete_person_info;
    }

    public void setNew_user_complete_person_info(int new_user_complete_person_info) {
        this.new_user_complete_person_info = new_user_complete_person_info;
    }

    public int getNew_user_sign_company_address() {
        return new_user_sign_company_address;
    }

    public void setNew_user_sign_company_address(int new_user_sign_company_address) {
        this.new_user_sign_company_address = new_user_sign_company_address;
    }

    public int getNew_user_invite_friend() {
        return new_user_invite_friend;
    }

    public void setNew_user_invite_friend(int new_user_invite_friend) {
        this.new_user_invite_friend = new_user_invite_friend;
    }

    public int getDay_login() {
        return day_login;
    }

    public void setDay_login(int day_login) {
        this.day_login = day_login;
    }

    public int getDay_publis_topic() {
        return day_publis_topic;
    }

    public void setDay_publis_topic(int day_publis_topic) {
        this.day_publis_topic = day_publis_topic;
    }

    public int getDay_invite_friends() {
        return day_invite_friends;
    }

    public void setDay_invite_friends(int day_invite_friends) {
        this.day_invite_friends = day_invite_friends;
    }

    public int getWeek_vitality() {
        return week_vitality;
    }

    public void setWeek_vitality(int week_vitality) {
        this.week_vitality = week_vitality;
    }

    public int getWeek_publish_topic() {
        return week_publish_topic;
    }

    public void setWeek_publish_topic(int week_publish_topic) {
        this.week_publish_topic = week_publish_topic;
    }

    public int getWeek_join_actitiy() {
        return week_join_actitiy;
    }

    public void setWeek_join_actitiy(int week_join_actitiy) {
        this.week_join_actitiy = week_join_actitiy;
    }

    /**
     * Lists all ten fields by their field names, so a renamed field must also be renamed here by
     * hand to keep the output matching.
     */
    @Override
    public String toString() {
        return "TaskModel{" +
                "behavior_value=" + behavior_value +
                ", new_user_complete_person_info=" + new_user_complete_person_info +
                ", new_user_sign_company_address=" + new_user_sign_company_address +
                ", new_user_invite_friend=" + new_user_invite_friend +
                ", day_login=" + day_login +
                ", day_publis_topic=" + day_publis_topic +
                ", day_invite_friends=" + day_invite_friends +
                ", week_vitality=" + week_vitality +
                ", week_publish_topic=" + week_publish_topic +
                ", week_join_actitiy=" + week_join_actitiy +
                '}';
    }
}

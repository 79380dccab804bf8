/*
 * Carries one record's values as private fields, each with a getter and setter: ids, display
 * strings, a price and money totals as floats, several int status codes and a version number. A
 * toString prints all twenty fields in declaration order. Setters assign directly with no checks,
 * so no relation among unit_price, order_num and total_money is enforced. CrowdOrderModel embeds
 * one of these as its crowdInfo.
 */
package com.widget.miaotu.model;

public class CrowdInfo extends BaseModel {

    private int crowd_id;
    private int activity_id;
    private String nickname;
    private String heed_image_url;
    /**
     * activities_expiretime is kept as a String, so no date parsing or expiry check happens in
     * this class.
     */
    private String activities_expiretime;
    /**
     * unit_price, total_money and obtain_money are float, so amounts like 0.1 are held only
     * approximately. Nothing here computes total_money from unit_price times order_num.
     */
    private float unit_price;
    private int order_num;
    private float total_money;
    private float obtain_money;
    private String activities_titile;
    private String activities_pic;
    private String activities_intro;
    /**
     * status, crowdStatus, lock_status and crowd_method are separate ints with no link between
     * them. Each defaults to 0 and changes only through its own setter.
     */
    private int status;
    /**
     * random_num is a String rather than a number, so leading zeros or non-digit characters are
     * kept exactly as given.
     */
    private String random_num;
    /**
     * version is stored and returned as given; this class never increments or compares it.
     */
    private int version;
    //支付锁状态
    private int lock_status;
    private int crowd_method;
    private String remark;
    private int crowdStatus;
    private String talk;
    public String getActivities_intro() {
        return activities_intro;
    }

    public void setActivities_intro(String activities_intro) {
        this.activities_intro = activities_intro;
    }

    public int getCrowdStatus() {
        return crowdStatus;
    }

    public void setCrowdStatus(int crowdStatus) {
        this.crowdStatus = crowdStatus;
    }

    public int getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(int crowd_id) {
        this.crowd_id = crowd_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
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

    public String getActivities_expiretime() {
        return activities_expiretime;
    }

    public void setActivities_expiretime(String activities_expiretime) {
        this.activities_expiretime = activities_expiretime;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public float getObtain_money() {
        return obtain_money;
    }

    public void setObtain_money(float obtain_money) {
        this.obtain_money = obtain_money;
    }

    public String getActivities_titile() {
        return activities_titile;
    }

    public void setActivities_titile(String activities_titile) {
        this.activities_titile = activities_titile;
    }

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRandom_num() {
        return random_num;
    }

    public void setRandom_num(String random_num) {
        this.random_num = random_num;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public int getCrowd_method() {
        return crowd_method;
    }

    public void setCrowd_method(int crowd_method) {
        this.crowd_method = crowd_method;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }


    /**
     * String fields are single-quoted except talk, which prints bare, so an unset talk shows as
     * talk=null. Floats print in Java's float form, e.g. 12.5f gives unit_price=12.5.
     */
    @Override
    public String toString() {
        return "CrowdInfo{" +
                "crowd_id=" + crowd_id +
                ", activity_id=" + activity_id +
                ", nickname='" + nickname + '\'' +
                ", heed_image_url='" + heed_image_url + '\'' +
                ", activities_expiretime='" + activities_expiretime + '\'' +
                ", unit_price=" + unit_price +
                ", order_num=" + order_num +
                ", total_money=" + total_money +
                ", obtain_money=" + obtain_money +
                ", activities_titile='" + activities_titile + '\'' +
                ", activities_pic='" + activities_pic + '\'' +
                ", activities_intro='" + activities_intro + '\'' +
                ", status=" + status +
                ", random_num='" + random_num + '\'' +
                ", version=" + version +
                ", lock_status=" + lock_status +
                ", crowd_method=" + crowd_method +
                ", remark='" + remark + '\'' +
                ", crowdStatus=" + crowdStatus +
                ", talk=" + talk +
                '}';
    }
}

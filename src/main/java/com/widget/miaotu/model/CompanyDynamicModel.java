/*
 * Holds one entry as a mutable bean: integer ids and a count, float measurements and price, and
 * String text fields, each exposed through a getter and setter that only return or overwrite it.
 * Float and int fields read 0 when never set, and String fields read null.
 */
package com.widget.miaotu.model;

public class CompanyDynamicModel extends BaseModel {
    private int news_id;
    private int user_id;
    private int number;
    /**
     * Measurements and price are floats, so a value such as 0.1f is stored as the nearest float;
     * toString prints the float form, e.g. 12.5f prints as 12.5.
     */
    private float unit_price;
    private float branch_point;
    private float rod_diameter;
    /**
     * crown_width and height each come as a pair of separate _s and _e floats; no check here keeps
     * one below the other, so callers treating a pair as a span must order the two themselves.
     */
    private float crown_width_s;
    private float crown_width_e;
    private float height_s;
    private float height_e;
    private String varieties;
    private String selling_point;
    /**
     * uploadtime is stored as raw text and is never parsed here.
     */
    private String uploadtime;
    private String type;
    private String nickname;//user_name
    private String heed_image_url;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * number has no lower bound enforced; setNumber(-3) stores -3.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public float getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(float branch_point) {
        this.branch_point = branch_point;
    }

    public float getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(float rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public float getCrown_width_s() {
        return crown_width_s;
    }

    public void setCrown_width_s(float crown_width_s) {
        this.crown_width_s = crown_width_s;
    }

    public float getCrown_width_e() {
        return crown_width_e;
    }

    public void setCrown_width_e(float crown_width_e) {
        this.crown_width_e = crown_width_e;
    }

    public float getHeight_s() {
        return height_s;
    }

    public void setHeight_s(float height_s) {
        this.height_s = height_s;
    }

    public float getHeight_e() {
        return height_e;
    }

    public void setHeight_e(float height_e) {
        this.height_e = height_e;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getNickname returns the value that toString labels user_name, so the log key and the
     * accessor name differ for this one field.
     */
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

    @Override
    public String toString() {
        // Lists fields in declaration order, quoting String values so null shows as 'null', and
        // prints nickname under the key user_name instead of nickname.
        return "CompanyDynamicModel{" +
                "news_id=" + news_id +
                ", user_id=" + user_id +
                ", number=" + number +
                ", unit_price=" + unit_price +
                ", branch_point=" + branch_point +
                ", rod_diameter=" + rod_diameter +
                ", crown_width_s=" + crown_width_s +
                ", crown_width_e=" + crown_width_e +
                ", height_s=" + height_s +
                ", height_e=" + height_e +
                ", varieties='" + varieties + '\'' +
                ", selling_point='" + selling_point + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", type='" + type + '\'' +
                ", user_name='" + nickname + '\'' +
                ", heed_image_url='" + heed_image_url + '\'' +
                '}';
    }
}

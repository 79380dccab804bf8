/*
 * Carries the people-list request as one bean: the asking user, then filters by name, region, job
 * type and title, a sort order, and which page of how many rows. No setter checks its input.
 */
package com.widget.miaotu.model;

/**
 * Request body of the people list: filters and paging.
 */
public class ContactsListRequestMode extends BaseModel {
    private int user_id;
    private String nickname;
    private String provice;
    private String city;
    /**
     * job_type is an int, so an unset filter reads 0, while the String filters read null.
     */
    private int job_type;
    private String title;
    private String order;
    /**
     * num is the page size: with num 20, the third page holds rows 41 to 60 when pages count from
     * 1. This class fixes neither the page base nor any limit.
     */
    private int page;
    private int num;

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

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

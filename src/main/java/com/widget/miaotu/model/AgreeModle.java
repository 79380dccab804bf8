/*
 * Parameter holder for a paged query tied to one business item: model and business_id pick the
 * item, page and num drive paging, and user_id and view_user_id name two users. Each field has a
 * direct get/set pair, and toString prints all six in declaration order.
 */
package com.widget.miaotu.model;

public class AgreeModle extends BaseModel {
    private int model;
    private int business_id; //业务id 活动/话题
    /**
     * Both paging ints start at 0 and accept any value; nothing here checks that page or num is
     * positive.
     */
    private int page; // 当前页
    private int num; // 显示个数/刷新数据
    /**
     * 调用查询接口的用户ID
     */
    private int user_id;    // 调用接口的用户ID
    private int view_user_id;   // 想 要点赞的用户ID

    public int getView_user_id() {
        return view_user_id;
    }

    public void setView_user_id(int view_user_id) {
        this.view_user_id = view_user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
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

    @Override
    public String toString() {
        return "AgreeModle{" +
                "model=" + model +
                ", business_id=" + business_id +
                ", page=" + page +
                ", num=" + num +
                ", user_id=" + user_id +
                ", view_user_id=" + view_user_id +
                '}';
    }
}

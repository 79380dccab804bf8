/*
 * Gathers the paging and filter values for a supply list request: variety text, user id, an
 * operator_type that selects the kind of list, page and num. It is not a BaseModel subclass, and
 * only toString does more than store values.
 */
package com.widget.miaotu.model;

public class AllProviderRequestModel {

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    /**
     * 苗木种类
     */
    private String varieties;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOperator_type() {
        return operator_type;
    }

    public void setOperator_type(int operator_type) {
        this.operator_type = operator_type;
    }

    /**
     * 用户id
     */
    private int user_id;

    /**
     * 0 获取供应信息列表1 获取我的供应信息列表2 获取最新供应信息列表
     */
    private int operator_type=0 ;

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

    /**
     * 页码
     */
    private int page;

    /**
     * 每页显示的个数
     */
    private int num;

    /**
     * page and num have no initializer, so unless their setters run they print and send as 0. Only
     * operator_type is given an explicit default of 0.
     */
    @Override
    public String toString() {
        return "AllProviderRequestModel{" +
                "varieties='" + varieties + '\'' +
                ", user_id=" + user_id +
                ", operator_type=" + operator_type +
                ", page=" + page +
                ", num=" + num +
                '}';
    }
}

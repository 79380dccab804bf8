/*
 * Holds an invitation summary as plain fields, each with a getter and a setter. No method computes
 * or checks anything, so whatever a caller sets comes back unchanged.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Invitation summary: count, reward, description and the invited users.
 */
public class InviteFriendModel extends BaseModel {
    private int totalNum;
    private String totalMoney;
    private String active_desc;
    /**
     * Stays null until setUserInfo runs. The getter returns the same list object, not a copy, so a
     * caller's edits to it change this model.
     */
    private ArrayList<User> userInfo;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getActive_desc() {
        return active_desc;
    }

    public void setActive_desc(String active_desc) {
        this.active_desc = active_desc;
    }

    public ArrayList<User> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ArrayList<User> userInfo) {
        this.userInfo = userInfo;
    }
}

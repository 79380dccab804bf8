/*
 * Pairs a visitor's User object with viewTime, a String kept exactly as set and never parsed here.
 */
package com.widget.miaotu.model;

/**
 * One visit of my profile: the visitor and the time.
 */
public class MyVisitedModel extends BaseModel {
    /**
     * Null until set; the getter returns the same User object.
     */
    private User userChildrenInfo;
    private String viewTime;

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
}

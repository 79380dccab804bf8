package com.widget.miaotu.model;

/**
 * Request body of the recommended users.
 */
public class RecommentUserInfoQuestMode extends BaseModel {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

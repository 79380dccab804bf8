/*
 * Holds one reply's author id, nickname and text; the reply's own id comes from BaseModel.
 */
package com.widget.miaotu.model;

/**
 * The reply shown under one of my comments.
 */
public class CommentChildren extends BaseModel {
    /**
     * nickname is stored next to user_id, so a row can show the name without looking up the user.
     */
    private int user_id;
    private String nickname;
    private String comment;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

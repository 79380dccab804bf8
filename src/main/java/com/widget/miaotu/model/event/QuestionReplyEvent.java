/*
 * Holds four ints: a position, a click count, an isClick value and a reply count, all set together
 * by the constructor and each replaceable later through its own setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class QuestionReplyEvent extends BaseModel {

    private int position;
    private int click_num;
    private int isClick;
    private int replyNum;

    /**
     * The agree_num argument is stored as click_num, so getClick_num returns whatever the caller
     * passed second.
     */
    public QuestionReplyEvent(int position, int agree_num, int isclick, int rnum) {
        this.position = position;
        this.click_num = agree_num;
        this.isClick = isclick;
        this.replyNum = rnum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}

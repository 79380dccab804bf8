/*
 * Pairs a question count and a reply count, both set by the constructor and readable or
 * replaceable afterwards through plain getters and setters, with no other behaviour beyond
 * BaseModel.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class FormeContentEvent extends BaseModel {

    private int questionNum;
    private int replyNum;

    public FormeContentEvent(int qNum, int rNum) {
        this.questionNum = qNum;
        this.replyNum = rNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}

/*
 * Pairs an int corwd_id with a talk String through plain accessors and defines no toString of its
 * own.
 */
package com.widget.miaotu.model;

public class CrowdTalkModel extends BaseModel {
    private int corwd_id;
    private String talk;
    public int getCorwd_id() {
        return corwd_id;
    }
    public void setCorwd_id(int corwd_id) {
        this.corwd_id = corwd_id;
    }
    public String getTalk() {
        return talk;
    }
    public void setTalk(String talk) {
        this.talk = talk;
    }
}

package com.widget.miaotu.model;

/**
 * A push payload; only extra is read.
 */
public class PushMessage extends BaseModel {
    private MessageExtra extra;

    public MessageExtra getExtra() {
        return extra;
    }

    public void setExtra(MessageExtra extra) {
        this.extra = extra;
    }
}

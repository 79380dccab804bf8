/*
 * Carries one boolean sent flag fixed by the constructor, readable through isSend.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class SendResumeEvent extends BaseModel {
    boolean isSend=false;
    public SendResumeEvent(boolean isSend){
        this.isSend = isSend;
    }

    public boolean isSend() {
        return isSend;
    }
}

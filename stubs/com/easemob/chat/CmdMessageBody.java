// Stand-in for the EaseMob IM SDK, which no registry serves: body of a CMD (command) message; the
// app reads its action.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}

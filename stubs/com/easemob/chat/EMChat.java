// Stand-in for the EaseMob IM SDK, which no registry serves: the SDK entry object; it only records
// that the app has finished its start-up.
package com.easemob.chat;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAppInited() {
        appInited = true;
    }
}

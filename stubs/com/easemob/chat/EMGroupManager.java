// Stand-in for the EaseMob IM SDK, which no registry serves: groups. The local chat replacement has
// no groups, so there is nothing to load.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}

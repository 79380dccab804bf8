// Stand-in for the EaseMob IM SDK, which no registry serves: receives the events EMChatManager delivers.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}

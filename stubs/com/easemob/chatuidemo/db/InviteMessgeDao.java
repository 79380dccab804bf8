// Stand-in for the EaseMob demo UI's invitation store, which no registry serves: keeps invitation
// messages and their unread count in memory.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {

    private static final List<InviteMessage> messages = new ArrayList<InviteMessage>();
    private static int unreadCount;

    public InviteMessgeDao(Context context) {
    }

    /** Stores the message and returns its id (its place in the store). */
    public Integer saveMessage(InviteMessage message) {
        synchronized (messages) {
            messages.add(message);
            return messages.size() - 1;
        }
    }

    public void saveUnreadMessageCount(int count) {
        synchronized (messages) {
            unreadCount = count;
        }
    }
}

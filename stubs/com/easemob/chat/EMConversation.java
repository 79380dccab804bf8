// Stand-in for the EaseMob IM SDK, which no registry serves: the messages exchanged with one peer,
// kept on this device by EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, ChatRoom
    }

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always Chat in this stub; in the EaseMob SDK the type follows the conversation, such as a
     * chat room.
     */
    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }
}

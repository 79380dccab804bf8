// Stand-in for the EaseMob IM SDK, which no registry serves: the chat service cannot be had, so this
// keeps each logged-in user's conversations in memory on this device. Login succeeds for any
// non-empty name and password, sent messages are stored in the peer's conversation, and incoming
// messages and events arrive only through deliverMessage / deliverEvent (called by whatever plays
// the service's part, e.g. a test), which store them and hand them to the registered listeners on
// the calling thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EMChatManager {

    /** The service's code for a wrong user name or password. */
    private static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;

    private static final EMChatManager instance = new EMChatManager();

    /** Conversations by owner (the logged-in user, "" when nobody is), then by peer. */
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "username or password is empty");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The conversations live in memory, so loading only makes sure the current user has a store. */
    public void loadAllConversations() {
        conversations();
    }

    private synchronized Hashtable<String, EMConversation> conversations() {
        String owner = currentUser == null ? "" : currentUser;
        Hashtable<String, EMConversation> map = store.get(owner);
        if (map == null) {
            map = new Hashtable<String, EMConversation>();
            store.put(owner, map);
        }
        return map;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    public synchronized EMConversation getConversation(String username) {
        Hashtable<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            map.put(username, conversation);
        }
        return conversation;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public boolean deleteAllConversation() {
        conversations().clear();
        return true;
    }

    /** There is no server to send to: the message is stored in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        message.setUnread(false);
        getConversation(message.getTo()).addMessage(message);
    }

    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall";
    }

    /** Registering a listener again replaces the events it listens to. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, new HashSet<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays the service's part for an incoming message. A CMD message is not stored and goes out as
     * EventNewCMDMessage; any other message is stored unread in the conversation with its sender and
     * goes out as EventNewMessage.
     */
    public void deliverMessage(EMMessage message) {
        if (message.getTo() == null) {
            message.setTo(getCurrentUser());
        }
        if (message.getBody() instanceof CmdMessageBody) {
            deliverEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
            return;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.setUnread(true);
        getConversation(message.getFrom()).addMessage(message);
        deliverEvent(EMNotifierEvent.Event.EventNewMessage, message);
    }

    /** Hands an event to every listener registered for its kind, on the calling thread. */
    public void deliverEvent(EMNotifierEvent.Event event, Object data) {
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        Map<EMEventListener, Set<EMNotifierEvent.Event>> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>(listeners);
        }
        for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : snapshot.entrySet()) {
            if (entry.getValue().contains(event)) {
                entry.getKey().onEvent(notifierEvent);
            }
        }
    }
}

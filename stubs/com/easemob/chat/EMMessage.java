// Stand-in for the EaseMob IM SDK, which no registry serves: one chat message (text or CMD) with its
// sender, receiver, body and extra attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    /**
     * Only text and command messages exist here; the EaseMob SDK also has image, voice, video,
     * location and file messages.
     */
    public enum Type {
        TXT, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    public Direct direct;
    private String from;
    private String to;
    private MessageBody body;
    private final long msgTime;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.to = to;
        message.body = new TextMessageBody(content);
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    /** The attribute as text, or null when the message has none under that key. */
    public String getStringAttribute(String key) {
        // A missing key gives null here, unlike the EaseMob SDK, where this overload throws
        // EaseMobException.
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    public String getStringAttribute(String key, String def) {
        Object value = attributes.get(key);
        return value == null ? def : value.toString();
    }

    public int getIntAttribute(String key, int def) {
        Object value = attributes.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return value == null ? def : Integer.parseInt(value.toString());
    }
}

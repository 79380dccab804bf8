/*
 * Serializable holder pairing an err text with a list of ChatsBean entries, exposed as public
 * fields with no accessors.
 */
package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.List;

public class ChatBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 错误信息
     */
    public String err;
    /**
     * 聊天信息
     */
    public List<ChatsBean> chats;

}

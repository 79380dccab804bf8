package com.widget.miaotu.easeui.controller;

import com.widget.miaotu.easeui.domain.EaseUser;

/**
 * Chat UI settings: holds the provider that gives a chat user's profile (this app sets none).
 */
public class EaseUI {

    private static EaseUI instance;

    private EaseUserProfileProvider userProvider;

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * Gives the profile of a chat user.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}

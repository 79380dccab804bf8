/*
 * Static helpers for chat UI user display: a profile lookup through the provider captured from
 * EaseUI, and loaders that put an avatar image and a nickname into views. getUserInfo returns null
 * when there is no provider, the name is empty, or the provider throws.
 */
package com.widget.miaotu.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.easeui.controller.EaseUI;
import com.widget.miaotu.easeui.domain.EaseUser;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

public class EaseUserUtils {

    static EaseUI.EaseUserProfileProvider userProvider;

    static{
        // Captured once at class load, so a provider set on EaseUI afterwards is not seen unless
        // this field is reassigned.
        userProvider = EaseUI.getInstance().getUserProfileProvider();
    }

    /**
     * get EaseUser according username
     *
     * @param username
     * @return
     */
    public static EaseUser getUserInfo(String username){
        try{
            if(userProvider != null && ValidateHelper.isNotEmptyString(username)){
                return userProvider.getUser(username);
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * set user avatar
     * @param username
     */
    public static void setUserAvatar(Context context, String username, ImageView userAvatarView) {

        YLog.E("设置用户头像 user head =" + username);
        if (ValidateHelper.isNotEmptyString(username)) {
            // The username string itself is handed to Glide as the image source, and the default
            // avatar shows while loading and on failure.
            Glide.with(context).load(username).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(userAvatarView);
        } else {
            Glide.with(context).load(R.drawable.ease_default_avatar).into(userAvatarView);
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username,TextView userNickView){
        // A null view or an empty name leaves the view untouched.
        if(userNickView != null && ValidateHelper.isNotEmptyString(username)){
            userNickView.setText(username);
        }
    }
}

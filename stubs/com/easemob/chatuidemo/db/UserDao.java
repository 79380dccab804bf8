// Stand-in for the EaseMob demo UI's contact store, which no registry serves: the local chat
// replacement keeps no contacts; the app only creates one.
package com.easemob.chatuidemo.db;

import android.content.Context;

public class UserDao {

    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }
}

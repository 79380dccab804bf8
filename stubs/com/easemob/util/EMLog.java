// Stand-in for the EaseMob IM SDK, which no registry serves: its log helper, writing to logcat.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

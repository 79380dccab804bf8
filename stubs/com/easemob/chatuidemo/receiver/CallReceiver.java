// Stand-in for the EaseMob demo UI's incoming-call receiver, which no registry serves: the local
// chat replacement has no voice or video calls, so an incoming-call broadcast is only logged.
package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CallReceiver", "incoming call ignored: " + intent);
    }
}

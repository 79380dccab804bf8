// Stand-in for the Umeng push SDK, which no registry serves: the base of the app's push service. Each
// start intent (from PushAgent.deliverMessage) is passed to onMessage on the service's worker thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    /** Public so that a test can run a delivered intent directly on a built service. */
    @Override
    public void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
        Log.i("UmengBaseIntentService", "push message: " + intent.getStringExtra("body"));
    }
}

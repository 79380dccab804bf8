// Stand-in for the Umeng push SDK, which no registry serves: enable() registers this device under a
// locally made id (kept in SharedPreferences). There is no push server, so a push arrives only when
// something calls deliverMessage(body) (e.g. a test playing the server's part): the JSON body is
// handed, as the intent extra "body", to the service class the app set, whose onMessage handles it.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengBaseIntentService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void enable(IUmengRegisterCallback callback) {
        String id = UmengRegistrar.getRegistrationId(context);
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(UmengRegistrar.KEY_REGISTRATION_ID, id).apply();
        }
        callback.onRegistered(id);
    }

    /**
     * Hands a push (its JSON body) to the app's push service: starts that service with the body as
     * the extra "body" and returns the intent; null when no service class is set.
     */
    public Intent deliverMessage(String body) {
        if (serviceClass == null) {
            Log.w("PushAgent", "no push service set, message dropped: " + body);
            return null;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("body", body);
        context.startService(intent);
        return intent;
    }
}

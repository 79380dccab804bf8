// Stand-in for the EaseMob demo UI helper, which no registry serves: holds the app context, the
// current chat user and the activities in front, and a notifier that posts a system notification
// for a new chat message while none of the app's screens is in front.
package com.easemob.chatuidemo;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    private Context appContext;
    private String currentUserName;
    private final List<Activity> activityList = new ArrayList<Activity>();
    private final Notifier notifier = new Notifier();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    /** The local chat replacement has no groups or contacts, so there is nothing to listen to. */
    public void registerGroupAndContactListener() {
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    private synchronized boolean hasActivityInFront() {
        return !activityList.isEmpty();
    }

    /** Profiles would come from the chat service's user store, which does not exist here. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }

    public class Notifier {
        private static final int NOTIFY_ID = 341;
        private static final String CHANNEL_ID = "chat_messages";
        private int newMsgCount;

        /** Shows a notification for the message while no app screen is in front. */
        public void onNewMsg(EMMessage message) {
            if (appContext == null || hasActivityInFront()) {
                return;
            }
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
            }
            newMsgCount++;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(message.getFrom())
                    .setContentText(newMsgCount + "条新消息");
            manager.notify(NOTIFY_ID, builder.build());
        }

        public void viberateAndPlayTone(EMMessage message) {
            if (appContext != null) {
                RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
            }
        }

        /** Clears the new-message count and its notification. */
        public void reset() {
            newMsgCount = 0;
            if (appContext != null) {
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }
    }
}

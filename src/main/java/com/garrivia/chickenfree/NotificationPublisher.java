/*
 * A receiver that turns one broadcast into one posted notification. It takes the built
 * Notification from the intent and, on Android 8 and later, makes sure its channel exists, because
 * a notification on a missing channel is not shown there.
 */
package com.garrivia.chickenfree;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the Notification an alarm hands it under "notification", with the id under "notification-id"
 * (the meal planner's reminders). The notification's channel is created first if the app has none of that name.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // If the extra is missing, nothing is posted.
        if (notification == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. A channel that already exists is left as it is, so any
        // user changes to it are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() != null
                && manager.getNotificationChannel(notification.getChannelId()) == null) {
            // The channel id is also used as the visible channel name, with default importance.
            manager.createNotificationChannel(new NotificationChannel(notification.getChannelId(),
                    notification.getChannelId(), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With no id extra the id is 0, and a later notification with the same id replaces the one
        // shown.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}

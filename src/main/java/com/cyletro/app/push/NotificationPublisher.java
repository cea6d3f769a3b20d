package com.cyletro.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Target of the flight reminder alarms. It posts the Notification it is handed in the
 * NOTIFICATION extra under the id in NOTIFICATION_ID, so a newer reminder with the same id
 * replaces the previous one. On Android 8+ it first creates the reminders' channel if missing.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    public static final String CHANNEL_ID = "com.cyletro.app.cnannel_id";
    public static final String CHANNEL_NAME = "Рассылки";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        if (notification == null) {
            return;
        }
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(id, notification);
    }
}

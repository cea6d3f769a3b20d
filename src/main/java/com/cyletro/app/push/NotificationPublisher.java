package com.cyletro.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the flight reminder alarms. It posts the Notification it is handed in the
 * NOTIFICATION extra under the id in NOTIFICATION_ID, so a newer reminder with the same id
 * replaces the previous one. The reminders are built for CyletroApplication.CHANNEL_ID, the
 * channel the application creates at start.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    /**
     * Request code of an order's reminder alarm (reminder 1 to 4), 100000 + 4 * order id + reminder:
     * distinct for every order and reminder, and the same wherever the order's reminders are set, so
     * setting them again replaces them. For order id 500 the codes are 102001 to 102004.
     */
    public static int requestCode(int orderId, int reminder) {
        return 100000 + reminder + 4 * orderId;
    }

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
        notificationManager.notify(id, notification);
    }
}

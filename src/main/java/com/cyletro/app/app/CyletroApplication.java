package com.cyletro.app.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.UIManager;

/**
 * Holds the DataManager for DataManager.getInstance and does the start-up work: analytics, fonts,
 * the Russian locale and the notification channel shared by reminders and pushes.
 */
public class CyletroApplication extends Application {

    public static final String CHANNEL_ID = "com.cyletro.app.cnannel_id";
    public static final String CHANNEL_NAME = "Рассылки";

    private DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Not optional: without activation every AnalyticsManager.logEvent throws.
        AnalyticsManager.init(this);
        UIManager.loadFonts(this);
        UIManager.setLocale(this);
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_NAME);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) manager.createNotificationChannel(channel);
        }
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public void setDataManager(DataManager dataManager) {
        mDataManager = dataManager;
    }
}

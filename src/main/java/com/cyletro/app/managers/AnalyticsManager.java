package com.cyletro.app.managers;

import android.app.Application;
import android.content.Context;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.HashMap;

public class AnalyticsManager {

    // A placeholder in the form AppMetrica accepts (a UUID): it refuses any other at activate, and
    // every reportEvent then throws.
    public static final String YANDEX_API_KEY = "00000000-0000-0000-0000-000000000000";

    /**
     * Call once at startup, before logEvent, so AppMetrica is active when events are reported.
     */
    public static void init(Application application) {
        initYandexMetrica(application);
    }

    private static void initYandexMetrica(Application application) {
        // Создание расширенной конфигурации.
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(YANDEX_API_KEY).build();
// Инициализация AppMetrica SDK.
        AppMetrica.activate(application, config);
// Отслеживание активности пользователей.
        AppMetrica.enableActivityAutoTracking(application);
    }

    /**
     * The context argument is unused; the event goes to AppMetrica under the given tag.
     */
    public static void logEvent(Context context, String tag, HashMap<String, Object> event) {
        //Yandex event
        AppMetrica.reportEvent(tag, event);
    }
}

package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stands in for Yandex Metrica analytics. There is no analytics server: it keeps its settings and
 * notes them in the device log.
 */
public class YandexMetrica {

    private static YandexMetricaConfig config;
    private static boolean activityAutoTracking;

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
        Log.i("YandexMetrica", "Activated with key " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
        Log.i("YandexMetrica", "Activity tracking on for " + application.getPackageName());
    }
}

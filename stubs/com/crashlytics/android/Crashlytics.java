package com.crashlytics.android;

import android.util.Log;

/**
 * Stands in for Crashlytics, Fabric's crash reporting kit. There is no report server: once the kit
 * is started with Fabric (Fabric.with), logged exceptions go to the device log.
 */
public class Crashlytics {

    private static boolean started;

    /** Called by Fabric when it starts this kit. */
    public void start() {
        started = true;
    }

    public static void logException(Throwable throwable) {
        if (started) Log.e("Crashlytics", "Logged exception", throwable);
        else Log.w("Crashlytics", "Not started with Fabric, exception dropped: " + throwable);
    }
}

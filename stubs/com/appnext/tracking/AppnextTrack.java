package com.appnext.tracking;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for Appnext install tracking. There is no tracking server: the events go to the device
 * log.
 */
public class AppnextTrack {

    public static void track(Context context) {
        Log.i("AppnextTrack", "Install tracked for " + context.getPackageName());
    }

    public static void postInstall(Context context, String event) {
        Log.i("AppnextTrack", "Post-install event for " + context.getPackageName() + ": " + event);
    }
}

/*
 * Sets up process-wide libraries once when the app process starts, then asks the Google Play
 * install referrer service for a connection. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then initialises, in order, time zone data, Crashlytics, vector drawable compat,
 * Firebase, Yandex metrics with activity auto-tracking and Appnext tracking, and finally starts
 * the referrer connection. The listener field and the referrerChecked flag are shared with the
 * anonymous callback, which uses them to retry with the same listener until a setup reports OK.
 */
package com.renmelia.prediksi.bola;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.appnext.tracking.AppnextTrack;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.fabric.sdk.android.Fabric;

public class AppLife extends Application {
    /**
     * Kept in a field so the callback can pass itself back to startConnection when it retries.
     */
    private InstallReferrerStateListener listener;
    /**
     * Becomes true after the first OK response and blocks any later reconnect attempt.
     */
    private boolean referrerChecked;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is called before onCreate, so classes in secondary dex files can be
        // loaded by the time the libraries below are initialised.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);
        Fabric.with(this, new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(this);
        YandexMetricaConfig config = YandexMetricaConfig
                .newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        AppnextTrack.track(this);
        AppnextTrack.postInstall(this, "User engagement");
        InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // The assignment inside the argument stores the listener before the connection starts, so
        // the retry branch below can reuse it.
        referrerClient.startConnection(listener = new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        referrerChecked = true;
                        referrerClient.endConnection();

                        break;

                    // A lost connection falls through to the unavailable case, and both reconnect
                    // unless an OK has already been seen. Response codes with no case here end the
                    // attempt without a retry.
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                        // Connection to the service was lost.
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        if (!referrerChecked)
                            referrerClient.startConnection(listener);
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}

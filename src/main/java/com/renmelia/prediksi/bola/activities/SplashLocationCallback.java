package com.renmelia.prediksi.bola.activities;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.b_2;

/**
 * Receives the location updates that Splash.handleLocation requests after the settings check.
 */
class SplashLocationCallback extends b_2 {

    final Splash splash;

    SplashLocationCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void b(LocationResult result) {
        // Results with a null m() are ignored, and t() is not called for them.
        if (result != null && result.m() != null) {
            splash.handleLocation(result.m());
            splash.locationClient.t(SplashLocationCallback.this);
        }
    }
}

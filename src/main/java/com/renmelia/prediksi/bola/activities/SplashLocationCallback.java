package com.renmelia.prediksi.bola.activities;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;

/**
 * Receives the location updates that Splash.handleLocation requests after the settings check.
 */
class SplashLocationCallback extends LocationCallback {

    final Splash splash;

    SplashLocationCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // Results with a null getLastLocation() are ignored, and removeLocationUpdates() is not
        // called for them.
        if (result != null && result.getLastLocation() != null) {
            splash.handleLocation(result.getLastLocation());
            splash.locationClient.removeLocationUpdates(SplashLocationCallback.this);
        }
    }
}

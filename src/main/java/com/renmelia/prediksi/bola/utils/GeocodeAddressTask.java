/*
 * Runs one reverse-geocode lookup on a new thread each time execute is called, asking for at most
 * one address. It hands either the list or the caught exception back through a Handler bound to
 * the main looper.
 */
package com.renmelia.prediksi.bola.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Looks up the address of a location off the main thread and answers the listener on the main
 * thread.
 */
public class GeocodeAddressTask {

    private final AddressResultListener listener;
    private final Geocoder geocoder;
    private final Location location;

    public GeocodeAddressTask(AddressResultListener listener, Geocoder geocoder, Location location) {
        this.listener = listener;
        this.geocoder = geocoder;
        this.location = location;
    }

    public void execute() {
        // Bound to the main looper rather than the calling thread, so the callbacks reach the main
        // thread whichever thread calls execute.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                main.post(() -> listener.onAddressesResolved(addresses));
            } catch (Exception e) {
                main.post(() -> listener.onGeocodeFailed(e));
            }
        }).start();
    }
}

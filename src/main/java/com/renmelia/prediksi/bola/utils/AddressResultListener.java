/*
 * Exactly one of the two methods runs for each lookup; the address list may be empty when nothing
 * matches.
 */
package com.renmelia.prediksi.bola.utils;

import android.location.Address;

import java.util.List;

/**
 * Answer of a GeocodeAddressTask, delivered on the main thread.
 */
public interface AddressResultListener {

    void onAddressesResolved(List<Address> addresses);

    void onGeocodeFailed(Exception e);
}

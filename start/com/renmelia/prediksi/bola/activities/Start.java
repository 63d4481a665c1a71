/*
 * main starts the API server on port 8089, runs the one test through JUnitCore, prints each
 * failure's trace, stops the server and exits with 0 or 1. The test keeps a fixed order: the
 * permission and the geocoder address are set before Splash is built, a location is then handed to
 * SplashLocationCallback, the sign-in request is answered, and MainActivity is built from the
 * Intent that Splash started. Between steps, idle() pumps the main looper in real time so that
 * answers from background threads can arrive.
 */
package com.renmelia.prediksi.bola.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubApiServer;

/**
 * The app's start on this machine: the stand-in API server from stubs/ and the app in Robolectric,
 * its host here, from AppLife and the launcher Splash through to MainActivity. Where Robolectric
 * lacks a part of the host, this plays that part and no more: it grants the location permission,
 * hands a location to SplashLocationCallback as Google Play services would, sets the address the
 * device's geocoder answers and answers the sign-in screen. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.DeviceGeocoder.class)
public class Start {

    /** The device's geocoder: answers the addresses set here, or fails as without a service when none are. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that the test can set it and every shadowed Geocoder sees it; null makes each
         * lookup throw.
         */
        public static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (addresses == null) throw new IOException("Service not available");
            return addresses;
        }
    }

    public static void main(String[] args) throws Exception {
        StubApiServer server = StubApiServer.start(8089);
        // Start is run by RobolectricTestRunner through its @RunWith, so the @Config shadow
        // applies to the test.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        server.stop();
        // System.exit ends the JVM even if threads the run started are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Granted before Splash is built, so the permission is already held when Splash is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.getDefault());
        address.setCountryName("Indonesia");
        address.setCountryCode("ID");
        DeviceGeocoder.addresses = Collections.singletonList(address);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(500);
        print(splash);
        Location location = new Location("fused");
        // The shadow geocoder ignores these coordinates and answers with the address set above.
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        new SplashLocationCallback(splash).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        idle(1000);
        // Splash starts the sign-in for a result. The answer below is RESULT_OK with an empty
        // Intent, which Robolectric delivers to the activity as its result.
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        System.out.println("== sign-in screen asked for: " + signIn);
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idle(1000);
        // The live chat button's bounce restarts itself when it ends: frames run only as the clock
        // moves, so that idling the looper ends.
        ShadowChoreographer.setPaused(true);
        // The Intent that Splash started after the sign-in result is used to build MainActivity,
        // as the launch would.
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(5000);
        print(activity);
    }

    /** Runs the main looper for the given time, so that answers from other threads arrive. */
    private static void idle(long millis) throws InterruptedException {
        // Each pass moves the looper's clock 20 ms and then sleeps 20 ms of real time for other
        // threads, so idle(1000) makes about 50 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Views that aren't VISIBLE are skipped together with their children. Non-empty texts
        // print depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}

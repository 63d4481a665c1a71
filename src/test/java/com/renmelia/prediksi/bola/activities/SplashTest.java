/*
 * Exercises the Splash gate: the config fetch on launch, the network check, the location
 * permission, the country lookup from a fused location, the FirebaseUI sign-in result and the
 * hand-off to MainActivity, plus the dialog each failure shows. The Config annotation installs
 * Start.DeviceGeocoder as a shadow, and locate sets its static addresses before feeding Splash a
 * location through SplashLocationCallback, so that list drives the country check. launch, next and
 * dialog wait on the looper through TestSupport. State carries between launches in the
 * SharedPreferences named after app_name, which is how stored values let a later launch skip
 * steps. setUp clears the addresses so no test inherits another's geocoder answer.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationResult;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.data.ApiConfig;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.DeviceGeocoder.class)
public class SplashTest {

    /**
     * One application backs the permission grants, preferences and component names for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Start.DeviceGeocoder.addresses = null;
    }

    @Test
    public void gateLocatesSignsInAndOpensMainScreen() {
        // Clearing the current leagues first means the leagues URL checked at the end was set
        // during this launch.
        ApiConfig.setCurrentLeagues(null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Splash splash = launch();
        locate(splash, country("Indonesia", "ID"));
        signIn(splash);

        // Indonesia/ID reaches MainActivity, finishes Splash and stores "target" true plus an
        // "expiry" more than 29 days past now.
        assertEquals(new ComponentName(app, MainActivity.class), next(splash).getComponent());
        assertTrue(splash.isFinishing());
        assertEquals("http://localhost:8089/v2/leagues/current/", ApiConfig.getLeaguesUrl());
        assertTrue(prefs().getBoolean("target", false));
        assertTrue(prefs().getLong("expiry", 0) > new Date().getTime() + AlarmManager.INTERVAL_DAY * 29);
    }

    @Test
    public void countryMatchIsStoredAndStoredValuesSkipLocationAndSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Splash splash = launch();
        locate(splash, country("Malaysia", "MY"));
        signIn(splash);
        assertEquals(new ComponentName(app, MainActivity.class), next(splash).getComponent());
        // Malaysia/MY takes the same path to MainActivity but stores "target" false.
        assertFalse(prefs().getBoolean("target", true));

        // Next launch: the stored expiry skips location and the stored "doneOTP" skips sign-in.
        Splash again = launch();
        // No locate or signIn is done here; if either step ran, next would return the sign-in
        // intent and the component check would fail.
        assertEquals(new ComponentName(app, MainActivity.class), next(again).getComponent());

        // A country code alone matches too.
        prefs().edit().clear().commit();
        // The preferences were just cleared, so the full gate runs again; a null country name with
        // code "ID" still stores "target" true.
        Splash third = launch();
        locate(third, country(null, "ID"));
        signIn(third);
        assertEquals(new ComponentName(app, MainActivity.class), next(third).getComponent());
        assertTrue(prefs().getBoolean("target", false));
    }

    @Test
    public void signInErrorsShowTheirDialogsAndCancelFinishes() {
        // An expiry a day ahead is stored before launch, so Splash goes straight to sign-in. Each
        // receiveResult answers the pending sign-in intent with RESULT_CANCELED and an error_code.
        prefs().edit().putLong("expiry", new Date().getTime() + AlarmManager.INTERVAL_DAY).commit();
        Splash splash = launch();
        // Each pair is an error_code and the dialog message it must give: 1 gives
        // no_internet_connection, 12 gives account_disabled and 7 gives unknown_error.
        int[][] errors = {{1, R.string.no_internet_connection}, {12, R.string.account_disabled}, {7, R.string.unknown_error}};
        for (int[] error : errors) {
            shadowOf(splash).receiveResult(next(splash), Activity.RESULT_CANCELED, new Intent().putExtra("error_code", error[0]));
            assertEquals(app.getString(error[1]), dialog());
            // The positive button starts sign-in again; next picks it up as the intent the
            // following result answers.
            click(DialogInterface.BUTTON_POSITIVE);
        }
        // The stored expiry went straight to sign-in, never asking for the location.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // A cancel with no data intent shows the sign_in_cancelled toast and finishes Splash.
        shadowOf(splash).receiveResult(next(splash), Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.sign_in_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkAndDeniedPermissionShowDialogsThatRetryAndExit() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The original NetworkInfo is kept so it can be restored; reporting no active network
        // makes the launch show fui_no_internet.
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = launch();
        assertEquals(app.getString(R.string.fui_no_internet), dialog());

        // With the network back, Retry fetches again and goes on to ask for the location.
        shadowOf(manager).setActiveNetworkInfo(network);
        click(DialogInterface.BUTTON_POSITIVE);
        // The idle lets the refetch answer before checking that the location permission was
        // requested.
        TestSupport.idle(100);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        // Calls the handler directly with request code 111 and -1, which is
        // PackageManager.PERMISSION_DENIED, so the denied dialog appears; its negative button
        // finishes Splash.
        splash.onRequestPermissionsResult(111, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals(app.getString(R.string.denied), dialog());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedOrEmptyGeocodingShowsDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Splash splash = launch();
        // A null address list gives errorSlow and an empty list gives failed_loc. Clicking the
        // first dialog away lets shown find the second one.
        locate(splash, null);
        assertEquals(app.getString(R.string.errorSlow), dialog());

        click(DialogInterface.BUTTON_POSITIVE);
        locate(splash, Collections.emptyList());
        assertEquals(app.getString(R.string.failed_loc), dialog());
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    /** Opens Splash and lets its config fetch answer. */
    private static Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // idle(100) gives the config fetch started during setup time to answer before the test
        // acts.
        TestSupport.idle(100);
        return splash;
    }

    private static List<Address> country(String name, String code) {
        // Only country name and code are set, and either may be null.
        Address address = new Address(Locale.getDefault());
        address.setCountryName(name);
        address.setCountryCode(code);
        return Collections.singletonList(address);
    }

    /** Hands Splash a location as Play services would; the device's geocoder answers these addresses. */
    private static void locate(Splash splash, List<Address> addresses) {
        Start.DeviceGeocoder.addresses = addresses;
        Location location = new Location("fused");
        // The coordinates just need to be present; the country comes from
        // DeviceGeocoder.addresses.
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        // Calling the callback directly needs no real location request.
        new SplashLocationCallback(splash).onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    /** The next screen Splash opens, once it does. */
    private static Intent next(Splash splash) {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so
        // successive calls return successive screens.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Answers the sign-in screen: signed in. */
    private static void signIn(Splash splash) {
        Intent signIn = next(splash);
        // Confirms the pending intent is the FirebaseUI sign-in before answering it with RESULT_OK
        // and a "provider" extra.
        assertEquals(com.firebase.ui.auth.AuthUI.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("provider", "phone"));
    }

    /** The app's dialog now showing (Play services, missing on this host, may show its own). */
    private static AlertDialog shown() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs that are not AlertDialogs or are no longer
        // showing.
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        return null;
    }

    /** The message of the app's dialog, once it shows. */
    private static String dialog() {
        TestSupport.idleUntil(() -> shown() != null);
        // Reads the standard android.R.id.message view of the found AlertDialog.
        return ((TextView) shown().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(int button) {
        shown().getButton(button).performClick();
        // idle(100) lets whatever the button started run before the next check.
        TestSupport.idle(100);
    }
}

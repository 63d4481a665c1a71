/*
 * Gates entry to MainActivity behind a remoteConfig task, an optional location check and phone
 * sign-in. onCreate reads the saved doneOTP, target and expiry preferences and sets up
 * remoteConfig before fetchRemoteConfig runs. While the saved expiry is still later than launch
 * time, the location step is skipped. Otherwise the last known location, or a fresh fix delivered
 * through SplashLocationCallback, is geocoded, and the first address's country is matched against
 * the 'countries' list to set targetCountry. continueSignIn then starts phone sign-in unless
 * doneOTP is already set, and openMainScreen saves the flags, copies the configuration strings
 * into ApiConfig and opens MainActivity.
 */
package com.renmelia.prediksi.bola.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.g_2;
import com.google.firebase.remoteconfig.m;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.utils.AddressResultListener;
import com.renmelia.prediksi.bola.utils.GeocodeAddressTask;
import com.renmelia.prediksi.bola.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements AddressResultListener {

    private final g_2 remoteConfig = g_2.f();
    /**
     * True when the geocoded country matched an entry of the 'countries' list. It starts from the
     * saved 'target' preference and is written back to it, and to ApiConfig, in openMainScreen.
     */
    private boolean targetCountry;
    /**
     * Package-private so SplashLocationCallback can remove its own location updates through it.
     */
    com.google.android.gms.location.FusedLocationProviderClient locationClient;
    private Location lastLocation;
    /**
     * Set once the location settings check has succeeded and updates were requested. After that, a
     * null last location returns at once instead of starting another check.
     */
    private boolean settingsResolved;
    /**
     * startTime is the launch timestamp in milliseconds. expiryTime is the saved 'expiry' value in
     * milliseconds, compared against startTime in fetchRemoteConfig.
     */
    private long startTime, expiryTime;
    /**
     * Whether phone sign-in has completed; loaded from and saved to the 'doneOTP' preference.
     */
    private boolean doneOtp;

    /**
     * A single editor shared across the flow, so the expiry put in onAddressesResolved is only
     * persisted when openMainScreen calls apply().
     */
    private SharedPreferences.Editor prefsEditor;


    /**
     * Builds the sign-in screen with phone number as the only provider. Its result returns to
     * onActivityResult under request code 100.
     */
    private Intent buildAuthIntent() {
        return AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setTheme(R.style.AuthStyle)
                .setLogo(R.drawable.logo_colored)
                .setIsSmartLockEnabled(true)
                .setAvailableProviders(buildAuthProviders())
                .setTosAndPrivacyPolicyUrls("https://firebase.google.com/terms/", "https://firebase.google.com/policies/analytics")
                .build();
    }


    /**
     * Reads the last known location when fine or coarse location permission is held, or asks for
     * fine location under request code 111. Below API 23 no runtime check is made, since
     * permissions there are granted at install.
     */
    private void requestLocation() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                locationClient.getLastLocation().addOnSuccessListener(this::handleLocation);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            }

        } else {
            locationClient.getLastLocation().addOnSuccessListener(this::handleLocation);
        }
    }


    //Error Dialogue
    private void showErrorDialog(int errorMessage) {

        // The dialog is the single failure path for every step of the startup chain.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage(errorMessage);

        // Retry always restarts from fetchRemoteConfig, whichever step failed.
        builder.setPositiveButton("Retry!", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            fetchRemoteConfig();
        });

        builder.setNegativeButton("Exit", (dialog, which) -> finish());

        // Back presses and outside taps cannot dismiss it, so the user must choose Retry or Exit.
        builder.setCancelable(false);

        builder.show();
    }


    private void fetchRemoteConfig() {

        // Without a network no request is made, and the same retry dialog appears as for a failed
        // task.
        if (NetworkUtils.isNetworkAvailable(this)) {
            com.google.android.gms.tasks.Task<Boolean> task = remoteConfig.d();
            task.addOnSuccessListener(result -> {
                // A saved expiry still in the future means a country check ran within the last 30
                // days, so location and geocoding are skipped. For example, an expiry set 10 days
                // ago still lies 20 days ahead, so startup goes straight to continueSignIn.
                if (expiryTime > startTime) {
                    continueSignIn();
                } else {
                    requestLocation();
                }
            });
            task.addOnFailureListener(e -> showErrorDialog(R.string.fui_no_internet));
        } else {
            showErrorDialog(R.string.fui_no_internet);
        }
    }


    //Geocoding Method
    private void geocodeLocation() {
        // GeocodeAddressTask is given this activity as its listener, so the outcome arrives in
        // onAddressesResolved or onGeocodeFailed.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        new GeocodeAddressTask(this, geocoder, lastLocation).execute();
    }


    //Firebase Auth Providers
    private List<AuthUI.IdpConfig> buildAuthProviders() {
        List<AuthUI.IdpConfig> providers = new ArrayList<>();
        providers.add(new AuthUI.IdpConfig.PhoneBuilder().build());
        return providers;
    }


    private void handleSignInResult(int resultCode, Intent data) {

        // A null response together with a non-OK result is treated as the user backing out.
        // Otherwise the error code picks which message the retry dialog shows.
        IdpResponse response = IdpResponse.fromResultIntent(data);

        if (resultCode == Activity.RESULT_OK) {
            // Set before openMainScreen so that it is saved there and later launches skip sign-in.
            doneOtp = true;
            openMainScreen();
        } else {
            // Sign in failed
            if (response == null) {
                onSignInCancelled();
                return;
            }

            if (response.getError() == null) {
                showErrorDialog(R.string.unknown_error);
                return;
            }

            if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                showErrorDialog(R.string.no_internet_connection);
                return;
            }

            if (response.getError().getErrorCode() == ErrorCodes.ERROR_USER_DISABLED) {
                showErrorDialog(R.string.account_disabled);
                return;
            }

            showErrorDialog(R.string.unknown_error);
            Log.e("Splash", "Sign-in error: ", response.getError());
        }
    }


    /**
     * Package-private because SplashLocationCallback calls it with a fresh fix. A null location
     * leads to a settings check and a one-second high-accuracy update request; a non-null one is
     * stored and geocoded.
     */
    final void handleLocation(Location location) {

        if (location == null) {

            if (settingsResolved) return;

            // Build the location request
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000); // 1 seconds, in milliseconds

            // Build the location settings request
            com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            // Validate current location settings
            LocationServices.getSettingsClient(Splash.this).checkLocationSettings(builder.build()).addOnCompleteListener(task -> {

                try {

                    // getResult rethrows a failed settings check as ApiException, which routes to
                    // the resolution branch below.
                    task.getResult(ApiException.class);

                    settingsResolved = true;

                    if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED ||
                            ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                        // SplashLocationCallback passes the first non-null fix back to this method
                        // and then removes itself, which ends the updates.
                        locationClient.requestLocationUpdates(locationRequest, new SplashLocationCallback(this), Looper.myLooper());
                    } else {
                        // Without either permission, requestLocation asks for it again under code
                        // 111.
                        requestLocation();
                    }

                } catch (ApiException exception) {

                    // RESOLUTION_REQUIRED asks the user to turn location on. Any other status
                    // shows the location error.
                    if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Show the dialog by calling startResolutionForResult()
                            // and check the result in onActivityResult().
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // The user's choice in the settings dialog returns to onActivityResult
                            // under request code 101.
                            resolvable.startResolutionForResult(Splash.this, 101);
                        } catch (IntentSender.SendIntentException ignored) {
                            showErrorDialog(R.string.failed_loc);
                        }
                    } else showErrorDialog(R.string.failed_loc);
                }
            });


        } else {
            lastLocation = location;
            geocodeLocation();
        }

    }

    /**
     * Closes the splash screen without calling openMainScreen, so nothing put in the editor is
     * applied.
     */
    private void onSignInCancelled() {
        Toast.makeText(this, R.string.sign_in_cancelled, Toast.LENGTH_LONG).show();
        finish();
    }


    private void openMainScreen() {

        // apply() also commits the 'expiry' value put in onAddressesResolved, because both use the
        // same editor.
        prefsEditor.putBoolean("doneOTP", doneOtp);
        prefsEditor.putBoolean("target", targetCountry);
        prefsEditor.apply();

        // Get the Uri Data
        try {
            // The 'bUri' value must be a JSON object holding a 'links' array. Its string form
            // becomes the banner list that the banner rotations parse. On a parse error the list
            // is left unchanged and startup continues.
            ApiConfig.setBannerLinks(new JSONObject(remoteConfig.h("bUri")).getJSONArray("links").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        // The values below are copied into ApiConfig before MainActivity starts; later screens,
        // such as TopScorerActivity for its request headers, read them from there.
        ApiConfig.setTarget(targetCountry);
        ApiConfig.setHomeUrl(remoteConfig.h("home"));
        ApiConfig.setBlogsUrl(remoteConfig.h("blogs"));
        ApiConfig.setRedirectUrl(remoteConfig.h("redirect"));
        ApiConfig.setPredictionUrl(remoteConfig.h("prediction"));
        ApiConfig.setMatchesUrl(remoteConfig.h("allMatches"));
        ApiConfig.setToFetch(remoteConfig.e("isToFetch"));
        ApiConfig.setWhatsApp(remoteConfig.h("whatsApp"));
        ApiConfig.setLiveChat(remoteConfig.h("liveChat"));
        ApiConfig.setUseAlternative(remoteConfig.e("useAlternative"));
        ApiConfig.setAlternativePredictionUrl(remoteConfig.h("predikAlter"));
        ApiConfig.setRequiredLeagues(remoteConfig.h("requiredLeagues"));
        ApiConfig.setCurrentLeagues(remoteConfig.h("currentLeagues"));
        ApiConfig.setMatchesUrl(remoteConfig.h("matches"));
        ApiConfig.setMatchStatUrl(remoteConfig.h("matchStat"));
        ApiConfig.setMatchEventsUrl(remoteConfig.h("matchEvents"));
        ApiConfig.setMatchLineUpUrl(remoteConfig.h("matchLineUp"));
        ApiConfig.setTimezoneUrl(remoteConfig.h("timezone"));
        ApiConfig.setTopScoresUrl(remoteConfig.h("topScores"));
        ApiConfig.setApiKey(remoteConfig.h("key"));
        ApiConfig.setApiHost(remoteConfig.h("host"));
        ApiConfig.setYoutubeApiKey(remoteConfig.h("youtubeApi"));
        ApiConfig.setYoutubeChannel(remoteConfig.h("youtubeChannel"));
        ApiConfig.setHighlightsUrl(remoteConfig.h("highlights"));
        ApiConfig.setNewPredictionsUrl(remoteConfig.h("newPredictions"));
        // Delay to show Splash screen
        new Handler().postDelayed(() -> {
            // After the 500 ms wait the activity may already be finishing or destroyed, so
            // MainActivity is started only while it is still alive.
            if (!isFinishing() && !isDestroyed()) {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        }, 500);

    }


    /**
     * Launches sign-in only when doneOTP is false; otherwise goes directly to openMainScreen.
     */
    private void continueSignIn() {

        if (!doneOtp) {
            startActivityForResult(buildAuthIntent(), 100);
        } else {
            openMainScreen();
        }

    }


    @Override
    public void onAddressesResolved(List<Address> addresses) {

        // Because && binds tighter than ||, this fails on a null or empty list, or when the first
        // address has neither a country name nor a country code.
        if (addresses == null || addresses.isEmpty() || addresses.get(0).getCountryName() == null && addresses.get(0).getCountryCode() == null)
            runOnUiThread(() -> showErrorDialog(R.string.failed_loc));
        else {

            try {

                // Each entry needs string keys 'name' and 'id'. A missing key or invalid JSON
                // lands in the catch below.
                JSONArray countries = new JSONArray(remoteConfig.h("countries"));
                String countryName = addresses.get(0).getCountryName();
                String countryCode = addresses.get(0).getCountryCode();

                for (int i = 0; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    // Substring match on either field: with country code 'ID', an entry whose id
                    // is 'ID' matches. targetCountry is only ever set to true here, never reset,
                    // so a saved true stays true.
                    if ((countryName != null && countryName.contains(country.getString("name"))) || (countryCode != null && countryCode.contains(country.getString("id"))))
                        targetCountry = true;
                }

                //Expiry
                prefsEditor.putLong("expiry", new Date().getTime() + AlarmManager.INTERVAL_DAY * 30);

                continueSignIn();

            } catch (JSONException e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
                runOnUiThread(() -> showErrorDialog(R.string.unknown_error));
            }

        }
    }

    /**
     * Any geocoding failure shows the slow-connection message. Retry then goes back through
     * fetchRemoteConfig, and the dialog is posted to the main thread whichever thread reports the
     * failure.
     */
    @Override
    public void onGeocodeFailed(Exception e) {

        // Geocoding failed
        runOnUiThread(() -> showErrorDialog(R.string.errorSlow));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the sign-in request from continueSignIn, and 101 is the location-settings
        // resolution from handleLocation. Result codes for 101 other than OK and CANCELED are
        // ignored.
        if (requestCode == 100) {
            handleSignInResult(resultCode, data);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Loading please wait...", Toast.LENGTH_SHORT).show();
            // Location settings now allow a fix, so the lookup restarts from requestLocation.
            requestLocation();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            showErrorDialog(R.string.failed_loc);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash_screen);

        // Subscribes to the topic named by the announcement string on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.announcement));

        locationClient = LocationServices.getFusedLocationProviderClient(Splash.this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // The window goes fullscreen and keeps the screen on while the startup checks run.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        getWindow().setAttributes(layoutParams);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);


        startTime = new Date().getTime();
        SharedPreferences settings = getSharedPreferences(getString(R.string.app_name), 0);
        doneOtp = settings.getBoolean("doneOTP", false);
        targetCountry = settings.getBoolean("target", false);
        // Defaulting to startTime means a missing expiry compares equal, not greater, so a first
        // launch runs the location check.
        expiryTime = settings.getLong("expiry", startTime);

        prefsEditor = getSharedPreferences(getString(R.string.app_name), 0).edit();

        // remoteConfig is set up with these settings and the XML defaults before fetchRemoteConfig
        // starts the startup chain.
        m.b_2 configSettings = new m.b_2();

        configSettings.e(1800);

        m config = configSettings.d();

        remoteConfig.p(config);

        remoteConfig.q(R.xml.remote_config_defaults);

        fetchRemoteConfig();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request (111) is handled. A grant restarts the lookup; a denial or an
        // empty result shows the retry dialog.
        if (requestCode == 111) {//Request Location
            if (grantResults.length > 0 && grantResults[0] == 0) {//Permission was granted
                Toast.makeText(this, R.string.approve, Toast.LENGTH_LONG).show();
                requestLocation();
            } else {//permission denied
                showErrorDialog(R.string.denied);
            }
        }
    }

}

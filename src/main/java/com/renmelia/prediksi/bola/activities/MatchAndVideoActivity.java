/*
 * Displays the match-and-video layout and, when both of ApiConfig's banner flags are true, rotates
 * through a JSON list of banners in its bannerMain image view. onCreate must find the view before
 * startBannerRotation runs, because the timer's first tick fires at once. A background Timer reads
 * each banner and hands the image load and click wiring to the UI thread. onDestroy cancels that
 * timer.
 */
package com.renmelia.prediksi.bola.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.data.ApiConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchAndVideoActivity extends AppCompatActivity {

    private AppCompatImageView bannerView;
    /**
     * Position of the next banner to show. The timer task wraps it to 0 once it reaches the array
     * length, and the UI thread advances it after a banner is displayed.
     */
    private int bannerIndex = 0;
    /** Shows the banners in turn; cancelled when the activity is destroyed. */
    private Timer bannerTimer;

    /**
     * Starts the rotation only if both banner flags are true and the stored links parse to a
     * non-empty array. Otherwise bannerTimer stays null and the banner view keeps whatever state
     * the layout gave it.
     */
    private void startBannerRotation() {

        try {

            if (ApiConfig.isBannerEnabled() && ApiConfig.isBannerAllowed()) {

                try {

                    // Each element must be an object with string keys 'url' (the image Glide
                    // loads) and 'redirect' (the link opened on tap). A list that fails to parse
                    // is logged to Crashlytics and no timer starts.
                    final JSONArray banners = new JSONArray(ApiConfig.getBannerLinks());

                    if (banners.length() > 0) {

                        (bannerTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                try {

                                    // With three banners the ticks show indices 0, 1 and 2, then
                                    // index 3 wraps back to 0, so at a 20000 ms period the list
                                    // loops every 60 seconds.
                                    if (bannerIndex == banners.length())
                                        bannerIndex = 0;

                                    JSONObject banner = banners.getJSONObject(bannerIndex);
                                    final String imageUrl = banner.getString("url");
                                    final String imageLink = banner.getString("redirect");

                                    runOnUiThread(() -> {
                                        if (bannerView != null) {
                                            try {
                                                bannerView.setVisibility(View.VISIBLE);
                                                Glide.with(MatchAndVideoActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerView);
                                                bannerView.setOnClickListener(v -> {
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageLink)));
                                                    } catch (Exception e1) {
                                                        Toast.makeText(MatchAndVideoActivity.this,
                                                                "Error : " + e1.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                // Advanced only after the load and click listener
                                                // are set, so an exception inside this block leaves
                                                // the index unchanged and the same banner is tried
                                                // again on the next tick.
                                                bannerIndex++;

                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 20000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

        } catch (Exception e) {
            // Any other exception from the banner checks is reported under a fixed message rather
            // than the original one.
            com.crashlytics.android.Crashlytics.logException(new Exception("Invalid boolean."));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_and_video);
        bannerView = findViewById(R.id.bannerMain);
        startBannerRotation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerTimer is null when rotation never started; cancelling stops further ticks for this
        // destroyed activity.
        if (bannerTimer != null) bannerTimer.cancel();
    }
}

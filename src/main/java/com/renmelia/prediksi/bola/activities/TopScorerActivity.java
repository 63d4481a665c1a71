/*
 * Lists top scorers fetched from the URL passed in the 'url' extra, with pull-to-refresh, and
 * rotates the same JSON banner list as the match-and-video screen. onCreate wires the toolbar,
 * RecyclerView and refresh layout, then calls loadTopScorers. That method sends one Volley request
 * with the API host and key headers from ApiConfig and appends a TopScorer for each JSON entry to
 * the scorers list that TopScorerAdapter displays. logText carries status and error messages, and
 * onDestroy cancels the banner timer.
 */
package com.renmelia.prediksi.bola.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.TopScorerAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.TopScorer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopScorerActivity extends androidx.appcompat.app.AppCompatActivity {

    private RecyclerView recyclerView;
    private TopScorerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with TopScorerAdapter; rows are appended in loadTopScorers and cleared
     * on refresh.
     */
    private final List<TopScorer> scorers = new ArrayList<>();
    private AppCompatImageView bannerView;
    /**
     * Shows status text: no content, no game, the retry hint or a Volley error message. It is
     * cleared when the first row arrives during a refresh.
     */
    private AppCompatTextView logText;
    private SwipeRefreshLayout swipeRefresh;
    private int bannerIndex = 0;
    /** Shows the banners in turn; cancelled when the activity is destroyed. */
    private Timer bannerTimer;

    /**
     * Skipped when the activity is finishing or destroyed. Each call builds its own request queue,
     * which is stopped once its request finishes.
     */
    private void loadTopScorers() {
        if (!isFinishing() && !isDestroyed()) {
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            // With a null body JsonObjectRequest sends a GET, and Volley delivers the response on
            // the main thread, so the handlers update views directly.
            com.android.volley.Request<JSONObject> request = new JsonObjectRequest(getIntent().getStringExtra("url"),
                    null,
                    response -> {
                        if (response == null || response.length() == 0) {
                            logText.setText(R.string.noContent);
                            swipeRefresh.setRefreshing(false);
                            return;
                        }
                        try {

                            JSONObject predictions = response.getJSONObject("api");

                            // A zero 'results' count hides the whole refresh layout, so
                            // pull-to-refresh is no longer available while this screen stays open.
                            if (predictions.getInt("results") == 0) {
                                logText.setText(R.string.noGame);
                                swipeRefresh.setVisibility(View.GONE);
                                return;
                            }

                            JSONArray matchArray = predictions.getJSONArray("topscorers");

                            for (int i = 0; i < matchArray.length(); i++) {

                                // Each entry needs the games, shots, goals, penalty and cards
                                // objects. A missing key throws and shows the retry message,
                                // keeping any rows already added.
                                JSONObject preds = matchArray.getJSONObject(i);
                                JSONObject games = preds.getJSONObject("games");
                                JSONObject shots = preds.getJSONObject("shots");
                                JSONObject goals = preds.getJSONObject("goals");
                                JSONObject penalty = preds.getJSONObject("penalty");
                                JSONObject cards = preds.getJSONObject("cards");

                                TopScorer scorer = new TopScorer(preds.getString("player_id"),
                                        preds.getString("player_name"),
                                        preds.getString("position"),
                                        preds.getString("nationality"),
                                        preds.getString("team_id"),
                                        preds.getString("team_name"),
                                        games.getString("appearences").replace("null", "--"),
                                        goals.getString("total").replace("null", "--"),
                                        goals.getString("assists").replace("null", "--"),
                                        goals.getString("conceded").replace("null", "--"),
                                        shots.getString("on").replace("null", "--"),
                                        shots.getString("total").replace("null", "--"),
                                        penalty.getString("won").replace("null", "--"),
                                        penalty.getString("commited").replace("null", "--"),
                                        penalty.getString("success").replace("null", "--"),
                                        penalty.getString("missed").replace("null", "--"),
                                        penalty.getString("saved").replace("null", "--"),
                                        cards.getString("yellow").replace("null", "--"),
                                        cards.getString("red").replace("null", "--"));

                                scorers.add(scorer);
                                adapter.notifyItemInserted(scorers.size());
                                // The first row of a refreshing load clears the status text and
                                // stops the spinner; later rows skip this.
                                if (swipeRefresh.isRefreshing()) {
                                    logText.setText(null);
                                    swipeRefresh.setRefreshing(false);
                                }
                            }

                            // An empty topscorers array with a nonzero results count still ends
                            // the spinner with the no-content message.
                            if (matchArray.length() == 0) {
                                logText.setText(R.string.noContent);
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            logText.setText(R.string.pullToRetry);
                            swipeRefresh.setRefreshing(false);
                        }
                    },

                    error -> {
                        com.crashlytics.android.Crashlytics.logException(error);
                        // A Volley error without a message falls back to the retry hint. The error
                        // is logged to Crashlytics either way.
                        if (error.getMessage() == null) {
                            logText.setText(R.string.pullToRetry);
                        } else {
                            logText.setText(error.getMessage());
                        }
                        swipeRefresh.setRefreshing(false);
                    }) {
                // Headers are read from ApiConfig on each request, so they carry the host and key
                // values that Splash copied in.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-rapidapi-host", ApiConfig.getApiHost());
                    headers.put("x-rapidapi-key", ApiConfig.getApiKey());
                    return headers;
                }
            };

            // Caching is off for this request and the queue's cache is emptied, so each load goes
            // to the network.
            request.setShouldCache(false);
            queue.getCache().clear();
            // Stops the queue after its only request, since loadTopScorers creates a new queue for
            // every load.
            queue.addRequestFinishedListener(finished -> queue.stop());
            queue.add(request);
        }
    }


    /**
     * Runs only when both banner flags are true and the stored list parses to a non-empty array.
     * It then ticks every 20 seconds, starting at once.
     */
    private void startBannerRotation() {

        try {

            if (ApiConfig.isBannerEnabled() && ApiConfig.isBannerAllowed()) {

                try {

                    final JSONArray banners = new JSONArray(ApiConfig.getBannerLinks());

                    if (banners.length() > 0) {

                        (bannerTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                try {

                                    // With two banners the ticks use indices 0 and 1, then index 2
                                    // wraps back to 0.
                                    if (bannerIndex == banners.length())
                                        bannerIndex = 0;

                                    JSONObject banner = banners.getJSONObject(bannerIndex);
                                    final String imageUrl = banner.getString("url");
                                    final String imageLink = banner.getString("redirect");

                                    runOnUiThread(() -> {
                                        if (bannerView != null) {
                                            try {
                                                bannerView.setVisibility(View.VISIBLE);
                                                Glide.with(TopScorerActivity.this).load(imageUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(bannerView);
                                                bannerView.setOnClickListener(v -> {
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageLink)));
                                                    } catch (Exception e1) {
                                                        Toast.makeText(TopScorerActivity.this,
                                                                "Error : " + e1.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                // Advanced only after the load and click listener
                                                // are set, so a failure in this block shows the same
                                                // banner again on the next tick.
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
            // Other exceptions from the flag checks are reported under a fixed message.
            com.crashlytics.android.Crashlytics.logException(new Exception("Invalid boolean."));
        }

    }

    @Override
    public void onBackPressed() {
        // With rows present, back scrolls to the top unless findFirstCompletelyVisibleItemPosition() reports 0. Only then does a press
        // leave the screen.
        if (!scorers.isEmpty() && (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION)) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topscore);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar icon goes through onBackPressed, so it follows the same scroll-to-top-first
        // rule as the system back button.
        myToolbar.setNavigationOnClickListener(v -> onBackPressed());

        logText = findViewById(R.id.logTxt);
        bannerView = findViewById(R.id.bannerMain);
        swipeRefresh = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.recycler_view);

        // The adapter is handed the scorers list itself, so rows change by editing scorers and
        // then calling a notify method.
        adapter = new TopScorerAdapter(this, scorers);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The new request is queued before the list is cleared. Its response arrives later on the
        // main thread, so the clear runs first and old rows are not mixed with new ones.
        swipeRefresh.setOnRefreshListener(() -> {

            loadTopScorers();
            swipeRefresh.setRefreshing(true);
            scorers.clear();
            adapter.notifyDataSetChanged();
        });

        loadTopScorers();
        // Shows the spinner during the first load; the response and error handlers turn it off.
        swipeRefresh.setRefreshing(true);

        startBannerRotation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerTimer is null if rotation never started; cancel stops further ticks.
        if (bannerTimer != null) bannerTimer.cancel();
    }
}

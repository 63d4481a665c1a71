/*
 * Loads the leagues to show from a configured list of entries, each naming a league and its
 * country. One GET request goes out per entry, built from that entry's country, and only the
 * leagues whose name and country match the entry are collected into one shared list. A two-column
 * grid is built over that list once the counters show that every expected answer has arrived.
 * Pulling to refresh clears the list and runs the same load again. The back key first scrolls the
 * grid to its top and only then leaves.
 */
package com.renmelia.prediksi.bola.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.LeagueAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.League;
import com.renmelia.prediksi.bola.utils.GridRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveScoreFragment extends Fragment {

    private SwipeRefreshLayout swipeRefresh;
    private GridRecyclerView leagueList;
    private AppCompatTextView logText;
    /**
     * Shared by every request callback of one load, and the adapter built later wraps this same
     * list, so clearing it also empties the grid.
     */
    private final List<League> leagues = new ArrayList<>();
    private LeagueAdapter leagueAdapter;

    /**
     * leagueCount starts as the number of configured entries and drops by one for each empty or
     * failed answer. loadedCount counts the other answers received. The grid is built only when the two are
     * equal.
     */
    private int leagueCount, loadedCount;

    /**
     * Parses the entries from ApiConfig, resets both counters and queues one request per entry,
     * then returns before any answer arrives; leagues are added later on the callbacks. The view
     * is used only for its context.
     */
    void loadLeagues(View view) {

        if (view.getContext() == null)
            return;

        // Results of a previous load are cleared so that a refresh does not show duplicates; the
        // adapter is told only if an earlier complete load built one.
        if (!leagues.isEmpty()) {
            leagues.clear();
            if (leagueAdapter != null) leagueAdapter.notifyDataSetChanged();
        }

        try {
            JSONArray leagueParam = new JSONArray(ApiConfig.getLeagueParams());
            // Example: three entries start leagueCount at 3 and loadedCount at 0; if one answer is
            // empty, leagueCount drops to 2, and the grid is built when the second non-empty
            // answer brings loadedCount to 2.
            leagueCount = leagueParam.length();
            loadedCount = 0;
            for (int lp = 0; lp < leagueParam.length(); lp++) {

                final JSONObject aParams = leagueParam.getJSONObject(lp);

                // Stops queueing further requests once the fragment is leaving, while requests
                // already queued still run.
                if (isDetached() || isRemoving()) return;

                // Each entry gets its own queue, and the finished listener below stops that queue
                // after its single request completes.
                RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(view.getContext());
                // The entry's country is appended to the leagues URL, so one answer can list
                // several leagues of that country, and the loop below picks among them.
                Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, ApiConfig.getLeaguesUrl() + aParams.getString("country"), null, response -> {

                    // An empty answer is no longer expected in the total
                    if (response == null || response.length() == 0) {
                        leagueCount--;
                        return;
                    }
                    loadedCount++;

                    try {
                        JSONArray leaguesArray = response.getJSONObject("api").getJSONArray("leagues");

                        for (int i = 0; i < leaguesArray.length(); i++) {
                            JSONObject currentLeague = leaguesArray.getJSONObject(i);
                            // Names and countries are compared after trimming surrounding spaces;
                            // an answer with no match adds nothing but has already been counted as
                            // loaded.
                            if (currentLeague.getString("name").trim().equals(aParams.getString("name").trim()) &&
                                    currentLeague.getString("country").trim().equals(aParams.getString("country").trim())) {
                                League league;
                                leagues.add(league = new League(
                                        currentLeague.getInt("league_id"), currentLeague.getInt("season"),
                                        currentLeague.getString("name"), currentLeague.getString("type"),
                                        currentLeague.getString("country"), currentLeague.getString("country_code"),
                                        currentLeague.getString("season_start"), currentLeague.getString("season_end"),
                                        currentLeague.getString("logo"), currentLeague.getString("flag")
                                ));
                            }
                        }

                        // The grid is built once every country request has answered
                        if (loadedCount != leagueCount)
                            return;

                        // A fresh adapter and layout manager are set on each complete load instead
                        // of reusing the earlier ones.
                        leagueAdapter = new LeagueAdapter(view.getContext(), leagues);
                        leagueList.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
                        leagueList.setHasFixedSize(true);
                        leagueList.setAdapter(leagueAdapter);

                        // When no answer produced a match, the refresh spinner and the log text
                        // are left as they are.
                        if (!leagues.isEmpty()) {
                            swipeRefresh.setRefreshing(false);
                            logText.setText(null);
                        }

                        leagueList.startLayoutAnimation();

                    } catch (JSONException error) {
                        error.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(error);
                    }

                }, error -> {
                    // A failed answer is no longer expected in the total either
                    leagueCount--;
                    com.crashlytics.android.Crashlytics.logException(error);
                    // Shows the error's own message when it has one, otherwise the pull-to-retry
                    // text.
                    if (error.getMessage() == null)
                        logText.setText(R.string.pullToRetry);
                    else logText.setText(error.getMessage());
                    swipeRefresh.setRefreshing(false);
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Each request carries the host and key headers taken from ApiConfig.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("x-rapidapi-host", ApiConfig.getApiHost());
                        headers.put("x-rapidapi-key", ApiConfig.getApiKey());
                        return headers;
                    }
                };

                // Caching is turned off and the queue cache is cleared, so every load goes to the
                // network.
                request.setShouldCache(false);
                queue.getCache().clear();
                queue.addRequestFinishedListener(finished -> queue.stop());
                queue.add(request);
            }
        } catch (JSONException error) {
            error.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_livescore, container, false);

        swipeRefresh = rootView.findViewById(R.id.swiper);
        leagueList = rootView.findViewById(R.id.leagueList);
        logText = rootView.findViewById(R.id.logTxt);

        swipeRefresh.setOnRefreshListener(() -> {
            // The refresh uses the same container that onCreateView received as the source of the
            // context.
            loadLeagues(container);
            swipeRefresh.setRefreshing(true);
        });

        swipeRefresh.setRefreshing(true);
        loadLeagues(container);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() == null || getActivity() == null)
            return;

        // The root view must hold focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                // canScrollVertically(-1) is true while the grid is scrolled away from its top, so
                // back scrolls up there and leaves only from the top.
                if (leagueList.canScrollVertically(-1))
                    leagueList.smoothScrollToPosition(0);
                else getActivity().onBackPressed();
                return true;
            } else return false;
        });
    }
}

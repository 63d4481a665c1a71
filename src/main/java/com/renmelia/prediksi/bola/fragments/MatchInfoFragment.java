/*
 * Builds one match-detail tab from a single GET request. The arguments bundle supplies the url,
 * the serialized Match and the view number. loadInfo sends the request with the API host and key
 * headers, then turns the response into events, starting players or statistic rows for an adapter.
 * onCreateView wires the views before the first load, and pull-to-refresh calls loadInfo again,
 * each time with a fresh queue that stops itself after its one request.
 */
package com.renmelia.prediksi.bola.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.LineupAdapter;
import com.renmelia.prediksi.bola.adapters.MatchEventAdapter;
import com.renmelia.prediksi.bola.adapters.StatAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.LineupPlayer;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.models.MatchEvent;
import com.renmelia.prediksi.bola.models.StatItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Timeline ("view" 0), LineUp (1) and Statistic (2) tabs of a match: requests the "url"
 * argument and lists the answer's events, starting XIs or statistics.
 */
public class MatchInfoFragment extends Fragment {

    /**
     * Found in onCreateView and used by loadInfo and its callbacks, so a load must not start
     * before the view exists.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView infoList;
    private AppCompatTextView logText;

    private void loadInfo() {

        // A detached fragment or missing arguments ends the load with no request and no change to
        // the views.
        if (getContext() == null || getArguments() == null)
            return;

        final Context context = getContext();
        final Match match = (Match) getArguments().getSerializable("match");
        // 0 is the timeline, 1 the lineups and any other number the statistics; a missing "view"
        // key reads as 0.
        final int view = getArguments().getInt("view");

        // A new queue for every load; the finished listener below stops it once the request ends.
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getArguments().getString("url"), null, response -> {
            // Done first, so the spinner stops even when parsing below throws.
            swipeRefresh.setRefreshing(false);
            try {
                JSONObject api = response.getJSONObject("api");
                RecyclerView.Adapter<?> adapter;
                if (view == 0) {
                    // The score after each event, counted from the goals before it in order.
                    List<MatchEvent> events = new ArrayList<>();
                    JSONArray items = api.getJSONArray("events");
                    // Running totals are kept outside the loop, so each MatchEvent gets the score
                    // after it. Events Goal(home), Card(away), Goal/Missed Penalty(away),
                    // Goal(away) give 1-0, 1-0, 1-0, 1-1. A goal whose team_id matches neither
                    // team is listed but counted for no side.
                    int home = 0, away = 0;
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject event = items.getJSONObject(i);
                        int teamId = event.getInt("team_id");
                        // Both compares ignore case, so "goal" also counts; any other type leaves
                        // the score unchanged.
                        if (event.getString("type").equalsIgnoreCase("Goal") && !event.getString("detail").equalsIgnoreCase("Missed Penalty")) {
                            if (teamId == match.getHomeTeam().getId()) home++;
                            else if (teamId == match.getAwayTeam().getId()) away++;
                        }
                        // assist uses optString, so a missing assist becomes empty text instead of
                        // throwing. Every other field is required, and a missing one sends the
                        // whole tab to the catch below.
                        events.add(new MatchEvent(teamId, event.getString("elapsed"), event.getString("player"),
                                event.optString("assist"), event.getString("type"), event.getString("detail"), home, away));
                    }
                    adapter = new MatchEventAdapter(context, events, match);
                } else if (view == 1) {
                    JSONObject lineUps = api.getJSONObject("lineUps");
                    // Lineups are keyed by team name, not id, so the names in Match must equal the
                    // API's keys exactly; a missing key throws into the catch.
                    adapter = new LineupAdapter(context, startXI(lineUps, match.getHomeTeam().getName()),
                            startXI(lineUps, match.getAwayTeam().getName()));
                } else {
                    List<StatItem> stats = new ArrayList<>();
                    JSONObject statistics = api.getJSONObject("statistics");
                    // Each key of statistics becomes a row label, and its object holds the home
                    // and away values as text.
                    for (Iterator<String> labels = statistics.keys(); labels.hasNext(); ) {
                        String label = labels.next();
                        JSONObject values = statistics.getJSONObject(label);
                        stats.add(new StatItem(values.getString("home"), label, values.getString("away")));
                    }
                    adapter = new StatAdapter(context, stats);
                }
                // The adapter is set before the count check, so an empty answer still replaces
                // older rows.
                infoList.setAdapter(adapter);
                if (adapter.getItemCount() == 0)
                    logText.setText(R.string.noGame);
                else logText.setText(null);
            } catch (JSONException e) {
                // An empty answer (no "api", or [] where a list is expected) shows the no-game text.
                infoList.setAdapter(null);
                logText.setText(R.string.noGame);
            }
        }, error -> {
            // Every network failure is reported, and the shown text falls back to the
            // pull-to-retry string when the error carries no message.
            Crashlytics.logException(error);
            if (error.getMessage() == null)
                logText.setText(R.string.pullToRetry);
            else logText.setText(error.getMessage());
            swipeRefresh.setRefreshing(false);
        }) {
            // The headers are read from ApiConfig on every request, so they carry whatever was
            // last stored there.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-rapidapi-host", ApiConfig.getApiHost());
                headers.put("x-rapidapi-key", ApiConfig.getApiKey());
                return headers;
            }
        };
        // Caching is off and the queue's cache is emptied, so each refresh goes to the network
        // rather than reusing an earlier answer.
        request.setShouldCache(false);
        queue.getCache().clear();
        // Stops this queue's threads after its only request finishes, since every load builds a
        // new queue.
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }

    /**
     * The starting XI of the named team in the lineUps object.
     */
    private static List<LineupPlayer> startXI(JSONObject lineUps, String team) throws JSONException {
        // Players keep the order of the startXI array, and the shirt number is read as text.
        List<LineupPlayer> players = new ArrayList<>();
        // Throws JSONException when the team key or its startXI list is missing, which loadInfo
        // turns into the no-game text.
        JSONArray startXI = lineUps.getJSONObject(team).getJSONArray("startXI");
        for (int i = 0; i < startXI.length(); i++) {
            JSONObject player = startXI.getJSONObject(i);
            players.add(new LineupPlayer(player.getString("player"), player.getString("number"), player.getString("pos")));
        }
        return players;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_match_info, container, false);

        swipeRefresh = rootView.findViewById(R.id.swiper);
        infoList = rootView.findViewById(R.id.infoList);
        logText = rootView.findViewById(R.id.logTxt);
        infoList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Pull-to-refresh reruns the same request with the same arguments.
        swipeRefresh.setOnRefreshListener(this::loadInfo);
        // Set by hand for the first load, because calling setRefreshing does not fire the refresh
        // listener.
        swipeRefresh.setRefreshing(true);
        loadInfo();

        return rootView;
    }
}

/*
 * Lists the fixtures of one League passed in the Intent under "league". onCreate sets the
 * collapsing toolbar title and logo, wires a LiveScoreAdapter to the shared matches list and
 * starts loadMatches, which fetches the league's fixtures with a GET request and turns each JSON
 * fixture into a Match. The list is filled in place and the adapter is told of each insertion,
 * while logText and the refresh spinner report empty, failed and finished loads. A pull to refresh
 * resets the not-started counter, starts a new load and empties the list. Back first scrolls the
 * list to the top, and a button opens TopScorerActivity for the league.
 */
package com.renmelia.prediksi.bola.activities;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.LiveScoreAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.League;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.models.Team;
import com.renmelia.prediksi.bola.utils.SvgDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesActivity extends MatchAndVideoActivity {

    /**
     * This is the same list object given to LiveScoreAdapter, so each change here must be followed
     * by an adapter notify call.
     */
    private final List<Match> matches = new ArrayList<>();
    private RecyclerView scoreList;
    private AppCompatTextView logText;
    private SwipeRefreshLayout swipeRefresh;
    private LiveScoreAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Counts fixtures with status "NS" read during the current load. It starts at 0 for the first
     * load and is reset only in the refresh listener.
     */
    private int notStartedCount;
    private League league;

    /**
     * Needs league, adapter, logText and swipeRefresh set by onCreate, since both callbacks use
     * them. Volley delivers the callbacks on the main thread, so they can update views directly.
     */
    void loadMatches() {
        // Each load builds a new queue, stopped once its request has finished; its cache is cleared
        // before adding, so results always come from the network.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Example: league id 2 gives the fixtures base, then "2?timezone=", then the configured
        // timezone.
        String fixtureURL = ApiConfig.getFixturesUrl() + league.getId() + "?timezone=" + ApiConfig.getTimezone();
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, fixtureURL, null, response -> {
            // A missing or empty JSON object shows the no-game message and stops the spinner.
            if (response == null || response.length() == 0) {
                logText.setText(R.string.noGame);
                swipeRefresh.setRefreshing(false);
                return;
            }
            try {
                // A missing "api" or "fixtures" key throws a JSONException, which the catch below
                // handles.
                JSONArray matchesArray = response.getJSONObject("api").getJSONArray("fixtures");

                if (matchesArray.length() == 0) {
                    logText.setText(R.string.noGame);
                    swipeRefresh.setRefreshing(false);
                    return;
                }

                for (int i = 0; i < matchesArray.length(); i++) {
                    JSONObject match = matchesArray.getJSONObject(i);
                    JSONObject scoreObj = match.getJSONObject("score");
                    JSONObject homeTeamObj = match.getJSONObject("homeTeam");
                    JSONObject awayTeamObj = match.getJSONObject("awayTeam");

                    String status = match.getString("statusShort");
                    if (status.equalsIgnoreCase("NS"))
                        notStartedCount++;

                    // Stop once more than five not-started fixtures have been read
                    if (notStartedCount > 5) {
                        // The count is raised before this check, so the sixth "NS" fixture returns
                        // before it is added. From FT followed by seven NS, the list gets the FT
                        // and five NS. The spinner was already stopped by the first insertion.
                        return;
                    }
                    // Only the calendar date is kept, as month abbreviation, day and year. The
                    // offset is read but not applied, so the date is the one written in the
                    // string, which the request asked for in the configured timezone.
                    String gameTime = LocalDateTime.parse(match.getString("event_date"), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")).format(DateTimeFormatter.ofPattern("MMM dd, yyyy"));

                    // getString turns a JSON null into the text "null", which MatchDetailActivity
                    // tests for; getInt throws on a missing id and ends the loop in the catch.
                    Match liveMatch = new Match(match.getInt("fixture_id"),
                            new Team(homeTeamObj.getInt("team_id"), match.getString("goalsHomeTeam"),
                                    homeTeamObj.getString("team_name"), homeTeamObj.getString("logo")),
                            new Team(awayTeamObj.getInt("team_id"), match.getString("goalsAwayTeam"),
                                    awayTeamObj.getString("team_name"), awayTeamObj.getString("logo")),
                            gameTime, match.getString("statusShort"), match.getString("venue"),
                            match.getString("referee"), scoreObj.getString("halftime"),
                            scoreObj.getString("fulltime"), scoreObj.getString("extratime"),
                            scoreObj.getString("penalty"));
                    // Inserting at the front reverses the response order: fixtures A, B, C are
                    // listed as C, B, A. Each notifyItemInserted(0) matches exactly one insertion.
                    matches.add(0, liveMatch);
                    adapter.notifyItemInserted(0);
                    // The first insertion clears the status text and stops the spinner.
                    if (!matches.isEmpty()) {
                        logText.setText(null);
                        swipeRefresh.setRefreshing(false);
                    }
                }

            } catch (JSONException e) {
                // A parse failure stops at the failing fixture; fixtures already inserted stay
                // listed, and the spinner stops with the retry hint.
                e.printStackTrace();
                Crashlytics.logException(e);
                logText.setText(R.string.pullToRetry);
                swipeRefresh.setRefreshing(false);
            }
        }, error -> {
            Crashlytics.logException(error);
            // Shows the error's own message when it has one, otherwise the retry hint.
            if (error.getMessage() == null) {
                logText.setText(R.string.pullToRetry);
            } else logText.setText(error.getMessage());

            swipeRefresh.setRefreshing(false);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("x-rapidapi-host", ApiConfig.getRapidApiHost());
                params.put("x-rapidapi-key", ApiConfig.getRapidApiKey());
                return params;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    public void onBackPressed() {
        // Scrolls to the top instead of leaving whenever item 0 is not the first fully visible
        // row, including when no row is fully visible (NO_POSITION). An empty list always leaves.
        if (!matches.isEmpty() && (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION))
            scoreList.smoothScrollToPosition(0);
        else super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a league the list is still empty, so onBackPressed goes to the default and
        // closes the activity; the return skips the setup.
        if ((league = (League) getIntent().getSerializableExtra("league")) == null) {
            onBackPressed();
            return;
        }

        logText = findViewById(R.id.logTxt);
        AppCompatImageView leagueLogo = findViewById(R.id.toolbarImage);
        swipeRefresh = findViewById(R.id.swiper);
        scoreList = findViewById(R.id.liveScoreList);
        SubtitleCollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The title is "name - season". The subtitle is the country, with " (code)" added unless
        // the code is "null", for example "England (GB)".
        collapsingToolbar.setTitle(league.getName() + " - " + league.getSeason());
        String leagueSubTitle = league.getCountry();
        if (!league.getCountryCode().equalsIgnoreCase("null"))
            leagueSubTitle += " (" + league.getCountryCode() + ")";

        collapsingToolbar.setSubtitle(leagueSubTitle);

        String logoUrl = league.getLogo();
        // SVG logos are loaded as PictureDrawable
        if (logoUrl.endsWith(".svg") && logoUrl.contains(".svg")) {
            Glide.with(this).as(PictureDrawable.class).listener(new SvgDecoder()).load(logoUrl).into(leagueLogo);
        } else
            Glide.with(this).load(logoUrl).placeholder(R.drawable.logo_colored).diskCacheStrategy(DiskCacheStrategy.ALL).into(leagueLogo);

        adapter = new LiveScoreAdapter(this, matches, league.getId());
        layoutManager = new LinearLayoutManager(this);
        scoreList.setLayoutManager(layoutManager);
        scoreList.setAdapter(adapter);
        scoreList.setHasFixedSize(true);
        // Clearing after starting the load is fine: the response is delivered later on the main
        // thread, so new fixtures land in the emptied list.
        swipeRefresh.setOnRefreshListener(() -> {
            notStartedCount = 0;
            loadMatches();
            swipeRefresh.setRefreshing(true);
            matches.clear();
            adapter.notifyDataSetChanged();
        });
        // The first load runs with notStartedCount still 0.
        loadMatches();
        swipeRefresh.setRefreshing(true);

        FloatingActionButton goalKeeper = findViewById(R.id.topScorer);
        goalKeeper.setOnClickListener(view -> {
            // The top-scorer URL is the ApiConfig base followed by the league id.
            Intent topScoreIntent = new Intent(this, TopScorerActivity.class).putExtra("url", ApiConfig.getTopScorersUrl() + league.getId());
            startActivity(topScoreIntent);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass has filled it, so a recreated activity receives
        // a saved state with no entries.
        outState.clear();
    }

}

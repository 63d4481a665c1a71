/*
 * Tests the league grid MainActivity shows, loaded by one request per required country, against
 * TestSupport's canned answers and a local HttpServer that controls answer order.
 * setRequiredLeagues names the country and league pairs to keep, and setCurrentLeagues sets the
 * base URL the country is appended to. Only leagues whose name is required reach the grid, so
 * England's FA Cup is dropped. serve makes the non-first country wait until the first has
 * answered, fixing which answer arrives last; the empty, failed and leagueless cases and the
 * refresh checks depend on that order.
 */
package com.renmelia.prediksi.bola.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.activities.MainActivity;
import com.renmelia.prediksi.bola.activities.MatchesActivity;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.League;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreFragmentTest {

    private static String league(int id, String name, String country) {
        // Only id, name and country vary; season, dates and country_code are fixed, and logo and
        // flag are empty.
        return "{\"league_id\":" + id + ",\"season\":2020,\"name\":\"" + name + "\",\"type\":\"League\",\"country\":\""
                + country + "\",\"country_code\":\"XX\",\"season_start\":\"2020-08-01\",\"season_end\":\"2021-05-01\","
                + "\"logo\":\"\",\"flag\":\"\"}";
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsTheConfiguredLeaguesInTwoColumns() {
        // England's answer also holds FA Cup, which must be filtered out to leave exactly two
        // cards.
        ApiConfig.setRequiredLeagues("[{\"country\":\"England\",\"name\":\"Premier League\"},{\"country\":\"Spain\",\"name\":\"La Liga\"}]");
        TestSupport.answer("/leagues/England", "{\"api\":{\"leagues\":[" + league(1, "Premier League", "England") + ","
                + league(2, "FA Cup", "England") + "]}}");
        TestSupport.answer("/leagues/Spain", "{\"api\":{\"leagues\":[" + league(3, "La Liga", "Spain") + "]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.leagueList);
        TestSupport.idleUntil(() -> grid.getChildCount() == 2);

        // GridLayoutManager's span count of 2 gives the two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(TestSupport.texts(grid).containsAll(java.util.Arrays.asList("Premier League", "La Liga")));
        assertTrue(TestSupport.requests.contains("/leagues/England test-host test-key"));

        View card = grid.getChildAt(0);
        card.performClick();
        Intent matches = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), matches.getComponent().getClassName());
        // The clicked card's League travels as the "league" extra, and its name must be among that
        // card's texts.
        assertTrue(TestSupport.texts(card).contains(((League) matches.getSerializableExtra("league")).getName()));
    }

    private static final String ENGLAND_AND_SPAIN = "[{\"country\":\"England\",\"name\":\"Premier League\"},"
            + "{\"country\":\"Spain\",\"name\":\"La Liga\"}]";

    private static String answer(String league) {
        // answer("") yields an empty leagues array.
        return "{\"api\":{\"leagues\":[" + league + "]}}";
    }

    /**
     * Serves /leagues/{country} from the bodies (null: 404); the other country's answer waits until
     * the first one's has been handled.
     */
    private static HttpServer serve(Map<String, String> bodies, String first) throws Exception {
        ApiConfig.setRequiredLeagues(ENGLAND_AND_SPAIN);
        // Counted down once the first country's response is written, releasing the other handler.
        CountDownLatch firstAnswered = new CountDownLatch(1);
        // Port 0 picks a free port, read back for the URL. The cached pool lets both handlers run
        // at once, so one can block on the latch.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String country = exchange.getRequestURI().getPath().substring("/leagues/".length());
            try {
                // The other country waits up to five seconds for the first answer, then 300 ms
                // more so the app handles the first one before the second arrives. If the wait
                // times out it answers at once.
                if (!country.equals(first) && firstAnswered.await(5, TimeUnit.SECONDS)) Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            String body = bodies.get(country);
            // A null body gives a 404 with no content. A length of -1 tells HttpServer no body
            // follows.
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The countdown comes after close, so the first response is complete before the other
            // is released.
            if (country.equals(first)) firstAnswered.countDown();
        });
        server.start();
        ApiConfig.setCurrentLeagues("http://localhost:" + server.getAddress().getPort() + "/leagues/");
        return server;
    }

    @Test
    public void emptyFailedAndLeaguelessAnswersAreNoLongerAwaited() throws Exception {
        // Spain answers first: {}, a failure, or its league before England's answer without leagues.
        String[][] cases = {{"{}", answer(league(1, "Premier League", "England")), "Premier League"},
                {null, answer(league(1, "Premier League", "England")), "Premier League"},
                {answer(league(3, "La Liga", "Spain")), answer(""), "La Liga"}};
        // Each row holds Spain's body, England's body and the only card expected. In every case
        // one answer is empty, failed or leagueless, and loading must still end with one card and
        // refreshing stopped.
        for (String[] answers : cases) {
            Map<String, String> bodies = new HashMap<>();
            bodies.put("Spain", answers[0]);
            bodies.put("England", answers[1]);
            HttpServer server = serve(bodies, "Spain");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.leagueList);
            TestSupport.idleUntil(() -> grid.getChildCount() > 0);
            // Stopped after each case, so every row gets its own server and port.
            server.stop(0);
            assertEquals(answers[2], TestSupport.texts(grid).get(0));
            assertEquals(1, grid.getAdapter().getItemCount());
            assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiper)).isRefreshing());
        }
    }

    @Test
    public void refreshAfterALoadWithoutAGridShowsEachLeagueOnce() throws Exception {
        // England's league arrives, then Spain fails last: the grid waits for a pull to refresh.
        Map<String, String> bodies = new HashMap<>();
        bodies.put("England", answer(league(1, "Premier League", "England")));
        // Spain has no body yet, so after England's answer it gets a 404.
        HttpServer server = serve(bodies, "England");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.leagueList);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiper);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());

        // The running server reads the same map, so Spain now answers. Two items prove England's
        // league is not added a second time on refresh.
        bodies.put("Spain", answer(league(3, "La Liga", "Spain")));
        TestSupport.refresh(swipe);
        TestSupport.idleUntil(() -> grid.getChildCount() > 0);
        server.stop(0);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestsShowATextAndRefreshingStops() {
        // No answers are registered for either country, so the log must show pullToRetry and
        // refreshing must stop.
        ApiConfig.setRequiredLeagues(ENGLAND_AND_SPAIN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.logTxt);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiper);
        TestSupport.idleUntil(() -> log.length() > 0);
        assertEquals(activity.getString(R.string.pullToRetry), log.getText().toString());
        assertFalse(swipe.isRefreshing());

        // Port 1 on localhost; the test expects the connection to fail and the log to show text
        // containing ConnectException instead of pullToRetry.
        ApiConfig.setCurrentLeagues("http://localhost:1/leagues/");
        TextView failed = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.logTxt);
        TestSupport.idleUntil(() -> failed.length() > 0);
        assertTrue(failed.getText().toString().contains("ConnectException"));
    }

    @Test
    public void pullToRefreshReloadsWithoutDuplicates() throws Exception {
        ApiConfig.setRequiredLeagues(ENGLAND_AND_SPAIN);
        TestSupport.answer("/leagues/England", answer(league(1, "Premier League", "England")));
        TestSupport.answer("/leagues/Spain", answer(league(3, "La Liga", "Spain")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.leagueList);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiper);
        TestSupport.idleUntil(() -> grid.getChildCount() == 2 && !swipe.isRefreshing());

        TestSupport.refresh(swipe);
        // The refresh sends one request per country, four in all. The extra idle confirms no
        // further request follows and the grid still holds two items, not four.
        TestSupport.idleUntil(() -> TestSupport.requests.size() == 4 && !swipe.isRefreshing());
        TestSupport.idle(200);
        assertEquals(4, TestSupport.requests.size());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}

/*
 * Runs MatchesActivity against canned API-Football v2 fixture answers. It checks the toolbar
 * title, the request sent, the card order and contents, the screens clicks open, the error text
 * and where the list is cut. fixture and fixtures build the JSON that TestSupport.answer registers
 * for "/fixtures/524", and open launches the activity with a League whose id 524 selects that
 * path. card scrolls a position into view and waits for its holder, since RecyclerView only binds
 * rows it has laid out.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.League;
import com.renmelia.prediksi.bola.models.Match;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesActivityTest {

    /** A fixture of the API-Football v2 fixtures answer; goals "null" when not known. */
    private static String fixture(int id, String status, String home, String goals) {
        // The day is id % 9 + 1: fixture 1 falls on Feb 02, fixture 2 on Feb 03, and fixture 9 on
        // Feb 01. goals fills both goal fields unquoted, so "null" yields JSON null.
        return "{\"fixture_id\":" + id + ",\"event_date\":\"2020-02-0" + (id % 9 + 1) + "T15:00:00+00:00\",\"statusShort\":\""
                + status + "\",\"venue\":\"Park\",\"referee\":null,\"homeTeam\":{\"team_id\":1,\"team_name\":\"" + home
                + "\",\"logo\":\"\"},\"awayTeam\":{\"team_id\":2,\"team_name\":\"Rivals\",\"logo\":\"\"},\"goalsHomeTeam\":"
                + goals + ",\"goalsAwayTeam\":" + goals + ",\"score\":{\"halftime\":null,\"fulltime\":null,\"extratime\":null,\"penalty\":null}}";
    }

    private static String fixtures(String... items) {
        // results always equals the number of items joined into the array.
        return "{\"api\":{\"results\":" + items.length + ",\"fixtures\":[" + String.join(",", items) + "]}}";
    }

    private MatchesActivity activity;
    private RecyclerView list;

    private void open() {
        // Id 524 picks the request path. Name and season 2019 form "Premier League - 2019", and
        // country and code form "England (GB)".
        League league = new League(524, 2019, "Premier League", "League", "England", "GB", "2019-08-09",
                "2020-05-17", TestSupport.url("/img/524.png"), "");
        activity = Robolectric.buildActivity(MatchesActivity.class, new Intent().putExtra("league", league)).setup().get();
        list = activity.findViewById(R.id.liveScoreList);
    }

    /** The visible texts of the card at the adapter position, scrolled into view. */
    private List<String> card(int position) {
        list.scrollToPosition(position);
        // scrollToPosition lays out on a later frame, so the holder may be null until the looper
        // runs.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return TestSupport.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsTheLeagueAndItsFixturesNewestFirst() {
        TestSupport.answer("/fixtures/524", fixtures(fixture(1, "FT", "Arsenal", "2"), fixture(2, "NS", "Everton", "null")));
        open();
        // Waits for two cards and for more than the fixtures request, so the league logo load
        // checked below has been recorded.
        TestSupport.idleUntil(() -> list.getChildCount() == 2 && TestSupport.requests.size() > 1);

        CharSequence title = ((SubtitleCollapsingToolbarLayout) activity.findViewById(R.id.collapsingToolbar)).getTitle();
        assertTrue(title.toString(), title.toString().contains("Premier League - 2019") && title.toString().contains("England (GB)"));
        assertTrue(TestSupport.requests.contains("/fixtures/524?timezone=UTC test-host test-key"));
        assertTrue(TestSupport.requests.toString(), TestSupport.requests.stream().anyMatch(r -> r.startsWith("/img/524.png")));
        // Fixture 2, last in the answer, is card 0 and fixture 1 is card 1. Its unknown goals show
        // as two "?" texts.
        assertTrue(card(0).containsAll(Arrays.asList("Everton", "Rivals", "NS", "Feb 03, 2020", "Park")));
        assertEquals(2, Collections.frequency(card(0), "?"));
        assertTrue(card(1).containsAll(Arrays.asList("Arsenal", "Rivals", "2", "FT", "Feb 02, 2020")));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked card's Match, fixture id 2, travels as the "match" extra.
        assertEquals(2, ((Match) detail.getSerializableExtra("match")).getId());

        activity.findViewById(R.id.topScorer).performClick();
        Intent scorers = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopScorerActivity.class.getName(), scorers.getComponent().getClassName());
        // The top scorer button passes the scorers URL with the league id 524 appended.
        assertEquals(ApiConfig.getTopScorersUrl() + 524, scorers.getStringExtra("url"));
    }

    @Test
    public void anUnreadableFixtureStopsTheRefreshWithTheRetryText() {
        // Renaming "score" to "scores" leaves the fixture unreadable. The screen must then show
        // pullToRetry with the refresh indicator stopped instead of a list.
        TestSupport.answer("/fixtures/524", fixtures(fixture(1, "FT", "Arsenal", "2").replace("\"score\"", "\"scores\"")));
        open();
        TextView log = activity.findViewById(R.id.logTxt);
        TestSupport.idleUntil(() -> log.length() > 0);
        assertEquals(activity.getString(R.string.pullToRetry), log.getText().toString());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiper)).isRefreshing());
    }

    @Test
    public void stopsAfterFiveNotStartedFixturesAndCountsAgainOnRefresh() throws Exception {
        String[] items = new String[9];
        items[0] = fixture(1, "FT", "Old", "1");
        // Answer order is Old (FT, Feb 02), Home1 to Home7 (NS, Feb 03 to Feb 09), then Late (FT,
        // Feb 01).
        for (int i = 1; i < 8; i++) items[i] = fixture(i + 1, "NS", "Home" + i, "null");
        items[8] = fixture(9, "FT", "Late", "1");
        TestSupport.answer("/fixtures/524", fixtures(items));
        open();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 6);

        // The first fixture and five not started ones; the sixth not started ends the list.
        assertEquals(6, list.getAdapter().getItemCount());
        // Cards come out in reverse of the kept answer order, Home5 first and Old last; Home6,
        // Home7 and Late never appear.
        assertTrue(card(0).contains("Home5"));
        assertTrue(card(5).contains("Old"));

        // The new answer holds only Home1 then Old. Reversed, it gives Old at card 0 and Home1 at
        // card 1, and the count of two shows nothing from the earlier load remains.
        TestSupport.answer("/fixtures/524", fixtures(items[1], items[0]));
        TestSupport.refresh(activity.findViewById(R.id.swiper));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(card(0).contains("Old"));
        assertTrue(card(1).contains("Home1"));
    }
}

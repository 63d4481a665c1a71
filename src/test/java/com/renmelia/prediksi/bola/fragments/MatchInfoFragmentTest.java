/*
 * Checks the three info tabs of the match detail screen by queuing API answers in TestSupport,
 * opening MatchDetailActivity on one fixed match and reading the rows of the tab's RecyclerView.
 * Each test queues its answer before calling open(), and setUp resets TestSupport so answers and
 * recorded requests don't carry over between tests. open() must run before the row helpers,
 * because it sets the shared field list that item(), texts() and event() all read. event() builds
 * on texts(), which builds on item().
 */
package com.renmelia.prediksi.bola.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.activities.MatchDetailActivity;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.models.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Timeline (page 1), LineUp (page 2) and Statistic (page 3) tabs of MatchDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoFragmentTest {

    /**
     * The marks the timeline puts before a goal row (BALL) and before a card row (SQUARE), as the
     * assertions below expect them.
     */
    private static final String BALL = "\u26bd", SQUARE = "\u25a0";

    /**
     * Set by open(), which keeps polling until this is non-null and has an adapter, so the helpers
     * below can use it directly.
     */
    private RecyclerView list;

    /** Opens the match United (33) - Chelsea (49) and waits for the page's list to be filled. */
    private void open(int page) {
        // The team ids 33 and 49 are the team_id values the event answers use to put a row on the
        // home or away side, and 157001 is the id in every request path.
        Match match = new Match(157001, new Team(33, "2", "United", ""), new Team(49, "1", "Chelsea", ""),
                "Feb 01, 2020", "FT", "Park", "null", "1-0", "2-1", "null", "null");
        MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent().putExtra("match", match)).setup().get();
        TestSupport.idleUntil(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and
            // the pages exist only after the pager's first layout, so this is polled rather than
            // read once.
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.detailsTab + ":" + page);
            list = tab == null ? null : tab.getView().findViewById(R.id.infoList);
            return list != null && list.getAdapter() != null;
        });
    }

    /** The row at the adapter position, scrolled into view. */
    private View item(int position) {
        // RecyclerView binds only rows near the viewport, so the row is scrolled to and the layout
        // is idled until its holder exists.
        list.scrollToPosition(position);
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the row's views; "" for a view not shown. */
    private List<Object> texts(int position, int... ids) {
        List<Object> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = item(position).findViewById(id);
            // A hidden view counts as "", the same as a shown view with empty text.
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return texts;
    }

    /** The event row's home text, score and away text, then the colour behind its icon (0: none). */
    private List<Object> event(int position) {
        List<Object> cells = texts(position, R.id.teamA, R.id.teamGoal, R.id.teamB);
        int background = 0;
        // getSpans(0, 99) covers the whole of these short texts; the last span found on either
        // side wins, and 0 is kept when neither side has one.
        for (int id : new int[]{R.id.teamA, R.id.teamB})
            for (BackgroundColorSpan span : ((Spanned) ((TextView) item(position).findViewById(id)).getText()).getSpans(0, 99, BackgroundColorSpan.class))
                background = span.getBackgroundColor();
        cells.add(background);
        return cells;
    }

    /** Answers the timeline with events "minute,team,player,type,detail"; each has the assist "In". */
    private static void answerEvents(String... events) {
        // split(",") gives the five fields in the order of the %s slots: elapsed, team_id, player,
        // type, detail. For example, "23,33,A. Martial,Goal,Normal Goal" becomes
        // {"elapsed":23,"team_id":33,"player":"A.
        // Martial","assist":"In","type":"Goal","detail":"Normal Goal"}.
        List<String> json = new ArrayList<>();
        for (String event : events)
            json.add(String.format("{\"elapsed\":%s,\"team_id\":%s,\"player\":\"%s\",\"assist\":\"In\",\"type\":\"%s\",\"detail\":\"%s\"}",
                    (Object[]) event.split(",")));
        TestSupport.answer("/events/157001", "{\"api\":{\"events\":[" + String.join(",", json) + "]}}");
    }

    private static String player(String name, int number, String pos) {
        // pos goes into the JSON unquoted, so callers pass "\"G\"" for a string or "null" for a
        // JSON null.
        return "{\"player\":\"" + name + "\",\"number\":" + number + ",\"pos\":" + pos + "}";
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void timelineShowsHomeLeftAwayRightWithTheRunningScore() {
        answerEvents("23,33,A. Martial,Goal,Normal Goal", "55,49,T. Abraham,Goal,Normal Goal");
        open(1);

        // TestSupport records each request as its path, host and key joined by spaces.
        assertTrue(TestSupport.requests.contains("/events/157001 test-host test-key"));
        // Running score: the home goal at 23' gives 1 - 0 on the left, and the away goal at 55'
        // gives 1 - 1 on the right.
        assertEquals(Arrays.asList(BALL + " A. Martial 23'", "1 - 0", "", 0), event(0));
        assertEquals(Arrays.asList("", "1 - 1", BALL + " T. Abraham 55'", 0), event(1));
    }

    @Test
    public void timelineMarksEachKindOfEvent() {
        answerEvents("10,33,P1,Card,Yellow Card", "20,49,P2,Card,Red Card", "30,49,P3,Goal,Penalty", "40,33,P4,Goal,Missed Penalty",
                "50,33,Out,subst,Substitution 1", "60,33,P6,Goal,Own Goal", "70,33,P7,Goal,Normal Goal");
        open(1);

        assertEquals(Arrays.asList(SQUARE + " P1 10'", "", "", Color.YELLOW), event(0));
        assertEquals(Arrays.asList("", "", SQUARE + " P2 20'", Color.RED), event(1));
        // Penalties and own goals: a ball on red; a missed penalty shows no score.
        assertEquals(Arrays.asList("", "0 - 1", BALL + " P3 30'", Color.RED), event(2));
        assertEquals(Arrays.asList(BALL + " P4 40'", "", "", Color.RED), event(3));
        // The substitution row starts with the assist field ("In" from answerEvents) and ends with
        // the player field ("Out").
        assertEquals(Arrays.asList("In \u2b06 \u2b07 Out 50'", "", "", 0), event(4));
        // The own goal is listed with team 33 and moves the score from 0 - 1 to 1 - 1, so the
        // count follows the event's team_id.
        assertEquals(Arrays.asList(BALL + " P6 60'", "1 - 1", "", Color.RED), event(5));
        assertEquals(Arrays.asList(BALL + " P7 70'", "2 - 1", "", 0), event(6));
    }

    @Test
    public void lineupShowsBothStartingElevensSideBySideTheShorterLeftBlank() {
        TestSupport.answer("/lineups/157001", "{\"api\":{\"results\":2,\"lineUps\":{\"United\":{\"startXI\":["
                + player("D. de Gea", 1, "\"G\"") + "," + player("F. Player", 17, "null")
                + "]},\"Chelsea\":{\"startXI\":[" + player("W. Caballero", 13, "\"G\"") + "]}}}}");
        open(2);

        // Rows number the longer eleven: United has 2 players and Chelsea 1, which gives 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());
        int[] ids = {R.id.teamAJersey, R.id.teamA, R.id.teamAPos, R.id.teamBJersey, R.id.teamB, R.id.teamBPos};
        assertEquals(Arrays.asList("1", "D. de Gea", "G", "13", "W. Caballero", "G"), texts(0, ids));
        // A null pos shows "-". The away side has no second player, so its three views are hidden
        // and read as "".
        assertEquals(Arrays.asList("17", "F. Player", "-", "", "", ""), texts(1, ids));
    }

    @Test
    public void statisticsShowEachValueOfBothSides() {
        TestSupport.answer("/statistics/157001", "{\"api\":{\"results\":2,\"statistics\":{\"Shots on Goal\":{\"home\":\"5\",\"away\":\"3\"},"
                + "\"Red Cards\":{\"home\":null,\"away\":\"1\"}}}}");
        open(3);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("5", "Shots on Goal", "3"), texts(0, R.id.teamA, R.id.labelStat, R.id.teamB));
        // A null home value shows as "-".
        assertEquals(Arrays.asList("-", "Red Cards", "1"), texts(1, R.id.teamA, R.id.labelStat, R.id.teamB));
    }
}

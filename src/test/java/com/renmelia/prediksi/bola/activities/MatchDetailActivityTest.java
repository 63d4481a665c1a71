/*
 * Drives MatchDetailActivity in Robolectric with a Match built in memory and checks the header
 * texts, the four tabs, the share flow and how "null" fields are hidden. open builds the Match
 * from each test's goals, referee and venue, passes it as the "match" extra and runs the activity
 * through setup. texts then reads the bound views and turns any view that is not visible into
 * "(hidden)", so one list comparison covers both text and visibility. TestSupport.reset runs
 * before each test, so the image-request wait only sees this test's loads.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    private MatchDetailActivity activity;

    private void open(String homeGoals, String awayGoals, String referee, String venue) {
        // Each goal string is the Team constructor's second argument, and "1-0" and "2-1" come
        // back in the first test as "HT : 1-0 | FT : 2-1". The logos point at TestSupport URLs, so
        // their loads show up as "/img/" requests.
        Match match = new Match(157001, new Team(33, homeGoals, "United", TestSupport.url("/img/33.png")),
                new Team(49, awayGoals, "Chelsea", TestSupport.url("/img/49.png")), "Feb 01, 2020", "FT", venue, referee,
                "1-0", "2-1", "null", "null");
        // setup runs create, start and resume, so the views are bound before open returns.
        activity = Robolectric.buildActivity(MatchDetailActivity.class, new Intent().putExtra("match", match)).setup().get();
    }

    /** The texts of the views; "(hidden)" for a view not shown. */
    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = activity.findViewById(id);
            // Only View.VISIBLE counts as shown; INVISIBLE and GONE both become "(hidden)".
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)");
        }
        return texts;
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsTheMatchItsTabsAndSharesIt() {
        open("2", "1", "M. Oliver", "Old Trafford");
        // Waits until both team logo paths have been requested before reading the views.
        TestSupport.idleUntil(() -> TestSupport.requests.stream().filter(r -> r.startsWith("/img/")).count() == 2);

        // The expected order follows the ids passed to texts. The referee gains a "Ref. " prefix,
        // while venue, date and status show exactly as given.
        assertEquals(Arrays.asList("United", "Chelsea", "2", "1", "HT : 1-0 | FT : 2-1", "Ref. M. Oliver", "Old Trafford", "Feb 01, 2020", "FT"),
                texts(R.id.firstTeamName, R.id.secondTeamName, R.id.firstTeamScore, R.id.secondTeamScore, R.id.timeScore,
                        R.id.refereeTxt, R.id.stadiumTxt, R.id.matchTime, R.id.matchStatus));
        TabLayout tabs = activity.findViewById(R.id.bubbleTab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Prediction", "TimeLine", "LineUp", "Statistic"};
        // Titles are checked by position, so reordering the tabs breaks this loop.
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // Without storage permission the share asks for it; once granted, the screen and text are shared.
        activity.findViewById(R.id.shareBtn).performClick();
        // The first click only requests the permission. getNextStartedActivity consumes the
        // REQUEST_PERMISSIONS activity, so it cannot be mistaken for the chooser after the second
        // click.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        // Granting on the application shadow lets the second click get past the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its text must begin with both
        // team names and a newline, and EXTRA_STREAM must be set.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("United vs Chelsea\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void hidesWhatTheAnswerLeftNull() {
        // Away goals, referee and venue are the string "null". Both scores show "?" even though
        // home goals is "1", and the score line, referee and venue views are hidden, while the
        // team name still binds.
        open("1", "null", "null", "null");
        assertEquals(Arrays.asList("?", "?", "(hidden)", "(hidden)", "(hidden)", "United"),
                texts(R.id.firstTeamScore, R.id.secondTeamScore, R.id.timeScore, R.id.refereeTxt, R.id.stadiumTxt, R.id.firstTeamName));
    }
}

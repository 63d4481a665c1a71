/*
 * Checks TopScorerActivity against canned top scorer answers: the request it sends, the expandable
 * cards, refresh, the two-step back press, and the texts for empty, malformed and unanswered
 * endpoints. setUp prepends a Glide ModelLoader ahead of Glide's own for GlideUrl, so logo loads
 * are recorded in TestSupport.requests like API calls. open passes the endpoint as the "url"
 * extra, and log reads logTxt for comparison with string resources.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopScorerActivityTest {

    /** An API-Football top scorers answer with n players "Player 0".. of team 33. */
    private static String scorers(int n) {
        String[] list = new String[n];
        for (int i = 0; i < n; i++)
            list[i] = ("{'player_id':" + i + ",'player_name':'Player " + i + "','position':'Attacker','nationality':'X','team_id':33,"
                    + "'team_name':'United','games':{'appearences':20},'goals':{'total':12,'assists':3,'conceded':null},'shots':{'on':30,"
                    + "'total':null},'penalty':{'won':1,'commited':null,'success':2,'missed':0,'saved':null},'cards':{'yellow':4,'red':0}}");
        // The final replace turns every ' into ", so no value may hold an apostrophe. All n
        // players share the same stats, with null for conceded, shots total, penalty commited and
        // saved.
        return ("{'api':{'results':" + n + ",'topscorers':[" + String.join(",", list) + "]}}").replace('\'', '"');
    }

    private static TopScorerActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopScorerActivity.class).putExtra("url", TestSupport.url(path));
        return Robolectric.buildActivity(TopScorerActivity.class, intent).setup().get();
    }

    private static String log(TopScorerActivity activity) {
        return ((TextView) activity.findViewById(R.id.logTxt)).getText().toString();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // Images from outside hosts (the team logos) come from the local server, as "<path>?<host>".
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        Uri uri = Uri.parse(url.toStringUrl());
                        // A logo at media.api-sports.io/football/teams/33.png becomes the local
                        // "/football/teams/33.png?media.api-sports.io". HttpUrlFetcher is given a
                        // 2000 ms timeout.
                        GlideUrl local = new GlideUrl(TestSupport.url(uri.getPath() + "?" + uri.getHost()));
                        return new LoadData<>(local, new HttpUrlFetcher(local, 2000));
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        // Local URLs are declined and fall to Glide's other loaders, so only
                        // outside hosts are rewritten.
                        return !"localhost".equals(Uri.parse(url.toStringUrl()).getHost());
                    }
                };
            }

            // The factory holds nothing, so teardown has nothing to release.
            @Override
            public void teardown() {
            }
        });
    }

    @Test
    public void showsExpandableScorerCardsAndScrollsUpOnBack() {
        TestSupport.answer("/topscorers/39", scorers(8));
        TopScorerActivity activity = open("/topscorers/39");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The logo entry carries the rewritten path and host, followed by null for both values the
        // API request records as test-host and test-key.
        String logo = "/football/teams/33.png?media.api-sports.io null null";
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 8 && TestSupport.requests.contains(logo));
        assertTrue(TestSupport.requests.contains("/topscorers/39 test-host test-key") && TestSupport.requests.contains(logo));

        // The list is fresh, so child 0 is adapter position 0.
        View card = list.getChildAt(0);
        assertTrue(TestSupport.texts(card).containsAll(Arrays.asList("Player 0 (Attacker)", "United", "20")));
        // The detail block starts GONE, and the showMore click must produce the detail texts
        // checked next.
        assertEquals(View.GONE, card.findViewById(R.id.linearMore).getVisibility());
        card.findViewById(R.id.showMore).performClick();
        // The "null" values show as "--".
        assertTrue(TestSupport.texts(card).containsAll(Arrays.asList("Conceded : --\nAssist : 3\nTotal : 12", "On : 30\nTotal : --",
                "Yellow Card : 4\nRed Card : 0", "Won : 1\nCommitted : --\nSuccess : 2\nMissed : 0\nSaved : --")));

        // Refresh rebuilds the list from the new answer.
        TestSupport.answer("/topscorers/39", scorers(9));
        TestSupport.refresh(activity.findViewById(R.id.swiper));
        // A count of nine rather than seventeen shows the refresh replaced the eight earlier cards
        // instead of appending.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 9);

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(8);
        TestSupport.idleUntil(() -> layout.findFirstCompletelyVisibleItemPosition() > 0);
        // With the list scrolled away from the top, back scrolls up instead of finishing. Scroll
        // state 0 is SCROLL_STATE_IDLE, so the wait covers the scroll settling at position 0.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TestSupport.idleUntil(() -> layout.findFirstVisibleItemPosition() == 0 && list.getScrollState() == 0);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> layout.findFirstCompletelyVisibleItemPosition() == 0);
        // With the first card fully visible, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsNoGameNoContentAndErrorTexts() {
        // results 0 gives noGame and hides the swiper, while results 1 with an empty array gives
        // noContent. "{}" also gives noContent, and /topscorers/4 has no registered answer and
        // gives pullToRetry.
        TestSupport.answer("/topscorers/1", "{\"api\":{\"results\":0,\"topscorers\":[]}}");
        TestSupport.answer("/topscorers/2", "{\"api\":{\"results\":1,\"topscorers\":[]}}");
        TestSupport.answer("/topscorers/3", "{}");
        TopScorerActivity noGame = open("/topscorers/1"), empty = open("/topscorers/2"), blank = open("/topscorers/3"),
                failed = open("/topscorers/4");
        // All four activities load at once, and one wait covers every log.
        TestSupport.idleUntil(() -> !log(failed).isEmpty() && !log(noGame).isEmpty() && !log(empty).isEmpty() && !log(blank).isEmpty());

        assertEquals(noGame.getString(R.string.noGame), log(noGame));
        assertEquals(View.GONE, noGame.findViewById(R.id.swiper).getVisibility());
        assertEquals(empty.getString(R.string.noContent), log(empty));
        assertEquals(blank.getString(R.string.noContent), log(blank));
        assertEquals(failed.getString(R.string.pullToRetry), log(failed));
    }
}

/*
 * Covers the video flow. The channel list comes from ApiConfig's channel JSON into
 * VideoListFragment's ListView, and a tap starts ChannelActivity. ChannelActivity fetches its
 * header from /channels and its videos from /search. Refresh moves it through new videos, the
 * no-content text and the retry text. FullScreenVideo is driven by handing a proxy player to its
 * listeners. setUp resets TestSupport, sets a videos URL whose last value can be replaced, and
 * answers /channels for every test.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.ChannelInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The videos: VideoListFragment, ChannelActivity (J17) and FullScreenVideo (J18). */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /** A YouTube search answer with these video ids. */
    private static String videos(String... ids) {
        // Overwrites the varargs array in place with each item's JSON. videos("v1") yields videoId
        // v1, title Video v1, description About v1, and a thumbnail at /thumb/v1.
        for (int i = 0; i < ids.length; i++)
            ids[i] = "{'id':{'videoId':'" + ids[i] + "'},'snippet':{'title':'Video " + ids[i] + "','description':'About " + ids[i]
                    + "','publishedAt':'2020-05-01T10:00:00Z','thumbnails':{'high':{'url':'" + TestSupport.url("/thumb/" + ids[i]) + "'}}}}";
        // With no ids this gives an empty items array, which the refresh test uses for the
        // no-content case.
        return ("{'items':[" + String.join(",", ids) + "]}").replace('\'', '"');
    }

    private static boolean requested(String uri) {
        // Matches the full logged URI, query included, and the trailing space stops /thumb/channel
        // from matching a longer path.
        return TestSupport.requests.stream().anyMatch(r -> r.startsWith(uri + " "));
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // part=snippet comes before channelId, so the test can check that only the last value is
        // replaced.
        ApiConfig.setHighlightsUrl(TestSupport.url("/search?part=snippet&channelId=none"));
        // The channel answer's publishedAt and thumbnail feed the header title and the
        // /thumb/channel request.
        TestSupport.answer("/channels", ("{'items':[{'snippet':{'publishedAt':'2019-03-02T10:00:00Z','thumbnails':{'high':{'url':'"
                + TestSupport.url("/thumb/channel") + "'}}}}]}").replace('\'', '"'));
    }

    @Test
    public void listsTheChannelsAndShowsAChannelWithItsVideos() {
        ApiConfig.setRequiredLeagues("[]");
        // Two channels; their names are the list rows, and the second one, UC2, is opened below.
        ApiConfig.setYoutubeChannel("[{\"id\":\"UC1\",\"name\":\"Highlights\"},{\"id\":\"UC2\",\"name\":\"Goals\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(100);
        ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.menu_popular, 0);
        TestSupport.idle(100);
        // The fragment's root view is the ListView itself.
        ListView channels = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        TestSupport.idleUntil(() -> channels.getChildCount() == 2);
        assertEquals(Arrays.asList("Highlights", "Goals"), TestSupport.texts(channels));
        // Position 1 and id 1 select the second channel, Goals with id UC2.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());

        TestSupport.answer("/search", videos("v1", "v2"));
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        RecyclerView list = channel.findViewById(R.id.liveScoreList);
        // Also waits for the channel thumbnail request, so the header info has arrived before the
        // title is read.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0 && requested("/thumb/channel"));
        assertEquals("Goals · Mar 02, 2019", ((CollapsingToolbarLayout) channel.findViewById(R.id.collapsingToolbar)).getTitle().toString());
        // The channel id goes into the info URL and in place of the videos URL's last value.
        assertTrue(requested("/channels?id=UC2") && requested("/search?part=snippet&channelId=UC2"));
        // Full view is the row's button text, which texts collects like any other TextView.
        assertEquals(Arrays.asList("Video v1", "Date:  May 01, 2020", "About v1", "Full view"), TestSupport.texts(list.getChildAt(0)));
        // Binds row 1 off-screen, since only the first row is read from a laid-out child.
        assertEquals("Video v2", TestSupport.bound(list, 1).get(0));

        list.getChildAt(0).findViewById(R.id.readBtn).performClick();
        Intent play = shadowOf(channel).getNextStartedActivity();
        assertEquals(FullScreenVideo.class.getName(), play.getComponent().getClassName());
        // The video id is passed under the videos key.
        assertEquals("v1", play.getStringExtra(channel.getString(R.string.videos)));
    }

    @Test
    public void refreshesAndShowsNoContentAndErrorTexts() {
        TestSupport.answer("/search", videos("old"));
        // Built directly, with a ChannelInfo under the channel key, as the list's tap would send
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("channel", new ChannelInfo("UC1", "One"));
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        RecyclerView list = channel.findViewById(R.id.liveScoreList);
        TextView status = channel.findViewById(R.id.logTxt);
        // The single old video must be showing before the refresh replaces it.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);

        TestSupport.answer("/search", videos("new1", "new2"));
        TestSupport.refresh(channel.findViewById(R.id.swiper));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Video new1", TestSupport.texts(list.getChildAt(0)).get(0));

        // An empty items list leads to the no-content text.
        TestSupport.answer("/search", videos());
        TestSupport.refresh(channel.findViewById(R.id.swiper));
        TestSupport.idleUntil(() -> status.getText().length() > 0);
        assertEquals(channel.getString(R.string.noContent), status.getText().toString());

        // Points the channel info prefix at an unanswered path, so its request gets a 404 and the
        // screen shows the retry text.
        ApiConfig.setYoutubeApiKey(TestSupport.url("/missing?id="));
        TestSupport.refresh(channel.findViewById(R.id.swiper));
        // Waits for the text to change, since the status already holds the no-content text.
        TestSupport.idleUntil(() -> !status.getText().toString().equals(channel.getString(R.string.noContent)));
        assertEquals(channel.getString(R.string.pullToRetry), status.getText().toString());
    }

    @Test
    public void fullScreenVideoPlaysTheGivenVideoAndBackFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FullScreenVideo.class).putExtra(app.getString(R.string.videos), "abc123");
        FullScreenVideo activity = Robolectric.buildActivity(FullScreenVideo.class, intent).setup().get();
        // The page's player never gets ready here: the listeners of the player's web view get a fake one.
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implementing YouTubePlayer. It records every call except those whose
        // names end in Listener, with arguments printed by Arrays.toString, so loadVideo with
        // abc123 and 0f becomes loadVideo[abc123, 0.0].
        YouTubePlayer fake = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> {
                    if (!method.getName().endsWith("Listener")) calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Boolean methods get false and every other method gets null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // Depends on the player view's layout: its first child holds, as its own first child, the
        // web view that keeps the player listeners.
        ViewGroup legacyView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.youtube_player_view)).getChildAt(0);
        // Iterates over a copy, so a listener that adds or removes listeners during onReady cannot
        // change the list being walked.
        for (YouTubePlayerListener listener : new ArrayList<>(((YouTubePlayerBridge.YouTubePlayerBridgeCallbacks) legacyView.getChildAt(0)).getListeners()))
            listener.onReady(fake);
        // The given id must be loaded from second zero and then played, with no other calls.
        assertEquals(Arrays.asList("loadVideo[abc123, 0.0]", "play"), calls);

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}

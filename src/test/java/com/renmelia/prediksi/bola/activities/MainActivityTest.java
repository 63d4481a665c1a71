/*
 * Tests MainActivity's drawer toggle and back handling, the chat and WhatsApp buttons, and the
 * fragment back stack. Banner rotation is checked by running the activity's timer task directly.
 * Other tests cover restoring screens from saved state, that destroyed screens end their Timer
 * threads and bounce animations, and the match screen's banner gate. setUp resets TestSupport and
 * gives an empty required-league list, so no league data is fetched for the start screen.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.fragments.LiveScoreFragment;
import com.renmelia.prediksi.bola.fragments.NewsFragment;
import com.renmelia.prediksi.bola.fragments.VideoListFragment;
import com.renmelia.prediksi.bola.inappchat.ChatWindowActivity;
import com.renmelia.prediksi.bola.models.League;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two banners in order a then b. Each image is served by the test server and has its own
     * redirect link, which a tap opens.
     */
    private static String banners() {
        return "[{\"url\":\"" + TestSupport.url("/banner/a") + "\",\"redirect\":\"https://a.example/\"},"
                + "{\"url\":\"" + TestSupport.url("/banner/b") + "\",\"redirect\":\"https://b.example/\"}]";
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        ApiConfig.setRequiredLeagues("[]");
    }

    /** The intent a tap on the view starts. */
    private static Intent tap(Activity activity, View view) {
        // Returns the intent Robolectric recorded for the click, or null if none was started.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerChatWhatsAppAndBack() {
        // The licence number must reach the chat screen unchanged under the KEY_LICENCE_NUMBER
        // extra.
        ApiConfig.setLiveChat("4711");
        ApiConfig.setWhatsApp("https://wa.example/123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(100);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.content) instanceof LiveScoreFragment);

        FlowingDrawer drawer = activity.findViewById(R.id.drawerLayout);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Finds the navigation button as an ImageButton among the toolbar's children; if there are
        // several, the last one wins.
        View menuButton = null;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) menuButton = toolbar.getChildAt(i);
        menuButton.performClick();
        assertTrue(drawer.isMenuVisible());
        menuButton.performClick();
        assertFalse(drawer.isMenuVisible());
        // Opens the drawer again so the back press below must close it instead of finishing the
        // activity.
        menuButton.performClick();
        activity.onBackPressed();
        assertFalse(drawer.isMenuVisible());
        assertFalse(activity.isFinishing());

        Intent chat = tap(activity, activity.findViewById(R.id.liveChat));
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4711", chat.getStringExtra("KEY_LICENCE_NUMBER"));
        Intent whatsApp = tap(activity, activity.findViewById(R.id.whatsApp));
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://wa.example/123", whatsApp.getDataString());

        ((NavigationView) activity.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.menu_feed, 0);
        TestSupport.idle(100);
        assertTrue(fm.findFragmentById(R.id.content) instanceof NewsFragment);
        // Back from the news screen pops the back stack to LiveScoreFragment; only a second back
        // press finishes the activity.
        activity.onBackPressed();
        TestSupport.idle(100);
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.content) instanceof LiveScoreFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersRotateWrapAndOpenTheirRedirect() throws Exception {
        // Both flags are needed for the banner to be fetched and shown.
        ApiConfig.setToFetch(true);
        ApiConfig.setTarget(true);
        ApiConfig.setBannerLinks(banners());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View banner = activity.findViewById(R.id.bannerMain);
        TestSupport.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        // The first banner shows first, so a tap opens its redirect.
        assertEquals("https://a.example/", tap(activity, banner).getDataString());

        // The timer's next ticks come every 20 s: its task is run here at once instead.
        Constructor<?> c = Class.forName(MainActivity.class.getName() + "$1").getDeclaredConstructors()[0];
        c.setAccessible(true);
        Object[] args = new Object[2];
        for (int i = 0; i < 2; i++)
            args[i] = c.getParameterTypes()[i] == JSONArray.class ? new JSONArray(banners()) : activity;
        TimerTask tick = (TimerTask) c.newInstance(args);
        // Each run advances one banner. With two banners, the first run shows b and the second
        // wraps back to a.
        tick.run();
        assertEquals("https://b.example/", tap(activity, banner).getDataString());
        tick.run();
        assertEquals("https://a.example/", tap(activity, banner).getDataString());
        // Destroying the screen ends its banner timer so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecreatedOrStoppedActivityKeepsItsScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle(100);
        ((NavigationView) controller.get().findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.menu_feed, 0);
        TestSupport.idle(100);
        Bundle state = new Bundle();
        // The state is saved before destroy, and setup(state) builds the new activity from that
        // bundle.
        controller.saveInstanceState(state).pause().stop().destroy();
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class).setup(state);
        TestSupport.idle(100);
        FragmentManager fm = recreated.get().getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.content) instanceof NewsFragment);
        // Restoring keeps both the news screen and the single back-stack entry that opening it
        // added.
        assertEquals(1, fm.getBackStackEntryCount());

        // Once stopped, the drawer's entries leave the screens as they are.
        recreated.pause().stop();
        // Called after stop, neither call may change the back stack or the shown fragment.
        recreated.get().showFragment(new VideoListFragment(), "Videos");
        recreated.get().replaceFragment(new LiveScoreFragment(), "Prediction");
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.content) instanceof NewsFragment);
    }

    private static long timerThreads() {
        // Counts live JVM threads named Timer-, the default name of java.util.Timer threads.
        // Threads from other tests count too, so callers compare against a baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void destroyedScreensStopTheirBannerTimersAndTheChatBounce() {
        ApiConfig.setToFetch(true);
        ApiConfig.setTarget(true);
        ApiConfig.setBannerLinks(banners());
        // Baselines taken before the screens start, so leftovers from earlier tests do not matter.
        long timers = timerThreads();
        int animations = AnimationHandler.getAnimationCount();
        Intent league = new Intent().putExtra("league", new League(39, 2020, "Premier League", "League", "England", "GB", "", "", "", ""));
        ActivityController<?>[] screens = {Robolectric.buildActivity(MainActivity.class).setup(),
                Robolectric.buildActivity(MatchesActivity.class, league).setup(),
                Robolectric.buildActivity(TopScorerActivity.class, new Intent().putExtra("url", TestSupport.url("/none"))).setup()};
        // Each of the three screens starts exactly one timer thread.
        assertEquals(timers + 3, timerThreads());
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // The bounce running at destroy ends within 5.7 s and starts no other.
        TestSupport.idleUntil(() -> timerThreads() == timers && AnimationHandler.getAnimationCount() == animations);
        // Checked again because idleUntil returns without failing after 10 s.
        assertEquals(timers, timerThreads());
        assertEquals(animations, AnimationHandler.getAnimationCount());
    }

    @Test
    public void matchScreenShowsTheBannerOnlyWhenAllowed() {
        ApiConfig.setToFetch(true);
        ApiConfig.setTarget(true);
        ApiConfig.setBannerLinks(banners());
        Intent intent = new Intent().putExtra("league",
                new League(39, 2020, "Premier League", "League", "England", "GB", "", "", "", ""));
        ActivityController<MatchesActivity> shown = Robolectric.buildActivity(MatchesActivity.class, intent).setup();
        View banner = shown.get().findViewById(R.id.bannerMain);
        // Waits for the banner fetch, since it is shown only once the data arrives.
        TestSupport.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shown.pause().stop().destroy();

        // With setTarget off, a freshly built match screen must keep its banner gone.
        ApiConfig.setTarget(false);
        ActivityController<MatchesActivity> hidden = Robolectric.buildActivity(MatchesActivity.class, intent).setup();
        // Gives a banner that must not appear time to do so before the check.
        TestSupport.idle(300);
        assertEquals(View.GONE, hidden.get().findViewById(R.id.bannerMain).getVisibility());
        hidden.pause().stop().destroy();
    }
}

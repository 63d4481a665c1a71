/*
 * Checks MainActivity's navigation drawer: which entries and social buttons show for ApiConfig's
 * target flag, which screen each entry puts in R.id.content and with what back stack, and which
 * links the Facebook and Twitter buttons start. setUp gives ApiConfig empty league and channel
 * lists. menu() sets the flag before it builds the activity, and pick() and tap() then act on the
 * activity it stored.
 */
package com.renmelia.prediksi.bola.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.activities.MainActivity;
import com.renmelia.prediksi.bola.data.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        ApiConfig.setRequiredLeagues("[]");
        ApiConfig.setYoutubeChannel("[]");
    }

    private Menu menu(boolean full) {
        ApiConfig.setTarget(full);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives work posted during setup 100 ms to finish before the menu is read.
        TestSupport.idle(100);
        return ((NavigationView) activity.findViewById(R.id.vNavigation)).getMenu();
    }

    /** Picks the drawer entry from the open drawer; returns the content shown after it. */
    private Fragment pick(Menu menu, int id) {
        FlowingDrawer drawer = activity.findViewById(R.id.drawerLayout);
        // Opens the drawer, so the assertion below can prove that picking an entry closes it.
        drawer.toggleMenu();
        menu.performIdentifierAction(id, 0);
        TestSupport.idle(100);
        assertFalse(drawer.isMenuVisible());
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Robolectric records the started Intent rather than opening another screen, so the link
        // can be read here.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreensAndSocialButtonsTheirLinks() {
        Menu menu = menu(true);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(menu.getItem(2).isVisible());
        assertTrue(pick(menu, R.id.menu_feed) instanceof NewsFragment);
        // After News and then Videos the back stack still holds one entry, and News is gone by
        // tag, so each entry replaces the last one. The predict entry then brings back the root
        // screen with an empty stack.
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(pick(menu, R.id.menu_popular) instanceof VideoListFragment);
        assertEquals(1, fm.getBackStackEntryCount());
        assertNull(fm.findFragmentByTag("News"));
        assertTrue(pick(menu, R.id.menu_predict) instanceof LiveScoreFragment);
        assertEquals(0, fm.getBackStackEntryCount());

        Intent facebook = tap(R.id.fb);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://web.facebook.com/samplesports", facebook.getDataString());
        assertEquals("https://twitter.com/samplesportsnews", tap(R.id.twit).getDataString());
    }

    @Test
    public void withoutTheFullMenuTheThirdEntryAndSocialButtonsAreHidden() {
        Menu menu = menu(false);
        assertTrue(menu.getItem(0).isVisible() && menu.getItem(1).isVisible());
        assertFalse(menu.getItem(2).isVisible());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fb).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.twit).getVisibility());
    }
}

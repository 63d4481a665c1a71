/*
 * Boots the application under Robolectric and checks three things: the application class and its
 * Firebase instance, that the bundled time-zone rules load, and that the launcher entry opens
 * Splash showing the app name.
 */
package com.renmelia.prediksi.bola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.renmelia.prediksi.bola.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class AppLifeTest {

    @Test
    public void appStartsAndOpensTheLauncherSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppLife);
        assertNotNull(FirebaseApp.getInstance());
        // The date library has its time-zone data.
        assertEquals("+07:00", ZoneId.of("Asia/Jakarta").getRules().getOffset(Instant.parse("2020-01-01T00:00:00Z")).getId());

        // Resolved from the launcher entry the package declares; if none were declared this would
        // be null and the next line would throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // texts only collects visible, non-empty TextViews, so the app name must be on screen once
        // setup has run the splash through resume.
        assertTrue(TestSupport.texts(splash.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
    }
}

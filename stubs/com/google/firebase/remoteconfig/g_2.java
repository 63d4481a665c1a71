package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for Firebase Remote Config (FirebaseRemoteConfig). There is no config server: the
 * values in force are the defaults read from the XML resource given to q().
 */
public class g_2 {

    private static final g_2 instance = new g_2();
    private final Map<String, String> values = new HashMap<>();
    private m settings;

    public static g_2 f() {
        return instance;
    }

    public void p(m settings) {
        // Only stored: with no fetches, the settings change nothing.
        this.settings = settings;
    }

    /** Reads the defaults from a <defaultsMap><entry><key/><value/></entry> XML resource. */
    public void q(int xmlResId) {
        String tag = null, key = null, value = null;
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value != null ? value : "");
                        key = value = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("RemoteConfig", "Could not read the defaults", e);
        }
    }

    /** Fetch and activate: with no server to ask, the defaults stay active. */
    public Task<Boolean> d() {
        // Always true here; Firebase gives true only when newly fetched values were activated.
        return Tasks.forResult(true);
    }

    public String h(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public boolean e(String key) {
        return h(key).trim().matches("(?i)1|true|t|yes|y|on");
    }
}

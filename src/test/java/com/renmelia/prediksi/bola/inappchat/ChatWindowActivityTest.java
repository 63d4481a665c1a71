/*
 * Checks that ChatWindowActivity puts a WebView first in its content view and loads the chat page
 * built from its extras. The licence number goes into the path and the group id into the groups
 * parameter. The referrer goes into params, encoded: "=" becomes %3D and spaces become %20, while
 * the parentheses stay as they are.
 */
package com.renmelia.prediksi.bola.inappchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowActivityTest {

    @Test
    public void loadsTheChatPageForTheLicenceAndGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatWindowActivity.class)
                .putExtra(ChatWindowActivity.KEY_GROUP_ID, "0").putExtra(ChatWindowActivity.KEY_LICENCE_NUMBER, "1234567")
                .putExtra("referrer", "App (Mobile App)");
        ChatWindowActivity activity = Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get();
        // Assumes the WebView is the content view's first child.
        WebView chat = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://secure.livechatinc.com/licence/1234567/open_chat.cgi?groups=0&params=referrer%3DApp%20(Mobile%20App)",
                shadowOf(chat).getLastLoadedUrl());
    }
}

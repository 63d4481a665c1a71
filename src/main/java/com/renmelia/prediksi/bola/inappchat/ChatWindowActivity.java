/*
 * Opens a live chat page in a WebView that fills the screen. The licence, group and referrer all
 * come from the starting intent's extras and are joined into one chat URL.
 */
package com.renmelia.prediksi.bola.inappchat;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The live chat window: the LiveChat chat page for the licence and group it is given, with the
 * referrer as a chat parameter.
 */
public class ChatWindowActivity extends AppCompatActivity {

    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    public static final String KEY_LICENCE_NUMBER = "KEY_LICENCE_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView chatView = new WebView(this);
        chatView.getSettings().setJavaScriptEnabled(true);
        chatView.getSettings().setDomStorageEnabled(true);
        // Links of the chat page stay in this window.
        chatView.setWebViewClient(new WebViewClient());
        setContentView(chatView);
        // Uri.encode keeps the "=" and any "&" of the referrer inside the params value instead of
        // splitting the query; a missing extra is joined as the text "null".
        chatView.loadUrl("https://secure.livechatinc.com/licence/" + getIntent().getStringExtra(KEY_LICENCE_NUMBER)
                + "/open_chat.cgi?groups=" + getIntent().getStringExtra(KEY_GROUP_ID)
                + "&params=" + Uri.encode("referrer=" + getIntent().getStringExtra("referrer")));
    }
}

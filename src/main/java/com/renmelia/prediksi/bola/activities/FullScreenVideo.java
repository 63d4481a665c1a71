/*
 * Plays one YouTube video in a secure, full-screen window that keeps the screen on, with a back
 * button over the player. The video id comes from the intent extra keyed by the videos string and
 * is loaded once the player reports it is ready.
 */
package com.renmelia.prediksi.bola.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renmelia.prediksi.bola.R;

public class FullScreenVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        YouTubePlayerView playerView = findViewById(R.id.youtube_player_view);
        ImageView backBtn = findViewById(R.id.backBtn);
        // Registers the player view as a lifecycle observer so it receives the activity's
        // lifecycle events.
        getLifecycle().addObserver(playerView);
        backBtn.setOnClickListener(v -> onBackPressed());
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                final String videoId = getIntent().getStringExtra(getResources().getString(R.string.videos));
                // Without an id the player stays idle.
                if (videoId == null) return;
                // Starts playback at 0 seconds.
                youTubePlayer.loadVideo(videoId, 0);
                youTubePlayer.play();
            }
        });
    }
}

/*
 * Shows a video channel's header and its list of videos, fetched with two chained Volley requests.
 * onCreate reads the ChannelInfo extra, binds the views and calls loadVideos with the refresh
 * spinner on. The first response sets the header date and image, then builds the videos URL from
 * the channel id and requests the list. Each parsed video is appended to the videos list behind
 * VideoAdapter, and every failure path ends by setting statusText and stopping the spinner.
 * Pulling to refresh clears the list and loads again, and back scrolls the list to the top before
 * leaving.
 */
package com.renmelia.prediksi.bola.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.VideoAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.ChannelInfo;
import com.renmelia.prediksi.bola.models.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Channel Activity
public class ChannelActivity extends MatchAndVideoActivity {

    /**
     * Backs VideoAdapter. The videos response appends to it, pull-to-refresh clears it, and
     * onBackPressed and the parse-error path check whether it is empty.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private AppCompatImageView headerImage;
    private SubtitleCollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    //Adapter
    private VideoAdapter videoAdapter;
    private AppCompatTextView statusText;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the ChannelInfo extra and placed at the end of both request URLs.
     */
    private String channelId;

    //Load the videos
    void loadVideos() {
        // No request is started once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            // A new request queue is created on each call.
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            // The channel id is simply appended, so the channel info URL must end where the id
            // belongs.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiConfig.getChannelInfoUrl() + channelId, null, response -> {
                // A null or empty JSON object counts as no content.
                if (response != null && response.length() != 0) {
                    try {
                        JSONArray items = response.getJSONArray("items");
                        // Only the first item's snippet is used. An empty "items" array throws a
                        // JSONException, which the catch below logs and shows as no content.
                        JSONObject data = items.getJSONObject(0).getJSONObject("snippet");
                        // publishedAt must be an ISO-8601 date-time with an offset or zone; it is
                        // shown as the abbreviated month, the two-digit day and the year.
                        collapsingToolbar.setSubtitle(ZonedDateTime.parse(data.getString("publishedAt"))
                                .format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM dd, yyy")));
                        String imgUrl = data.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                        Glide.with(this).load(imgUrl).centerCrop().placeholder(R.drawable.logo_colored).diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);
                        String url = ApiConfig.getChannelVideosUrl();
                        // Keeps everything up to and including the last '=' and puts the channel
                        // id after it, so a URL ending in "key=abc" ends in "key=" plus the id.
                        // With no '=' at all, lastIndexOf gives -1 and the URL becomes just the
                        // channel id.
                        url = url.substring(0, url.lastIndexOf("=") + 1) + channelId;
                        JsonObjectRequest videosRequest = new JsonObjectRequest(url, null, response12 -> {
                            if (response12 != null && response12.length() != 0) {
                                try {
                                    JSONArray jsonArray = response12.getJSONArray("items");
                                    // Every item needs id.videoId and the snippet's title,
                                    // description, thumbnails.high.url and publishedAt. A missing
                                    // field throws JSONException, which ends the loop but keeps
                                    // the videos already added.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject videoJson = jsonArray.getJSONObject(i);
                                        String videoId = videoJson.getJSONObject("id").getString("videoId");
                                        String videoTitle = videoJson.getJSONObject("snippet").getString("title");
                                        String videoDescription = videoJson.getJSONObject("snippet").getString("description");
                                        String videoImage = videoJson.getJSONObject("snippet")
                                                .getJSONObject("thumbnails").getJSONObject("high").getString("url");
                                        String publishedDate = ZonedDateTime.parse(videoJson.getJSONObject("snippet")
                                                .getString("publishedAt")).format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM dd, yyy"));
                                        videos.add(new VideoItem(videoId,
                                                videoTitle, videoDescription, publishedDate,
                                                videoImage));
                                        // True only while the spinner is on, and this block turns
                                        // it off, so it runs at most once per response, right
                                        // after the first video is added.
                                        if (swipeRefresh.isRefreshing()) {
                                            statusText.setText(null);
                                            swipeRefresh.setRefreshing(false);
                                            videoAdapter.refreshItems();
                                        }
                                    }
                                    // An empty items array adds nothing, so the block above never
                                    // ran and the spinner has to be stopped here.
                                    if (jsonArray.length() == 0) {
                                        statusText.setText(R.string.noContent);
                                        swipeRefresh.setRefreshing(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    // The no-content message appears only when no video was parsed
                                    // before the error.
                                    if (videos.isEmpty()) statusText.setText(R.string.noContent);
                                    swipeRefresh.setRefreshing(false);
                                }
                            } else {
                                statusText.setText(R.string.noContent);
                                swipeRefresh.setRefreshing(false);
                            }
                        }, error -> {
                            // Network or server errors show Volley's message, or the pull-to-retry
                            // hint when there is none.
                            Crashlytics.logException(error);
                            if (error.getMessage() == null)
                                statusText.setText(R.string.pullToRetry);
                            else statusText.setText(error.getMessage());
                            swipeRefresh.setRefreshing(false);
                        });
                        // Not cached, so every load, including a refresh, goes to the network.
                        videosRequest.setShouldCache(false);
                        queue.add(videosRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        statusText.setText(R.string.noContent);
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    statusText.setText(R.string.noContent);
                    swipeRefresh.setRefreshing(false);
                }
            }, error -> {
                Crashlytics.logException(error);
                if (error.getMessage() == null)
                    statusText.setText(R.string.pullToRetry);
                else statusText.setText(error.getMessage());
                swipeRefresh.setRefreshing(false);
            });
            jsonObjectRequest.setShouldCache(false);
            queue.add(jsonObjectRequest);
        }
    }

    @Override
    public void onBackPressed() { //if there is an item we scroll it to top
        // Leaves when the list is empty or its first item is fully visible; otherwise the press
        // scrolls to the top. The empty check comes first, so the call from onCreate made before
        // layoutManager exists never touches it.
        if (videos.isEmpty() || (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION))
            super.onBackPressed();
        else recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChannelInfo channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channel");
        // Without a channel there is nothing to load, so the screen closes through onBackPressed
        // and setup stops.
        if (channelInfo == null) {
            onBackPressed();
            return;
        }
        channelId = channelInfo.getId();
        statusText = findViewById(R.id.logTxt);
        headerImage = findViewById(R.id.toolbarImage);
        swipeRefresh = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.liveScoreList);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        collapsingToolbar.setTitle(channelInfo.getName());
        // INVISIBLE hides the top scorer view but keeps its space in the layout.
        findViewById(R.id.topScorer).setVisibility(View.INVISIBLE);
        videoAdapter = new VideoAdapter(videos);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setHasFixedSize(true);
        // loadVideos only queues the request, and Volley delivers responses on the main thread, so
        // the list is cleared and the adapter refreshed before any new item arrives. The spinner
        // is turned on so that the first new item clears it.
        swipeRefresh.setOnRefreshListener(() -> {
            loadVideos();
            swipeRefresh.setRefreshing(true);
            videos.clear();
            videoAdapter.refreshItems();
        });
        loadVideos();
        // The spinner must be on for the first loaded video to clear statusText and refresh the
        // adapter.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass has filled it, so a recreated activity receives
        // no saved view or fragment state.
        outState.clear();  //to remove save states
    }
}

/*
 * Builds the video channel list from config alone, with no network call. The JSON text is parsed
 * into parallel lists of ChannelInfo objects and names, and the names fill a plain ListView. A tap
 * uses the same position to pick the ChannelInfo sent on to ChannelActivity.
 */
package com.renmelia.prediksi.bola.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.renmelia.prediksi.bola.activities.ChannelActivity;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Videos screen: the channels of remote config "youtubeChannel" ([{id, name}]); a tap opens
 * ChannelActivity with that channel under "channel".
 */
public class VideoListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // channels and names stay index-aligned, because an entry is added to both in the same
        // loop step only after both id and name are read; the click handler relies on this.
        final List<ChannelInfo> channels = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Invalid text, or an entry missing id or name, throws here. Entries read before it stay
        // listed and the rest are dropped, so the screen may show some channels or none.
        try {
            JSONArray config = new JSONArray(ApiConfig.getYoutubeChannel());
            for (int i = 0; i < config.length(); i++) {
                JSONObject channel = config.getJSONObject(i);
                channels.add(new ChannelInfo(channel.getString("id"), channel.getString("name")));
                names.add(channel.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Opaque, since the screen is added over the league grid.
        ListView channelList = new ListView(inflater.getContext());
        channelList.setBackgroundColor(Color.WHITE);
        channelList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        // position indexes channels directly, which holds because names is the adapter's only
        // data.
        channelList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(getContext(), ChannelActivity.class).putExtra("channel", channels.get(position))));
        return channelList;
    }
}

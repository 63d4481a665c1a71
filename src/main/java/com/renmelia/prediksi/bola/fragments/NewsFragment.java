/*
 * Fetches a JSON array of posts from the news URL, turns each post into a NewsItem with a
 * reformatted date, and shows the items in a vertical list. The list's adapter wraps the shared
 * newsItems list, so every change to that list is followed by notifyDataSetChanged. Pulling to
 * refresh runs the same load again. A failed request shows a retry hint and, when the error
 * carries a message, a toast. The back key scrolls the list to its top before it leaves.
 */
package com.renmelia.prediksi.bola.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.NewsfeedAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private AppCompatTextView errorText;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;

    /**
     * Owned by this fragment and handed to the adapter in onCreateView.
     */
    private final List<NewsItem> newsItems = new ArrayList<>();
    private NewsfeedAdapter newsAdapter;

    /**
     * Needs onCreateView to have set up the views and the adapter first, since both callbacks use
     * them; each call makes its own queue, which is stopped once the request finishes.
     */
    private void loadNews() {

        if (getContext() == null)
            return;

        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, ApiConfig.getNewsUrl(), null,
                response -> {
                    errorText.setVisibility(View.GONE);
                    // Old items are dropped only when an answer arrives, so a failed refresh keeps
                    // the previous list on screen.
                    newsItems.clear();
                    newsAdapter.notifyDataSetChanged();
                    // A post that lacks any field is skipped by the catch below, and the remaining
                    // posts still load.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject currentResponse = response.getJSONObject(i);
                            JSONObject title = currentResponse.getJSONObject("title");
                            JSONObject content = currentResponse.getJSONObject("content");
                            String image = currentResponse.getString("jetpack_featured_media_url"), link = currentResponse.getString("link"),
                                    newsTitle = title.getString("rendered"), newsContent = content.getString("rendered"),
                                    date = org.threeten.bp.LocalDateTime.parse(currentResponse.getString("date"), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")).format(DateTimeFormatter.ofPattern("MMM dd, yyyy"));
                            newsItems.add(new NewsItem(newsTitle, date, newsContent, image, link));
                            // The adapter is told after each parsed item, so the list fills while
                            // the loop runs.
                            swipeRefresh.setRefreshing(false);
                            newsAdapter.notifyDataSetChanged();
                            if (!newsItems.isEmpty())
                                errorText.setVisibility(View.GONE);
                        } catch (JSONException error) {
                            error.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(error);
                        }
                    }
                    // Also stops when no item parsed, e.g. for an empty feed.
                    swipeRefresh.setRefreshing(false);
                },
                error -> {
                    swipeRefresh.setRefreshing(false);
                    errorText.setText(R.string.pullToRetry);
                    errorText.setVisibility(View.VISIBLE);
                    // A toast is shown only for a non-empty message, and only while the fragment
                    // still has a context.
                    if (error != null && error.getMessage() != null && !error.getMessage().isEmpty() && getContext() != null)
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                });

        // Caching is turned off and the queue cache is cleared, so each refresh fetches the feed
        // anew.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        errorText = rootView.findViewById(R.id.errorLog);
        swipeRefresh = rootView.findViewById(R.id.pullToRefresh);
        recyclerView = rootView.findViewById(R.id.feedRecycler);

        newsAdapter = new NewsfeedAdapter(newsItems);
        // Kept in a field because the back handler reads the first fully visible position from it.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newsAdapter);

        swipeRefresh.setRefreshing(true);
        loadNews();

        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            loadNews();
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() == null)
            return;

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back first scrolls the feed to the top, then leaves
        getView().setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                // NO_POSITION, when no item is fully visible, also counts as not at the top, so
                // back scrolls rather than leaves; with an empty list back always leaves.
                if (!newsItems.isEmpty() && (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION))
                    recyclerView.smoothScrollToPosition(0);
                else
                    Objects.requireNonNull(getActivity()).onBackPressed();
                return true;
            } else return false;
        });
    }
}

/*
 * Every test calls reset in its @Before, which clears the per-test state and points ApiConfig at
 * the local server. The first call to url starts that server lazily. Tests register JSON bodies
 * with answer; the screens under test fetch them over HTTP on other threads, and each request is
 * appended to requests. idleUntil and idle advance Robolectric's clock and also sleep in real
 * time, so those server replies can arrive between looper steps. All of this state is static and
 * shared by the tests running in the same JVM.
 */
package com.renmelia.prediksi.bola;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renmelia.prediksi.bola.data.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * Shared by the tests: a local HTTP server that answers each test's own JSON, the app's config
 * pointed at it, and looper and view helpers.
 */
public final class TestSupport {

    /**
     * Created on the first url call and reused for every later test; it is never stopped.
     */
    private static HttpServer server;
    /**
     * Keyed by path only. A concurrent map is used because the server thread reads it while the
     * test thread writes it.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each request as "path?query host-header key-header", in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private TestSupport() {
    }

    /** Clears the answers, points ApiConfig at the server, and lets frames run only as the clock moves. */
    public static void reset() {
        answers.clear();
        requests.clear();
        // MainActivity's live chat bounce restarts itself when it ends: with frames tied to the
        // clock, idling the looper ends.
        ShadowChoreographer.setPaused(true);
        ApiConfig.setCurrentLeagues(url("/leagues/"));
        ApiConfig.setMatchesUrl(url("/fixtures/"));
        ApiConfig.setTimezoneUrl("UTC");
        ApiConfig.setPredictionUrl(url("/predictions/"));
        ApiConfig.setAlternativePredictionUrl(url("/alternative/"));
        ApiConfig.setUseAlternative(false);
        ApiConfig.setMatchEventsUrl(url("/events/"));
        ApiConfig.setMatchLineUpUrl(url("/lineups/"));
        ApiConfig.setMatchStatUrl(url("/statistics/"));
        ApiConfig.setTopScoresUrl(url("/topscorers/"));
        ApiConfig.setBlogsUrl(url("/posts"));
        // The setter keeps its name, but it receives a URL prefix here: ChannelActivityTest shows
        // the channel id being appended, giving /channels?id=UC2.
        ApiConfig.setYoutubeApiKey(url("/channels?id="));
        // The last query value, none, is what ChannelActivity replaces with the channel id.
        ApiConfig.setHighlightsUrl(url("/search?channelId=none"));
        ApiConfig.setApiKey("test-key");
        ApiConfig.setApiHost("test-host");
        // Both flags start off; banner tests turn them on, and MainActivityTest shows the match
        // screen hiding its banner while setTarget is false.
        ApiConfig.setToFetch(false);
        ApiConfig.setTarget(false);
    }

    /** The server's URL for a path; starts the server on a free port the first time. */
    public static synchronized String url(String path) {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
                // default.
                server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // A single context on "/" catches every path, so one handler serves all answers.
            server.createContext("/", exchange -> {
                // The request is logged before the reply, so unanswered 404 requests show up too.
                // An absent header appears as the text null.
                requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("x-rapidapi-host")
                        + " " + exchange.getRequestHeaders().getFirst("x-rapidapi-key"));
                // Only getPath is looked up, so the query is ignored: a request for
                // /search?part=snippet&channelId=UC2 is answered with the body stored for /search.
                String body = answers.get(exchange.getRequestURI().getPath());
                byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // An unregistered path gets status 404 with the two-byte body {}; a registered one
                // gets 200 with its JSON.
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                // Closing the body stream completes the exchange, so the client sees the end of
                // the reply.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            // Without an executor set, the handler runs on the server's own thread, not on the
            // main looper.
            server.start();
        }
        // The chosen port and the path are joined after localhost; the path may carry its own
        // query, as in /channels?id=.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** The server answers the path (without its query) with this JSON; other paths get 404. */
    public static void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Runs the main looper, moving the clock in frames, until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 10 s. On timeout the method simply returns, so callers assert
        // the condition again afterwards.
        long end = System.currentTimeMillis() + 10000;
        // do-while always takes at least one 20 ms step, even when the condition already holds.
        do {
            // Moves the paused clock 20 ms, running the tasks and frames due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // A real sleep gives the server and network threads time to answer and post their
                // results back to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Runs the main looper for about the given time, for answers that should not come. */
    public static void idle(long millis) {
        // Each pass sleeps at least 10 ms, so idle(100) makes at most about ten passes and moves
        // the clock by up to about 200 ms.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Pulls to refresh: calls the listener the screen gave the layout, as a finished pull does. */
    public static void refresh(SwipeRefreshLayout layout) {
        try {
            // Reads SwipeRefreshLayout's private listener field; a renamed field ends in
            // IllegalStateException, and a layout with no listener set throws on the call.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of a new row that the list's adapter binds at the position, as a prefetch does before the row is placed. */
    @SuppressWarnings("unchecked")
    public static List<String> bound(RecyclerView list, int position) {
        // The unchecked cast lets the generic createViewHolder and bindViewHolder be called on any
        // adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Builds a fresh, unattached holder rather than reading a laid-out child, so rows past the
        // visible ones can be checked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are dropped. The walk is depth-first, parent before children, which gives
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}

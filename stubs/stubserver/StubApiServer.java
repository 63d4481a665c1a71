/*
 * Stand-in for the app's outside servers, which can't be reached here: API-Football v2 through
 * RapidAPI (current leagues by country, fixtures by league, predictions, events, lineups and
 * statistics by fixture, top scorers by league), the YouTube Data API v3 (channel info by channel
 * id, a channel's videos by channelId) and the WordPress REST API (the blog's posts). It answers on
 * localhost from the small data set in data.json, looking up what the path or query names; an id
 * it doesn't hold gets an empty result in the normal shape.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class StubApiServer {

    private final HttpServer server;
    private final Map<?, ?> data;

    private StubApiServer(HttpServer server, Map<?, ?> data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Serves on localhost; port 0 takes any free port. The data is read from
     * stubs/stubserver/data.json under the working directory, else from beside this class.
     */
    public static StubApiServer start(int port) throws IOException {
        Path file = Path.of("stubs", "stubserver", "data.json");
        String text;
        if (Files.exists(file)) text = Files.readString(file);
        else try (InputStream in = StubApiServer.class.getResourceAsStream("data.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubApiServer stub = new StubApiServer(server, (Map<?, ?>) new Reader(text).value());
        server.createContext("/", stub::answer);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubApiServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in API server on http://localhost:" + stub.port());
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath(), last = path.substring(path.lastIndexOf('/') + 1), body = null;
        String[] parts = path.split("/");
        // No request header is read, so a call without the RapidAPI key still gets data, where
        // RapidAPI would refuse it; only the last path segment picks the stored entry.
        if (path.startsWith("/v2/") && parts.length > 3) {
            // e.g. /v2/leagues/current/England, /v2/fixtures/league/524, /v2/lineups/157001
            String key = parts[2].equals("lineups") ? "lineUps" : parts[2];
            Object empty = key.equals("lineUps") || key.equals("statistics") ? Map.of() : List.of();
            Object found = lookup(key, last, empty);
            int results = found instanceof Map<?, ?> map ? map.size() : ((List<?>) found).size();
            body = "{\"api\":{\"results\":" + results + ",\"" + key + "\":" + json(found) + "}}";
        } else if (path.equals("/youtube/v3/channels") || path.equals("/youtube/v3/search")) {
            // Only id or channelId is read. part, maxResults and pageToken are ignored, and every
            // stored item comes back in one page with no nextPageToken, whereas YouTube pages
            // search results (five per page by default) and requires an API key.
            String id = query(uri, path.endsWith("channels") ? "id" : "channelId");
            List<?> items = (List<?>) lookup(path.endsWith("channels") ? "channels" : "videos", id, List.of());
            body = "{\"kind\":\"youtube#" + (path.endsWith("channels") ? "channel" : "search") + "ListResponse\","
                    + "\"pageInfo\":{\"totalResults\":" + items.size() + ",\"resultsPerPage\":" + items.size()
                    + "},\"items\":" + json(items) + "}";
        } else if (path.equals("/wp-json/wp/v2/posts")) {
            // All stored posts come back whatever the query, and without the X-WP-Total headers,
            // whereas WordPress gives ten posts per page by default and reads per_page and page.
            body = json(data.get("posts"));
        }
        byte[] bytes = (body == null ? "{\"message\":\"Not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data set's section, e.g. "fixtures", holds its values under the id that names them. */
    private Object lookup(String section, String id, Object empty) {
        Object found = data.get(section) instanceof Map<?, ?> map ? map.get(id) : null;
        return found == null ? empty : found;
    }

    private static String query(URI uri, String name) {
        if (uri.getQuery() != null)
            for (String pair : uri.getQuery().split("&"))
                if (pair.startsWith(name + "="))
                    return pair.substring(name.length() + 1);
        return "";
    }

    private static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            StringJoiner joiner = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> joiner.add("\"" + k + "\":" + json(v)));
            return joiner.toString();
        }
        if (value instanceof List<?> list) {
            StringJoiner joiner = new StringJoiner(",", "[", "]");
            list.forEach(v -> joiner.add(json(v)));
            return joiner.toString();
        }
        return (String) value;
    }

    /** Reads JSON into maps and lists; strings, numbers and literals stay as their JSON text. */
    private static final class Reader {
        private final String text;
        private int i;

        Reader(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                while (skipSpace() != (c == '{' ? '}' : ']')) {
                    if (c == '{') {
                        String key = (String) value();
                        skipSpace();
                        i++; // the ':'
                        map.put(key.substring(1, key.length() - 1), value());
                    } else list.add(value());
                    if (skipSpace() == ',') i++;
                }
                i++;
                return c == '{' ? map : list;
            }
            int start = i;
            if (c == '"') {
                for (i++; text.charAt(i) != '"'; i++)
                    if (text.charAt(i) == '\\') i++;
                i++;
            } else while (i < text.length() && ",]} \t\r\n".indexOf(text.charAt(i)) < 0) i++;
            return text.substring(start, i);
        }

        private char skipSpace() {
            while (Character.isWhitespace(text.charAt(i))) i++;
            return text.charAt(i);
        }
    }
}

// Stand-in for the web services the app calls, which can't be reached here: TMDB's API
// (api.themoviedb.org), fanart's logos (webservice.fanart.tv), TMDB's images (image.tmdb.org, all
// 404 so the placeholders show) and the file server whose index page DisplayShows scrapes
// (s1.uploadiha.com/media/Serial/). One local HTTP server computes its answers from the catalog in
// stubs/server/catalog.json and lists the files of stubs/server/Serial. install() starts it once
// per JVM on a free loopback port and points the app's hosts at it: https URLs are opened as
// http://127.0.0.1:<port> with the same path and query, and plain http requests for the hosts go to
// it as a proxy.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    static final String DIR = "stubs/server/";
    /**
     * Four results per page, where TMDB's list endpoints give 20, so the small catalog still spans
     * several pages.
     */
    static final int PAGE_SIZE = 4;
    static final List<String> HOSTS = Arrays.asList("api.themoviedb.org", "webservice.fanart.tv",
            "image.tmdb.org", "s1.uploadiha.com");
    /** Every request's path and query, in order, for whoever wants to see what the app asked. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private final JSONObject genres;
    private final List<JSONObject> movies = new ArrayList<>();
    private final List<JSONObject> shows = new ArrayList<>();

    StandInServer(JSONObject catalog) throws JSONException {
        genres = catalog.getJSONObject("genres");
        for (int i = 0; i < catalog.getJSONArray("movies").length(); i++) {
            movies.add(catalog.getJSONArray("movies").getJSONObject(i));
        }
        for (int i = 0; i < catalog.getJSONArray("shows").length(); i++) {
            shows.add(catalog.getJSONArray("shows").getJSONObject(i));
        }
    }

    /** Starts the server and the redirection once per JVM; returns its port. */
    public static synchronized int install() throws Exception {
        String port = System.getProperty("standin.port");
        if (port != null) {
            return Integer.parseInt(port);
        }
        String catalog = new String(Files.readAllBytes(Paths.get(DIR + "catalog.json")), StandardCharsets.UTF_8);
        final StandInServer standIn = new StandInServer(new JSONObject(catalog));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> standIn.handle(exchange));
        server.start();
        final int bound = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LocalHandler(bound) : null);
        ProxySelector.setDefault(new HostsProxy(bound));
        System.setProperty("standin.port", String.valueOf(bound));
        return bound;
    }

    static class LocalHandler extends URLStreamHandler {
        private final int port;

        LocalHandler(int port) {
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }

    static class HostsProxy extends ProxySelector {
        private final Proxy proxy;

        HostsProxy(int port) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public List<Proxy> select(URI uri) {
            boolean ours = "http".equals(uri.getScheme()) && HOSTS.contains(uri.getHost());
            return Collections.singletonList(ours ? proxy : Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath();
        REQUESTS.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        Map<String, String> query = parseQuery(uri.getRawQuery());
        int status = 200;
        String type = "application/json;charset=utf-8";
        String body;
        try {
            if (path.startsWith("/media/Serial")) {
                type = "text/html;charset=utf-8";
                body = serialIndex();
            } else {
                Object answer = path.startsWith("/v3/movies/") ? logos(path.substring("/v3/movies/".length()))
                        : path.startsWith("/3/") ? api(path.substring(3).split("/"), query) : null;
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("status_code", 34).put("success", false)
                            .put("status_message", "The resource you requested could not be found.");
                }
                body = answer.toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The last occurrence of a parameter counts. */
    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** The TMDB API; null for what it does not know. */
    JSONObject api(String[] p, Map<String, String> q) throws JSONException {
        // api_key and language are never checked here, so any key gets an answer; TMDB rejects an
        // invalid key with a 401.
        String route = p[0] + "/" + (p.length > 1 ? p[1] : "");
        switch (route) {
            case "movie/now_playing":
                return page(sorted(movies, "release_date"), q, false);
            case "discover/movie":
                return page(sorted(movies, "popularity"), q, false);
            case "tv/popular":
                return page(sorted(shows, "popularity"), q, true);
            case "tv/top_rated":
                return page(sorted(shows, "vote_average"), q, true);
            case "tv/airing_today":
                // Airing today here means every show flagged in_production, with no date involved,
                // unlike TMDB, which lists shows with an episode airing that day.
                return page(filter(shows, "in_production", null), q, true);
            case "discover/tv":
                // with_genres is matched as a single genre id; TMDB also accepts comma- or
                // pipe-separated lists, which match nothing here.
                return page(filter(sorted(shows, "popularity"), "genre_ids", q.get("with_genres")), q, true);
            case "search/movie":
                return page(search(movies, "title", q.get("query")), q, false);
            case "search/tv":
                return page(search(shows, "name", q.get("query")), q, true);
        }
        JSONObject item = find("movie".equals(p[0]) ? movies : "tv".equals(p[0]) ? shows : null, p.length > 1 ? p[1] : "");
        if (item == null) {
            return null;
        }
        if ("movie".equals(p[0])) {
            if (p.length == 2) {
                return movie(item);
            } else if (p.length == 3 && "recommendations".equals(p[2])) {
                return page(recommendations(item), q, false);
            } else if (p.length == 3 && "videos".equals(p[2])) {
                return videos(item);
            }
            return null;
        }
        if (p.length == 2) {
            return show(item);
        }
        JSONObject season = p.length >= 4 && "season".equals(p[2]) ? season(item, p[3]) : null;
        if (season == null || p.length == 4) {
            return season;
        }
        if (p.length == 6 && "episode".equals(p[4])) {
            JSONArray episodes = season.getJSONArray("episodes");
            for (int i = 0; i < episodes.length(); i++) {
                if (episodes.getJSONObject(i).optString("episode_number").equals(p[5])) {
                    return episodes.getJSONObject(i);
                }
            }
        }
        return null;
    }

    JSONObject page(List<JSONObject> all, Map<String, String> q, boolean tv) throws JSONException {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
            // no page, or not a number: the first
        }
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            results.put(summary(all.get(i), tv));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_results", all.size()).put("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    JSONObject summary(JSONObject item, boolean tv) throws JSONException {
        String[] keys = tv ? new String[]{"id", "name", "overview", "first_air_date", "vote_average", "popularity", "poster_path", "backdrop_path", "genre_ids"}
                : new String[]{"id", "title", "overview", "release_date", "vote_average", "popularity", "poster_path", "backdrop_path", "genre_ids"};
        return new JSONObject(item, keys);
    }

    /** Highest first: numbers by value, dates as text. */
    static List<JSONObject> sorted(List<JSONObject> items, final String key) {
        List<JSONObject> copy = new ArrayList<>(items);
        copy.sort((a, b) -> a.opt(key) instanceof Number ? Double.compare(b.optDouble(key), a.optDouble(key))
                : b.optString(key).compareTo(a.optString(key)));
        return copy;
    }

    /** The items whose boolean key is true, or whose array key holds the value. */
    static List<JSONObject> filter(List<JSONObject> items, String key, String value) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject item : items) {
            if (value == null ? item.optBoolean(key) : holds(item.optJSONArray(key), value)) {
                kept.add(item);
            }
        }
        return kept;
    }

    static boolean holds(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> search(List<JSONObject> items, String key, String query) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (query != null && !query.trim().isEmpty() && item.optString(key).toLowerCase().contains(query.trim().toLowerCase())) {
                found.add(item);
            }
        }
        return found;
    }

    static JSONObject find(List<JSONObject> items, String id) {
        if (items != null) {
            for (JSONObject item : items) {
                if (item.optString("id").equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    JSONArray genres(JSONObject item) throws JSONException {
        JSONArray named = new JSONArray();
        JSONArray ids = item.getJSONArray("genre_ids");
        for (int i = 0; i < ids.length(); i++) {
            named.put(new JSONObject().put("id", ids.getInt(i)).put("name", genres.optString(ids.getString(i))));
        }
        return named;
    }

    JSONObject movie(JSONObject movie) throws JSONException {
        return summary(movie, false).put("genres", genres(movie)).put("tagline", movie.optString("tagline"))
                .put("homepage", movie.optString("homepage")).put("runtime", movie.optInt("runtime"));
    }

    /** The other movies that share a genre with this one, most popular first. */
    List<JSONObject> recommendations(JSONObject movie) throws JSONException {
        List<JSONObject> shared = new ArrayList<>();
        JSONArray ids = movie.getJSONArray("genre_ids");
        for (JSONObject other : sorted(movies, "popularity")) {
            boolean shares = false;
            for (int i = 0; i < ids.length(); i++) {
                shares |= other != movie && holds(other.getJSONArray("genre_ids"), ids.getString(i));
            }
            if (shares) {
                shared.add(other);
            }
        }
        return shared;
    }

    JSONObject videos(JSONObject movie) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray keys = movie.getJSONArray("videos");
        for (int i = 0; i < keys.length(); i++) {
            results.put(new JSONObject().put("key", keys.getString(i)).put("site", "YouTube").put("type", "Trailer"));
        }
        return new JSONObject().put("id", movie.getInt("id")).put("results", results);
    }

    JSONObject show(JSONObject show) throws JSONException {
        JSONArray seasons = new JSONArray();
        JSONArray all = show.getJSONArray("seasons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject season = season(show, all.getJSONObject(i).getString("season_number"));
            season.put("episode_count", season.getJSONArray("episodes").length()).remove("episodes");
            seasons.put(season);
        }
        return summary(show, true).put("genres", genres(show)).put("in_production", show.optBoolean("in_production"))
                .put("number_of_seasons", all.length()).put("seasons", seasons);
    }

    /** A season with its episodes numbered from 1, or null. */
    JSONObject season(JSONObject show, String number) throws JSONException {
        JSONArray all = show.getJSONArray("seasons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject season = all.getJSONObject(i);
            if (season.getString("season_number").equals(number)) {
                int id = show.getInt("id") * 100 + season.getInt("season_number");
                JSONArray episodes = new JSONArray();
                for (int e = 0; e < season.getJSONArray("episodes").length(); e++) {
                    JSONObject episode = new JSONObject(season.getJSONArray("episodes").getJSONObject(e).toString());
                    episodes.put(episode.put("id", id * 100 + e + 1).put("episode_number", e + 1)
                            .put("season_number", season.getInt("season_number")).put("show_id", show.getInt("id")));
                }
                return new JSONObject(season, new String[]{"season_number", "name", "overview", "poster_path"})
                        .put("id", id).put("air_date", episodes.getJSONObject(0).optString("air_date"))
                        .put("episodes", episodes);
            }
        }
        return null;
    }

    /** fanart's answer for a movie: its HD logos; null for a movie it does not know. */
    JSONObject logos(String id) throws JSONException {
        JSONObject movie = find(movies, id);
        if (movie == null) {
            return null;
        }
        JSONArray logos = new JSONArray();
        JSONArray all = movie.getJSONArray("logos");
        for (int i = 0; i < all.length(); i++) {
            logos.put(new JSONObject(all.getJSONObject(i).toString()).put("id", id + i).put("likes", "0"));
        }
        JSONObject answer = new JSONObject().put("name", movie.getString("title")).put("tmdb_id", id);
        return logos.length() == 0 ? answer : answer.put("hdmovielogo", logos);
    }

    static String serialIndex() {
        StringBuilder html = new StringBuilder("<html><body><h1>Index of /media/Serial/</h1>\n<a href=\"../\">../</a>\n");
        String[] files = new File(DIR + "Serial").list();
        Arrays.sort(files);
        for (String file : files) {
            html.append("<a href=\"").append(file).append("\">").append(file).append("</a>\n");
        }
        return html.append("</body></html>").toString();
    }
}

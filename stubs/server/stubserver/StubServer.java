/*
 * StubServer: a stand-in for the app's servers (beats API, push registration, URL shortener,
 * files), for local runs and tests. Plain JDK, no dependencies.
 *
 * Standalone:  java stubs/server/stubserver/StubServer.java <catalogue.json> <filesDir>
 * In tests:    StubServer s = StubServer.start(catalogue, filesDir); ... s.stop();
 *
 * Listens on 127.0.0.1:80 (HTTP, every host on the same paths) and 127.0.0.1:443 (HTTPS, used by
 * the URL shortener at www.googleapis.com and the catalogue API at www.api.example). The app's host
 * names must resolve to 127.0.0.1, e.g. -Djdk.net.hosts.file=stubs/hosts, and clients must trust the certificate:
 * -Djavax.net.ssl.trustStore=stubs/server/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
 *
 * The catalogue is read once at start; counts change only in memory. Shape:
 *   {"genres":[{"id","category_name","created","modified",
 *               "artists":[{artist string/int fields..., "track":[{track fields...}]}]}]}
 * hasArtist / hasTrack are derived; missing string fields are sent as "", missing ints as 0.
 *
 * Keystore (system property stubserver.keystore, default stubs/server/keystore.jks) was made with:
 *   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -dname CN=www.googleapis.com \
 *     -ext SAN=dns:www.googleapis.com,dns:www.api.example -startdate "2020/01/01 00:00:00" -validity 36500 -storetype JKS \
 *     -keystore stubs/server/keystore.jks -storepass changeit -keypass changeit
 *   keytool -exportcert -alias stubserver -keystore stubs/server/keystore.jks -storepass changeit \
 *     -file /tmp/stubserver.cer
 *   keytool -importcert -noprompt -alias stubserver -file /tmp/stubserver.cer -storetype JKS \
 *     -keystore stubs/server/truststore.jks -storepass changeit
 */
package stubserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

/**
 * Serves both listeners through one handler that logs each request, then routes it by path:
 * /android/api/<op>/<arg> reads or bumps the catalogue maps, POSTs to register.php and
 * gcm_status.php set a regId's status in the push map, a POST to urlshortener/v1/url stores a
 * numbered short URL (a repeated long URL gets its existing id), /s/<n> redirects to the stored
 * long URL, and any other path is served as a GET of a file under filesDir. The request log, push
 * and short-URL maps and catalogue counts are changed under the instance lock, and the test
 * accessors read them under that lock, returning copies of the maps and the log. The constructor
 * only parses the catalogue; start() must run before any request is answered.
 */
public final class StubServer {
    static final List<String> ARTIST_STR = List.of("artistId", "artistName", "artistEmail", "artistBio",
            "artistLease", "appId", "artist_image", "number", "total_track_plays", "page_views", "facebook_url",
            "instgram_url", "twitter_url", "youtube_url", "website_url", "myflashstore_url");
    static final List<String> ARTIST_INT = List.of("adType");
    static final List<String> TRACK_STR = List.of("trackId", "trackName", "trackUrl", "music_link", "trackImage");
    static final List<String> TRACK_INT = List.of("trackLike", "trackDown", "trackPlay", "track_music_play");
    static final Map<String, String> COUNTERS = Map.of("updateLikeCount", "trackLike", "updatePlayCount",
            "trackPlay", "updateDownCount", "trackDown", "updatemusiclinkCount", "track_music_play");
    static final String SHORT_BASE = "http://beatshare.example/s/";

    private final List<Map<String, Object>> genres = new ArrayList<>();
    private final Path filesDir;
    private final Map<String, String> push = new LinkedHashMap<>();      // regId -> "1" / "0"
    private final Map<String, String> shortUrls = new LinkedHashMap<>(); // short id URL -> long URL
    private final List<String> requests = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** Loads the catalogue; does not listen yet (see {@link #start()}). */
    @SuppressWarnings("unchecked")
    public StubServer(Path catalogue, Path filesDir) throws IOException {
        this.filesDir = filesDir.toAbsolutePath().normalize();
        Map<String, Object> root = (Map<String, Object>) Json.parse(Files.readString(catalogue));
        for (Object g : (List<Object>) root.getOrDefault("genres", List.of())) genres.add((Map<String, Object>) g);
    }

    /** Loads the catalogue and listens on 127.0.0.1:80 and :443. */
    public static StubServer start(Path catalogue, Path filesDir) throws Exception {
        return new StubServer(catalogue, filesDir).start();
    }

    /** Listens on 127.0.0.1:80 (HTTP) and :443 (HTTPS); returns this. */
    public StubServer start() throws Exception {
        SSLContext ssl = sslContext();
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        try {
            http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
        } catch (IOException e) { stop(); throw e; }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(http, https)) { s.createContext("/", this::handle); s.setExecutor(pool); s.start(); }
        return this;
    }

    /** Stops listening (the catalogue and recorded data stay readable). */
    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null;
    }

    // ---- read accessors for tests ----
    /** Push registrations: regId -> status ("1" on, "0" off), in registration order. */
    public synchronized Map<String, String> pushRegistrations() { return new LinkedHashMap<>(push); }
    /** Status of one regId, or null when never registered. */
    public synchronized String pushStatus(String regId) { return push.get(regId); }
    /** Shortened URLs: short URL -> long URL. */
    public synchronized Map<String, String> shortUrls() { return new LinkedHashMap<>(shortUrls); }
    /** Requests seen, as "METHOD scheme://host path?query". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    /** A track's counter (trackLike, trackPlay, trackDown, track_music_play), or -1 for an unknown track. */
    public synchronized int trackCount(String trackId, String field) { return count(findTrack(trackId), field); }
    /** An artist's counter (page_views, total_track_plays), or -1 for an unknown artist. */
    public synchronized int artistCount(String artistId, String field) { return count(findArtist(artistId), field); }
    private static int count(Map<String, Object> m, String field) { return m == null ? -1 : num(m.get(field)); }

    // ---- request handling ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(method + " " + (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + " " + path + (query == null ? "" : "?" + query));
            }
            int api = path.indexOf("/android/api/");
            if (api >= 0) {
                String[] p = path.substring(api + "/android/api/".length()).split("/");
                sendJson(ex, api(p));
            } else if (path.endsWith("/register.php") && method.equals("POST")) {
                String id = form(ex).get("regId");
                synchronized (this) { if (id != null) push.put(id, "1"); }
                sendJson(ex, id == null ? obj("success", 0) : obj("success", 1, "regId", id));
            } else if (path.endsWith("/gcm_status.php") && method.equals("POST")) {
                Map<String, String> f = form(ex);
                String id = f.get("regId"), st = "1".equals(f.get("status")) ? "1" : "0";
                synchronized (this) { if (id != null) push.put(id, st); }
                String msg = "Push notifications turned " + (st.equals("1") ? "on" : "off");
                sendJson(ex, List.of(Map.of("post", Map.of("success", msg))));
            } else if (path.endsWith("/urlshortener/v1/url") && method.equals("POST")) {
                Object body = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object longUrl = body instanceof Map ? ((Map<?, ?>) body).get("longUrl") : null;
                if (!(longUrl instanceof String)) { sendJson(ex, 400, obj("error", "longUrl missing")); return; }
                String id;
                synchronized (this) {
                    id = shortUrls.entrySet().stream().filter(e -> e.getValue().equals(longUrl)).map(Map.Entry::getKey)
                            .findFirst().orElse(SHORT_BASE + (shortUrls.size() + 1));
                    shortUrls.put(id, (String) longUrl);
                }
                sendJson(ex, obj("id", id, "longUrl", longUrl));
            } else if (path.startsWith("/s/")) {
                String target;
                synchronized (this) { target = shortUrls.get(SHORT_BASE + path.substring(3)); }
                if (target == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                ex.getResponseHeaders().set("Location", target);
                ex.sendResponseHeaders(302, -1);
            } else {
                serveFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Object api(String[] p) {
        String op = p[0], arg = p.length > 1 ? p[1] : "";
        if (op.equals("getGenre")) {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> g : genres) {
                Map<String, Object> o = pick(g, List.of("id", "category_name", "created", "modified"), List.of());
                o.put("hasArtist", artists(g).isEmpty() ? 0 : 1);
                data.add(o);
            }
            return reply("Genre list", data);
        }
        if (op.equals("getArtistList")) {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> g : genres)
                if (str(g.get("id")).equals(arg)) for (Map<String, Object> a : artists(g)) data.add(artistJson(a));
            return reply(data.isEmpty() ? "No artists found" : "Artist list", data);
        }
        if (COUNTERS.containsKey(op)) {
            Map<String, Object> t = findTrack(arg);
            if (t == null) return Map.of("status", 0);
            bump(t, COUNTERS.get(op));
            if (op.equals("updatePlayCount")) bump(findArtistOfTrack(arg), "total_track_plays");
            return Map.of("status", 1);
        }
        if (op.equals("updatepageview")) {
            Map<String, Object> a = findArtist(arg);
            if (a == null) return Map.of("status", List.of());
            bump(a, "page_views");
            return obj("status", List.of(obj("views", str(a.get("page_views")), "total_track_plays", str(a.get("total_track_plays")))));
        }
        return obj("status", "0", "message", "Unknown API " + op);
    }

    private static Map<String, Object> reply(String message, List<Object> data) {
        return obj("status", "1", "message", message, "data", data);
    }

    /** An ordered JSON object from key, value, key, value... */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> artistJson(Map<String, Object> a) {
        Map<String, Object> o = pick(a, ARTIST_STR, ARTIST_INT);
        List<Object> ts = new ArrayList<>();
        for (Map<String, Object> t : tracks(a)) ts.add(pick(t, TRACK_STR, TRACK_INT));
        o.put("hasTrack", ts.isEmpty() ? 0 : 1);
        if (!ts.isEmpty()) o.put("track", ts);
        return o;
    }

    /** Copies the named fields of m, as strings ("" when missing) and ints (0 when missing). */
    private static Map<String, Object> pick(Map<String, Object> m, List<String> strings, List<String> ints) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : strings) o.put(k, str(m.get(k)));
        for (String k : ints) o.put(k, num(m.get(k)));
        return o;
    }

    // ---- catalogue helpers (callers hold the lock) ----
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> artists(Map<String, Object> g) {
        return (List<Map<String, Object>>) g.getOrDefault("artists", List.of());
    }
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tracks(Map<String, Object> a) {
        return (List<Map<String, Object>>) a.getOrDefault("track", List.of());
    }
    private Map<String, Object> findArtist(String id) {
        for (Map<String, Object> g : genres) for (Map<String, Object> a : artists(g)) if (str(a.get("artistId")).equals(id)) return a;
        return null;
    }
    private Map<String, Object> findArtistOfTrack(String trackId) {
        for (Map<String, Object> g : genres) for (Map<String, Object> a : artists(g))
            for (Map<String, Object> t : tracks(a)) if (str(t.get("trackId")).equals(trackId)) return a;
        return null;
    }
    private Map<String, Object> findTrack(String id) {
        Map<String, Object> a = findArtistOfTrack(id);
        if (a != null) for (Map<String, Object> t : tracks(a)) if (str(t.get("trackId")).equals(id)) return t;
        return null;
    }
    private static void bump(Map<String, Object> m, String key) { m.put(key, (long) num(m.get(key)) + 1); }
    private static String str(Object o) { return o == null ? "" : o.toString(); }
    private static int num(Object o) {
        if (o instanceof Number n) return n.intValue();
        try { return o == null || o.toString().isBlank() ? 0 : Integer.parseInt(o.toString().trim()); } catch (NumberFormatException e) { return 0; }
    }

    // ---- HTTP helpers ----
    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path f = filesDir.resolve(path.replaceFirst("^/+", "")).normalize();
        boolean ok = ex.getRequestMethod().equals("GET") && f.startsWith(filesDir) && Files.isRegularFile(f);
        if (!ok) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
        String name = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : ((q == null ? "" : q) + "&" + body).split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException { sendJson(ex, 200, o); }
    private static void sendJson(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") || type.startsWith("text/") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("stubserver.keystore", "stubs/server/keystore.jks")), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) { System.err.println("usage: java StubServer.java <catalogue.json> <filesDir>"); System.exit(2); }
        start(Path.of(args[0]), Path.of(args[1]));
        System.out.println("StubServer listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
    static final class Json {
        private final String s;
        private int i;
        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.err("trailing text");
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw err("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek('}')) return m;
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw err("expected }");
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw err("expected ]");
                return l;
            }
            if (c == '"') return string();
            for (String w : List.of("true", "false", "null"))
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw err("unexpected " + c);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }

        private boolean peek(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void expect(char c) { if (i >= s.length() || s.charAt(i) != c) throw err("expected " + c); i++; }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private IllegalArgumentException err(String m) { return new IllegalArgumentException("JSON: " + m + " at " + i); }

        static String write(Object o) { StringBuilder b = new StringBuilder(); write(o, b); return b.toString(); }

        private static void write(Object o, StringBuilder b) {
            if (o instanceof Map<?, ?> m) {
                b.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) { quote(e.getKey().toString(), b); b.append(':'); write(e.getValue(), b); b.append(','); }
                b.setLength(b.length() - (m.isEmpty() ? 0 : 1));
                b.append('}');
            } else if (o instanceof Collection<?> c) {
                b.append('[');
                for (Object v : c) { write(v, b); b.append(','); }
                b.setLength(b.length() - (c.isEmpty() ? 0 : 1));
                b.append(']');
            } else if (o instanceof String str) quote(str, b);
            else b.append(o); // Number, Boolean, null
        }

        private static void quote(String str, StringBuilder b) {
            b.append('"');
            for (char c : str.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}

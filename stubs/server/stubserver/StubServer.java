// Stand-in of the app's back end: a small in-memory HTTP server on 127.0.0.1 (JDK HttpServer + Gson).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** JSON answers are the envelope {code, error_code, msg, data} (both codes 0 on success). */
public final class StubServer {
    public static final String PROPERTY = "qmct.base.url";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static String base;
    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** Paths that a test made answer with an unreadable body. */
    private static final Set<String> BROKEN = ConcurrentHashMap.newKeySet();

    interface Route { Object handle(Req r) throws Exception; }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** An answer sent as it is (page, image, audio, custom JSON), with optional headers. */
    static final class Out {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        Out(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private StubServer() {}

    public static String start() { return start(0); }

    /**
     * Binds 127.0.0.1 on the given port (0 = a free one); a running server is reused. The app is pointed
     * at this server each time: a test class loaded outside Robolectric's sandbox starts a second one.
     */
    public static synchronized String start(int port) {
        if (server != null) { System.setProperty(PROPERTY, base); return base; }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        if (ROUTES.isEmpty()) { ShellHandler.register(ROUTES); WalkHandler.register(ROUTES); MediaHandler.register(ROUTES); }
        Store.reset();
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", StubServer::serve);
        server.start();
        System.setProperty(PROPERTY, base);
        return base;
    }

    /** Puts the data back to its seed (tests sharing one JVM). */
    public static void reset() { Store.reset(); }

    public static String baseUrl() { return base; }

    /** Makes both ad list answers unreadable (true) or serves the list again (false). */
    public static void setAdListBroken(boolean broken) { setBroken("/app/list/v2", broken); setBroken("/app/list", broken); }

    /** Makes a path answer with an unreadable body (true) or as usual again (false). */
    public static void setBroken(String path, boolean broken) { if (broken) BROKEN.add(path); else BROKEN.remove(path); }

    /** Puts a device's qid (a new device sends "e56789") under the HW state (true) or takes it out (false). */
    public static void setHwQid(String qid, boolean hw) { if (hw) ShellHandler.HW_QIDS.add(qid); else ShellHandler.HW_QIDS.remove(qid); }

    /** Gives an album this many chapters (0: none published yet). */
    public static void setTrackCount(long albumId, int count) { Store.album(albumId).trackCount = count; }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = new Req(ex);
            Route route = BROKEN.contains(r.path) ? q -> new Out(200, "text/plain", "#broken#".getBytes(StandardCharsets.UTF_8)) : ROUTES.get(r.path);
            if (route == null) route = MediaHandler.prefixRoute(r.path);
            Object result = null;
            if (route != null) synchronized (Store.class) { result = route.handle(r); }
            out = route == null ? json(404, envelope(404, "no such endpoint: " + r.path, null))
                    : result instanceof Out ? (Out) result : json(200, envelope(0, "ok", result));
        } catch (Fail f) {
            out = json(200, envelope(f.code, f.getMessage(), null));
        } catch (Exception e) {
            out = json(500, envelope(500, String.valueOf(e), null));
        }
        out.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code); m.put("error_code", code); m.put("msg", msg); m.put("data", data);
        return m;
    }

    static Out json(int status, Object body) {
        return new Out(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Path ("//" collapsed) and parameters from the query, a form body or a flat JSON body. */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String raw = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = raw.length() > 1 && raw.endsWith("/") ? raw.substring(0, raw.length() - 1) : raw;
            form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                form(body);
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k, String d) { String v = p.get(k); return v == null ? d : v; }

        long l(String k, long d) {
            try { return Long.parseLong(s(k, "").trim()); } catch (NumberFormatException e) { return d; }
        }

        int i(String k, int d) { return (int) l(k, d); }

        /** The caller: by token (Authorization header, "Bearer " optional, or "token"), else by udi, else the seed user. */
        Store.User user() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            return Store.userFor(h == null || h.isBlank() ? s("token", "") : h.replaceFirst("(?i)^bearer ", "").trim(), s("udi", ""));
        }
    }
}

// Stand-in for the app's backend, which can't be had: a small in-memory server on the JDK's
// HttpServer that answers every app.Urls endpoint (and the literal CMS/hotel hosts now in Urls)
// in the shapes ParseManager and the Kotlin parsers read. Replies are computed from each request
// and the server's own state. Start with StubServer.start(); point the app at baseUrl() through
// the system property cyletro.base before app.Urls loads.
package com.cyletro.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    private StubServer(HttpServer http, ExecutorService pool, Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts a fresh server, with fresh state, on 127.0.0.1 and a free port. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            StubServer server = new StubServer(http, pool, new Backend("http://127.0.0.1:" + http.getAddress().getPort()));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the cyletro.base property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.baseUrl() + "  (run the app with -D" + "cyletro.base=" + s.baseUrl() + ")");
        System.out.println("Demo user: " + Backend.DEMO_EMAIL + " / " + Backend.DEMO_PASSWORD);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ plumbing

    static final class Req {
        String method, path, bearer, contentType;
        final Map<String, String> params = new LinkedHashMap<>();
        Object json;

        String p(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object o) {
            return new Res(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String s) {
            return new Res(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Res redirect(String url) {
            Res r = new Res(302, "text/plain", new byte[0]);
            r.location = url;
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = read(ex);
            res = backend.route(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.json(500, Json.obj("success", false, "data", Json.obj("message", "Ошибка сервера: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(res.body); }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), r.params);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) r.bearer = auth.substring(7).trim();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return r;
        String lc = r.contentType.toLowerCase();
        if (lc.startsWith("multipart/form-data")) {
            multipart(body, lc.contains("boundary=") ? r.contentType.substring(lc.indexOf("boundary=") + 9).replace("\"", "").split(";")[0] : "", r.params);
        } else if (lc.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (lc.contains("json")) {
            try {
                r.json = Json.parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                r.json = e;   // the handler answers 400
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;   // a stray '%' stays as sent
        }
    }

    static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /**
     * RequestManager.postWithOkHttp sends each "name=value" as a multipart field without decoding
     * it (only tid and password are decoded on the phone), so every other value is decoded here.
     */
    static void multipart(byte[] body, String boundary, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int ni = headers.indexOf("name=\"");
            if (ni < 0) continue;
            String name = headers.substring(ni + 6, headers.indexOf('"', ni + 6));
            name = new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replace("%22", "\"");
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            boolean decodedOnPhone = name.equalsIgnoreCase("tid") || name.equalsIgnoreCase("password");
            into.put(name, decodedOnPhone ? value : decode(value));
        }
    }
}

// Replacement for the app's backend server, which can't be had: the HTTP side (JDK com.sun.net.httpserver).
// POST /auth/<path> and /content/<path> answer {errorNo, errorContent, content} with HTTP 200; PUT /upload/<name>
// stores image bytes that GET /images/<name> serves back; GET /weather answers the weather model; GET /pages/info?info_id=N
// is the web page of a news item.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8086;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Api api = new Api();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with a fresh store from data.json. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to this phone (the SMS gateway is replaced by the console), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (api) {
            return api.smsCodes.get(mobile);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend replacement listening on " + s.url() + " (auth/ and content/ bases, upload/, images/, weather)");
        try {
            Thread.currentThread().join(); // serve until the process is stopped
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/") && ("PUT".equals(method) || "POST".equals(method))) {
                images.put(path.substring("/upload/".length()), body);
                send(ex, HttpURLConnection.HTTP_OK, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                int style = name.indexOf("@!"); // image-style suffixes the app appends (@!header, @!body)
                byte[] img = images.get(style < 0 ? name : name.substring(0, style));
                if (img == null) send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, HttpURLConnection.HTTP_OK, contentType(name), img);
            } else if (path.equals("/weather") || path.startsWith("/weather/")) {
                JsonElement w;
                synchronized (api) {
                    w = api.weather(query(ex.getRequestURI().getRawQuery()));
                }
                if (w == null) send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such city".getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, w);
            } else if (path.equals("/pages/info")) {
                String html;
                synchronized (api) {
                    html = api.infoPage(query(ex.getRequestURI().getRawQuery()));
                }
                if (html == null) send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                else send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/auth/") || path.startsWith("/content/")) {
                String rest = path.substring(path.indexOf('/', 1) + 1);
                JsonObject reply;
                synchronized (api) {
                    reply = api.call(rest, parse(body), query(ex.getRequestURI().getRawQuery()),
                            ex.getRequestHeaders().getFirst("Authorization"));
                }
                sendJson(ex, reply);
            } else {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("unknown path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("errorNo", 500);
            err.addProperty("errorContent", "服务器错误: " + e);
            err.add("content", new JsonObject());
            sendJson(ex, err);
        } finally {
            ex.close();
        }
    }

    /** A JSON object body; no body, "", "null" or anything else becomes {}. */
    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Authorization = Base64 of {"user_name", "authorization_code"}; decoded leniently, null when unreadable. */
    static JsonObject decodeAuth(String header) {
        if (header == null || header.trim().isEmpty()) return null;
        String v = header.trim().replaceFirst("^(?i)(basic|bearer)\\s+", "").replaceAll("\\s", "");
        for (Base64.Decoder d : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder(), Base64.getMimeDecoder()}) {
            try {
                JsonElement e = JsonParser.parseString(new String(d.decode(v), StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }
}

// Stand-in for the servers the app talks to (the project server, the camera-list host, DJI's geo-zone API, the
// terrain tiles, the watermark server, the presigned upload target): one small HTTP server on a free port of this
// machine. It answers from what it is sent, what it stores and the data files under stubs/data/. Each server's
// paths are a route class beside this one, registered in start().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once, on a free port of this machine; returns its base URL, ending in '/'. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
            // route classes: each registers its paths and points the app's settings for its server here
            TileRoutes.register(server);
            ProjectRoutes.register(server);
            UploadRoutes.register(server);
            NoFlyRoutes.register(server);
            WatermarkRoutes.register(server);
        }
        return url();
    }

    /**
     * Points a setting of the app (a system property) at this server, unless the run gave it. A setting pointed at
     * the server of an earlier Robolectric sandbox (each has its own copy of this class) is pointed here again.
     */
    public static void point(String setting, String path) {
        String pointed = System.getProperty("stubserver.pointed", " ");
        boolean ours = pointed.contains(" " + setting + " ");
        if (System.getProperty(setting) == null || ours) {
            System.setProperty(setting, url() + path);
            if (!ours) System.setProperty("stubserver.pointed", pointed + setting + " ");
        }
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A data file under stubs/data/. */
    public static File data(String name) {
        return new File("stubs/data", name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The request's JSON object body. */
    public static JsonObject jsonBody(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A member of a JSON object as text; "" when it is absent or null. */
    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The request's path after prefix, decoded. */
    public static String pathAfter(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    /** A file name as a URL path segment (a space as %20). */
    public static String pathSegment(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The query parameters of the request, decoded. */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return params;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the object as JSON. */
    public static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}

// Stand-in for the project server's upload paths (UploadApi.HOST: create an upload, the files a project has, a
// presigned URL per file, finish, modelling state) and for the object store those URLs point at (the PUT of a photo
// with its x-amz-meta-longitude/latitude). It answers from what it is sent and what it stores.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Setting: stub.upload.failPuts (this many photo PUTs are refused with 503 before they are stored again; default 0).
 */
public final class UploadRoutes {
    /** An upload created by pvp/create: its project, the files it announced, and its state. */
    public static final class Monitor {
        public final String projectId;
        public final List<String> files = new ArrayList<>();
        public volatile String state = "uploading";

        Monitor(String projectId) {
            this.projectId = projectId;
        }
    }

    /** A photo the server holds. */
    public static final class Photo {
        public final String md5;
        public final long size;
        public final double longitude;
        public final double latitude;

        public Photo(String md5, long size, double longitude, double latitude) {
            this.md5 = md5;
            this.size = size;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    public static final Map<String, Monitor> MONITORS = new ConcurrentHashMap<>();
    /** The photos held, by project id, then file name. */
    public static final Map<String, Map<String, Photo>> FILES = new ConcurrentHashMap<>();
    public static final AtomicInteger FAIL_PUTS = new AtomicInteger();

    private static final String BUCKET = "/bucket/";

    private UploadRoutes() {
    }

    static void register(HttpServer server) {
        FAIL_PUTS.set(Integer.getInteger("stub.upload.failPuts", 0));
        server.createContext("/fileManager/file/front/monitor/pvp/create", UploadRoutes::create);
        server.createContext("/PvpProjectManager/project/pvp/existFiles/", UploadRoutes::existFiles);
        server.createContext("/fileManager/file/front/monitor/uploadUrl", UploadRoutes::uploadUrl);
        server.createContext(BUCKET, UploadRoutes::put);
        server.createContext("/fileManager/file/front/monitor/pvp/finishUpload", UploadRoutes::finish);
        server.createContext("/fileManager/file/front/monitor/startStatus/", UploadRoutes::startStatus);
    }

    public static Map<String, Photo> files(String projectId) {
        return FILES.computeIfAbsent(projectId, id -> new ConcurrentHashMap<>());
    }

    /** POST {files, projectId, photoType, mode, points}: a new upload of those files; its id as data. */
    private static void create(HttpExchange ex) throws IOException {
        JsonObject body = StubServer.jsonBody(ex);
        String projectId = StubServer.text(body, "projectId");
        if (projectId.isEmpty() || !body.has("files") || body.getAsJsonArray("files").isEmpty()) {
            StubServer.json(ex, 200, ProjectRoutes.envelope(false, "projectId and files are required", null));
            return;
        }
        Monitor monitor = new Monitor(projectId);
        for (JsonElement f : body.getAsJsonArray("files")) {
            monitor.files.add(f.getAsString());
        }
        String id = UUID.randomUUID().toString();
        MONITORS.put(id, monitor);
        StubServer.json(ex, 200, ProjectRoutes.envelope(true, "success", id));
    }

    /** GET .../existFiles/{projectId}: the photos the project holds, [{md5, fileName}]. */
    private static void existFiles(HttpExchange ex) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        files(StubServer.pathAfter(ex, "/PvpProjectManager/project/pvp/existFiles/")).forEach((name, photo) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("md5", photo.md5);
            m.put("fileName", name);
            list.add(m);
        });
        StubServer.json(ex, 200, ProjectRoutes.envelope(true, "success", list));
    }

    /** POST {monitorId, fileName}: the URL to PUT that file of that upload to. */
    private static void uploadUrl(HttpExchange ex) throws IOException {
        JsonObject body = StubServer.jsonBody(ex);
        String monitorId = StubServer.text(body, "monitorId");
        Monitor monitor = MONITORS.get(monitorId);
        String fileName = StubServer.text(body, "fileName");
        if (monitor == null || !monitor.files.contains(fileName)) {
            StubServer.json(ex, 200, ProjectRoutes.envelope(false, "no such upload or file", null));
            return;
        }
        String url = StubServer.url() + BUCKET.substring(1) + monitorId + "/" + StubServer.pathSegment(fileName);
        StubServer.json(ex, 200, ProjectRoutes.envelope(true, "success", url));
    }

    /** PUT /bucket/{monitorId}/{fileName}: stores the photo with the coordinates of its x-amz-meta headers. */
    private static void put(HttpExchange ex) throws IOException {
        String[] p = StubServer.pathAfter(ex, BUCKET).split("/", 2);
        Monitor monitor = MONITORS.get(p[0]);
        byte[] bytes = StubServer.body(ex);
        if (!"PUT".equals(ex.getRequestMethod()) || monitor == null || p.length < 2 || !monitor.files.contains(p[1])) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (FAIL_PUTS.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            StubServer.send(ex, 503, "text/plain", new byte[0]);
            return;
        }
        double lng = Double.parseDouble(ex.getRequestHeaders().getFirst("x-amz-meta-longitude"));
        double lat = Double.parseDouble(ex.getRequestHeaders().getFirst("x-amz-meta-latitude"));
        files(monitor.projectId).put(p[1], new Photo(md5(bytes), bytes.length, lng, lat));
        StubServer.send(ex, 200, "text/plain", new byte[0]);
    }

    /** POST {monitorId}: ends the upload once the project holds all its files; modelling starts, the project has pictures. */
    private static void finish(HttpExchange ex) throws IOException {
        Monitor monitor = MONITORS.get(StubServer.text(StubServer.jsonBody(ex), "monitorId"));
        if (monitor == null || !files(monitor.projectId).keySet().containsAll(monitor.files)) {
            StubServer.json(ex, 400, ProjectRoutes.envelope(false, monitor == null ? "no such upload" : "files missing", null));
            return;
        }
        monitor.state = "modeling";
        ProjectRoutes.PICTURES.put(monitor.projectId, true);
        StubServer.json(ex, 200, ProjectRoutes.envelope(true, "success", null));
    }

    /** GET .../startStatus/{monitorId}: {state} of the upload. */
    private static void startStatus(HttpExchange ex) throws IOException {
        Monitor monitor = MONITORS.get(StubServer.pathAfter(ex, "/fileManager/file/front/monitor/startStatus/"));
        StubServer.json(ex, 200, monitor == null ? ProjectRoutes.envelope(false, "no such upload", null)
                : ProjectRoutes.envelope(true, "success", Map.of("state", monitor.state)));
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}

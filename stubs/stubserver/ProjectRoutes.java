// Stand-in for the project server (UploadApi.HOST) and the camera-list host of Api: the project list, the project
// token, the camera catalogue and the "pictures uploaded" flag, answered from stubs/data/projects.json and
// stubs/data/cameras.json and from what it stores. Also points the accredit address at a path nothing answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ProjectRoutes {
    /** Issued tokens, by project id. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Whether a project's pictures are uploaded, by project id (first from the data file). */
    public static final Map<String, Boolean> PICTURES = new ConcurrentHashMap<>();

    private ProjectRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        for (JsonElement p : projects()) {
            JsonObject o = p.getAsJsonObject();
            PICTURES.putIfAbsent(o.get("draftId").getAsString(), o.get("uploadPictures").getAsBoolean());
        }
        server.createContext("/PvpProjectManager/harer/api/getProjectList/", ProjectRoutes::projectList);
        server.createContext("/userManager/oauth/token", ProjectRoutes::token);
        server.createContext("/projectManager/device/list/all/camera", ProjectRoutes::cameras);
        server.createContext("/PvpProjectManager/project/pvp/isUploadPictures/", ProjectRoutes::isUploadPictures);
        StubServer.point("ythy.camera.host", "");
        StubServer.point("ythy.accredit.url", "kz");
    }

    private static JsonArray projects() throws IOException {
        return JsonParser.parseString(StubServer.readData("projects.json")).getAsJsonArray();
    }

    /** .../getProjectList/{userId}/{page}/{size}?mode=&name= : the user's projects of that mode whose name holds name. */
    private static void projectList(HttpExchange ex) throws IOException {
        String[] p = StubServer.pathAfter(ex, "/PvpProjectManager/harer/api/getProjectList/").split("/");
        Map<String, String> q = StubServer.query(ex);
        String mode = q.getOrDefault("mode", "");
        String name = q.getOrDefault("name", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : projects()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(p[0])
                    && (mode.isEmpty() || o.get("mode").getAsString().equals(mode))
                    && o.get("name").getAsString().contains(name)) {
                found.add(o);
            }
        }
        int page = Math.max(1, Integer.parseInt(p[1]));
        int size = Math.max(1, Integer.parseInt(p[2]));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("userId");
            row.remove("uploadPictures");
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("page", page);
        data.put("size", size);
        data.put("totalPage", (found.size() + size - 1) / size);
        data.put("data", rows);
        StubServer.json(ex, 200, envelope(true, "success", data));
    }

    /** POST {projectId, client}: a token for a project the server knows, a refusal otherwise. */
    private static void token(HttpExchange ex) throws IOException {
        String projectId = StubServer.text(StubServer.jsonBody(ex), "projectId");
        if (!PICTURES.containsKey(projectId)) {
            StubServer.json(ex, 200, envelope(false, "project " + projectId + " not found", null));
            return;
        }
        String access = TOKENS.computeIfAbsent(projectId, id -> UUID.randomUUID().toString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", access);
        data.put("refreshToken", UUID.nameUUIDFromBytes(access.getBytes(StandardCharsets.UTF_8)).toString());
        StubServer.json(ex, 200, envelope(true, "success", data));
    }

    /** POST {uavCode}: the cameras of that SDK. */
    private static void cameras(HttpExchange ex) throws IOException {
        String uav = StubServer.text(StubServer.jsonBody(ex), "uavCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : JsonParser.parseString(StubServer.readData("cameras.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("uavCode").getAsString().equals(uav)) list.add(e);
        }
        StubServer.json(ex, 200, envelope(true, "success", list));
    }

    /** GET .../isUploadPictures/{projectId}: true or false as stored. */
    private static void isUploadPictures(HttpExchange ex) throws IOException {
        String projectId = StubServer.pathAfter(ex, "/PvpProjectManager/project/pvp/isUploadPictures/").split("/")[0];
        Boolean uploaded = PICTURES.get(projectId);
        StubServer.json(ex, 200, uploaded == null
                ? envelope(false, "project " + projectId + " not found", null)
                : envelope(true, "success", uploaded));
    }

    /** The project server's answer: code, status, message, success and the data. */
    static Map<String, Object> envelope(boolean success, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", success ? "200" : "404");
        m.put("status", success ? "success" : "fail");
        m.put("message", message);
        m.put("success", success);
        m.put("data", data);
        return m;
    }
}

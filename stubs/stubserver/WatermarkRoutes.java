// Stand-in for the watermark camera's server (the config's baseUrl, EndpointConfig's default paths): weather by coordinates
// from stubs/data/weather.json (the nearest entry), file upload (stored, served back at its fileUrl), save and verify of
// the watermark record (stored by uniqueImageKey). Requests need the SDK's "Authorization: Bearer <token>".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WatermarkRoutes {
    /** Uploaded files, by the (decoded) path of their fileUrl. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Saved watermark records, by uniqueImageKey. */
    public static final Map<String, JsonObject> RECORDS = new ConcurrentHashMap<>();

    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private WatermarkRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext("/merchant/lightOperationProvider/weatherByCoordinates.do", authorized(WatermarkRoutes::weather));
        server.createContext("/merchant/oss/file/upload.do", authorized(WatermarkRoutes::upload));
        server.createContext("/merchant/light/imageVerify/save", authorized(WatermarkRoutes::save));
        server.createContext("/merchant/light/imageVerify/verify", authorized(WatermarkRoutes::verify));
        server.createContext("/watermark/files/", ex -> {
            byte[] file = FILES.get(ex.getRequestURI().getPath());
            StubServer.send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
        });
        StubServer.point("watermark.baseUrl", "");
    }

    private static HttpHandler authorized(HttpHandler handler) {
        return ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                answer(ex, 401, false, null, "未登录或令牌无效");
            } else {
                handler.handle(ex);
            }
        };
    }

    private static void answer(HttpExchange ex, int code, boolean success, Object result, String error) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("result", result);
        body.put("error", error);
        StubServer.json(ex, code, body);
    }

    private static void weather(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lng = Double.parseDouble(q.get("lng"));
        } catch (RuntimeException e) {
            answer(ex, 200, false, null, "经纬度参数错误");
            return;
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : JsonParser.parseString(StubServer.readData("weather.json")).getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            double dLat = entry.get("lat").getAsDouble() - lat;
            double dLng = (entry.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = entry;
            }
        }
        JsonObject result = new JsonObject();
        result.add("weather1", nearest == null ? null : nearest.get("weather1"));
        answer(ex, 200, true, result, null);
    }

    /** multipart/form-data: the part named "file" is stored; its fileUrl is answered (after stub.watermark.uploadDelayMs). */
    private static void upload(HttpExchange ex) throws IOException {
        try {
            Thread.sleep(Long.getLong("stub.watermark.uploadDelayMs", 0));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String body = new String(StubServer.body(ex), StandardCharsets.ISO_8859_1);
        JsonArray result = new JsonArray();
        for (String part : b < 0 ? new String[0] : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) continue;
            Matcher name = FILENAME.matcher(new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            String fileName = name.find() ? name.group(1) : "file";
            String dir = "watermark/files/" + UUID.randomUUID() + "/";
            FILES.put("/" + dir + fileName, part.substring(split + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject file = new JsonObject();
            file.addProperty("fileUrl", StubServer.url() + dir + StubServer.pathSegment(fileName));
            result.add(file);
        }
        if (result.isEmpty()) {
            answer(ex, 200, false, null, "未收到文件");
        } else {
            answer(ex, 200, true, result, null);
        }
    }

    private static void save(HttpExchange ex) throws IOException {
        JsonObject record = StubServer.jsonBody(ex);
        String key = StubServer.text(record, "uniqueImageKey");
        if (key.isBlank() || StubServer.text(record, "imageUrl").isBlank()) {
            answer(ex, 200, false, null, "唯一码和图片地址不能为空");
            return;
        }
        RECORDS.put(key, record);
        answer(ex, 200, true, 1, null);
    }

    private static void verify(HttpExchange ex) throws IOException {
        JsonObject query = StubServer.jsonBody(ex);
        JsonObject record = RECORDS.get(StubServer.text(query, "uniqueImageKey"));
        if (record == null) {
            answer(ex, 200, false, null, "未找到该水印照片");
        } else {
            answer(ex, 200, true, StubServer.text(record, "imageUrl").equals(StubServer.text(query, "imageUrl")) ? 1 : 0, null);
        }
    }
}

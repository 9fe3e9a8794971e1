// Stand-in for DJI's geo-zone API (ApiNoFly, setting ythy.nofly.host): the zones of stubs/data/nofly_zones.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dji.v5.sim.SimAircraft;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET geo/areas?lng=&lat=&search_radius= answers the zones of the data file whose centre lies within
 * search_radius metres of the asked point, nearest first, in the API's shape (areas with sub_areas and their
 * polygon_points as [lng, lat] pairs).
 */
final class NoFlyRoutes {
    private NoFlyRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext("/geo/areas", NoFlyRoutes::areas);
        StubServer.point("ythy.nofly.host", "geo/");
    }

    private static void areas(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        double lng;
        double lat;
        double radius;
        // A missing lng or lat makes parseDouble throw NullPointerException, and a non-number
        // makes it throw NumberFormatException; both are RuntimeExceptions, so both get the 400
        // answer. Without search_radius the radius is 0, so only a zone centred exactly on the
        // point matches.
        try {
            lng = Double.parseDouble(q.get("lng"));
            lat = Double.parseDouble(q.get("lat"));
            radius = Double.parseDouble(q.getOrDefault("search_radius", "0"));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 400);
            error.addProperty("message", "lng, lat and search_radius must be numbers");
            StubServer.json(ex, 400, error);
            return;
        }
        List<Map.Entry<Double, JsonObject>> near = new ArrayList<>();
        // The data file is read and parsed on each request, and every zone needs numeric lat and
        // lng members or getAsDouble throws.
        for (JsonElement zone : JsonParser.parseString(StubServer.readData("nofly_zones.json")).getAsJsonArray()) {
            JsonObject o = zone.getAsJsonObject();
            double distance = SimAircraft.metres(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
            if (distance <= radius) {
                near.add(Map.entry(distance, o));
            }
        }
        // List.sort is stable, so zones at the same distance keep their order from the file.
        near.sort(Map.Entry.comparingByKey());
        JsonArray found = new JsonArray();
        near.forEach(e -> found.add(e.getValue()));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("lat", lat);
        answer.addProperty("lng", lng);
        // The cast truncates: search_radius=1500.9 filters at 1500.9 but answers radius 1500.
        answer.addProperty("radius", (long) radius);
        // The country parameter is only echoed back, as "" when absent; it does not filter zones.
        answer.addProperty("country", q.getOrDefault("country", ""));
        answer.add("areas", found);
        StubServer.json(ex, 200, answer);
    }
}

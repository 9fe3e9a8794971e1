// Stand-in for the terrain-RGB tile server (v4/mapbox.terrain-rgb/{z}/{x}/{y}.pngraw).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the tile files stubs/data/terrain-rgb/{z}/{x}/{y}.png (PNGs whose colours encode heights)
 * that runs and tests put there; a tile that is not there is a 404.
 */
final class TileRoutes {
    private static final Pattern TILE = Pattern.compile("/v4/mapbox\\.terrain-rgb/(\\d+)/(\\d+)/(\\d+)\\.pngraw");

    private TileRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext("/v4/", ex -> {
            Matcher m = TILE.matcher(ex.getRequestURI().getPath());
            File tile = m.matches() ? StubServer.data("terrain-rgb/" + m.group(1) + "/" + m.group(2) + "/" + m.group(3) + ".png") : null;
            if (tile == null || !tile.isFile()) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.send(ex, 200, "image/png", Files.readAllBytes(tile.toPath()));
            }
        });
        StubServer.point("ythy.terrain.host", "");
    }
}

/*
 * Builds a terrain-RGB tile whose ground rises 1 m per pixel column from 100 m, saves it where the
 * stub server serves tiles, and checks that LmitationLandUtils reads each waypoint's ground height
 * from the right column. The heights from getroutelist then go through
 * FlightControlUtils.SetConfig for route type "2", and the test reads the executeHeight values
 * back out of the KMZ that call leaves under the activity's external files. After each test the
 * tile and its folders are deleted.
 */
package com.yt.ythyflylibrary.base.utils;

import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.data.ReturnLmitationBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import stubserver.StubServer;

/** Terrain following (route type "2") as the flight screen calls it, on tiles the stub server serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerrainFollowingTest {
    private final File tiles = StubServer.data("terrain-rgb/15");

    @After
    public void removeTiles() {
        // The order matters: the PNG goes first, then the deepest folder, then its parents,
        // because File.delete removes a directory only when it is empty and returns false
        // otherwise.
        for (File f : new File[]{new File(tiles, "27356/13389.png"), new File(tiles, "27356"), tiles, tiles.getParentFile()}) {
            f.delete();
        }
    }

    /** A tile whose ground rises 1 m per pixel eastwards from 100 m, encoded as terrain-RGB. */
    private void putTile(String zxy) throws Exception {
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 256; x++) {
            // Terrain-RGB decodes as height = -10000 + 0.1 × (R×65536 + G×256 + B), so v is
            // (height + 10000) × 10. For x = 81 that is (181 + 10000) × 10 = 101810. The largest
            // value, at x = 255, is 103550, which fits in the 24 colour bits, and 0xFF000000 makes
            // the pixel opaque.
            int v = (100 + x + 10000) * 10;
            for (int y = 0; y < 256; y++) {
                tile.setPixel(x, y, 0xFF000000 | v);
            }
        }
        File file = StubServer.data("terrain-rgb/" + zxy + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the heights survive exactly, and Android ignores the quality
            // argument for it.
            tile.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void routeHeightsComeFromTheTerrainTiles() throws Exception {
        StubServer.start();
        LmitationLandUtils utils = new LmitationLandUtils();
        String zxy = utils.getTileNumber(31.2304, 120.5455, 15);
        assertEquals("15/27356/13389", zxy);
        putTile(zxy);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The aircraft's tile, fetched the way the flight screen builds its address.
        Constants.GPSLatitude = 31.2304;
        Constants.GPSLongitude = 120.5420;
        Bitmap start = utils.returnBitMap("https://api.mapbox.com/v4/mapbox.terrain-rgb/"
                + utils.getTileNumber(Constants.GPSLatitude, Constants.GPSLongitude, 15) + ".pngraw?access_token=YOUR_MAPBOX_ACCESS_TOKEN", activity);

        Dialog loading = new Dialog(activity);
        loading.show();
        List<FunctionPoint> route = List.of(new FunctionPoint(31.2304, 120.5455), new FunctionPoint(31.2304, 120.5475));
        // The test waits for the loading dialog to close before getroutelist reads the start
        // bitmap and these samples.
        List<LmitationLandBean> samples = utils.Altitude(route, activity, loading);
        waitFor(() -> !loading.isShowing());
        ReturnLmitationBean heights = utils.getroutelist(start, 100, 0.8, route, samples);

        // Tile 27356 starts at 120.54199 E, a pixel column being 0.0000429 degrees: the aircraft
        // stands on column 0, the waypoints on columns 81 and 128.
        assertEquals(100, heights.getInitheight(), 0.01);
        assertEquals(2, heights.getLmitationLandBeans().size());
        // 100 m at column 0 plus 1 m per column gives 181 for column 81 and 228 for column 128.
        assertEquals(181, heights.getLmitationLandBeans().get(0).getHeight(), 0.01);
        assertEquals(228, heights.getLmitationLandBeans().get(1).getHeight(), 0.01);

        // Uploaded as the flight screen's upload does for route type "2": each waypoint flies 100 m
        // above its ground, counted from the start point's ground.
        task_info task = new task_info();
        task.setRoute_type("2");
        task.setFly_height("100");
        task.setFly_speed("8");
        task.setId(new GreenDaoManager().Createtask(task));
        String[] type = new String[1];
        FlightControlUtils flight = new FlightControlUtils();
        // A Java lambda cannot assign a local variable, so it stores the reported type in a
        // one-element array.
        flight.setOnListener((t, error) -> type[0] = t);
        flight.SetConfig(100, heights.getInitheight(), heights.getLmitationLandBeans(), null, 1, activity, 10, activity, route, task);
        // Runs the main looper's pending tasks, so a result that SetConfig posts there reaches the
        // listener before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("0", type[0]);
        try (ZipFile kmz = new ZipFile(new File(activity.getExternalFilesDir(null), "kmz/line_point.kmz"))) {
            String wpml = new String(kmz.getInputStream(kmz.getEntry("wpmz/waylines.wpml")).readAllBytes(), StandardCharsets.UTF_8);
            Matcher height = Pattern.compile("<wpml:executeHeight>(\\d+)</wpml:executeHeight>").matcher(wpml);
            assertTrue(height.find());
            // Ground 181 minus the start ground 100, plus the fly height 100, gives 181. The regex
            // returns the heights in document order.
            assertEquals("181", height.group(1));
            assertTrue(height.find());
            assertEquals("228", height.group(1));
        }

        // A tile the server does not have gives no bitmap, so no height.
        assertNull(utils.returnBitMap("https://api.mapbox.com/v4/mapbox.terrain-rgb/15/1/1.pngraw", activity));
    }
}

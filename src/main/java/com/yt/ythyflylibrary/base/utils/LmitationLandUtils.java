package com.yt.ythyflylibrary.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.geojson.Point;
import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.data.ReturnLmitationBean;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Terrain following (route type "2"): terrain-RGB tiles (slippy tiles whose pixel colours give the
 * height, -10000 + (R * 65536 + G * 256 + B) * 0.1 metres) give the ground height under each
 * waypoint and under the aircraft.
 */
public class LmitationLandUtils {
    private static final String TAG = "LmitationLandUtils";
    private static final String TILE_HOST = "https://api.mapbox.com/";
    private static final int ZOOM = 15;

    /** Downloads a tile (blocking; call it off the main thread). Null when it cannot be had. */
    public Bitmap returnBitMap(String url, Context context) {
        String host = System.getProperty("ythy.terrain.host", TILE_HOST);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.startsWith(TILE_HOST) ? host + url.substring(TILE_HOST.length()) : url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                Log.e(TAG, "tile " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "tile " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The slippy tile holding the point, as "zoom/x/y". */
    public String getTileNumber(double lat, double lon, int zoom) {
        int n = 1 << zoom;
        int x = (int) Math.floor(tileX(lon, n));
        int y = (int) Math.floor(tileY(lat, n));
        return zoom + "/" + Math.max(0, Math.min(n - 1, x)) + "/" + Math.max(0, Math.min(n - 1, y));
    }

    /**
     * One sample per waypoint, holding its tile ("row" is the tile's "zoom/x/y"). The tiles are
     * fetched on a worker thread that fills the returned list, then closes the dialog.
     */
    public List<LmitationLandBean> Altitude(List<FunctionPoint> points, Context context, Dialog dialog) {
        List<LmitationLandBean> samples = new ArrayList<>();
        List<FunctionPoint> route = points == null ? new ArrayList<>() : new ArrayList<>(points);
        new Thread(() -> {
            Map<String, Bitmap> tiles = new HashMap<>();
            for (FunctionPoint p : route) {
                String tile = getTileNumber(p.getX(), p.getY(), ZOOM);
                if (!tiles.containsKey(tile)) {
                    tiles.put(tile, returnBitMap(TILE_HOST + "v4/mapbox.terrain-rgb/" + tile + ".pngraw", context));
                }
                synchronized (samples) {
                    samples.add(new LmitationLandBean(tile, tiles.get(tile), 0, Point.fromLngLat(p.getY(), p.getX()), 0));
                }
            }
            if (dialog != null) {
                new Handler(Looper.getMainLooper()).post(dialog::dismiss);
            }
        }).start();
        return samples;
    }

    /**
     * The samples with the ground height under each, and the ground height under the aircraft
     * (Constants.GPSLatitude/GPSLongitude, on initBitmap) that the route's heights are taken from.
     */
    public ReturnLmitationBean getroutelist(Bitmap initBitmap, int height, double hxRatio, List<FunctionPoint> points, List<LmitationLandBean> samples) {
        String start = getTileNumber(Constants.GPSLatitude, Constants.GPSLongitude, ZOOM);
        float initHeight = elevation(initBitmap, start, Constants.GPSLatitude, Constants.GPSLongitude);
        List<LmitationLandBean> route = new ArrayList<>();
        synchronized (samples) {
            for (LmitationLandBean sample : samples) {
                sample.setHeight(elevation(sample.getBitmap(), sample.getRow(), sample.getPoint().latitude(), sample.getPoint().longitude()));
                route.add(sample);
            }
        }
        return new ReturnLmitationBean(route, initHeight);
    }

    /** The height at the point on its tile "zoom/x/y"; 0 without a tile. */
    private static float elevation(Bitmap tile, String tileNumber, double lat, double lon) {
        if (tile == null) {
            return 0;
        }
        String[] zxy = tileNumber.split("/");
        int n = 1 << Integer.parseInt(zxy[0]);
        double x = (tileX(lon, n) - Integer.parseInt(zxy[1])) * tile.getWidth();
        double y = (tileY(lat, n) - Integer.parseInt(zxy[2])) * tile.getHeight();
        int pixel = tile.getPixel(Math.max(0, Math.min(tile.getWidth() - 1, (int) x)), Math.max(0, Math.min(tile.getHeight() - 1, (int) y)));
        return (float) (-10000 + (Color.red(pixel) * 65536 + Color.green(pixel) * 256 + Color.blue(pixel)) * 0.1);
    }

    /** The point's x and y in tiles, at n tiles a side (Web Mercator). */
    private static double tileX(double lon, int n) {
        return (lon + 180) / 360 * n;
    }

    private static double tileY(double lat, int n) {
        double latRad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n;
    }
}

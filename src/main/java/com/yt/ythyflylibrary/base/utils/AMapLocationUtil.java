/*
 * A lazily created singleton. getLocation builds a new AMap client from the App context for each
 * call and asks for one high-accuracy reading with address lookup. The listener destroys the
 * client before looking at the result.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.yt.ythyflylibrary.base.component.App;

/**
 * One AMap (高德) fix of the phone's position. A good fix is stored in Constants (the phone's
 * Latitude/Longitude and CITY, and GPSLatitude/GPSLongitude that the map centres on) before the
 * callback runs; a failed one is only logged.
 */
public class AMapLocationUtil {
    private static AMapLocationUtil instance;

    public interface LocationCallback {
        void onLocation(AMapLocation location);
    }

    public static synchronized AMapLocationUtil getInstance() {
        if (instance == null) {
            instance = new AMapLocationUtil();
        }
        return instance;
    }

    public void getLocation(LocationCallback callback) {
        Context context = App.getContext();
        // The AMap location SDK expects these privacy consent calls before any client is created.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        AMapLocationClient client;
        try {
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            Log.e("AMapLocationUtil", "定位初始化失败", e);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // Only one answer is requested, so the client is released here whatever the outcome.
            client.onDestroy();
            // An error code of 0 means success. Any other code leaves the earlier Constants values
            // in place and skips the callback.
            if (location == null || location.getErrorCode() != 0) {
                Log.e("AMapLocationUtil", "定位失败 " + (location == null ? "" : location.getErrorCode() + " " + location.getErrorInfo()));
                return;
            }
            Constants.Latitude = location.getLatitude();
            Constants.Longitude = location.getLongitude();
            Constants.GPSLatitude = location.getLatitude();
            Constants.GPSLongitude = location.getLongitude();
            Constants.CITY = location.getCity();
            callback.onLocation(location);
        });
        client.startLocation();
    }
}

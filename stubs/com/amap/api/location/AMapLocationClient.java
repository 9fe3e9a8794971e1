// Stand-in for AMapLocationClient of AMap location (com.amap.api:location, the rest of whose jar is served): the fix needs
// AMap's servers, so it comes from settings: amap.lat/amap.lng (GCJ-02), amap.accuracy, amap.address, amap.type, amap.error.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private static String apiKey;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy terms not shown and agreed: call updatePrivacyShow and updatePrivacyAgree first");
        }
        this.context = context;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static String getDeviceId(Context context) {
        return System.getProperty("amap.deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(this::deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** One fix from the settings; again after the option's interval while started, unless it asks for one fix. */
    private void deliver() {
        if (!started || listener == null) return;
        AMapLocation location = new AMapLocation("lbs");
        int error = Integer.parseInt(System.getProperty("amap.error", "0"));
        // Only a key set through setApiKey counts here, unlike AMap, which also reads the key from
        // the manifest's meta-data.
        if (apiKey == null || apiKey.isEmpty()) error = AMapLocation.ERROR_CODE_FAILURE_AUTH;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            error = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
        }
        location.setErrorCode(error);
        if (error == AMapLocation.LOCATION_SUCCESS) {
            location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "31.2304")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "121.4737")));
            location.setAccuracy(Float.parseFloat(System.getProperty("amap.accuracy", "10")));
            location.setLocationType(Integer.parseInt(System.getProperty("amap.type", String.valueOf(AMapLocation.LOCATION_TYPE_GPS))));
            location.setLocationDetail("");
            location.setTime(System.currentTimeMillis());
            if (option.isNeedAddress()) location.setAddress(System.getProperty("amap.address", "上海市黄浦区人民大道200号"));
        } else {
            location.setErrorInfo("location failed, code " + error);
        }
        listener.onLocationChanged(location);
        if (option.isOnceLocation()) {
            started = false;
        } else if (started) {
            handler.postDelayed(this::deliver, option.getInterval());
        }
    }
}

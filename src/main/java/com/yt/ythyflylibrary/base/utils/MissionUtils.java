/*
 * Estimates how long a mission will take and watches battery drain while flying, commanding
 * return-to-home when the remaining endurance gets too close to the time needed to get back.
 * initMissionParam stores the home point, height, speed and waypoints in static fields and clears
 * the monitoring state. intellectBack is then called repeatedly with fresh battery readings and
 * shares those fields and counters. setGimbalRotate separately sends an absolute pitch to the
 * gimbal.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.util.Log;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.utils.virtualsticks.VirtualSticksUtils1;

import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MissionUtils {
    /**
     * A value of -1 in startTime and startChargePercent means no battery baseline exists yet;
     * intellectBack fills both on its first call after initMissionParam.
     */
    public static long startTime = -1;
    public static int startChargePercent = -1;
    public static int nowChargePercent = -1;
    public static long lastCheckTime = -1;
    /**
     * Set only after a go-home command succeeds; while true, intellectBack returns early until
     * initMissionParam clears it.
     */
    public static boolean isLowBatteryBack = false;
    /**
     * Minimum milliseconds between battery checks: 60000 normally, lowered to 10000 once the
     * endurance margin is five minutes or less.
     */
    public static long timeSpace = 60000;

    public static LatLng homeLatLng;//起飞点Y/X
    public static int missionHeight;//航线飞行高度
    public static float missionSpeed;//航线飞行速度
    /**
     * Shared waypoint list; it must be non-null before calMissionTime, because getFlyDistance
     * reads its size first.
     */
    public static List<FunctionPoint> mlist;


    /**
     * Returns seconds as the sum of three terms: the route from waypoint i to the end divided by
     * missionSpeed, the height gap counted at one second per metre, and the distance from (lat,
     * lon) to waypoint i at 5 m/s. Example: 1000 m at 10 m/s gives 100, height 100 at alt 0 gives
     * 100, and 500 m to the waypoint gives 100, for 300 in total. A lat of 0 drops the last term.
     */
    public static long calMissionTime(float aircraftspeed, double lat, double lon, float alt, int i) {
        //1.飞行路线预计飞行时间
        float flyTime = (float) (MissionUtils.getFlyDistance(MissionUtils.mlist, i) / MissionUtils.missionSpeed);
        //2.当前定位到首航点 垂直距离/垂直速度
        double v = Math.abs((MissionUtils.missionHeight - alt) / 1.0F);
        double time = flyTime + v;
        //3.水平速度5米每秒
        if (mlist != null && mlist.size() > i) {
            if (lat != 0 && lat != 0) {
                // Waypoints keep longitude in getY and latitude in getX, so getY goes first into
                // fromLngLat.
                double distance = TurfMeasurement.distance(com.mapbox.geojson.Point.fromLngLat(MissionUtils.mlist.get(i).getY(), MissionUtils.mlist.get(i).getX()), com.mapbox.geojson.Point.fromLngLat(lon, lat), "metres");

                time += distance / 5;
            }
        }
        return (long) time;
    }

    /**
     * Sums great-circle segment lengths in metres from point index to the last point. Fewer than
     * two points, or an index at or past the last point, gives 0.
     */
    public static double getFlyDistance(List<FunctionPoint> functionPoints, int index) {
        double distance = 0;
        if (functionPoints.size() >= 2) {

            for (int i = index; i < functionPoints.size() - 1; i++) {
                com.mapbox.geojson.Point point1 = com.mapbox.geojson.Point.fromLngLat(functionPoints.get(i).getY(), functionPoints.get(i).getX());
                com.mapbox.geojson.Point point2 = com.mapbox.geojson.Point.fromLngLat(functionPoints.get(i + 1).getY(), functionPoints.get(i + 1).getX());
                distance = distance + TurfMeasurement.distance(point1, point2, "metres");
            }
        }
        return distance;
    }

    /**
     * Call before intellectBack. It sets the return-home inputs and resets the baseline, check
     * timer, interval and low-battery flag, so the next mission starts monitoring afresh.
     */
    public static void initMissionParam(LatLng homePoint, int height, int speed, List<FunctionPoint> functionPoints) {
        homeLatLng = homePoint;
        missionHeight = height;
        missionSpeed = speed;
        mlist = functionPoints;
        //重置所有标识符
        startChargePercent = -1;
        startTime = -1;
        isLowBatteryBack = false;
        lastCheckTime = -1;
        timeSpace = 60000;
    }

    /**
     * The first call records a baseline and the next active call only starts the check timer.
     * Later calls at least timeSpace apart compare the estimated endurance with the estimated time
     * to get home, both in minutes.
     */
    public static void intellectBack(LatLng airLatLng, int percent, int verticalSpeed, String cameraName, Activity activity) {
        VirtualSticksUtils1 virtualSticksUtils = new VirtualSticksUtils1();
        nowChargePercent = percent;
        if (startChargePercent != -1 && startTime != -1) {
            // Skips the check while disconnected, not flying, or after a low-battery return has
            // begun; the baseline is kept.
            if (!App.isConnect() || !App.isFlyIng() || isLowBatteryBack) {
                return;
            }
            if (lastCheckTime == -1) {
                lastCheckTime = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() - lastCheckTime < timeSpace) {
                return;
            }
            lastCheckTime = System.currentTimeMillis();
            //1.计算出电池剩余续航时间（分钟）
            try {
                // Endurance is percent divided by the drain in percent per minute since the
                // baseline. Example: 100 at the start and 80 after 10 minutes gives 2 per minute,
                // so 40 minutes remain. With no drop yet the drain is 0 and the result is
                // infinite.
                float nowContinuationTime = (float) (percent * 1.0
                        / ((startChargePercent - percent) / ((lastCheckTime - startTime) * 1.0 / (1000 * 60))));
                //2.计算出应该返航的时间（分钟）
                double distance = TurfMeasurement.distance(com.mapbox.geojson.Point.fromLngLat(airLatLng.getLongitude(), airLatLng.getLatitude()),
                        com.mapbox.geojson.Point.fromLngLat(homeLatLng.getLongitude(), homeLatLng.getLatitude()), "metres");
                // Minutes to get home: missionHeight / verticalSpeed in whole seconds (integer
                // division), plus the ground distance over missionSpeed. Example: 100 m at 5 m/s
                // is 20 s and 1200 m at 10 m/s is 120 s, so about 2.33 minutes. A verticalSpeed of
                // 0 throws, and the catch drops this check.
                float plantBackTime = (float) ((missionHeight / verticalSpeed + distance / missionSpeed) / 60);
                Log.e("intellect_back", "homepoint" + homeLatLng.getLongitude() + ":" + homeLatLng.getLatitude());
                Log.e("intellect_back", "续航时间" + nowContinuationTime + "返航时间" + plantBackTime);
                new PlayUtils().IsPlay(null, activity, R.raw.zuoye);

                // Infinite values, such as no battery drop yet or a missionSpeed of 0, skip the
                // decision for this check.
                if (nowContinuationTime != Float.POSITIVE_INFINITY && plantBackTime != Float.POSITIVE_INFINITY) {
                    //3.剩余续航时间与返航时间之差不足5分钟时缩短检查间隔，不足2分钟时智能返航
                    if (nowContinuationTime - plantBackTime <= 5) {
                        timeSpace = 10000;
                    }
                    if (nowContinuationTime - plantBackTime < 2) {
                        if (!App.isConnect()) return;
                        // On success the interval returns to 60 s and later checks stop. When
                        // cameraName is non-null, DestoryObserv gets the position and the sticky
                        // event "100" is posted.
                        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome),
                                new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                    @Override
                                    public void onSuccess(EmptyMsg emptyMsg) {
                                        timeSpace = 60000;
                                        isLowBatteryBack = true;
                                        if (cameraName != null) {
                                            virtualSticksUtils.DestoryObserv(airLatLng.getLongitude(), airLatLng.getLatitude());
                                            EventBus.getDefault().postSticky("100");
                                        }
                                    }

                                    @Override
                                    public void onFailure(IDJIError idjiError) {
                                    }
                                });
                    }
                }
            } catch (Exception e) {
            }
        } else {
            startChargePercent = percent;
            startTime = System.currentTimeMillis();
        }
    }





    /**
     * Does nothing without a connected gimbal; on failure it only logs the error.
     */
    public void setGimbalRotate(int pitch){
        if (!App.isGimbalConnected()) return;
        GimbalAngleRotation gimbalAngleRotation = new GimbalAngleRotation();
        gimbalAngleRotation.setMode(GimbalAngleRotationMode.ABSOLUTE_ANGLE);
        gimbalAngleRotation.setPitch((double) pitch);//固定云台pitch轴
        gimbalAngleRotation.setTimeout(1);
        KeyManager.getInstance()
                .performAction(
                        KeyTools.createKey(GimbalKey.KeyRotateByAngle),
                        gimbalAngleRotation,
                        new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                            @Override
                            public void onSuccess(EmptyMsg emptyMsg) {
                            }

                            @Override
                            public void onFailure(IDJIError idjiError) {
                                Log.e("云台设置失败" , idjiError.toString());
                            }
                        });
    }

}

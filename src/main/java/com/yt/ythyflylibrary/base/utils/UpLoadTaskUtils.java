/*
 * Turns a task's parameters into mission settings and hands them to FlightControlUtils.SetConfig.
 * GetUploadData caps the speed and picks the finished action, heading mode and path mode by task
 * type, filling those public fields as side effects. For types "1" and "2" it also builds a local
 * list of Waypoint objects. Types "1", "2" and "3" end in SetConfig with mode 1 and a spacing
 * value y, while type "4" and any other value return before SetConfig. GetUploadDataSurround skips
 * all of this and calls SetConfig with mode 2 and fixed values.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.ProgressLoadingDialog;

import dji.sdk.keyvalue.value.mission.Waypoint;
import dji.sdk.keyvalue.value.mission.WaypointMissionFinishedAction;
import dji.sdk.keyvalue.value.mission.WaypointMissionFlightPathMode;
import dji.sdk.keyvalue.value.mission.WaypointMissionHeadingMode;

import java.util.ArrayList;
import java.util.List;

//对需要任务上传的地图的参数进行处理和配置
public class UpLoadTaskUtils {
    /**
     * Scratch reference reassigned for every Waypoint built in GetUploadData; after a call it
     * holds the last one created.
     */
    private Waypoint waypoint;
    //航点飞行终止时飞行器的行为
    public WaypointMissionFinishedAction ytWaypointMissionFinishedAction;
    //航线路径模式
    public WaypointMissionFlightPathMode ytWaypointMissionFlightPathMode;
    //飞行器朝向设置
    public WaypointMissionHeadingMode ytWaypointMissionHeadingMode;
    public void GetUploadData(Context context, List<LmitationLandBean> list, int duplicateRate, float speed, FlightControlUtils flightControlUtils, double point, int selftgetflyaction, int mind, Activity activity, float altitude, List<FunctionPoint> functionPoints, String taskType, List<MapCircularBean> mapCircularBeanList, String speedLimit, String orientationAngl, task_info taskDetails, ProgressLoadingDialog progressLoadingDialog){
        float y;
        List<Waypoint> arraylist = new ArrayList<Waypoint>();
        //航点类任务
        if (!"3".equals(taskType)){
            //速度上限由航线间距决定
            float divisor = IsMT300Utils.isM300Product() ? 2.0f : 2.3f;
            float maxSpeed = (float) LineWeightUtil.getHxLen(duplicateRate, point, Constants.focal, Constants.cameraHeight,
                    Constants.hccd) / divisor;
            if (speed > maxSpeed){
                speed = maxSpeed;
            }
            ytWaypointMissionFlightPathMode = WaypointMissionFlightPathMode.CURVED;
        }
        // The raw code is saved under "flyaction" before mapping, so a code outside 1 to 4 is
        // still stored; it matches no case and leaves ytWaypointMissionFinishedAction at its
        // previous value, null on a new instance.
        SPUtils.getInstance().put("flyaction", selftgetflyaction);
        switch (selftgetflyaction){
            case 1:
                ytWaypointMissionFinishedAction = WaypointMissionFinishedAction.GO_HOME;
                break;
            case 2:
                ytWaypointMissionFinishedAction = WaypointMissionFinishedAction.AUTO_LAND;
                break;
            case 3:
                ytWaypointMissionFinishedAction = WaypointMissionFinishedAction.GO_FIRST_WAYPOINT;
                break;
            case 4:
                ytWaypointMissionFinishedAction = WaypointMissionFinishedAction.CONTINUE_UNTIL_END;
                break;
        }
        // A non-empty speedLimit adds one leading waypoint below, so mind moves up by one to skip
        // one more entry of list and the count stays list.size() minus the original mind. E.g.
        // size 10, mind 2: without a limit the loop makes 8; with one, 1 plus 7 (from index 3)
        // also makes 8.
        if (!TextUtils.isEmpty(speedLimit))
            mind++;
        if ("2".equals(taskType)){
            // orientationAngl must parse as an integer or parseInt throws before SetConfig; -90
            // selects AUTO heading and sets each waypoint's heading to 0, any other value selects
            // USING_WAYPOINT_HEADING.
            if (Integer.parseInt(orientationAngl) != -90){
                ytWaypointMissionHeadingMode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            } else {
                ytWaypointMissionHeadingMode = WaypointMissionHeadingMode.AUTO;
            }
            // y is both the photo distance interval of every waypoint and the spacing passed to
            // SetConfig.
            y = (float) LineWeightUtil.getHxLen(duplicateRate, point, Constants.focal, Constants.cameraHeight,
                    Constants.hccd);

            String tempSpeedLimit[] = null;
            if (!TextUtils.isEmpty(speedLimit)){
                tempSpeedLimit = speedLimit.split(",");
                waypoint = new Waypoint();
                waypoint.setSpeed((double) speed);
                waypoint.setGimbalPitch(-90.0);
                if (Integer.parseInt(orientationAngl) == -90){
                    waypoint.setHeading(0);
                }

                waypoint.setShootPhotoDistanceInterval((double) y);
                //没有结束航点类型的设定
                arraylist.add(waypoint);
            }

            // One waypoint per entry of list from index mind, built only from the count of
            // entries, not their contents; a mind at or past list.size() adds none.
            for (int i = mind; i < list.size(); i++) {
                waypoint = new Waypoint();
                waypoint.setSpeed((double) speed);
                waypoint.setGimbalPitch(-90.0);
                if (Integer.parseInt(orientationAngl) == -90){
                    waypoint.setHeading(0);
                }
                waypoint.setShootPhotoDistanceInterval((double) y);
                //没有结束航点类型的设定
                arraylist.add(waypoint);
            }
        } else if ("1".equals(taskType)){
            y = (float) LineWeightUtil.getHxLen(duplicateRate, point, Constants.focal, Constants.cameraHeight,
                    Constants.hccd);
            if (Integer.parseInt(orientationAngl) != -90){
                ytWaypointMissionHeadingMode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            } else {
                ytWaypointMissionHeadingMode = WaypointMissionHeadingMode.AUTO;
            }
            String tempSpeedLimit[] = null;
            if (!TextUtils.isEmpty(speedLimit)){
                tempSpeedLimit = speedLimit.split(",");
                waypoint = new Waypoint();
                waypoint.setSpeed((double) speed);
                waypoint.setGimbalPitch(-90.0);
                if (Integer.parseInt(orientationAngl) == -90){
                    waypoint.setHeading(0);
                }
                waypoint.setShootPhotoDistanceInterval((double) y);
                //没有结束航点类型的设定
                arraylist.add(waypoint);
            }
            for (int i = mind; i < list.size(); i++) {
                waypoint = new Waypoint();
                waypoint.setSpeed((double) speed);
                waypoint.setGimbalPitch(-90.0);
                if (Integer.parseInt(orientationAngl) == -90){
                    waypoint.setHeading(0);
                }
                waypoint.setShootPhotoDistanceInterval((double) y);
                //没有结束航点类型的设定
                arraylist.add(waypoint);
            }
        } else {
            // Type "4" computes the spacing and returns before SetConfig.
            if ("4".equals(taskType)){
                LineWeightUtil.getHxLen(duplicateRate, point, Constants.focal, Constants.cameraHeight,
                        Constants.hccd);
                RouteUtils routeUtils = new RouteUtils();
                return;
            }
            // Only type "3" gets past here; it keeps its requested speed, uses waypoint heading
            // and the NORMAL path mode, and builds no waypoints.
            if (!"3".equals(taskType)){
                return;
            }
            y = (float) LineWeightUtil.getHxLen(duplicateRate, point, Constants.focal, Constants.cameraHeight,
                    Constants.hccd);
            ytWaypointMissionHeadingMode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            ytWaypointMissionFlightPathMode = WaypointMissionFlightPathMode.NORMAL;
        }
        // Reached only for types "1", "2" and "3", each of which has assigned y.
        flightControlUtils.SetConfig(duplicateRate, altitude, list, progressLoadingDialog, 1, context, y, activity, functionPoints, taskDetails);
    }



    public void GetUploadDataSurround(Context context, float speed, FlightControlUtils flightControlUtils, Activity activity, List<FunctionPoint> functionPoints, task_info taskDetails, ProgressLoadingDialog progressLoadingDialog){
        // Mode 2 with duplicate rate 0, altitude 0, a null list and spacing 10; only
        // functionPoints and taskDetails carry task data.
        flightControlUtils.SetConfig(0, 0, null, progressLoadingDialog, 2, context, 10, activity, functionPoints, taskDetails);
    }

}

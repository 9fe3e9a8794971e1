/*
 * Builds the execution waylines file from route points and task settings. createWPMLJson fills a
 * SurroundWPMLJsonEntity, adds one PlacemarkWPML per point through addPointToPlacemark, serializes
 * with Gson, converts the JSON to XML and writes it to WPMLFilePath + WPMLFileName. Point roles
 * depend on the stored "functionsize" preference: earlier points follow the wayline, and later
 * ones face a POI taken from RouteUtils.locations. The gimbal pitch is stored in each point's
 * action parameters. Every placemark also carries a second action, which the XML step renames so
 * that both become wpml:action elements. Instances come only from Builder.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.mapbox.geojson.Point;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.ProgressLoadingDialog;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成环绕航线的执行文件（WPML）
 */
public class SurroundJsonParerWPML {
    private static final String TAG = "SurroundJsonParerWPML";
    public String WPMLFilePath;
    private String WPMLFileName;
    /**
     * Route points in flight order, with getY() used as longitude and getX() as latitude.
     */
    private List<FunctionPoint> mTask;
    /**
     * Distance-trigger spacing. Only its integer part is written, and 0 or less falls back to 5.
     */
    private float mDistance;
    private task_info mTaskinfo;
    private ProgressLoadingDialog progressDialog; // 用于更新进度

    /**
     * Reassigned by every inner point before use, so the starting -1 is never written.
     */
    private Double turnDampingDist= -1.; //过弯距离，若不需要设置，填-1

    /**
     * No checks are made here. progressDialog stays null until createWPMLJson sets it.
     */
    private SurroundJsonParerWPML(Builder builder) {
        WPMLFilePath = builder.WPMLFilePath;
        WPMLFileName = builder.WPMLFileName;
        mTask = builder.mTask;
        mDistance = builder.Distance;
        mTaskinfo = builder.mTaskinfo;
    }

    /**
     * Appends one placemark per point, or nothing if either coordinate is exactly 0. index numbers
     * the placemark, its action group and its actions. nIndex picks the role against
     * "functionsize", and allpointsize marks the first and last points.
     */
    private void addPointToPlacemark(ArrayList<PlacemarkWPML> mPlacemarks, Double x, Double y, int index,int allpointsize,int nIndex) {
        if (x != 0.0 && y != 0.0) {
            PlacemarkWPML mPlacemarkWPML = new PlacemarkWPML();
            // Longitude first: x is the point's getY().
            mPlacemarkWPML.point.coordinates = x + "," + y;
            mPlacemarkWPML.wpmlIndex = String.valueOf(index);
            mPlacemarkWPML.wpmlExecuteHeight = mTaskinfo.getFly_height(); //任务高度
            mPlacemarkWPML.wpmlWaypointSpeed = mTaskinfo.getFly_speed();//飞行速度
            // Positions at functionsize and above are surround points. With functionsize 4,
            // positions 4 onward face the POI.
            if (nIndex > SPUtils.getInstance().getInt("functionsize") - 1) {
                mPlacemarkWPML.actionGroup.action.actionActuatorFuncParam.wpmlGimbalPitchRotateAngle = String.valueOf(SurroundConfig.PTZ_ANGLE); //旋转角
                // Each run of SURROUND_ACQUISITION_RATE surround points shares one POI. With
                // functionsize 4 and a rate of 3, position 9 maps to (9-4)/3 = 1.
                int num = (int) Math.floor((nIndex-SPUtils.getInstance().getInt("functionsize")) / SurroundConfig.SURROUND_ACQUISITION_RATE);
                PlacemarkWPML.GlobalWaypointHeadingParamENT mGlobalWaypointHeadingParam = mPlacemarkWPML.globalWaypointHeadingParam;
                mGlobalWaypointHeadingParam.wpmlWaypointHeadingMode = "towardPOI"; //航向角度，此处为面向目标
                // An index outside RouteUtils.locations leaves the POI unset instead of throwing.
                if (!RouteUtils.locations.isEmpty() && num >= 0 && num < RouteUtils.locations.size()) {
                    // Latitude first, then longitude, then a fixed 0.
                    mGlobalWaypointHeadingParam.wpmlWaypointPoiPoint = RouteUtils.locations.get(num).getPoint().latitude() + "," + RouteUtils.locations.get(num).getPoint().longitude() + "," + 0;
                }
            } else {
                mPlacemarkWPML.actionGroup.action.actionActuatorFuncParam.wpmlGimbalPitchRotateAngle = String.valueOf(SurroundConfig.CZ_ANGLE); //旋转角
                PlacemarkWPML.GlobalWaypointHeadingParamENT mGlobalWaypointHeadingParam = mPlacemarkWPML.globalWaypointHeadingParam;
                mGlobalWaypointHeadingParam.wpmlWaypointHeadingMode = "followWayline";//航向角度，此处沿航线方向
                // An empty string rather than null, so Gson still serializes the field, as an
                // empty value.
                mGlobalWaypointHeadingParam.wpmlWaypointPoiPoint = "";
            }
            // 首尾航点不设置过弯距离
            if (nIndex > 0 && nIndex < (allpointsize-1)) {
                // The result is identical for every inner point: the route-wide minimum from
                // RouteUtils.getLegDistances, or 0 when not positive.
                List<Point> locations = new ArrayList<>();
                // Every inner point rebuilds the whole list and calls getLegDistances twice.
                for (int i = 0; i <  mTask.size(); i++) {
                    Point item = Point.fromLngLat(mTask.get(i).getY(),mTask.get(i).getX()); // 根据你知道的纬度和经度创建一个Point对象
                    locations.add(item);
                }
                if (Collections.min(RouteUtils.getLegDistances(locations))>0) {
                    turnDampingDist = Collections.min(RouteUtils.getLegDistances(locations));
                }else {
                    Log.e(TAG,"过弯长度异常");
                    turnDampingDist = 0.0;
                }
                // The damping distance is a quarter of the truncated minimum. A minimum of 22.6
                // gives 22 / 4 = 5.
                mPlacemarkWPML.waypointTurnParam.wpmlWaypointTurnDampingDist = String.valueOf(turnDampingDist.intValue()/4);
            } else {
                // Set to null for the first and last points, so Gson's default settings omit the
                // turn element.
                mPlacemarkWPML.waypointTurnParam = null;
            }
            mPlacemarkWPML.actionGroup.wpmlActionGroupId = String.valueOf(index);
            mPlacemarkWPML.actionGroup.wpmlActionGroupStartIndex = String.valueOf(index);
            mPlacemarkWPML.actionGroup.action.wpmlActionId = String.valueOf(index);
            PlacemarkWPML.ActionGroupENT.Action2ENT mAction2 = mPlacemarkWPML.actionGroup.action2;
            // Gson cannot give two fields the same name, so this action is serialized as
            // wpml:action2 and renamed after conversion. Its id is index + 1.
            mAction2.wpmlActionId = String.valueOf(index+1);
            // 功能航点按距离间隔触发动作，其余航点到点触发
            if(nIndex <SPUtils.getInstance().getInt("functionsize")-1){
                // Ends one position earlier than the heading split. With functionsize 4, positions
                // 0-2 trigger by distance, and position 3 follows the wayline but triggers on
                // arrival.
                PlacemarkWPML.ActionGroupENT.ActionTriggerENT mActionTrigger = mPlacemarkWPML.actionGroup.actionTrigger;
                mActionTrigger.wpmlActionTriggerType = "multipleDistance";
                // 7.9 is written as 7, and 0 or less becomes 5.
                mActionTrigger.wpmlActionTriggerParam = mDistance > 0 ? String.valueOf((int) mDistance) : "5";//默认间隔5
                // A distance-triggered group runs from this index to the next one.
                mPlacemarkWPML.actionGroup.wpmlActionGroupEndIndex = String.valueOf(index+1);
            }else {
                mPlacemarkWPML.actionGroup.wpmlActionGroupEndIndex = String.valueOf(index);
                mPlacemarkWPML.actionGroup.actionTrigger.wpmlActionTriggerType = "reachPoint";
            }
            mPlacemarks.add(mPlacemarkWPML);
        }
    }

    /**
     * Builds and writes the execution file, passing progress to the dialog if one is given.
     * Exceptions are caught and logged, so a failed write is not reported to the caller.
     */
    public void createWPMLJson(ProgressLoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
        SurroundWPMLJsonEntity entity = new SurroundWPMLJsonEntity();
        entity.kml.document.missionConfig.wpmlFinishAction = getFinishAction();
        // The take-off safety height and the return height both use the flight height.
        entity.kml.document.missionConfig.setHeight(String.valueOf(mTaskinfo.getFly_height()));
        // The template id and the wayline id both receive the task id.
        entity.kml.document.folder.wpmlTemplateId = String.valueOf(mTaskinfo.getId());
        entity.kml.document.folder.wpmlWaylineId = String.valueOf(mTaskinfo.getId());
        ArrayList<PlacemarkWPML> mPlacemarks = new ArrayList<>();
        for (int i=0;i<mTask.size();i++){
            // getY() goes in as x and getX() as y, giving longitude-first coordinates.
            addPointToPlacemark(mPlacemarks,mTask.get(i).getY(),mTask.get(i).getX(),i,mTask.size(),i);
        }
        entity.kml.document.folder.placemarkList = mPlacemarks;
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        // The xmlns values become attributes of kml. replaceAll also matches closing tags, so each
        // action2 element becomes a second complete wpml:action element.
        String xml = (new JsonToXml.Builder(json).forceAttribute("/kml/xmlns:wpml") //Declaring Namespace
                .forceAttribute("/kml/xmlns") //Declaring Namespace
                .build().toFormattedString(3)).replaceAll("wpml:action2","wpml:action");
        // Plain concatenation, so WPMLFilePath must already end with a path separator.
        String kmlFileName = WPMLFilePath + WPMLFileName;
        try {
            File file = new File(kmlFileName);
            // An existing file is deleted and recreated rather than appended to.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (Writer writer = new FileWriter(file)) {
            int totalBytes = xml.getBytes().length;
            int bytesWritten = 0;
            int offset = 0;
            while (offset < xml.length()) {
                // Writes in chunks of 3072 characters. A 7000-character ASCII text takes three
                // writes and reports 43, 87 and 100.
                int length = Math.min(xml.length(), offset + 3 * 1024);
                writer.write(xml.substring(offset, length));
                bytesWritten += (length - offset);
                offset = length;
                final float progress = (float) bytesWritten / totalBytes * 100;
                if (this.progressDialog != null) {
                    this.progressDialog.setProgress("执行文件", (int) progress);
                }
            }
            writer.flush();
            writer.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads "flyaction" and maps it to a finish action. default shares case 1, so any other value
     * yields goHome.
     */
    private String getFinishAction() {
        String finishAction = "goHome";
        switch (SPUtils.getInstance().getInt("flyaction")){  //1:返航2:悬停3:自动降落4:去航线起点
            default:
            case 1:
                finishAction = "goHome";
                break;
            case 2:
                finishAction = "noAction";
                break;
            case 3:
                finishAction = "autoLand";
                break;
            case 4:
                finishAction = "gotoFirstWaypoint";
                break;
        }
        return finishAction;
    }

    /**
     * Stores settings without checks. A missing task list or task info fails with a
     * NullPointerException once createWPMLJson dereferences it.
     */
    public static final class Builder {
        private String WPMLFilePath;
        private String WPMLFileName;
        private List<FunctionPoint> mTask;
        private float Distance;
        private task_info mTaskinfo;

        public Builder() {
        }

        public SurroundJsonParerWPML build() {
            return new SurroundJsonParerWPML(this);
        }

        public Builder setWPMLFilePath(String val) {
            WPMLFilePath = val;
            return this;
        }

        public Builder setWPMLFileName(String val) {
            WPMLFileName = val;
            return this;
        }

        public Builder setTask(List<FunctionPoint> val) {
            mTask = val;
            return this;
        }

        public Builder setDistance(float val) {
            Distance = val;
            return this;
        }

        public Builder setTaskInfo(task_info val) {
            mTaskinfo = val;
            return this;
        }
    }
}

/*
 * Turns a list of route points and task settings into a waypoint template file. createKMLJson
 * fills a SurroundKMLJsonEntity, adds one PlacemarkKML per point through addPointToPlacemark,
 * serializes the entity with Gson, converts that JSON to XML and writes it to KMLFilePath +
 * KMLFileName. Each point's role depends on its position compared with the stored "functionsize"
 * preference. Earlier points follow the wayline at CZ_ANGLE, and later ones face a point of
 * interest taken from RouteUtils.locations at PTZ_ANGLE. Instances come only from Builder, and
 * every setting must be set before createKMLJson runs.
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
 * 生成环绕航线的模板文件（KML）
 */
public class SurroundJsonParerKML {
    private static final String TAG = "SurroundJsonParerKML";
    public String KMLFilePath;
    private String KMLFileName;
    /**
     * Route points in flight order. getY() is used as longitude and getX() as latitude, as in the
     * Point built for turn distances.
     */
    private List<FunctionPoint> mTask;
    /**
     * Spacing written as the multipleDistance trigger parameter. Only its integer part is written,
     * and a value of 0 or less falls back to 5.
     */
    private float mDistance;
    private task_info mTaskinfo;
    private ProgressLoadingDialog progressDialog; // 用于更新进度

    /**
     * Shared across calls. Each inner point overwrites it before using it, so the starting -1
     * never reaches the output.
     */
    private Double turnDampingDist = -1.; //过弯距离，若不需要设置，填-1

    /**
     * Copies the builder's values without checking them. progressDialog stays null until
     * createKMLJson sets it.
     */
    private SurroundJsonParerKML(Builder builder) {
        KMLFilePath = builder.KMLFilePath;
        KMLFileName = builder.KMLFileName;
        mTask = builder.mTask;
        mDistance = builder.Distance;
        mTaskinfo = builder.mTaskinfo;
    }

    /**
     * Adds one placemark for a point, or nothing if either coordinate is exactly 0. index becomes
     * the placemark and action-group index, and nIndex decides the point's role against
     * "functionsize". allpointsize marks the first and last points. createKMLJson passes the loop
     * position as both index and nIndex.
     */
    private void addPointToPlacemark(ArrayList<PlacemarkKML> mPlacemarks, Double x, Double y, int index, int allpointsize, int nIndex) {
        if (x != 0.0 && y != 0.0) {
            PlacemarkKML mPlacemarkKML = new PlacemarkKML();
            // Written as getY(),getX(), the order the turn-distance loop treats as longitude,
            // latitude.
            mPlacemarkKML.point.coordinates = x + "," + y;
            mPlacemarkKML.wpmlIndex = String.valueOf(index);
            mPlacemarkKML.wpmlExecuteHeight = mTaskinfo.getFly_height(); //任务高度
            mPlacemarkKML.wpmlEllipsoidHeight = mTaskinfo.getFly_height();//椭球高度
            mPlacemarkKML.wpmlWaypointSpeed = mTaskinfo.getFly_speed();//飞行速度
            // Positions from functionsize onward are surround points. With functionsize 4,
            // positions 0-3 take the else branch and position 4 onward faces the POI.
            if (nIndex > SPUtils.getInstance().getInt("functionsize") - 1) {
                mPlacemarkKML.wpmlGimbalPitchAngle = String.valueOf(SurroundConfig.PTZ_ANGLE); //旋转角
                // Each run of SURROUND_ACQUISITION_RATE surround points shares one POI. With
                // functionsize 4 and a rate of 3, position 10 gives (10-4)/3 = 2, so it uses
                // locations[2].
                double num = Math.floor((nIndex-SPUtils.getInstance().getInt("functionsize")) / SurroundConfig.SURROUND_ACQUISITION_RATE);
                PlacemarkKML.GlobalWaypointHeadingParam mGlobalWaypointHeadingParam = mPlacemarkKML.globalWaypointHeadingParam;
                mGlobalWaypointHeadingParam.wpmlWaypointHeadingMode = "towardPOI";//航向角度，此处为面朝目标
                Log.e("获取locations的数据", RouteUtils.locations.size() + "====" + num);
                int locationIndex = (int) num;
                // An index outside RouteUtils.locations leaves the POI unset rather than failing.
                if (!RouteUtils.locations.isEmpty() && locationIndex >= 0 && locationIndex < RouteUtils.locations.size()) {
                    // The POI is written latitude first with a fixed third value of 0, unlike the
                    // placemark coordinates.
                    mGlobalWaypointHeadingParam.wpmlWaypointPoiPoint = RouteUtils.locations.get(locationIndex).getPoint().latitude() + "," + RouteUtils.locations.get(locationIndex).getPoint().longitude() + "," + 0;
                }
            } else {
                mPlacemarkKML.wpmlGimbalPitchAngle = String.valueOf(SurroundConfig.CZ_ANGLE);
                PlacemarkKML.GlobalWaypointHeadingParam mGlobalWaypointHeadingParam = mPlacemarkKML.globalWaypointHeadingParam;
                mGlobalWaypointHeadingParam.wpmlWaypointHeadingMode = "followWayline";//航向角度，此处沿航线方向
                mGlobalWaypointHeadingParam.wpmlWaypointHeadingPathMode = "";
            }
            // 首尾航点不设置过弯距离
            if (nIndex > 0 && nIndex < (allpointsize - 1)) {
                // Every inner point gets the same value: the smallest result
                // RouteUtils.getLegDistances gives for the whole route, or 0 when that is not
                // positive.
                List<Point> locations = new ArrayList<>();
                // The full point list is rebuilt on every inner-point call, and getLegDistances
                // runs twice per call.
                for (int i = 0; i < mTask.size(); i++) {
                    Point item = Point.fromLngLat(mTask.get(i).getY(), mTask.get(i).getX()); // 根据你知道的纬度和经度创建一个Point对象
                    locations.add(item);
                }
                if (Collections.min(RouteUtils.getLegDistances(locations)) > 0) {
                    turnDampingDist = Collections.min(RouteUtils.getLegDistances(locations));
                } else {
                    Log.e(TAG, "过弯长度异常");
                    turnDampingDist = 0.0;
                }
                // Truncates, then divides as integers by 4. A minimum leg of 37.8 gives 37 / 4 =
                // 9.
                mPlacemarkKML.waypointTurnParam.wpmlWaypointTurnDampingDist = String.valueOf(turnDampingDist.intValue() / 4);
            } else {
                // First and last points drop the turn parameter. Gson skips null fields by
                // default, so no turn element is written for them.
                mPlacemarkKML.waypointTurnParam = null;
            }
            mPlacemarkKML.actionGroup.wpmlActionGroupId = String.valueOf(index);
            mPlacemarkKML.actionGroup.wpmlActionGroupStartIndex = String.valueOf(index);
            // 功能航点按距离间隔触发动作，其余航点到点触发
            if (nIndex < SPUtils.getInstance().getInt("functionsize") - 1) {
                // This test stops one position earlier than the heading test. With functionsize 4,
                // positions 0-2 trigger by distance, while position 3 keeps the wayline heading
                // but triggers on arrival.
                PlacemarkKML.ActionGroup.ActionTrigger mActionTrigger = mPlacemarkKML.actionGroup.actionTrigger;
                mActionTrigger.wpmlActionTriggerType = "multipleDistance";
                // A spacing of 7.9 is written as 7, and a spacing of 0 or less gives 5.
                mActionTrigger.wpmlActionTriggerParam = mDistance > 0 ? String.valueOf((int) mDistance) : "5";//默认间隔5
                // Distance-triggered groups span this index and the next one.
                mPlacemarkKML.actionGroup.wpmlActionGroupEndIndex = String.valueOf(index + 1);
            } else {
                // Arrival-triggered groups start and end at this point's index.
                mPlacemarkKML.actionGroup.wpmlActionGroupEndIndex = String.valueOf(index);
                mPlacemarkKML.actionGroup.actionTrigger.wpmlActionTriggerType = "reachPoint";
            }
            mPlacemarkKML.actionGroup.action.wpmlActionId = String.valueOf(index);
            mPlacemarks.add(mPlacemarkKML);
        }
    }

    /**
     * Builds and writes the template file, reporting progress to the dialog when one is given
     * (null is allowed). Any exception is caught and only logged, so the caller gets no signal
     * that the write failed.
     */
    public void createKMLJson(ProgressLoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
        SurroundKMLJsonEntity entity = new SurroundKMLJsonEntity();
        entity.kml.document.missionConfig.wpmlFinishAction = getFinishAction();
        // The take-off safety height and the return height both take the flight height.
        entity.kml.document.missionConfig.setHeight(String.valueOf(mTaskinfo.getFly_height()));
        SurroundKMLJsonEntity.KmlENT.DocumentENT.FolderENT mFolder = entity.kml.document.folder;
        mFolder.wpmlTemplateId = String.valueOf(mTaskinfo.getId());
        mFolder.wpmlWaylineId = String.valueOf(mTaskinfo.getId());
        mFolder.wpmlGlobalHeight = String.valueOf(mTaskinfo.getFly_height());
        ArrayList<PlacemarkKML> mPlacemarks = new ArrayList<>();
        for (int i = 0; i < mTask.size(); i++) {
            // getY() is passed as x and getX() as y, which gives longitude-first coordinates.
            addPointToPlacemark(mPlacemarks, mTask.get(i).getY(), mTask.get(i).getX(), i, mTask.size(), i);
        }
        mFolder.placemark = mPlacemarks;
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        // forceAttribute turns the two xmlns values into attributes of the kml element instead of
        // child elements. The output is indented by 3.
        String xml = new JsonToXml.Builder(json).forceAttribute("/kml/xmlns:wpml") //Declaring Namespace
                .forceAttribute("/kml/xmlns") //Declaring Namespace
                .build().toFormattedString(3);
        // Plain concatenation, so KMLFilePath must already end with a path separator.
        String kmlFileName = KMLFilePath + KMLFileName;
        try {
            File file = new File(kmlFileName);
            // An existing file is replaced rather than appended to.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (Writer writer = new FileWriter(file)) {
            int totalBytes = xml.getBytes().length;
            int bytesWritten = 0;
            int offset = 0;
            while (offset < xml.length()) {
                // Writes in chunks of 3072 characters so progress can be reported. A
                // 7000-character ASCII text takes three writes and reports 43, 87 and 100.
                int length = Math.min(xml.length(), offset + 3 * 1024);
                writer.write(xml.substring(offset, length));
                bytesWritten += (length - offset);
                offset = length;
                final float progress = (float) bytesWritten / totalBytes * 100;
                if (this.progressDialog != null) {
                    this.progressDialog.setProgress("模版文件", (int) progress);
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
     * Maps the stored "flyaction" preference to a finish action. default shares case 1, so any
     * unknown or missing value yields goHome.
     */
    private String getFinishAction() {
        String finishAction = "goHome";
        switch (SPUtils.getInstance().getInt("flyaction")) { //1:返航2:悬停3:自动降落4:去航线起点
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
     * Collects the parser's settings. build() checks nothing, so a missing task list or task info
     * only fails, as a NullPointerException, once createKMLJson dereferences it.
     */
    public static final class Builder {
        private String KMLFilePath;
        private String KMLFileName;
        private List<FunctionPoint> mTask;
        private float Distance;
        private task_info mTaskinfo;

        public Builder() {
        }

        public SurroundJsonParerKML build() {
            return new SurroundJsonParerKML(this);
        }

        public Builder setKMLFilePath(String val) {
            KMLFilePath = val;
            return this;
        }

        public Builder setKMLFileName(String val) {
            KMLFileName = val;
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

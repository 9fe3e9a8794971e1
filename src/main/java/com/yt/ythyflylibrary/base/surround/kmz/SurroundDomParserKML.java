/*
 * Builds a waypoint-template KML file for a surround route. createKml stores the point list, task
 * record and photo spacing in fields, starts a new dom4j tree with a kml root and a Document
 * child, fills it through createMissionConfig and createFolder, and then writes it to
 * fileDir+fileName as indented UTF-8. createFolder adds one Placemark per FunctionPoint through
 * addPointToPlacemark. That method reads the same fields plus the stored "functionsize" value to
 * choose gimbal pitch and interval-photo groups, and it sets the heading through
 * SurroundDomParserWPML.globalWaypointHeadingParam. The builders return -1 until createKml has
 * made docElement, so calling createFolder on its own beforehand adds nothing.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.mapbox.geojson.Point;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class SurroundDomParserKML {

    private static final String TAG = "template";
    // kml文档对象
    private Element docElement;
    private String kmlFileName="";
    private String kmlFilePath;
    /**
     * Route points in flight order, set by createKml. createFolder reads them, and so does the
     * turn-damping calculation in addPointToPlacemark.
     */
    public List<FunctionPoint> mTask;
    private task_info mTaskinfo;
    /**
     * Spacing for the interval photos, written truncated to an int; a value of 0 or less falls
     * back to 5.
     */
    private float mDistance;
    private int mType;


    /**
     * Only stores the directory and the name. createKml joins them by plain string concatenation,
     * so fileDir must end with a path separator.
     */
    public SurroundDomParserKML(String fileDir, String kmlFileName) {
        this.kmlFilePath = fileDir;
        Log.e("路径", fileDir);
        this.kmlFileName = kmlFileName;
    }

    /**
     * Writes the mission-level settings, with heights taken from the task record. Any exception
     * here, such as one from a null task record, is logged and becomes -1, and createKml does not
     * check that result.
     */
    private int createMissionConfig() {
        if (docElement == null) return -1;
        try {
            Element config = docElement.addElement("wpml:missionConfig");
            config.addElement("wpml:flyToWaylineMode").setText("safely");
            config.addElement("wpml:finishAction").setText(getFinishAction());//设置执行任务后的结束动作
            config.addElement("wpml:exitOnRCLost").setText("executeLostAction");//遥控器信号丢失时的操作
            config.addElement("wpml:executeRCLostAction").setText(getExecuteRCLostAction());//设置遥控器信号丢失时的航点动作，"goBack" 返航 "hover"  悬停
            config.addElement("wpml:takeOffSecurityHeight").setText(String.valueOf(mTaskinfo.getFly_height()));
            config.addElement("wpml:globalTransitionalSpeed").setText("10");
            config.addElement("wpml:globalRTHHeight").setText(String.valueOf(mTaskinfo.getFly_height()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return -1;
        }
        return 0;
    }

    private String getActionActuatorFunc(String hardware) {
            if (hardware.equals("0"))//"StartRecord": 开始录像。
                return "startRecord";
            else if (hardware.equals("2")) //"Hover": 悬停
                return "hover";
             else if (hardware.equals("3"))
                return "stopRecord"; //"StopRecord": 结束录像
            else
                return "takePhoto";
        }

    private String getExecuteRCLostAction() {
        return "goBack";
    }

    /**
     * Maps the stored "flyaction" integer to a finish action: 4, 3 and 2 pick the named actions,
     * and any other value gives goHome.
     */
    private String getFinishAction() {
        String action;
        int flyaction = SPUtils.getInstance().getInt("flyaction");
        switch (flyaction) {
            case 4:
                action = "gotoFirstWaypoint";
                break;
            case 3:
                action = "autoLand";
                break;
            case 2:
                action = "noAction";
                break;
            default:
                action = "goHome";
        }
        return action;
    }


    /**
     * Adds one waypoint Placemark. i is the written index, size is the point count, and w is the
     * position compared against the stored "functionsize"; createFolder passes the same loop index
     * for both i and w. When either coordinate is exactly 0 it returns false and adds nothing, so
     * that index is left out of the numbering.
     */
    private boolean addPointToPlacemark(Element element, Double latitude, Double longitude, int i, int size,int w) {
        if (latitude == 0 || longitude == 0) {
            return false;
        }
        Element placemark = element.addElement("Placemark");
        // The text is the point's Y followed by X, the same order that the turn calculation below
        // passes to Point.fromLngLat as longitude, latitude.
        placemark.addElement("Point").addElement("coordinates").setText(latitude+","+longitude);
        placemark.addElement("wpml:index").setText(String.valueOf(i));
        placemark.addElement("wpml:executeHeight").setText(mTaskinfo.getFly_height());
        placemark.addElement("wpml:ellipsoidHeight").setText(mTaskinfo.getFly_height());
        // The speed string is parsed here. A non-numeric value throws NumberFormatException, which
        // nothing in this class catches.
        if (Double.valueOf(mTaskinfo.getFly_speed()) > 0) {
            placemark.addElement("wpml:waypointSpeed").setText(mTaskinfo.getFly_speed());
        }
        // Example with functionsize 10: w 9 and above take PTZ_ANGLE, and w 8 and below take
        // CZ_ANGLE.
        if (w>SPUtils.getInstance().getInt("functionsize")-2 ){
            placemark.addElement("wpml:gimbalPitchAngle").setText(String.valueOf(SurroundConfig.PTZ_ANGLE));
        }else{
            placemark.addElement("wpml:gimbalPitchAngle").setText(String.valueOf(SurroundConfig.CZ_ANGLE));
        }

        SurroundDomParserWPML.globalWaypointHeadingParam(placemark,w);

        // Only interior points get a turn setting; with 5 points, only w 1 to 3 do.
        if ( w > 0 &&  w < size-1){
            Element waypointTurnParam = placemark.addElement("wpml:waypointTurnParam");
            waypointTurnParam.addElement("wpml:waypointTurnMode").setText("coordinateTurn");//过弯方式
            List<Point> latlines=new ArrayList<>();
            for (int x = 0; x < mTask.size(); x++) {
                latlines.add(Point.fromLngLat(mTask.get(x).getY(), mTask.get(x).getX()));
            }
            // The damping distance is half the shortest leg of the whole route, so every interior
            // point gets the same value; a shortest leg of 13.7 becomes 13 and then 6. If the
            // shortest leg is not positive, the value stays 0.
            Double  minDistance=0d;
            if ( Collections.min(RouteUtils.getLegDistances(latlines)) >0){
                minDistance=Collections.min(RouteUtils.getLegDistances(latlines));
            }else{
                Log.e(TAG, "过弯长度异常");
            }
            waypointTurnParam.addElement("wpml:waypointTurnDampingDist").setText(String.valueOf( minDistance.intValue()/2));
        }


        //航点拍摄
        Element actionGroup = placemark.addElement("wpml:actionGroup");
        //每个到达每个航点后，拍摄一次
        actionGroup.addElement("wpml:actionGroupId").setText(String.valueOf(i));
        actionGroup.addElement("wpml:actionGroupStartIndex").setText(String.valueOf(i));
        actionGroup.addElement("wpml:actionGroupEndIndex").setText(String.valueOf(i));
        actionGroup.addElement("wpml:actionGroupMode").setText("sequence");
        // The interval group is added only for w below functionsize-2. With functionsize 10, w 0
        // to 7 get one, while w 8 gets neither an interval group nor PTZ_ANGLE.
        if ( w < SPUtils.getInstance().getInt("functionsize")-2 ){
            Element actionGroup3 = placemark.addElement("wpml:actionGroup");
            //每隔抓拍
            actionGroup3.addElement("wpml:actionGroupId").setText(String.valueOf(size + i));
            actionGroup3.addElement("wpml:actionGroupStartIndex").setText(String.valueOf(i));
            actionGroup3.addElement("wpml:actionGroupMode").setText("sequence");
            actionGroup3.addElement("wpml:actionGroupEndIndex").setText(String.valueOf(i + 1));
            Element actionTrigger3 = actionGroup3.addElement("wpml:actionTrigger");
            actionTrigger3.addElement("wpml:actionTriggerType").setText("multipleDistance");
            // A spacing of 12.8 is written as 12.
            actionTrigger3.addElement("wpml:actionTriggerParam").setText(mDistance > 0 ? String.valueOf((int) mDistance) : "5");
            Element  action =  actionGroup3.addElement("wpml:action");
            action.addElement("wpml:actionId").setText(String.valueOf(i + 1));
            action.addElement("wpml:actionActuatorFunc").setText("takePhoto");
        }
        // Although it is added after the interval group, this takePhoto action goes inside
        // actionGroup, the first group of the placemark.
        Element action = actionGroup.addElement("wpml:action");
        action.addElement("wpml:actionId").setText(String.valueOf(i));
        action.addElement("wpml:actionActuatorFunc").setText("takePhoto");

        Element actionActuatorFuncParam = action.addElement("wpml:actionActuatorFuncParam");
        actionActuatorFuncParam.addElement("wpml:payloadPositionIndex").setText("0");

            actionActuatorFuncParam.addElement("wpml:payloadLensIndex").setText("wide");

        return true;
    }

    /**
     * Fills the author and time fields, writing "admin" or "0" in place of null arguments. It
     * returns -1 when no document has been started.
     */
    private int createBaseInfo( String author, String createTime, String updateTime) {
        if (docElement == null) return -1;
        docElement.addElement("wpml:author").setText(author == null ? "admin" : author);
        docElement.addElement("wpml:createTime").setText(createTime == null ? "0" : createTime);
        docElement.addElement("wpml:updateTime").setText(updateTime == null ? "0" : updateTime);
        return 0;
    }

    /**
     * Adds the Folder with the wayline-wide settings, then one Placemark per route point in list
     * order. It needs mTask and mTaskinfo, which createKml sets first, and each call appends
     * another Folder.
     */
    public int createFolder() {
        if (docElement == null) return -1;
        Element element = docElement.addElement("Folder");
        element.addElement("wpml:templateType").setText("waypoint");
        element.addElement("wpml:templateId").setText(String.valueOf(mTaskinfo.getId()));
        Element waylineCoordinateSysParam = element.addElement("wpml:waylineCoordinateSysParam");
        waylineCoordinateSysParam.addElement("wpml:coordinateMode").setText("WGS84");
        waylineCoordinateSysParam.addElement("wpml:heightMode").setText("relativeToStartPoint");
        waylineCoordinateSysParam.addElement("wpml:positioningType").setText("GPS");
        Element payloadParam = element.addElement("wpml:payloadParam");
        payloadParam.addElement("wpml:payloadPositionIndex").setText("0");
        payloadParam.addElement("wpml:imageFormat").setText("wide");
        element.addElement("wpml:useGlobalTransitionalSpeed").setText("10");
        element.addElement("wpml:autoFlightSpeed").setText("10");
        element.addElement("wpml:globalWaypointTurnMode").setText("toPointAndStopWithDiscontinuityCurvature");
        element.addElement("wpml:globalUseStraightLine").setText("1");



        element.addElement("wpml:waylineId").setText(String.valueOf(mTaskinfo.getId()));
        element.addElement("wpml:gimbalPitchMode").setText("usePointSetting");
        element.addElement("wpml:globalHeight").setText(String.valueOf(mTaskinfo.getFly_height()));
        for (int o=0;o<mTask.size();o++){
            addPointToPlacemark(element, mTask.get(o).getY(), mTask.get(o).getX(), o, mTask.size(),o);
        }
        return 0;
    }

    /**
     * The fields must be set before the two builders run, because both read them. Each call makes
     * a new Document and replaces docElement, so one instance can write several files. A failure
     * while writing is only printed, and the caller gets no result.
     */
    public void createKml(String author, String createTime, String updateTime, List<FunctionPoint> task, int type, task_info taskinfo,float distance) {
        mTask = task;
        mTaskinfo=taskinfo;
        mDistance=distance;
        String file = kmlFilePath+kmlFileName;
        Document document = DocumentHelper.createDocument();
        Element kml = document.addElement("kml", "http://www.opengis.net/kml/2.2");
        // Binds the wpml prefix on the root so that the wpml: child names below are written with
        // it.
        kml.addAttribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2");
        kml.addNamespace("wpml", "http://www.dji.com/wpmz/1.0.2");
        docElement = kml.addElement("Document");
        createMissionConfig();
        createFolder();

        // try-with-resources closes the FileWriter even when writing throws.
        try (FileWriter fileWriter = new FileWriter(file)) {
            OutputFormat format = new OutputFormat();
            //设置XML文档输出格式：编码为UTF-8，换行并缩进。
            format.setEncoding("UTF-8");
            format.setNewlines(true);
            format.setIndent(true);
            XMLWriter writer = new XMLWriter(fileWriter, format);
            writer.write(document);
            writer.flush();
            writer.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

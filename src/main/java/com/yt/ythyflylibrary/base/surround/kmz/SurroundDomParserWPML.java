/*
 * Builds the wayline file for a surround route in the same steps as the KML builder. createwpml
 * stores the inputs, starts a new kml/Document tree, adds the mission config and one Folder of
 * Placemarks, then writes indented UTF-8 to fileDir+fileName. Each Placemark has a per-point group
 * that turns the gimbal to an absolute pitch and then takes a photo. Points before the last
 * stretch set by the stored "functionsize" also get a distance-triggered interval photo group.
 * globalWaypointHeadingParam is static and the KML builder calls it too, so a change to it alters
 * both files.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import android.text.TextUtils;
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

/**
 * Builds the waylines file for the same route as SurroundDomParserKML. Here pitch is set by a
 * gimbalRotate action.
 */
public class SurroundDomParserWPML {

    private static final String TAG = "DomParserWPML";
    // kml文档对象
    private Element docElement;
    private String WPMLFileName = "";
    private String WPMLFilePath;
    /**
     * Cached finish action, filled on the first createMissionConfig call. Later createwpml calls
     * on the same instance reuse it, so a later change to the stored "flyaction" is not picked up.
     */
    private String finishAction;
    public List<FunctionPoint> mTask;
    private task_info mTaskinfo;
    private float mDistance;
    private int mType;

    public SurroundDomParserWPML(String fileDir, String kmlFileName) {
        this.WPMLFilePath = fileDir;
        Log.e("路径", fileDir);
        this.WPMLFileName = kmlFileName;
    }

    /**
     * Writes the same mission settings as the KML file, but the finish action comes from the
     * cache. Exceptions are logged and give -1, which createwpml ignores.
     */
    private int createMissionConfig() {
        if (docElement == null) return -1;
        try {
            Element config = docElement.addElement("wpml:missionConfig");
            config.addElement("wpml:flyToWaylineMode").setText("safely");
            if (finishAction==null || TextUtils.isEmpty(finishAction)){
                finishAction=getFinishAction();
            }
            config.addElement("wpml:finishAction").setText(finishAction);//设置执行任务后的结束动作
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
     * Read only while finishAction is still empty. Stored values 4, 3 and 2 pick the named
     * actions, and any other value gives goHome.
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
     * Writes one waypoint for the wayline file. Unlike the KML version, the point has no
     * ellipsoidHeight or gimbalPitchAngle; pitch is set by a gimbalRotate action instead. A
     * coordinate of exactly 0 skips the point and returns false, which createFolder ignores.
     */
    private boolean addPointToPlacemark(Element element, Double latitude, Double longitude, int i, int size,int w) {
        if (latitude == 0 || longitude == 0) {
            return false;
        }
        Element placemark = element.addElement("Placemark");
        // The text is Y then X, the same order passed below to Point.fromLngLat as longitude,
        // latitude.
        placemark.addElement("Point").addElement("coordinates").setText(latitude+","+longitude);
        placemark.addElement("wpml:index").setText(String.valueOf(i));
        placemark.addElement("wpml:executeHeight").setText(mTaskinfo.getFly_height());

        // A non-numeric speed string throws NumberFormatException here. It is not caught and
        // propagates out of createwpml.
        if (Double.valueOf(mTaskinfo.getFly_speed()) > 0) {
            placemark.addElement("wpml:waypointSpeed").setText(mTaskinfo.getFly_speed());
        }


        globalWaypointHeadingParam(placemark, w);
        // Only interior points get turn settings; with 5 points, only w 1 to 3 do. Each of them
        // gets half the shortest leg of the whole route, so a 13.7 leg gives 6, plus
        // useStraightLine.
        if ( w > 0 && w < size-1){
            Element waypointTurnParam = placemark.addElement("wpml:waypointTurnParam");
            waypointTurnParam.addElement("wpml:waypointTurnMode").setText("coordinateTurn");//过弯方式
            List<Point> latlines=new ArrayList<>();
            for (int x = 0; x < mTask.size(); x++) {
                latlines.add(Point.fromLngLat(mTask.get(x).getY(), mTask.get(x).getX()));
            }
            Double  minDistance=0d;
            // If the shortest leg is 0 or less, the damping distance stays 0.
            if ( Collections.min(RouteUtils.getLegDistances(latlines)) >0){
                minDistance=Collections.min(RouteUtils.getLegDistances(latlines));
            }else{
                Log.e(TAG, "过弯长度异常");
            }
            Log.e(TAG, "createFolder: "+minDistance );
            waypointTurnParam.addElement("wpml:waypointTurnDampingDist").setText(String.valueOf( minDistance.intValue()/2));
            placemark.addElement("wpml:useStraightLine").setText("1");//使用直线
        }

        //航点拍摄
        Element actionGroup = placemark.addElement("wpml:actionGroup");
        actionGroup.addElement("wpml:actionGroupId").setText(String.valueOf(i));
        actionGroup.addElement("wpml:actionGroupStartIndex").setText(String.valueOf(i));
        // Start and end are both i, as in the KML file, so this group covers only this point.
        actionGroup.addElement("wpml:actionGroupEndIndex").setText(String.valueOf(i));
        actionGroup.addElement("wpml:actionGroupMode").setText("sequence");
        // gimbalRotate is added before takePhoto in this sequence group, so the pitch is set
        // before the shot. It uses id i+1, while the takePhoto action uses i.
        Element action0 = actionGroup.addElement("wpml:action");
        action0.addElement("wpml:actionId").setText(String.valueOf(i + 1));
        action0.addElement("wpml:actionActuatorFunc").setText("gimbalRotate");

        Element actionActuatorFuncParam0 = action0.addElement("wpml:actionActuatorFuncParam");
        actionActuatorFuncParam0.addElement("wpml:gimbalRotateMode").setText("absoluteAngle");
        actionActuatorFuncParam0.addElement("wpml:gimbalPitchRotateEnable").setText("1");
        Log.e("获取的数据长度 ",""+ SPUtils.getInstance().getInt("functionsize"));
        // Example with functionsize 10: w 9 and above pitch to PTZ_ANGLE, and lower w pitch to
        // CZ_ANGLE.
        if (w>SPUtils.getInstance().getInt("functionsize")-2 ){
            actionActuatorFuncParam0.addElement("wpml:gimbalPitchRotateAngle").setText(String.valueOf(SurroundConfig.PTZ_ANGLE));
        }else{
            actionActuatorFuncParam0.addElement("wpml:gimbalPitchRotateAngle").setText(String.valueOf(SurroundConfig.CZ_ANGLE));
        }

        // Roll, yaw and timed rotation are disabled, so only pitch moves.
        actionActuatorFuncParam0.addElement("wpml:gimbalRollRotateEnable").setText("0");
        actionActuatorFuncParam0.addElement("wpml:gimbalRollRotateAngle").setText("0");
        actionActuatorFuncParam0.addElement("wpml:gimbalYawRotateEnable").setText("0");
        actionActuatorFuncParam0.addElement("wpml:gimbalYawRotateAngle").setText("0");
        actionActuatorFuncParam0.addElement("wpml:gimbalRotateTimeEnable").setText("0");
        actionActuatorFuncParam0.addElement("wpml:gimbalRotateTime").setText("0");
        actionActuatorFuncParam0.addElement("wpml:payloadPositionIndex").setText("0");

        // Same rule as the KML file. With functionsize 10, w 0 to 7 get an interval group, while w
        // 8 gets neither this group nor PTZ_ANGLE.
        if (w<SPUtils.getInstance().getInt("functionsize")-2 ){
            Element actionGroup3 = placemark.addElement("wpml:actionGroup");
            //每隔抓拍
            actionGroup3.addElement("wpml:actionGroupId").setText(String.valueOf(size + i));
            actionGroup3.addElement("wpml:actionGroupStartIndex").setText(String.valueOf(i));
            actionGroup3.addElement("wpml:actionGroupMode").setText("sequence");
            actionGroup3.addElement("wpml:actionGroupEndIndex").setText(String.valueOf(i + 1));
            Element actionTrigger3 = actionGroup3.addElement("wpml:actionTrigger");
            actionTrigger3.addElement("wpml:actionTriggerType").setText("multipleDistance");
            // The spacing is truncated, so 12.8 gives 12; a value of 0 or less gives 5.
            actionTrigger3.addElement("wpml:actionTriggerParam").setText(mDistance > 0 ? String.valueOf((int) mDistance) : "5");
            Element  action =  actionGroup3.addElement("wpml:action");
            action.addElement("wpml:actionId").setText(String.valueOf(i + 1));
            action.addElement("wpml:actionActuatorFunc").setText("takePhoto");
        }
        //每个到达每个航点后，拍摄一次
        Element action = actionGroup.addElement("wpml:action");
        action.addElement("wpml:actionId").setText(String.valueOf(i));
        action.addElement("wpml:actionActuatorFunc").setText("takePhoto");
        Element actionActuatorFuncParam = action.addElement("wpml:actionActuatorFuncParam");
        actionActuatorFuncParam.addElement("wpml:payloadPositionIndex").setText("0");
        actionActuatorFuncParam.addElement("wpml:fileSuffix").setText("YT");
            actionActuatorFuncParam.addElement("wpml:payloadLensIndex").setText("wide,zoom");
        return true;
    }

    /**
     * Adds the Folder with the height mode and speed, then a Placemark per route point in list
     * order, passing the loop index as both i and w. It returns -1 before createwpml starts a
     * document, and each call appends another Folder.
     */
    public int createFolder() {
        if (docElement == null) return -1;
        Element element = docElement.addElement("Folder");
        element.addElement("wpml:templateId").setText(String.valueOf(mTaskinfo.getId()));
        element.addElement("wpml:executeHeightMode").setText("relativeToStartPoint");
        element.addElement("wpml:waylineId").setText(String.valueOf(mTaskinfo.getId()));
        element.addElement("wpml:autoFlightSpeed").setText("10");
        element.addElement("wpml:gimbalPitchMode").setText("usePointSetting");
        for (int o=0;o<mTask.size();o++){
            addPointToPlacemark(element, mTask.get(o).getY(), mTask.get(o).getX(), o, mTask.size(),o);
        }
        return 0;
    }
    private static Element globalWaypointHeadingParamElement;

    /**
     * Adds the heading block to the given placemark. Points with w above functionsize-2 face a
     * point of interest, and all others follow the wayline.
     */
    public static void globalWaypointHeadingParam(Element element,int w) {
        //功能设置  全局航向参数
         Element waypointHeadingParam = element.addElement("wpml:globalWaypointHeadingParam");//航点飞行器偏航角
         waypointHeadingParam.addElement("wpml:waypointHeadingPathMode").setText("followBadArc");//设置飞行器偏航角模式
         waypointHeadingParam.addElement("wpml:waypointHeadingAngleEnable").setText("0");//启用飞行器在改航点的偏航角角度 “1”：启用 “0”：不启用
         waypointHeadingParam.addElement("wpml:waypointHeadingPoiIndex").setText("0");

        if (w>SPUtils.getInstance().getInt("functionsize")-2){
            // The index is w minus functionsize, divided by SURROUND_ACQUISITION_RATE and floored;
            // it selects an entry of RouteUtils.locations.
            double idx = Math.floor((w-SPUtils.getInstance().getInt("functionsize"))/SurroundConfig.SURROUND_ACQUISITION_RATE);
            // towardPOI is written before the checks below. So when the list is empty or idx is
            // out of range, the block keeps that mode but gets no waypointPoiPoint.
            waypointHeadingParam.addElement("wpml:waypointHeadingMode").setText("towardPOI");
            if (RouteUtils.locations.isEmpty())return;
            if ((int)idx<0 ||(int) idx>= RouteUtils.locations.size())return ;
            // The point of interest is written as latitude,longitude,0.
            waypointHeadingParam.addElement("wpml:waypointPoiPoint").setText(RouteUtils.locations.get((int)idx).getPoint().latitude()+","+RouteUtils.locations.get((int)idx).getPoint().longitude()+","+"0");
        }else {
            waypointHeadingParam.addElement("wpml:waypointHeadingMode").setText("followWayline");
        }
    }


    /**
     * The parameters shadow the fields and are copied into them first, because createMissionConfig
     * and createFolder read the fields. Only the folder-building step can throw out of this
     * method, for example on a non-numeric speed. Write failures are logged and swallowed.
     */
    public void createwpml(    List<FunctionPoint> mTask,int mType, task_info mTaskinfo,float mDistance) {
        this.mTask = mTask;
        this.mTaskinfo = mTaskinfo;
        this.mType=mType;
        this.mDistance=mDistance;
        String file = WPMLFilePath+WPMLFileName;
        Document document = DocumentHelper.createDocument();
        Element kml = document.addElement("kml", "http://www.opengis.net/kml/2.2");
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
            Log.e(TAG, "导出成功 WPML" +file );
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

}

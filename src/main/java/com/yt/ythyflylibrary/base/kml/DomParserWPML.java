/*
 * Builds a waypoint mission as a KML document with wpml extension elements, using dom4j, and
 * writes it to a file. createwpml is the entry point: it stores its arguments in fields, adds the
 * Document element, and then calls createMissionConfig and createFolder in that order. The tree is
 * then written out as indented UTF-8. Points come from one of two lists, chosen by the task's
 * route type: "2" uses the land-bean list with a height per point, and any other type uses the
 * FunctionPoint list at the task's fly height. For each point, addPointToPlacemark emits a
 * Placemark with coordinates, heading, optional turn settings and a gimbal action group. The first
 * point also gets a distance-triggered photo action.
 */
package com.yt.ythyflylibrary.base.kml;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.mapbox.geojson.Point;
import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;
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
 * Every field except the path, the file name and the tag is set again by each createwpml call, so
 * one instance can be reused for several exports but not shared between concurrent ones.
 */
public class DomParserWPML {
    private static  final String TAG="waylines";
    /**
     * Used when the route type is not "2": each entry's getY() is written as longitude and getX()
     * as latitude.
     */
    public List<FunctionPoint> mTask;
    private task_info mTaskinfo;
    private int mType;
    private  float mDistance;
    private int  height;
    /**
     * Subtracted from each land bean's height, so point-route heights are relative to this
     * reference.
     */
    private float  initHeight;
    private  String WPMLFileName="";
    /**
     * Concatenated directly with WPMLFileName in createwpml with no separator added, so this path
     * must end with one.
     */
    private  String WPMLFilePath;
    private  List<LmitationLandBean> functionPoints;

    public DomParserWPML(String path, String fileName){
        this.WPMLFilePath = path;
        Log.e("路径",path);
        this.WPMLFileName=fileName;
    }
    /**
     * The kml Document element; createMissionConfig and createFolder return -1 while it is still
     * null, that is, until createwpml has run.
     */
    private Element docElement;

    /**
     * Appends one Placemark to task; callers pass the loop counter as both index and
     * current_number, and length is the size of the list being iterated. Returns false without
     * adding anything when either coordinate is zero.
     */
    private boolean addPointToPlacemark( Element task,Double px, Double py,String executeHeight,int index,int length,int current_number) {
        if (px==0||py==0)
            return false;

            Element place_mark;
            Element point;
            place_mark = task.addElement("Placemark");
            point = place_mark.addElement("Point");
            Element node=point.addElement("coordinates");

            node.setText(px + "," + py);//经度纬度
        Element wpml_index= place_mark.addElement("wpml:index");
        wpml_index.setText(String.valueOf(index));
        Element wpml_executeHeight= place_mark.addElement("wpml:executeHeight");
        wpml_executeHeight.setText(executeHeight);
            // The speed string is parsed with Double.valueOf, so a non-numeric value throws
            // NumberFormatException; zero or a negative speed leaves the element out.
            if (Double.valueOf(mTaskinfo.getFly_speed())>0){
                Element wpml_waypointSpeed= place_mark.addElement("wpml:waypointSpeed");
                wpml_waypointSpeed.setText(mTaskinfo.getFly_speed());
            }
            Element wpml_globalWaypointHeadingParam= place_mark.addElement("wpml:globalWaypointHeadingParam");
            Element wpml_waypointHeadingMode=wpml_globalWaypointHeadingParam.addElement("wpml:waypointHeadingMode");
            wpml_waypointHeadingMode.setText("followWayline");
            Element waypointHeadingAngle=wpml_globalWaypointHeadingParam.addElement("wpml:waypointHeadingAngle");
            waypointHeadingAngle.setText("0");
            Element waypointPoiPoint=wpml_globalWaypointHeadingParam.addElement("wpml:waypointPoiPoint");
            waypointPoiPoint.setText("0.000000,0.000000,0.000000");
            Element waypointHeadingAngleEnable=wpml_globalWaypointHeadingParam.addElement("wpml:waypointHeadingAngleEnable");
            waypointHeadingAngleEnable.setText("0");
            Element waypointHeadingPoiIndex=wpml_globalWaypointHeadingParam.addElement("wpml:waypointHeadingPoiIndex");
            waypointHeadingPoiIndex.setText("0");

            // Only interior points get turn settings. With length 4, points 1 and 2 qualify, while
            // the first and the last do not.
            if (current_number>0&&current_number<length-1){
                Element waypointTurnParam=place_mark.addElement("wpml:waypointTurnParam");
                Element  waypointTurnMode=waypointTurnParam.addElement("wpml:waypointTurnMode");
                waypointTurnMode.setText("coordinateTurn");
                // The leg list is built from the same points createFolder is looping over: mTask
                // uses Y as longitude and X as latitude. It is rebuilt for every interior point.
                List<Point> pathPoints = new ArrayList<>();
                if (mTaskinfo.getRoute_type().equals("2")){
                    for (int i = 0; i < functionPoints.size(); i++) {
                        pathPoints.add(Point.fromLngLat(functionPoints.get(i).getPoint().longitude(),functionPoints.get(i).getPoint().latitude()));
                    }
                }else{
                    for (int i = 0; i < mTask.size(); i++) {
                        pathPoints.add(Point.fromLngLat(mTask.get(i).getY(),mTask.get(i).getX()));
                    }
                }
                Double MinDistance=0.0;
                // Damping distance is a quarter of the shortest leg, truncated. For legs of 30, 45
                // and 22 the minimum is 22, and 22 / 4 = 5.5 is written as "5". If the shortest
                // leg is not positive, MinDistance stays 0 and "0" is written.
                if (Collections.min(RouteUtils.getLegDistances(pathPoints))>0){
                MinDistance=Collections.min(RouteUtils.getLegDistances(pathPoints));
            }else{
                Log.e(TAG,"过弯长度异常");
            }
                Log.e(TAG,"createFolder: "+MinDistance);
                Element waypointTurnDampingDist=waypointTurnParam.addElement("wpml:waypointTurnDampingDist");
                waypointTurnDampingDist.setText(String.valueOf((int)(MinDistance/4)));
                Element useStraightLine=place_mark.addElement("wpml:useStraightLine");
                useStraightLine.setText("1");
            }
            // The action group id is the task id for every point, so all groups in one file share
            // it.
            Element wpml_actionGroup= place_mark.addElement("wpml:actionGroup");
            Element wpml_actionGroupId= wpml_actionGroup.addElement("wpml:actionGroupId");
            wpml_actionGroupId.setText(String.valueOf(mTaskinfo.getId()));
            Element wpml_actionGroupStartIndex= wpml_actionGroup.addElement("wpml:actionGroupStartIndex");
            wpml_actionGroupStartIndex.setText(String.valueOf(index));
            Element wpml_actionGroupEndIndex= wpml_actionGroup.addElement("wpml:actionGroupEndIndex");
            // Each group's range runs from this point to the last point. For example, point 2 of 5
            // gets start 2 and end 4.
            wpml_actionGroupEndIndex.setText(String.valueOf(length-1));
            Element wpml_actionGroupMode= wpml_actionGroup.addElement("wpml:actionGroupMode");
            wpml_actionGroupMode.setText("sequence");
            //云台角度动作
            Element wpml_action= wpml_actionGroup.addElement("wpml:action");
            Element wpml_actionId= wpml_action.addElement("wpml:actionId");
            wpml_actionId.setText(String.valueOf(index));
            Element wpml_actionActuatorFunc= wpml_action.addElement("wpml:actionActuatorFunc");
            wpml_actionActuatorFunc.setText("gimbalRotate");
            Element wpml_actionActuatorFuncParam= wpml_action.addElement("wpml:actionActuatorFuncParam");
            Element wpml_gimbalRotateMode= wpml_actionActuatorFuncParam.addElement("wpml:gimbalRotateMode");
            // M300 products receive a pitch relative to the current gimbal angle; all others
            // receive an absolute pitch.
            if(IsMT300Utils.isM300Product()){
                wpml_gimbalRotateMode.setText("relativeAngle");
            }else{
                wpml_gimbalRotateMode.setText("absoluteAngle");
            }
            Element wpml_gimbalPitchRotateEnable= wpml_actionActuatorFuncParam.addElement("wpml:gimbalPitchRotateEnable");
            wpml_gimbalPitchRotateEnable.setText("1");
            // A null or empty angle, or exactly "0", becomes straight down (-90); any other string
            // is passed through unchecked.
            String camara_angle=TextUtils.isEmpty(mTaskinfo.getFlyangle())||mTaskinfo.getFlyangle().equals("0")?"-90":mTaskinfo.getFlyangle();
            Log.e("云台角度",camara_angle);
            Element wpml_gimbalPitchRotateAngle= wpml_actionActuatorFuncParam.addElement("wpml:gimbalPitchRotateAngle");
            wpml_gimbalPitchRotateAngle.setText(camara_angle);
            Element wpml_gimbalRollRotateEnable= wpml_actionActuatorFuncParam.addElement("wpml:gimbalRollRotateEnable");
            wpml_gimbalRollRotateEnable.setText("0");
            Element wpml_gimbalRollRotateAngle= wpml_actionActuatorFuncParam.addElement("wpml:gimbalRollRotateAngle");
            wpml_gimbalRollRotateAngle.setText("0");
            Element wpml_gimbalYawRotateEnable= wpml_actionActuatorFuncParam.addElement("wpml:gimbalYawRotateEnable");
            wpml_gimbalYawRotateEnable.setText("0");
            Element wpml_gimbalYawRotateAngle= wpml_actionActuatorFuncParam.addElement("wpml:gimbalYawRotateAngle");
            wpml_gimbalYawRotateAngle.setText("0");
            Element wpml_gimbalRotateTimeEnable= wpml_actionActuatorFuncParam.addElement("wpml:gimbalRotateTimeEnable");
            wpml_gimbalRotateTimeEnable.setText("0");
            Element wpml_gimbalRotateTime= wpml_actionActuatorFuncParam.addElement("wpml:gimbalRotateTime");
            wpml_gimbalRotateTime.setText("0");

            Element wpml_payloadPositionIndex= wpml_actionActuatorFuncParam.addElement("wpml:payloadPositionIndex");
            wpml_payloadPositionIndex.setText("0");
         // Only the first point gets a trigger and a second action, so photos are taken repeatedly
         // by distance from the start of the route rather than once per waypoint.
         if (current_number==0){
              Element wpml_actionTrigger= wpml_actionGroup.addElement("wpml:actionTrigger");
              Element wpml_actionTriggerType= wpml_actionTrigger.addElement("wpml:actionTriggerType");
              wpml_actionTriggerType.setText("multipleDistance");
              Element wpml_actionTriggerParam= wpml_actionTrigger.addElement("wpml:actionTriggerParam");
              // The spacing is truncated to whole units: 12.8 becomes "12". Zero or a negative
              // spacing falls back to "5".
              wpml_actionTriggerParam.setText((mDistance>0)? String.valueOf((int) mDistance):"5");
             Element wpml_action2= wpml_actionGroup.addElement("wpml:action");
             Element wpml_actionId2= wpml_action2.addElement("wpml:actionId");
             // Numbered one past the gimbal action's id, which is 0 at the first point, so this
             // action gets 1.
             wpml_actionId2.setText(String.valueOf(index+1));

             Element wpml_actionActuatorFunc2= wpml_action2.addElement("wpml:actionActuatorFunc");
             wpml_actionActuatorFunc2.setText("takePhoto");

             Element wpml_actionActuatorFuncParam2= wpml_action2.addElement("wpml:actionActuatorFuncParam");
             Element wpml_payloadLensIndex2= wpml_actionActuatorFuncParam2.addElement("wpml:payloadLensIndex");
             wpml_payloadLensIndex2.setText("wide,ir,visable");

             Element wpml_payloadPositionIndex2= wpml_actionActuatorFuncParam2.addElement("wpml:payloadPositionIndex");
             wpml_payloadPositionIndex2.setText("0");

             Element useGlobalPayloadLensIndex= wpml_actionActuatorFuncParam2.addElement("wpml:useGlobalPayloadLensIndex");
             useGlobalPayloadLensIndex.setText("0");

         }
        return true;
    }
    /**
     * Returns 0 on success and -1 when the Document element is absent or any step throws;
     * createwpml ignores the result.
     */
    private  int createMissionConfig(){
        if (docElement==null)
            return  -1;

        Element MissionConfig;
        //MissionConfig文件头
        try{
            MissionConfig = docElement.addElement("wpml:missionConfig");
            Element flyToWaylineMode=MissionConfig.addElement("wpml:flyToWaylineMode");
            flyToWaylineMode.setText("safely");
            Element finishAction=MissionConfig.addElement("wpml:finishAction");
            finishAction.setText(getFinishAction());
            Element wpml_exitOnRCLost= MissionConfig.addElement("wpml:exitOnRCLost");
            // With this setting, losing the remote-control link runs the action from
            // getExecuteRCLostAction, which is always going home.
            wpml_exitOnRCLost.setText("executeLostAction");
            Element wpml_executeRCLostAction= MissionConfig.addElement("wpml:executeRCLostAction");
            wpml_executeRCLostAction.setText(getExecuteRCLostAction());
            Element wpml_takeOffSecurityHeight = MissionConfig.addElement("wpml:takeOffSecurityHeight");
            // The same fly-height value is reused for both the take-off safety height and the
            // return-to-home height.
            wpml_takeOffSecurityHeight.setText(String.valueOf(mTaskinfo.getFly_height()));
            Element wpml_globalTransitionalSpeed = MissionConfig.addElement("wpml:globalTransitionalSpeed");
            wpml_globalTransitionalSpeed.setText(String.valueOf(mTaskinfo.getFly_speed()));
            Element wpml_globalRTHHeight = MissionConfig.addElement("wpml:globalRTHHeight");
            wpml_globalRTHHeight.setText(String.valueOf(mTaskinfo.getFly_height()));

        }catch (Exception e) {
            Log.e(TAG,e.getMessage());
            return -1;
        }
        return 0;
    }
    /**
     * Matches the type by string equality; any other value, including "1", maps to takePhoto, and
     * a null type throws because equals is called on it.
     */
    private  String getActionActuatorFunc(String type){
        if(type.equals("0")){//录制
            return "startRecord";
        }  else if(type.equals("2")){//悬停功能
            return "hover";
        }  else if(type.equals("3")){//停止录制
            return "stopRecord";
        }else {//拍摄
            return "takePhoto";
        }

    }
    private  String getExecuteRCLostAction(){
            return "goBack";

    }

    /**
     * Reads the "flyaction" integer preference. For example, 3 gives autoLand, while an unset
     * value or anything outside 2 to 4 returns goHome.
     */
    private  String getFinishAction(){
            switch (SPUtils.getInstance().getInt("flyaction")){
                case 4:return "gotoFirstWaypoint";
                case 3:return "autoLand";
                case 2:return "noAction";
                default:return "goHome";
            }
    }
    /**
     * Appends the Folder holding every Placemark, in list order. It depends on createwpml having
     * set docElement, mTaskinfo and the point lists first.
     */
    public  int createFolder(){
        if (docElement==null)
            return -1;

        Element template;

        template = docElement.addElement("Folder");
        Element templateId= template.addElement("wpml:templateId");
        // Template id and wayline id are both the task id, and heights are declared relative to
        // the start point.
        String id=String.valueOf(mTaskinfo.getId());
        templateId.setText(id);
        Element wpml_executeHeightMode= template.addElement("wpml:executeHeightMode");
        wpml_executeHeightMode.setText("relativeToStartPoint");
        Element waylineId= template.addElement("wpml:waylineId");
        waylineId.setText(id);
        Element wpml_autoFlightSpeed= template.addElement("wpml:autoFlightSpeed");
        wpml_autoFlightSpeed.setText(String.valueOf(mTaskinfo.getFly_speed()));
        Element wpml_gimbalPitchMode= template.addElement("wpml:gimbalPitchMode");
        wpml_gimbalPitchMode.setText("usePointSetting");

        String executeHeight;
        if (mTaskinfo.getRoute_type().equals("2")){
            //点
            for (int i = 0; i < functionPoints.size(); i++) {
                // The height is the base height plus the point's height, minus the reference
                // height, truncated toward zero. For example, 100 + 12.7 − 10.2 = 102.5 gives
                // "102".
                double z=height+functionPoints.get(i).getHeight()-initHeight;
                executeHeight=String.valueOf((int)(z));
                addPointToPlacemark(template,functionPoints.get(i).getPoint().longitude(), functionPoints.get(i).getPoint().latitude(),executeHeight, i,functionPoints.size(),i);
            }
        }else {
            // Every point of a non-point route shares the task's fly height string as given.
            executeHeight=mTaskinfo.getFly_height();
            for (int i = 0; i < mTask.size(); i++) {
                // The second pair of arguments swaps order: Y is passed as px (longitude) and X as
                // py (latitude), matching the comment inside addPointToPlacemark.
                addPointToPlacemark(template,mTask.get(i).getY(), mTask.get(i).getX(), executeHeight, i,mTask.size(),i);
            }
        }
        return 0;
    }

    /**
     * 根据记录航点信息创建wpml文件
     * */
    public void createwpml(int h,float initHeight,List<LmitationLandBean> landBeanList,List<FunctionPoint>task_mTask, int type, task_info mTaskinfo, float set_distance) {
        this.mTask=task_mTask;
        this.mTaskinfo=mTaskinfo;
        this.mType=type;
        this.mDistance=set_distance;
        this.height=h;
        this.initHeight=initHeight;
        this.functionPoints=landBeanList;
        // Plain concatenation of directory and name; see the note on WPMLFilePath.
        String filename=WPMLFilePath+WPMLFileName;
        Document document = DocumentHelper.createDocument();
        Element kml;
        // The root is in the KML namespace, and the wpml prefix is declared both as a plain
        // attribute and as a dom4j namespace, so that wpml-prefixed child names resolve.
        kml = document.addElement("kml","http://www.opengis.net/kml/2.2");
        kml.addAttribute("xmlns:wpml","http://www.dji.com/wpmz/1.0.2");
        kml.addNamespace("wpml","http://www.dji.com/wpmz/1.0.2");
        //全局document元素
        docElement = kml.addElement("Document");
        // The mission config must be added before the Folder, because dom4j keeps insertion order
        // and the file lists the children in that order.
        createMissionConfig();
        createFolder();
        // try-with-resources closes the FileWriter even when writing fails; failures are only
        // logged, so the caller gets no signal, and a partially written file may remain.
        try (FileWriter outFile = new FileWriter(filename)) {
            OutputFormat format = new OutputFormat();
            format.setEncoding("UTF-8");
            format.setNewlines(true); // 设置在遇到标签时换行
            format.setIndent(true); // 设置缩进
            XMLWriter output = new XMLWriter(outFile, format);
            output.write(document);
            output.flush();
            output.close();
            Log.e(TAG,"导出成功 WPML"+filename);
        } catch (Exception ex) {
            Log.e(TAG,ex.getMessage());
            ex.printStackTrace();
        }
    }

}

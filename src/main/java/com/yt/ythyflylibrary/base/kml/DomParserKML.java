/*
 * Writes a waypoint mission as a KML file with wpml elements, built from a list of points and a
 * task_info record. createKml stores the points, the task record and the trigger distance in
 * fields, then builds the kml root and its Document element. It then calls createMissionConfig and
 * createFolder, which append to docElement and read those fields, so both need createKml to run
 * first. createFolder chooses the first point to emit, stopNum, and hands each later point to
 * addPointToPlacemark. That method writes a Placemark whose turn and action settings depend on
 * whether the point is first, last or inner.
 */
package com.yt.ythyflylibrary.base.kml;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.mapbox.geojson.Point;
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

public class DomParserKML {

    /**
     * Points of the current mission, replaced on each createKml call; every point, not only the
     * emitted ones, feeds the turn damping distance.
     */
    public List<FunctionPoint> mTask;
    private task_info mTaskinfo;
    /**
     * Spacing for the photo trigger on the first emitted point; a value of 0 or less falls back to
     * 5.
     */
    private float mDistance;
    private int mType;

    /**
     * The KML Document element; it is null until createKml runs, and the create methods return -1
     * while it is.
     */
    private Element docElement;
    private String kmlFilePath;
    private String kmlFileName = "";
    /**
     * The two parts are joined with no separator in createKml, so filePath must end with one.
     */
    public DomParserKML(String filePath,String fileName) {
        kmlFilePath = filePath;
        Log.e("路径",filePath);
        kmlFileName = fileName;
    }

    private static final String TAG = "template";

    /**
     * Returns false and adds nothing when either coordinate is exactly 0. Coordinates are written
     * in the order received, and createFolder passes getY then getX, the same order given to
     * Point.fromLngLat below. index is the position among emitted points, size is the count of
     * emitted points, and stopNum here is the position in mTask, compared against the field of the
     * same name.
     */
    private boolean addPointToPlacemark(Element Folder, Double latitude, Double longitude, int index, int size, int stopNum) {
        if (latitude == 0 || longitude == 0) {
            return false;
        }

        Element Placemark = Folder.addElement("Placemark");
        //<kml:Point>
        Placemark.addElement("Point")
                .addElement("coordinates")
                .setText(latitude + "," + longitude);
        //<wpml:index>
        Placemark.addElement("wpml:index")
                .setText(String.valueOf(index));
        //<wpml:executeHeight>
        Placemark.addElement("wpml:executeHeight")
                .setText(mTaskinfo.getFly_height());
        //<wpml:waypointSpeed>
        if (Double.valueOf(mTaskinfo.getFly_speed()) > 0) {
            // Written only when the fly speed parses above 0; a null or non-numeric speed throws
            // from Double.valueOf just above, and that exception leaves createKml uncaught.
            Placemark.addElement("wpml:waypointSpeed")
                    .setText(mTaskinfo.getFly_speed());
        }
        //<wpml:globalWaypointHeadingParam>
        Element  waypointHeading =Placemark.addElement("wpml:globalWaypointHeadingParam");
        waypointHeading .addElement("wpml:waypointHeadingMode")
                .setText("followWayline");//followWayline
        waypointHeading .addElement("wpml:waypointHeadingAngle")
                .setText("0");//Default 0
        waypointHeading .addElement("wpml:waypointPoiPoint")
                .setText("0.000000,0.000000,0.000000");//Default 0.0
        waypointHeading .addElement("wpml:waypointHeadingAngleEnable")
                .setText("0");//disabled
        waypointHeading .addElement("wpml:waypointHeadingPoiIndex")
                .setText("0");//disabled
        //<wpml:waypointTurnParam> only for points strictly between the first and the last one
        if(stopNum <= this.stopNum  || stopNum >= this.stopNum +size - 1){
        }else {
            // Reached only for inner points: with the field stopNum 2 and size 5, mTask positions
            // 3 to 5 get a turn, while 2 and 6, the first and last emitted, do not.
            Element waypointTurn = Placemark.addElement("wpml:waypointTurnParam");
            waypointTurn.addElement("wpml:waypointTurnMode")
                    .setText("coordinateTurn");
            // Legs are measured over every point of mTask, not only the emitted ones, and the
            // shortest leg sets the damping for every inner point.
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < mTask.size(); i++) {
                points.add(Point.fromLngLat(mTask.get(i).getY(), mTask.get(i).getX()));
            }
            // Stays 0 when the shortest leg is 0 or less. Halving happens after truncation, so a
            // shortest leg of 25.7 gives 25 / 2 = 12 in integer division.
            Double num = 0.0;
            if (Collections.min(RouteUtils.getLegDistances(points)) > 0) {
                num = Collections.min(RouteUtils.getLegDistances(points));
            } else {
                Log.e(TAG,"过弯长度异常");
            }
            //<wpml:waypointTurnDampingDist>
            waypointTurn.addElement("wpml:waypointTurnDampingDist")
                    .setText(String.valueOf(num.intValue()/2));
            //<wpml:useGlobalHeight>
            Placemark.addElement("wpml:useGlobalHeight")
                    .setText("1");
            //<wpml:useGlobalSpeed>
            Placemark.addElement("wpml:useGlobalSpeed")
                    .setText("1");
            //<wpml:useGlobalHeadingParam>
            Placemark.addElement("wpml:useGlobalHeadingParam")
                    .setText("1");
            //<wpml:useStraightLine>
            Placemark.addElement("wpml:useStraightLine")
                    .setText("1");
        }

        //<wpml:actionGroup>
        Element actionGroup = Placemark.addElement("wpml:actionGroup");
        //<wpml:actionGroupId>
        actionGroup.addElement("wpml:actionGroupId")
                .setText(String.valueOf(mTaskinfo.getId()));
        //<wpml:actionGroupStartIndex>
        actionGroup.addElement("wpml:actionGroupStartIndex")
                .setText(String.valueOf(index));
        //<wpml:actionGroupEndIndex>
        actionGroup.addElement("wpml:actionGroupEndIndex")
                .setText(String.valueOf(size - 1));
        //<wpml:actionGroupMode>
        actionGroup.addElement("wpml:actionGroupMode")
                .setText("sequence");
        //<wpml:actionTrigger>
        if (stopNum == this.stopNum){
            // Only the first emitted point gets a trigger and an action, but its group spans index
            // to size - 1, which covers every emitted point. The trigger parameter is the
            // truncated distance, so 12.8 gives 12.
            Element actionTrigger = actionGroup.addElement("wpml:actionTrigger");
            //<wpml:actionTriggerType>
            actionTrigger.addElement("wpml:actionTriggerType")
                    .setText("multipleDistance");


            //<wpml:actionTriggerParam>

            actionTrigger.addElement("wpml:actionTriggerParam")
                    .setText(mDistance > 0 ? String.valueOf((int) mDistance) : "5");

            Element action = actionGroup.addElement("wpml:action");
            // index is always 0 here because this branch needs the point's position to equal the
            // field stopNum, so the action id is 1 and both payload fields below are 0.
            action.addElement("wpml:actionId")
                    .setText(String.valueOf(index+1));
            Log.e("action","action" +  String.valueOf(index)+ mTaskinfo.getFlyangle());
            action.addElement("wpml:actionActuatorFunc")
                    .setText("takePhoto");
            //action param
            Element actionParam = action.addElement("wpml:actionActuatorFuncParam");
            actionParam.addElement("wpml:payloadPositionIndex")
                    .setText(String.valueOf(index));
            actionParam.addElement("wpml:useGlobalPayloadLensIndex")
                    .setText(String.valueOf(index));
        }

        return true;
    }

    /**
     * Maps an action code to an actuator name: "0" gives startRecord, "2" hover, "3" stopRecord
     * and any other code takePhoto; a null code throws NullPointerException.
     */
    private String getActionActuatorFunc(String action) {
        if (action.equals("0")) {
            return "startRecord";
        } else if (action.equals("2")) {
            return "hover";
        } else if (action.equals("3")) {
            return "stopRecord";
        }
        return "takePhoto";
    }

    /**
     * wpml:author
     * wpml:createTime
     * wpml:updateTime
     *
     * @return success 0 / failed -1
     */
    private int createBaseInfo(String author, String createTime, String updateTime) {
        // Returns -1 when called before createKml has built docElement; null arguments fall back
        // to admin and 0.
        if (docElement != null) {
            docElement.addElement("wpml:author").setText(author == null ? "admin" : author);
            docElement.addElement("wpml:createTime").setText(createTime == null ? "0" : createTime);
            docElement.addElement("wpml:updateTime").setText(updateTime == null ? "0" : updateTime);
            return 0;
        }
        return -1;
    }

    /**
     * flyToWaylineMode "safely",
     * finishAction,
     * exitOnRCLost "executeLostAction",
     * executeRCLostAction "goBack",
     * takeOffSecurityHeight,
     * globalTransitionalSpeed
     *
     * @return success 0 / failed -1
     */
    private int createMissionConfig() {
        if (docElement != null) {
            //mission config
            try {
                // Any exception while filling the config is logged and turned into -1, but
                // elements appended before it remain in the document.
                Element missionConfig = docElement.addElement("wpml:missionConfig");
                // 航线飞向首个航点的模式
                missionConfig.addElement("wpml:flyToWaylineMode").setText("safely");
                // 航线结束动作
                missionConfig.addElement("wpml:finishAction").setText(getFinishAction());
                // 遥控器失控动作 继续任务/返航
                missionConfig.addElement("wpml:exitOnRCLost").setText("executeLostAction");
                // 失控动作类型
                missionConfig.addElement("wpml:executeRCLostAction").setText(getExecuteRCLostAction());
                // 全局安全起飞高度
                missionConfig.addElement("wpml:takeOffSecurityHeight").setText(String.valueOf(mTaskinfo.getFly_height()));
                // 全局航线过渡速度
                missionConfig.addElement("wpml:globalTransitionalSpeed").setText(String.valueOf(mTaskinfo.getFly_speed()));
                return 0;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                return -1;
            }
        }
        return -1;
    }

    /**
     * ExecuteRCLostAction
     * goBack
     */
    private String getExecuteRCLostAction() {
        return "goBack";
    }

    /**
     * FinishAction, chosen by the "flyaction" preference
     * goHome by default
     */
    private String getFinishAction() {
        // Values 1 to 4 pick an action; any other stored value, including one never set, gives
        // goHome, the same result as 1.
        switch (SPUtils.getInstance().getInt("flyaction")) {
            case 1:
                return "goHome";
            case 2:
                return "noAction";
            case 3:
                return "autoLand";
            case 4:
                return "gotoFirstWaypoint";
            default:
                return "goHome";
        }

    }

    /**
     * Index in mTask of the first emitted point. It starts at 0 and is assigned only in
     * createFolder's M300/M350 branch, so other products emit every point.
     */
    private int stopNum = 0;
    /**
     * @return success 0 / failed -1
     */
    public int createFolder() {
        if (docElement != null) {
            // Folder-level settings come from the task record; the fly speed fills both the
            // transitional speed and the auto flight speed entries.
            Element folder = docElement.addElement("Folder");
            //wpml:templateType
            folder.addElement("wpml:templateType")
                    .setText("waypoint");
            //wpml:templateId
            folder.addElement("wpml:templateId")
                    .setText(String.valueOf(mTaskinfo.getId()));
            //wpml:useGlobalTransitionalSpeed
            folder.addElement("wpml:useGlobalTransitionalSpeed")
                    .setText(String.valueOf(mTaskinfo.getFly_speed()));
            //wpml:autoFlightSpeed
            folder.addElement("wpml:autoFlightSpeed")
                    .setText(String.valueOf(mTaskinfo.getFly_speed()));
            //wpml:globalWaypointTurnMode
            folder.addElement("wpml:globalWaypointTurnMode")
                    .setText("toPointAndStopWithDiscontinuityCurvature");
            //wpml:globalUseStraightLine
            folder.addElement("wpml:globalUseStraightLine")
                    .setText("1");
            // wpml:gimbalPitchMode
            folder.addElement("wpml:gimbalPitchMode")
                    .setText("usePointSetting");

            folder.addElement("wpml:globalHeight")
                    .setText( String.valueOf(mTaskinfo.getFly_height()));

            Element Placemark = folder.addElement("wpml:globalWaypointHeadingParam");
            Placemark.addElement("wpml:waypointHeadingMode")
                    .setText("followWayline");//followWayline
            Placemark.addElement("wpml:waypointHeadingAngle")
                    .setText("0");//Default 0
            Placemark.addElement("wpml:waypointPoiPoint")
                    .setText("0.000000,0.000000,0.000000");//Default 0.0
            Placemark.addElement("wpml:waypointHeadingAngleEnable")
                    .setText(String.valueOf(0));//disabled
            Placemark.addElement("wpml:waypointHeadingPoiIndex")
                    .setText(String.valueOf(0));//disabled

            if (IsMT300Utils.isM300Product()||IsMT300Utils.isM350Product()) {
                // A null or empty fly spot is stored back into the caller's task record as "0"; a
                // non-numeric value makes Integer.parseInt below throw NumberFormatException.
                if(mTaskinfo.getFly_spot()==null||mTaskinfo.getFly_spot().length()<=0) mTaskinfo.setFly_spot("0");
                Log.e("mTaskinfospot", mTask.size()+"=========="+  mTaskinfo.getFly_spot());
                // With 7 points: spot 3 gives stopNum 2, spot 1 gives 0, spot 0 gives 0, and spot
                // 7 gives 6, which emits only the last point.
                stopNum = mTask.size() -Integer.parseInt(mTaskinfo.getFly_spot())>=0&& Integer.parseInt(mTaskinfo.getFly_spot())>=1?Integer.parseInt(mTaskinfo.getFly_spot())-1: Integer.parseInt(mTaskinfo.getFly_spot());
            }
            // A spot above the point count, such as 9 with 7 points, keeps stopNum at 9, and the
            // loop emits no Placemark. A point with a zero coordinate is skipped but still uses up
            // an index, so emitted indexes can have gaps.
            for (int i = stopNum; i < mTask.size(); i++) {
                if (this.addPointToPlacemark(
                        folder,
                        mTask.get(i).getY(),
                        mTask.get(i).getX(),
                        i - stopNum,
                        mTask.size() - stopNum,
                        i)) {

                }
            }
            // Returns 0 even when no Placemark was written.
            return 0;
        }
        return -1;
    }

    /**
     * Builds a new document and docElement on each call; the return codes of createMissionConfig
     * and createFolder are not checked, so a config failure still writes a file with whatever was
     * built.
     */
    public void createKml(String author, String createTime, String updateTime, List<FunctionPoint> task, int type, task_info taskinfo, float distance) {
        mTask = task;
        mTaskinfo = taskinfo;
        mDistance = distance;
        String pathStr = kmlFilePath + kmlFileName;
        Document document = DocumentHelper.createDocument();
        //kml
        Element kml = document.addElement("kml", "http://www.opengis.net/kml/2.2");
        // Declares the wpml prefix that the wpml: element names added by the create methods rely
        // on.
        kml.addAttribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2");
        kml.addNamespace("wpml","http://www.dji.com/wpmz/1.0.2");
        docElement = kml.addElement("Document");
        //create mission config
        createMissionConfig();
        //create point folder
        createFolder();
        // A write failure is only printed, so the caller gets no signal that the file is missing
        // or partial.
        // 将document中的内容写入文件中
        try (FileWriter fileWriter = new FileWriter(pathStr)) {
            // 格式化输出
            OutputFormat format = new OutputFormat();
            format.setEncoding("UTF-8");
            format.setNewlines(true);
            format.setIndent(true);
            // dom4j提供了专门写入文件的对象XMLWriter
            XMLWriter xmlWriter = new XMLWriter(fileWriter, format);
            xmlWriter.write(document);
            xmlWriter.flush();
            xmlWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Describes the template XML as a tree that Gson can serialize. Each @SerializedName, including
 * its wpml: prefix, becomes an element name once the JSON is converted to XML, and the nesting of
 * the inner classes gives the nesting of elements. Fixed settings are field initializers. The
 * finish action, heights, ids and placemark list start null and are filled in by
 * SurroundJsonParerKML. Gson's default settings skip any field left null, so it produces no
 * element.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import com.google.gson.annotations.SerializedName;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;

import java.util.List;

public class SurroundKMLJsonEntity {
    @SerializedName("kml")
    public KmlENT kml = new KmlENT();

    /**
     * Each nested class is created by its enclosing object's field initializer, so the whole tree
     * exists once SurroundKMLJsonEntity is constructed.
     */
    public class KmlENT {
        /**
         * Both namespace strings are serialized as ordinary keys. The XML conversion forces them
         * into attributes of the root kml element.
         */
        @SerializedName("xmlns")
        public String xmlns = "http://www.opengis.net/kml/2.2";
        @SerializedName("xmlns:wpml")
        public String xmlnsWpml = "http://www.dji.com/wpmz/1.0.2";
        @SerializedName("Document")
        public DocumentENT document = new DocumentENT();

        public class DocumentENT {
            @SerializedName("wpml:missionConfig")
            public MissionConfig missionConfig = new MissionConfig();
            @SerializedName("Folder")
            public FolderENT folder = new FolderENT();

            public class MissionConfig {
                @SerializedName("wpml:flyToWaylineMode")
                public String wpmlFlyToWaylineMode = "safely"; //飞向首航点的方式
                @SerializedName("wpml:finishAction")
                public String wpmlFinishAction; // 执行航线结束之后的动作
                @SerializedName("wpml:exitOnRCLost")
                public String wpmlExitOnRCLost = "executeLostAction"; //全局的失控动作
                @SerializedName("wpml:executeRCLostAction")
                public String wpmlExecuteRCLostAction = "goBack"; //失控动作具体类型
                @SerializedName("wpml:globalTransitionalSpeed")
                public String wpmlGlobalTransitionalSpeed = "10"; //全局过渡速度
                @SerializedName("wpml:takeOffSecurityHeight")
                public String wpmlTakeOffSecurityHeight; //起飞安全高度
                @SerializedName("wpml:globalRTHHeight")
                public String wpmlGlobalRTHHeight; //返航高度

                /**
                 * Gives the take-off safety height and the return height the same value. Passing
                 * null leaves both unset, so neither is written.
                 */
                public void setHeight(String height) {
                    this.wpmlTakeOffSecurityHeight = height;
                    this.wpmlGlobalRTHHeight = height;
                }
            }

            public class FolderENT {
                @SerializedName("wpml:templateType")
                public String wpmlTemplateType = "waypoint"; //模板类型：航点飞行
                /**
                 * Both this and the wayline id receive the task id.
                 */
                @SerializedName("wpml:templateId")
                public String wpmlTemplateId; //wpml模板id
                @SerializedName("wpml:useGlobalTransitionalSpeed")
                public String wpmlUseGlobalTransitionalSpeed = "10";
                @SerializedName("wpml:autoFlightSpeed")
                public String wpmlAutoFlightSpeed = "10";  //每个航点默认速度
                @SerializedName("wpml:globalWaypointTurnMode")
                public String wpmlGlobalWaypointTurnMode = "toPointAndStopWithDiscontinuityCurvature"; //航点转弯模式
                @SerializedName("wpml:globalUseStraightLine")
                public String wpmlGlobalUseStraightLine = "1"; //整个航线是曲线还是直线 0/1
                @SerializedName("wpml:gimbalPitchMode")
                public String wpmlGimbalPitchMode = "usePointSetting"; //使用航点设置的云台俯仰参数
                @SerializedName("wpml:waylineId")
                public String wpmlWaylineId; //wpml执行文件ID

                @SerializedName("wpml:waylineCoordinateSysParam")
                public WaylineCoordinateSysParam waylineCoordinateSysParam = new WaylineCoordinateSysParam();
                /**
                 * Filled with the task's flight height, the same value each placemark uses for its
                 * execute and ellipsoid heights.
                 */
                @SerializedName("wpml:globalHeight")
                public String wpmlGlobalHeight;  //全局高度
                @SerializedName("wpml:payloadParam")
                public PayloadParam payloadParam = new PayloadParam();
                /**
                 * Stays null, and is not written, until the parser assigns its placemarks.
                 */
                @SerializedName("Placemark")
                public List<PlacemarkKML> placemark;

                public class WaylineCoordinateSysParam {
                    @SerializedName("wpml:coordinateMode")
                    public String wpmlCoordinateMode = "WGS84"; //坐标系使用WGS84
                    @SerializedName("wpml:heightMode")
                    public String wpmlHeightMode = "relativeToStartPoint"; //高度相对起飞点
                    @SerializedName("wpml:positioningType")
                    public String wpmlPositioningType = "GPS"; //定位方式
                }

                public class PayloadParam {
                    @SerializedName("wpml:payloadPositionIndex")
                    public String wpmlPayloadPositionIndex = "0"; //相机挂载位置
                    @SerializedName("wpml:imageFormat")
                    public String wpmlImageFormat = SurroundConfig.PAYLOAD_LENS_INDEX; //选择的相机镜头
                }
            }
        }
    }
}

/*
 * Gson model of one waypoint placemark with wpml keys for point, index, execute height, speed,
 * heading, turn and actions. Its action group holds two actions: a gimbalRotate under
 * "wpml:action" that sets an absolute pitch from SurroundConfig.PTZ_ANGLE, and a takePhoto under
 * "wpml:action2". Unlike PlacemarkKML, it has no ellipsoid height or placemark-level pitch, leaves
 * action ids null, and defaults the turn damping distance to "5". All defaults are evaluated when
 * an instance is built.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import com.google.gson.annotations.SerializedName;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;

public class PlacemarkWPML {
    public PlacemarkWPML() {
    }

    @SerializedName("Point")
    public PointENT point = new PointENT();

    /**
     * Stays null until set; Gson's default settings drop null fields from the output.
     */
    @SerializedName("wpml:index")
    public String wpmlIndex;

    //航点飞行高度
    @SerializedName("wpml:executeHeight")
    public String wpmlExecuteHeight;

    @SerializedName("wpml:waypointSpeed")
    public String wpmlWaypointSpeed;

    @SerializedName("wpml:globalWaypointHeadingParam")
    public GlobalWaypointHeadingParamENT globalWaypointHeadingParam = new GlobalWaypointHeadingParamENT();

    @SerializedName("wpml:actionGroup")
    public ActionGroupENT actionGroup = new ActionGroupENT();

    @SerializedName("wpml:waypointTurnParam")
    public WaypointTurnParam waypointTurnParam = new WaypointTurnParam();

    public class PointENT {
        public PointENT() {

        }

        @SerializedName("coordinates")
        public String coordinates;

    }

    public class GlobalWaypointHeadingParamENT {

        public GlobalWaypointHeadingParamENT() {

        }

        /**
         * Same heading defaults as PlacemarkKML: face the point of interest at index "0" with
         * angle control off.
         */
        @SerializedName("wpml:waypointHeadingMode")
        public String wpmlWaypointHeadingMode = "towardPOI";
        @SerializedName("wpml:waypointHeadingPathMode")
        public String wpmlWaypointHeadingPathMode = "followBadArc";
        @SerializedName("wpml:waypointHeadingAngleEnable")
        public String waypointHeadingAngleEnable = "0";
        @SerializedName("wpml:waypointHeadingPoiIndex")
        public String waypointHeadingPoiIndex = "0";
        @SerializedName("wpml:waypointPoiPoint")
        public String wpmlWaypointPoiPoint;

    }

    /**
     * Group in "sequence" mode with one reachPoint trigger shared by both actions; the group id
     * and start/end indexes stay null.
     */
    public class ActionGroupENT {
        public ActionGroupENT() {

        }

        @SerializedName("wpml:actionGroupId")
        public String wpmlActionGroupId;
        @SerializedName("wpml:actionGroupStartIndex")
        public String wpmlActionGroupStartIndex;
        @SerializedName("wpml:actionGroupEndIndex")
        public String wpmlActionGroupEndIndex;
        @SerializedName("wpml:actionGroupMode")
        public String actionGroupMode = "sequence";

        public class ActionTriggerENT {
            public ActionTriggerENT() {

            }

            @SerializedName("wpml:actionTriggerType")
            public String wpmlActionTriggerType = "reachPoint";
            @SerializedName("wpml:actionTriggerParam")
            public String wpmlActionTriggerParam;

        }

        /**
         * The trigger parameter stays null unless set.
         */
        @SerializedName("wpml:actionTrigger")
        public ActionTriggerENT actionTrigger = new ActionTriggerENT();

        /**
         * First action rotates the gimbal; its id has no default, unlike PlacemarkKML's takePhoto
         * id of "0".
         */
        public class ActionENT {
            public ActionENT() {

            }

            @SerializedName("wpml:actionId")
            public String wpmlActionId;
            @SerializedName("wpml:actionActuatorFunc")
            public String actionActuatorFunc = "gimbalRotate";

            /**
             * Only pitch is enabled; roll, yaw and timed rotation are off with angles of "0". The
             * pitch is copied from SurroundConfig.PTZ_ANGLE at construction ("-45" by default), so
             * later changes to that static do not reach objects already built.
             */
            public class ActionActuatorFuncParamENT {

                public ActionActuatorFuncParamENT() {
                }
                //绝对角度设定云台角度
                @SerializedName("wpml:gimbalRotateMode")
                public String gimbalRotateMode = "absoluteAngle";
                //云台俯仰角启用
                @SerializedName("wpml:gimbalPitchRotateEnable")
                public String gimbalPitchRotateEnable = "1";
                //俯仰角角度
                @SerializedName("wpml:gimbalPitchRotateAngle")
                public String wpmlGimbalPitchRotateAngle = String.valueOf(SurroundConfig.PTZ_ANGLE);
                //云台横滚角启用（关闭）
                @SerializedName("wpml:gimbalRollRotateEnable")
                public String gimbalRollRotateEnable = "0";
                @SerializedName("wpml:gimbalRollRotateAngle")
                public String gimbalRollRotateAngle = "0";
                //云台偏航角激活（关闭）
                @SerializedName("wpml:gimbalYawRotateEnable")
                public String gimbalYawRotateEnable = "0";
                @SerializedName("wpml:gimbalYawRotateAngle")
                public String gimbalYawRotateAngle = "0";
                //云台旋转时间启用（关闭）
                @SerializedName("wpml:gimbalRotateTimeEnable")
                public String gimbalRotateTimeEnable = "0";
                @SerializedName("wpml:gimbalRotateTime")
                public String gimbalRotateTime = "0";
                //索引：固定
                @SerializedName("wpml:payloadPositionIndex")
                public String payloadPositionIndex = "0";
            }

            @SerializedName("wpml:actionActuatorFuncParam")
            public ActionActuatorFuncParamENT actionActuatorFuncParam = new ActionActuatorFuncParamENT();

        }

        @SerializedName("wpml:action")
        public ActionENT action = new ActionENT();

        /**
         * Second action takes a photo with the lens index and file suffix copied from
         * SurroundConfig at construction; its id also stays null.
         */
        public class Action2ENT {
            public Action2ENT() {

            }

            @SerializedName("wpml:actionId")
            public String wpmlActionId;
            @SerializedName("wpml:actionActuatorFunc")
            public String actionActuatorFunc = "takePhoto";

            public class ActionActuatorFuncParam2ENT {

                public ActionActuatorFuncParam2ENT() {
                }

                @SerializedName("wpml:payloadPositionIndex")
                public String payloadPositionIndex = "0";
                @SerializedName("wpml:fileSuffix")
                public String fileSuffix = SurroundConfig.FILE_SUFFIX;
                @SerializedName("wpml:payloadLensIndex")
                public String payloadLensIndex = SurroundConfig.PAYLOAD_LENS_INDEX;

            }

            /**
             * The field is named actionActuatorFuncParam2 but is serialised under the same key as
             * the first action's parameters, "wpml:actionActuatorFuncParam".
             */
            @SerializedName("wpml:actionActuatorFuncParam")
            public ActionActuatorFuncParam2ENT actionActuatorFuncParam2 = new ActionActuatorFuncParam2ENT();

        }

        /**
         * Both actions are fields of this one group, so they share the trigger and indexes above.
         */
        @SerializedName("wpml:action2")
        public Action2ENT action2 = new Action2ENT();

    }

    /**
     * Defaults are a coordinated turn, damping distance "5" and straight line "1"; the key here is
     * useStraightLine, where PlacemarkKML writes globalUseStraightLine.
     */
    public class WaypointTurnParam {
        public WaypointTurnParam() {

        }

        @SerializedName("wpml:waypointTurnMode")
        public String waypointTurnMode = "coordinateTurn";
        @SerializedName("wpml:waypointTurnDampingDist")
        public String wpmlWaypointTurnDampingDist = "5";
        @SerializedName("wpml:useStraightLine")
        public String useStraightLine = "1";
    }
}

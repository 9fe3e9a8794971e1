/*
 * Gson model of one waypoint placemark whose field names map to wpml keys. It holds a point,
 * index, heights, speed and gimbal pitch, a heading towards a point of interest, a turn mode, and
 * one action group that takes a photo on reaching the point. Every value is a String, and nested
 * objects are built with defaults when the placemark is created, so callers fill the fields left
 * null, such as coordinates, index and heights.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import com.google.gson.annotations.SerializedName;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;

public class PlacemarkKML {
    public PlacemarkKML() {
    }

    @SerializedName("Point")
    public PointENT point = new PointENT();

    /**
     * Index kept as text, like every value here; it stays null until set, and Gson's default
     * settings omit null fields from the output.
     */
    @SerializedName("wpml:index")
    public String wpmlIndex;

    @SerializedName("wpml:ellipsoidHeight")
    public String wpmlEllipsoidHeight;

    @SerializedName("wpml:executeHeight")
    public String wpmlExecuteHeight;

    @SerializedName("wpml:waypointSpeed")
    public String wpmlWaypointSpeed;

    @SerializedName("wpml:gimbalPitchAngle")
    public String wpmlGimbalPitchAngle = String.valueOf(SurroundConfig.PTZ_ANGLE);

    @SerializedName("wpml:globalWaypointHeadingParam")
    public GlobalWaypointHeadingParam globalWaypointHeadingParam = new GlobalWaypointHeadingParam();

    @SerializedName("wpml:waypointTurnParam")
    public WaypointTurnParam waypointTurnParam = new WaypointTurnParam();

    @SerializedName("wpml:actionGroup")
    public ActionGroup actionGroup = new ActionGroup();

    public class PointENT {
        public PointENT() {

        }

        @SerializedName("coordinates")
        public String coordinates;

    }

    public class GlobalWaypointHeadingParam {

        public GlobalWaypointHeadingParam() {

        }

        /**
         * Heading follows the point of interest at index "0" with angle control off ("0");
         * wpmlWaypointPoiPoint stays null until set.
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

    public class WaypointTurnParam {
        public WaypointTurnParam() {

        }

        /**
         * Turn mode and straight-line flag default to "coordinateTurn" and "1"; the damping
         * distance has no default here, unlike PlacemarkWPML, which sets "5".
         */
        @SerializedName("wpml:waypointTurnMode")
        public String waypointTurnMode = "coordinateTurn";
        @SerializedName("wpml:waypointTurnDampingDist")
        public String wpmlWaypointTurnDampingDist;
        @SerializedName("wpml:globalUseStraightLine")
        public String globalUseStraightLine = "1";

    }

    /**
     * One group in "sequence" mode, triggered on reaching the point, with a single takePhoto
     * action whose id defaults to "0"; the group id and start/end indexes stay null.
     */
    public class ActionGroup {
        public ActionGroup() {

        }

        @SerializedName("wpml:actionGroupId")
        public String wpmlActionGroupId;
        @SerializedName("wpml:actionGroupStartIndex")
        public String wpmlActionGroupStartIndex;
        @SerializedName("wpml:actionGroupEndIndex")
        public String wpmlActionGroupEndIndex;
        @SerializedName("wpml:actionGroupMode")
        public String actionGroupMode = "sequence";
        @SerializedName("wpml:actionTrigger")
        public ActionTrigger actionTrigger = new ActionTrigger();
        @SerializedName("wpml:action")
        public Action action = new Action();

        public class ActionTrigger {
            public ActionTrigger() {

            }

            @SerializedName("wpml:actionTriggerType")
            public String wpmlActionTriggerType = "reachPoint";
            /**
             * The trigger parameter has no default and stays null until set.
             */
            @SerializedName("wpml:actionTriggerParam")
            public String wpmlActionTriggerParam;

        }

        public class Action {
            public Action() {

            }

            @SerializedName("wpml:actionId")
            public String wpmlActionId = "0";
            @SerializedName("wpml:actionActuatorFunc")
            public String actionActuatorFunc = "takePhoto";

            /**
             * Lens index and file suffix are copied from SurroundConfig at construction: "wide"
             * and "YT", unless those statics were changed first.
             */
            public class ActionActuatorFuncParam {
                public ActionActuatorFuncParam() {

                }

                @SerializedName("wpml:payloadPositionIndex")//机身负载索引
                public String payloadPositionIndex = "0";
                @SerializedName("wpml:fileSuffix")//文件后缀名称
                public String fileSuffix = SurroundConfig.FILE_SUFFIX;
                @SerializedName("wpml:payloadLensIndex")//相机索引
                public String payloadLensIndex = SurroundConfig.PAYLOAD_LENS_INDEX;
            }

            @SerializedName("wpml:actionActuatorFuncParam")
            public ActionActuatorFuncParam actionActuatorFuncParam = new ActionActuatorFuncParam();

        }
    }
}

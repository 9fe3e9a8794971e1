/*
 * Gson maps this class tree to a JSON form of a KML/WPML waypoint mission, using the
 * @SerializedName keys such as "wpml:missionConfig" as the JSON keys. The nesting is kml, then
 * Document, which holds missionConfig and a Folder, and the Folder holds the Placemark list. Every
 * value is a String, and many have defaults. Each outer object builds its inner objects in field
 * initializers, which works because the inner classes are non-static and so have an enclosing
 * instance.
 */
package com.yt.ythyflylibrary.base.surround.kmz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurroundWPMLJsonEntity {

    @SerializedName("kml")
    public KmlENT kml=new KmlENT();
    public class KmlENT {
        @SerializedName("xmlns")
        public String xmlns="http://www.opengis.net/kml/2.2";
        @SerializedName("xmlns:wpml")
        public String xmlnsWpml="http://www.dji.com/wpmz/1.0.2";
        @SerializedName("Document")
        public DocumentENT document=new DocumentENT();
        public class DocumentENT {
            @SerializedName("wpml:missionConfig")
            public MissionConfigENT missionConfig=new MissionConfigENT();
            @SerializedName("Folder")
            public FolderENT folder=new FolderENT();
            public class MissionConfigENT{
                @SerializedName("wpml:flyToWaylineMode")
                public String flyToWaylineMode="safely";
                /**
                 * Has no default, so it stays null until a caller assigns it.
                 */
                @SerializedName("wpml:finishAction")
                public String wpmlFinishAction;
                @SerializedName("wpml:exitOnRCLost")
                public String exitOnRCLost="executeLostAction";
                @SerializedName("wpml:executeRCLostAction")
                public String executeRCLostAction="goBack";
                @SerializedName("wpml:globalTransitionalSpeed")
                public String globalTransitionalSpeed="10";
                @SerializedName("wpml:globalRTHHeight")
                public String globalRTHHeight;
                @SerializedName("wpml:takeOffSecurityHeight")
                public String takeOffSecurityHeight;

                /**
                 * Writes one value into both the take-off security height and the return-to-home
                 * height, so the two always match when set this way.
                 */
                public void setHeight(String height){
                    this.takeOffSecurityHeight=height;
                    this.globalRTHHeight=height;
                }


            }
            public class FolderENT{
                @SerializedName("wpml:executeHeightMode")
                public String executeHeightMode="relativeToStartPoint";
                /**
                 * The template id and wayline id start null and are not derived from anything
                 * here, so the caller must fill them.
                 */
                @SerializedName("wpml:templateId")
                public String wpmlTemplateId;
                @SerializedName("wpml:autoFlightSpeed")
                public String autoFlightSpeed="10";
                @SerializedName("wpml:gimbalPitchMode")
                public String gimbalPitchMode="usePointSetting";
                @SerializedName("wpml:waylineId")
                public String wpmlWaylineId;
                /**
                 * Starts null; with Gson's default settings a null list is left out, so the Folder
                 * has no Placemark key unless a list is assigned.
                 */
                @SerializedName("Placemark")
                public List<PlacemarkWPML> placemarkList;

            }
          }
    }
}

// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.common.EnCodingType;
import dji.sdk.keyvalue.value.common.RelativePosition;

/**
 * Only stores what its setters are given and has no getters to read the values back, unlike the
 * SDK's class, which has both.
 */
public class CustomExpandNameSettings {
    private String customContent;
    private EnCodingType encodingType;
    private boolean forceCreateFolder;
    private RelativePosition relativePosition;
    private int priority;

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setEncodingType(EnCodingType encodingType) {
        this.encodingType = encodingType;
    }

    public void setForceCreateFolder(boolean forceCreateFolder) {
        this.forceCreateFolder = forceCreateFolder;
    }

    public void setRelativePosition(RelativePosition relativePosition) {
        this.relativePosition = relativePosition;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

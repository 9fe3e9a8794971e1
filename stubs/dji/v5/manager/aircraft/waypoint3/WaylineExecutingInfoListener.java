// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.waypoint3;

import dji.v5.common.error.IDJIError;
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo;

public interface WaylineExecutingInfoListener {
    void onWaylineExecutingInfoUpdate(WaylineExecutingInfo excutingWaylineInfo);

    void onWaylineExecutingInterruptReasonUpdate(IDJIError error);
}

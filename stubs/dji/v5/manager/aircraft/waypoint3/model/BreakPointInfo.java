// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.waypoint3.model;

public class BreakPointInfo {
    private final int waylineID;
    private final int waypointID;
    private final double segmentProgress;

    public BreakPointInfo(int waylineID, int waypointID, double segmentProgress) {
        this.waylineID = waylineID;
        this.waypointID = waypointID;
        this.segmentProgress = segmentProgress;
    }

    public int getWaylineID() {
        return waylineID;
    }

    public int getWaypointID() {
        return waypointID;
    }

    public double getSegmentProgress() {
        return segmentProgress;
    }
}

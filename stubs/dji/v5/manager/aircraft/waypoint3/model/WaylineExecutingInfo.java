// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.waypoint3.model;

public class WaylineExecutingInfo {
    private final int waylineID;
    private final int currentWaypointIndex;

    public WaylineExecutingInfo(int waylineID, int currentWaypointIndex) {
        this.waylineID = waylineID;
        this.currentWaypointIndex = currentWaypointIndex;
    }

    public int getWaylineID() {
        return waylineID;
    }

    public int getCurrentWaypointIndex() {
        return currentWaypointIndex;
    }
}

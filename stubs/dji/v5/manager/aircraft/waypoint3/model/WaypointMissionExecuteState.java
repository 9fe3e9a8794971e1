// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.aircraft.waypoint3.model;

public enum WaypointMissionExecuteState { IDLE, UPLOADING, READY, EXECUTING, INTERRUPTED, FINISHED }

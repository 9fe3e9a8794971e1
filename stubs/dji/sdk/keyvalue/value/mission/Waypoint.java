// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.mission;

public class Waypoint {
    private Double speed;
    private Double gimbalPitch;
    private Integer heading;
    private Double shootPhotoDistanceInterval;

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public void setGimbalPitch(Double gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public void setHeading(Integer heading) {
        this.heading = heading;
    }

    public void setShootPhotoDistanceInterval(Double shootPhotoDistanceInterval) {
        this.shootPhotoDistanceInterval = shootPhotoDistanceInterval;
    }
}

// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.flightcontroller;

/** One stick command: pitch, roll (m/s in VELOCITY mode), yaw (degrees in ANGLE mode), vertical throttle (metres in POSITION mode). */
public class VirtualStickFlightControlParam {
    private Double pitch;
    private Double roll;
    private Double yaw;
    private Double verticalThrottle;
    private VerticalControlMode verticalControlMode;
    private RollPitchControlMode rollPitchControlMode;
    private YawControlMode yawControlMode;
    private FlightCoordinateSystem rollPitchCoordinateSystem;

    public VirtualStickFlightControlParam() {
    }

    public VirtualStickFlightControlParam(Double pitch, Double roll, Double yaw, Double verticalThrottle,
                                          VerticalControlMode verticalControlMode, RollPitchControlMode rollPitchControlMode,
                                          YawControlMode yawControlMode, FlightCoordinateSystem rollPitchCoordinateSystem) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.verticalThrottle = verticalThrottle;
        this.verticalControlMode = verticalControlMode;
        this.rollPitchControlMode = rollPitchControlMode;
        this.yawControlMode = yawControlMode;
        this.rollPitchCoordinateSystem = rollPitchCoordinateSystem;
    }

    public Double getPitch() {
        return pitch;
    }

    public Double getRoll() {
        return roll;
    }

    public Double getYaw() {
        return yaw;
    }

    public Double getVerticalThrottle() {
        return verticalThrottle;
    }

    public void setPitch(Double pitch) {
        this.pitch = pitch;
    }

    public void setRoll(Double roll) {
        this.roll = roll;
    }

    public void setYaw(Double yaw) {
        this.yaw = yaw;
    }

    public void setVerticalThrottle(Double verticalThrottle) {
        this.verticalThrottle = verticalThrottle;
    }

    public void setVerticalControlMode(VerticalControlMode verticalControlMode) {
        this.verticalControlMode = verticalControlMode;
    }

    public void setRollPitchControlMode(RollPitchControlMode rollPitchControlMode) {
        this.rollPitchControlMode = rollPitchControlMode;
    }

    public void setYawControlMode(YawControlMode yawControlMode) {
        this.yawControlMode = yawControlMode;
    }

    public void setRollPitchCoordinateSystem(FlightCoordinateSystem rollPitchCoordinateSystem) {
        this.rollPitchCoordinateSystem = rollPitchCoordinateSystem;
    }
}

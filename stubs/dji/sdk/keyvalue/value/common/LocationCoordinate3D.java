// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.sdk.keyvalue.value.common;

/** Altitude in metres above the take-off point. */
public class LocationCoordinate3D {
    private final Double latitude;
    private final Double longitude;
    private final Double altitude;

    public LocationCoordinate3D(Double latitude, Double longitude, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAltitude() {
        return altitude;
    }
}

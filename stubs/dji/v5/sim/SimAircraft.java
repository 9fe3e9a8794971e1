// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.sim;

import static dji.sdk.keyvalue.key.KeyTools.createKey;

import dji.sdk.keyvalue.key.AirLinkKey;
import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.DJIKey;
import dji.sdk.keyvalue.key.DJIKeyInfo;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.camera.CameraStorageInfo;
import dji.sdk.keyvalue.value.camera.CameraStorageInfos;
import dji.sdk.keyvalue.value.camera.CameraStorageLocation;
import dji.sdk.keyvalue.value.camera.PhotoFileFormat;
import dji.sdk.keyvalue.value.camera.SDCardLoadState;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.IntValueConfig;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.FlightMode;
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState;
import dji.sdk.keyvalue.value.flightcontroller.IMUCalibrationInfo;
import dji.sdk.keyvalue.value.flightcontroller.IMUCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode;
import dji.sdk.keyvalue.value.gimbal.GimbalCalibrationState;
import dji.sdk.keyvalue.value.gimbal.GimbalCalibrationStatusInfo;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.sdk.keyvalue.value.remotecontroller.BatteryInfo;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.manager.KeyManager;
import dji.v5.manager.interfaces.SDKManagerCallback;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * The simulated aircraft behind the DJI MSDK v5 stand-in: a helper of the stand-in, not part of
 * the real SDK. Runs and tests call connect(), disconnect() and stepMission(); the stand-in's
 * managers use the rest.
 *
 * Settings (system properties, read when used):
 * dji.sim.connect (SDKManager.registerApp connects the aircraft unless "false"),
 * dji.sim.product (ProductType name, default DJI_MAVIC_3_ENTERPRISE_SERIES; UNKNOWN: one the library does not fly),
 * dji.sim.lat / dji.sim.lng (start position, default 31.2304 / 121.4737),
 * dji.sim.sdcard (folder standing for the SD card, default target/sdcard; "none": no card),
 * dji.sim.sdfree (free SD space in MB, default the folder's free space, at most 61035),
 * dji.sim.photo (a JPEG the camera's photos copy; default a small grey picture),
 * dji.sim.login (UserAccountManager log-ins succeed unless "false"),
 * dji.sim.missionStepMs (a started waypoint mission steps by itself every so many ms; default 0: only stepMission()).
 *
 * While connected it reports its telemetry every second on the main thread (KeyManager's listeners
 * hear each report): battery charge (draining 1% per 18 s of flight) and voltage, image-link signal
 * quality (falling with the distance from the home point), flight modes and satellites.
 */
public final class SimAircraft {
    /** A piece of the stand-in that follows the aircraft. */
    public interface Part {
        default void connection(boolean connected) {
        }

        default void step() {
        }

        default void reset() {
        }

        default void report(DJIKey<?> key, Object value) {
        }
    }

    private static final int PRODUCT_ID = 1;
    /** A sphere panorama (camera mode PHOTO_PANORAMA) is this many photos. */
    private static final int PANORAMA_PHOTOS = 26;
    private static final long TELEMETRY_MS = 1000;
    /** A full battery flies 30 minutes. */
    private static final long MS_PER_PERCENT = 18_000;

    private static final List<Part> PARTS = new CopyOnWriteArrayList<>();
    private static volatile SDKManagerCallback callback;
    private static volatile boolean connected;
    private static boolean poweredOn;
    private static int photoNumber;
    private static byte[] greyPicture;
    private static Handler telemetry;
    private static long flownMs;

    private SimAircraft() {
    }

    public static void register(Part part) {
        PARTS.add(part);
    }

    /** Called by SDKManager.init: the aircraft starts afresh, switched off and not connected. */
    public static void start(SDKManagerCallback sdkCallback) {
        synchronized (SimAircraft.class) {
            connected = false;
            poweredOn = false;
        }
        for (Part part : PARTS) {
            part.reset();
        }
        callback = sdkCallback;
        photoNumber = 0;
        flownMs = 0;
        telemetry = new Handler(Looper.getMainLooper());
        setConnectionKeys(false);
    }

    /**
     * Connects the aircraft, then calls onProductConnect. The first connection after
     * SDKManager.init powers it on: on the ground at dji.sim.lat/lng with its default values; a
     * reconnection finds it as it was lost.
     */
    public static void connect() {
        ProductType product = ProductType.valueOf(System.getProperty("dji.sim.product", "DJI_MAVIC_3_ENTERPRISE_SERIES"));
        double lat = Double.parseDouble(System.getProperty("dji.sim.lat", "31.2304"));
        double lng = Double.parseDouble(System.getProperty("dji.sim.lng", "121.4737"));
        boolean powerOn;
        synchronized (SimAircraft.class) {
            if (connected) {
                return;
            }
            connected = true;
            powerOn = !poweredOn;
            poweredOn = true;
        }
        if (powerOn) {
            powerOn(product, lat, lng);
        }
        setConnectionKeys(true);
        for (Part part : PARTS) {
            part.connection(true);
        }
        telemetry.removeCallbacksAndMessages(null);
        telemetry.post(SimAircraft::report);
        if (callback != null) {
            callback.onProductConnect(PRODUCT_ID);
        }
    }

    private static void powerOn(ProductType product, double lat, double lng) {
        set(ProductKey.KeyProductType, product);
        set(FlightControllerKey.KeyAircraftLocation3D, new LocationCoordinate3D(lat, lng, 0.0));
        set(FlightControllerKey.KeyHomeLocation, new LocationCoordinate2D(lat, lng));
        set(FlightControllerKey.KeyIsHomeLocationSet, true);
        set(FlightControllerKey.KeyTakeoffLocationAltitude, 0.0);
        set(FlightControllerKey.KeyAircraftAttitude, new Attitude(0.0, 0.0, 0.0));
        set(FlightControllerKey.KeyAircraftVelocity, new Velocity3D(0.0, 0.0, 0.0));
        set(FlightControllerKey.KeyAreMotorsOn, false);
        set(FlightControllerKey.KeyIsFlying, false);
        set(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL);
        set(FlightControllerKey.KeyGoHomeStatus, GoHomeState.IDLE);
        set(FlightControllerKey.KeyGPSSatelliteCount, 20);
        set(FlightControllerKey.KeyCompassHasError, false);
        set(FlightControllerKey.KeyCompassCalibrationStatus, CompassCalibrationState.IDLE);
        set(FlightControllerKey.KeyIsFailSafe, false);
        set(FlightControllerKey.KeyRemoteControllerFlightMode, RemoteControllerFlightMode.P);
        set(FlightControllerKey.KeyHeightLimitRange, new IntValueConfig(20, 500));
        set(FlightControllerKey.KeyHeightLimit, 120);
        set(FlightControllerKey.KeyGoHomeHeight, 100);
        set(GimbalKey.KeyGimbalAttitude, new Attitude(0.0, 0.0, 0.0));
        set(CameraKey.KeyCameraMode, CameraMode.PHOTO_NORMAL);
        set(CameraKey.KeyCameraModeRange, List.of(CameraMode.PHOTO_NORMAL, CameraMode.VIDEO_NORMAL));
        set(CameraKey.KeyPhotoFileFormat, PhotoFileFormat.JPEG);
        set(CameraKey.KeyCameraStorageLocation, CameraStorageLocation.SDCARD);
        set(CameraKey.KeyIsInternalStorageSupported, false);
        set(CameraKey.KeyIsShootingPhoto, false);
        set(CameraKey.KeyIsRecording, false);
        for (int i = 0; i < batteryCount(); i++) {
            set(createKey(BatteryKey.KeyChargeRemainingInPercent, i), 90);
            set(createKey(BatteryKey.KeyBatteryTemperature, i), 28.5);
            set(createKey(BatteryKey.KeyVoltage, i), 15800);
        }
        set(RemoteControllerKey.KeyBatteryInfo, new BatteryInfo(85));
        set(RemoteControllerKey.KeyGoHomeButtonDown, false);
        set(AirLinkKey.KeySignalQuality, 100);
    }

    /** Loses the aircraft: the connection keys turn false, then onProductDisconnect is called. */
    public static void disconnect() {
        synchronized (SimAircraft.class) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        for (Part part : PARTS) {
            part.connection(false);
        }
        setConnectionKeys(false);
        if (callback != null) {
            callback.onProductDisconnect(PRODUCT_ID);
        }
    }

    /** One telemetry report, of values as the flight has left them; the next follows while connected. */
    private static void report() {
        if (!connected) {
            return;
        }
        boolean drain = get(FlightControllerKey.KeyIsFlying, false) && (flownMs += TELEMETRY_MS) >= MS_PER_PERCENT;
        flownMs = drain ? 0 : flownMs;
        for (int i = 0; i < batteryCount(); i++) {
            int charge = Math.max(0, KeyManager.getInstance().getValue(createKey(BatteryKey.KeyChargeRemainingInPercent, i), 0) - (drain ? 1 : 0));
            report(createKey(BatteryKey.KeyVoltage, i), 13200 + 29 * charge);
            report(createKey(BatteryKey.KeyChargeRemainingInPercent, i), charge);
        }
        LocationCoordinate3D here = get(FlightControllerKey.KeyAircraftLocation3D, null);
        LocationCoordinate2D home = get(FlightControllerKey.KeyHomeLocation, null);
        report(createKey(AirLinkKey.KeySignalQuality), Math.max(0, 100 - (int) (metres(home.getLatitude(), home.getLongitude(), here.getLatitude(), here.getLongitude()) / 150)));
        for (DJIKeyInfo<?> key : List.of(FlightControllerKey.KeyFlightMode, FlightControllerKey.KeyRemoteControllerFlightMode, FlightControllerKey.KeyGPSSatelliteCount)) {
            report(createKey(key), get(key, null));
        }
        telemetry.postDelayed(SimAircraft::report, TELEMETRY_MS);
    }

    private static void report(DJIKey<?> key, Object value) {
        for (Part part : PARTS) {
            part.report(key, value);
        }
    }

    /** The distance in metres between two positions (haversine). */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** Moves a running waypoint mission on to its next waypoint (the last step finishes it). */
    public static void stepMission() {
        for (Part part : PARTS) {
            part.step();
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The setting dji.sim.sdcard as given: the SD card folder's path, or "none". */
    public static String sdcardPath() {
        return System.getProperty("dji.sim.sdcard", "target/sdcard");
    }

    /** The folder standing for the SD card, or null when no card is inserted. */
    public static File sdcard() {
        String path = sdcardPath();
        if ("none".equals(path)) {
            return null;
        }
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    /** KeyManager.setValue reports each stored key here. */
    public static void valueSet(DJIKey<?> key) {
        if (key.getKeyInfo() == CameraKey.KeyCameraStorageLocation) {
            refreshStorage();
        }
    }

    /**
     * KeyManager.performAction runs here. Every action fails while the aircraft is not
     * connected; its effects on the keys are complete when the callback is answered.
     */
    @SuppressWarnings("unchecked")
    public static <P, R> void perform(DJIKey.ActionKey<P, R> key, P param, CommonCallbacks.CompletionCallbackWithParam<R> callback) {
        SimError error = connected ? act(key.getKeyInfo(), param) : SimError.NOT_CONNECTED;
        if (error == null) {
            // Every successful action answers with a new EmptyMsg cast to R, whatever result type
            // the key declares, while the DJI SDK hands back each action's own result value.
            callback.onSuccess((R) new EmptyMsg());
        } else {
            callback.onFailure(error);
        }
    }

    /**
     * Compass, IMU and gimbal calibrations report their end state at once and ask nothing of the
     * user. Recording only flips KeyIsRecording and writes no video file to the card, unlike a
     * real aircraft.
     */
    private static SimError act(DJIKeyInfo<?> action, Object param) {
        boolean flying = get(FlightControllerKey.KeyIsFlying, false);
        // Takeoff is instant: when the callback succeeds the aircraft is already flying 1.2 m
        // above its spot, where a real aircraft spends seconds climbing.
        if (action == FlightControllerKey.KeyStartTakeoff) {
            if (flying) {
                return new SimError("AIRCRAFT_IS_FLYING", "The aircraft is already flying");
            }
            LocationCoordinate3D here = get(FlightControllerKey.KeyAircraftLocation3D, null);
            set(FlightControllerKey.KeyHomeLocation, new LocationCoordinate2D(here.getLatitude(), here.getLongitude()));
            set(FlightControllerKey.KeyGoHomeStatus, GoHomeState.IDLE);
            set(FlightControllerKey.KeyAreMotorsOn, true);
            set(FlightControllerKey.KeyIsFlying, true);
            set(FlightControllerKey.KeyAircraftLocation3D, new LocationCoordinate3D(here.getLatitude(), here.getLongitude(), 1.2));
        } else if (action == FlightControllerKey.KeyStartGoHome) {
            if (!flying) {
                return SimError.NOT_FLYING;
            }
            // Return to home is instant too. The aircraft jumps to the home point at its present
            // altitude, and the go-home status steps through RETURNING_TO_HOME, LANDING and
            // COMPLETED. It is on the ground before the callback, where a real return takes as
            // long as the flight back.
            LocationCoordinate2D home = get(FlightControllerKey.KeyHomeLocation, null);
            set(FlightControllerKey.KeyFlightMode, FlightMode.GO_HOME);
            set(FlightControllerKey.KeyGoHomeStatus, GoHomeState.RETURNING_TO_HOME);
            set(FlightControllerKey.KeyAircraftLocation3D, new LocationCoordinate3D(home.getLatitude(), home.getLongitude(),
                    get(FlightControllerKey.KeyAircraftLocation3D, null).getAltitude()));
            set(FlightControllerKey.KeyGoHomeStatus, GoHomeState.LANDING);
            land();
            set(FlightControllerKey.KeyGoHomeStatus, GoHomeState.COMPLETED);
            set(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL);
        } else if (action == FlightControllerKey.KeyStartAutoLanding) {
            if (!flying) {
                return SimError.NOT_FLYING;
            }
            land();
        } else if (action == FlightControllerKey.KeyStartCompassCalibration) {
            set(FlightControllerKey.KeyCompassCalibrationStatus, CompassCalibrationState.SUCCEEDED);
        } else if (action == FlightControllerKey.KeyStopCompassCalibration) {
            set(FlightControllerKey.KeyCompassCalibrationStatus, CompassCalibrationState.IDLE);
        } else if (action == FlightControllerKey.KeyStartIMUCalibration) {
            set(FlightControllerKey.KeyIMUCalibrationInfo, new IMUCalibrationInfo(IMUCalibrationState.CALIBRATING));
            set(FlightControllerKey.KeyIMUCalibrationInfo, new IMUCalibrationInfo(IMUCalibrationState.SUCCESSFUL));
        } else if (action == GimbalKey.KeyRotateByAngle) {
            GimbalAngleRotation rotation = (GimbalAngleRotation) param;
            Attitude now = get(GimbalKey.KeyGimbalAttitude, null);
            double pitch = rotation.getMode() == GimbalAngleRotationMode.ABSOLUTE_ANGLE ? rotation.getPitch() : now.getPitch() + rotation.getPitch();
            set(GimbalKey.KeyGimbalAttitude, new Attitude(Math.max(-90.0, Math.min(30.0, pitch)), 0.0, now.getYaw()));
        } else if (action == GimbalKey.KeyGimbalReset) {
            set(GimbalKey.KeyGimbalAttitude, new Attitude(0.0, 0.0, 0.0));
        } else if (action == GimbalKey.KeyGimbalCalibrate) {
            set(GimbalKey.KeyGimbalCalibrationStatus, new GimbalCalibrationStatusInfo(GimbalCalibrationState.IDLE, 100));
        } else if (action == CameraKey.KeyStartShootPhoto) {
            File card = sdcard();
            if (card == null) {
                return SimError.NO_SD_CARD;
            }
            set(CameraKey.KeyIsShootingPhoto, true);
            boolean panorama = get(CameraKey.KeyCameraMode, null) == CameraMode.PHOTO_PANORAMA;
            // A panorama writes all of its photos in one go, each the same picture tagged with the
            // same position, and nothing turns the gimbal or the aircraft between shots.
            for (int i = 1; i <= (panorama ? PANORAMA_PHOTOS : 1); i++) {
                writePhoto(card);
                if (panorama) {
                    set(CameraKey.KeyCurrentPanoramaPhotoCount, i);
                    set(CameraKey.KeyPhotoPanoramaProgress, i * 100 / PANORAMA_PHOTOS);
                }
            }
            set(CameraKey.KeyIsShootingPhoto, false);
            refreshStorage();
        } else if (action == CameraKey.KeyStartRecord) {
            set(CameraKey.KeyIsRecording, true);
        } else if (action == CameraKey.KeyStopRecord) {
            set(CameraKey.KeyIsRecording, false);
        } else if (action == CameraKey.KeyFormatStorage) {
            File card = sdcard();
            if (param == CameraStorageLocation.SDCARD && card != null) {
                deleteContents(card);
            }
            refreshStorage();
        }
        return null;
    }

    private static void land() {
        LocationCoordinate3D here = get(FlightControllerKey.KeyAircraftLocation3D, null);
        set(FlightControllerKey.KeyAircraftVelocity, new Velocity3D(0.0, 0.0, 0.0));
        set(FlightControllerKey.KeyAircraftLocation3D, new LocationCoordinate3D(here.getLatitude(), here.getLongitude(), 0.0));
        set(FlightControllerKey.KeyAreMotorsOn, false);
        set(FlightControllerKey.KeyIsFlying, false);
    }

    private static int batteryCount() {
        ProductType type = get(ProductKey.KeyProductType, null);
        return type == ProductType.M300_RTK || type == ProductType.M350_RTK || type == ProductType.M30_SERIES ? 2 : 1;
    }

    private static void setConnectionKeys(boolean on) {
        set(AirLinkKey.KeyConnection, on);
        set(FlightControllerKey.KeyConnection, on);
        set(GimbalKey.KeyConnection, on);
        set(CameraKey.KeyConnection, on);
        set(RemoteControllerKey.KeyConnection, on);
        for (int i = 0; i < 2; i++) {
            set(createKey(BatteryKey.KeyConnection, i), on && i < batteryCount());
        }
        set(ProductKey.KeyConnection, on);
    }

    private static void refreshStorage() {
        File card = sdcard();
        CameraStorageLocation current = get(CameraKey.KeyCameraStorageLocation, CameraStorageLocation.SDCARD);
        CameraStorageInfo info;
        if (card == null) {
            info = new CameraStorageInfo(CameraStorageLocation.SDCARD, SDCardLoadState.NOT_INSERTED, 0, 0);
        } else {
            String free = System.getProperty("dji.sim.sdfree");
            int leftMb = free != null ? Integer.parseInt(free) : (int) Math.min(card.getUsableSpace() >> 20, 61035);
            info = new CameraStorageInfo(CameraStorageLocation.SDCARD, SDCardLoadState.NORMAL, leftMb, leftMb / 8);
        }
        set(CameraKey.KeyCameraStorageInfos, new CameraStorageInfos(current, List.of(info)));
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    /** A JPEG named like DJI's, carrying the aircraft's position as EXIF GPS. */
    private static void writePhoto(File card) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file;
        do {
            file = new File(card, String.format("DJI_%s_%04d_V.JPG", stamp, ++photoNumber));
        } while (file.exists());
        LocationCoordinate3D here = get(FlightControllerKey.KeyAircraftLocation3D, null);
        try {
            byte[] jpeg = pictureBytes();
            byte[] exif = exifGps(here.getLatitude(), here.getLongitude());
            byte[] out = new byte[jpeg.length + exif.length];
            System.arraycopy(jpeg, 0, out, 0, 2);
            System.arraycopy(exif, 0, out, 2, exif.length);
            System.arraycopy(jpeg, 2, out, 2 + exif.length, jpeg.length - 2);
            Files.write(file.toPath(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the camera sees: the picture its photos copy, as a bitmap. */
    public static Bitmap cameraFrame() {
        try {
            byte[] jpeg = pictureBytes();
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JPEG named by dji.sim.photo, else the grey picture. */
    private static byte[] pictureBytes() throws IOException {
        String template = System.getProperty("dji.sim.photo");
        return template != null ? Files.readAllBytes(new File(template).toPath()) : greyPicture();
    }

    private static byte[] greyPicture() throws IOException {
        if (greyPicture == null) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, 0x808080 + (x << 16) + (y << 8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", bytes);
            greyPicture = bytes.toByteArray();
        }
        return greyPicture;
    }

    /** An APP1 segment: TIFF header, IFD0 pointing at a GPS IFD with latitude and longitude. */
    private static byte[] exifGps(double lat, double lng) {
        ByteBuffer b = ByteBuffer.allocate(4 + 6 + 128);
        b.putShort((short) 0xFFE1).putShort((short) (2 + 6 + 128)).put("Exif\0\0".getBytes());
        b.put("MM".getBytes()).putShort((short) 42).putInt(8);
        b.putShort((short) 1).putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(26).putInt(0);
        b.putShort((short) 4);
        b.putShort((short) 1).putShort((short) 2).putInt(2).put((byte) (lat < 0 ? 'S' : 'N')).put(new byte[3]);
        b.putShort((short) 2).putShort((short) 5).putInt(3).putInt(80);
        b.putShort((short) 3).putShort((short) 2).putInt(2).put((byte) (lng < 0 ? 'W' : 'E')).put(new byte[3]);
        b.putShort((short) 4).putShort((short) 5).putInt(3).putInt(104);
        b.putInt(0);
        for (double v : new double[]{Math.abs(lat), Math.abs(lng)}) {
            int deg = (int) v;
            int min = (int) ((v - deg) * 60);
            long sec = Math.round(((v - deg) * 60 - min) * 60 * 10000);
            b.putInt(deg).putInt(1).putInt(min).putInt(1).putInt((int) sec).putInt(10000);
        }
        return b.array();
    }

    private static <T> T get(DJIKeyInfo<T> info, T defaultValue) {
        return KeyManager.getInstance().getValue(createKey(info), defaultValue);
    }

    private static <T> void set(DJIKeyInfo<T> info, T value) {
        set(createKey(info), value);
    }

    private static <T> void set(DJIKey<T> key, T value) {
        KeyManager.getInstance().setValue(key, value, null);
    }
}

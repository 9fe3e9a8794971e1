/*
 * SetConfig and configPanorama write template.kml and waylines.wpml into the wpmz folder for the
 * current fly mode's name. upload then zips that folder into <name>.kmz beside it and pushes the
 * file to the aircraft. FlyStart later starts the mission by the same name, so App.FLY_MODE has to
 * stay the same between upload and start. Every outcome goes through report to the one registered
 * listener, on the activity's UI thread. The panorama listener is the only state kept between
 * calls.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.PopupWindow;

import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.kml.DomParserKML;
import com.yt.ythyflylibrary.base.kml.DomParserWPML;
import com.yt.ythyflylibrary.base.kml.ZipUtils;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.ProgressLoadingDialog;
import com.yt.ythyflylibrary.base.surround.kmz.SurroundJsonParerKML;
import com.yt.ythyflylibrary.base.surround.kmz.SurroundJsonParerWPML;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.waypoint3.WaylineExecutingInfoListener;
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager;
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The waypoint mission engine: writes the task's route as a KMZ (wpmz/template.kml and
 * wpmz/waylines.wpml), uploads it to the aircraft under the mission name of App.FLY_MODE and starts
 * it. Results go to the listener on the UI thread: "0" uploaded, "11" upload failed, "1" flight
 * started, "10" error.
 */
public class FlightControlUtils {
    private static final String TAG = "FlightControlUtils";

    /**
     * code carries the DJI error where there is one; zip failures, uploads and successful starts
     * pass null.
     */
    public interface OnSuccessListener {
        void Listener(String type, IDJIError code);
    }

    private OnSuccessListener onSuccessListener;

    /**
     * Kept so that FlyStart can remove one left from an earlier start before adding a new one, and
     * so that a failed start can remove it.
     */
    private WaylineExecutingInfoListener panoramaListener;

    public void setOnListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /** Whether the aircraft and its flight controller are connected. */
    public static boolean IsConnect() {
        return App.isConnect() && App.isFlightControllerConnected();
    }

    /**
     * Writes the route (mode 1: line/area through DomParserKML/DomParserWPML, with the terrain
     * heights of route type "2"; mode 2: surround) into the KMZ and uploads it, the progress on
     * the dialog.
     */
    public void SetConfig(int height, float altitude, List<LmitationLandBean> landBeans, ProgressLoadingDialog dialog, int mode, Context context,
                          float distance, Activity activity, List<FunctionPoint> points, task_info taskInfo) {
        // The same name chooses the folder, the KMZ file and the mission that FlyStart starts.
        String name = App.getKMZName(App.FLY_MODE);
        String dir = wpmzDir(context, name);
        // The surround builders take the dialog and write both files themselves. Every other mode
        // goes through the DOM writers, with one timestamp passed twice to createKml.
        if (mode == 2) {
            new SurroundJsonParerKML.Builder().setKMLFilePath(dir).setKMLFileName("template.kml").setTask(points)
                    .setDistance(distance).setTaskInfo(taskInfo).build().createKMLJson(dialog);
            new SurroundJsonParerWPML.Builder().setWPMLFilePath(dir).setWPMLFileName("waylines.wpml").setTask(points)
                    .setDistance(distance).setTaskInfo(taskInfo).build().createWPMLJson(dialog);
        } else {
            String time = String.valueOf(System.currentTimeMillis());
            new DomParserKML(dir, "template.kml").createKml(null, time, time, points, mode, taskInfo, distance);
            new DomParserWPML(dir, "waylines.wpml").createwpml(height, altitude, landBeans, points, mode, taskInfo, distance);
        }
        upload(dir, name, dialog, activity);
    }

    /**
     * The panorama route (route type "6"): one waypoint at lat/lng, flyHeight above the start
     * point, where FlyStart mode 2 shoots the panorama.
     */
    public void configPanorama(Activity context, double lat, double lng, int flyHeight, Activity activity) {
        // The task is loaded by Constants.taskid. A single point, mode 1 and distance 0 reuse the
        // line-route writers, with flyHeight as the height and no land limits.
        task_info taskInfo = new GreenDaoManager().Selecttask(Constants.taskid);
        List<FunctionPoint> points = new ArrayList<>();
        points.add(new FunctionPoint(lat, lng));
        String name = App.getKMZName(App.FLY_MODE);
        String dir = wpmzDir(context, name);
        String time = String.valueOf(System.currentTimeMillis());
        new DomParserKML(dir, "template.kml").createKml(null, time, time, points, 1, taskInfo, 0);
        new DomParserWPML(dir, "waylines.wpml").createwpml(flyHeight, 0, null, points, 1, taskInfo, 0);
        // With no dialog, the upload's progress is not shown anywhere.
        upload(dir, name, null, activity);
    }

    private void removePanoramaListener() {
        if (panoramaListener != null) {
            WaypointMissionManager.getInstance().removeWaylineExecutingInfoListener(panoramaListener);
            panoramaListener = null;
        }
    }

    /**
     * Starts the uploaded mission of App.FLY_MODE and closes the popup; mode 2 (panorama) shoots
     * the panorama when the aircraft reaches its waypoint.
     */
    public void FlyStart(task_info taskInfo, int mode, Activity context, PopupWindow popupWindow, Activity activity) {
        String name = App.getKMZName(App.FLY_MODE);
        // Clearing any earlier listener first keeps at most one panorama listener registered.
        removePanoramaListener();
        if (mode == 2) {
            panoramaListener = new WaylineExecutingInfoListener() {
                // Stops a second update that arrives before the removal from shooting the panorama
                // again.
                private boolean shot;

                @Override
                public void onWaylineExecutingInfoUpdate(WaylineExecutingInfo info) {
                    // The first update naming waypoint 0, the panorama route's only waypoint,
                    // starts the shot.
                    if (!shot && info.getCurrentWaypointIndex() == 0) {
                        shot = true;
                        WaypointMissionManager.getInstance().removeWaylineExecutingInfoListener(this);
                        shootPanorama(activity);
                    }
                }

                @Override
                public void onWaylineExecutingInterruptReasonUpdate(IDJIError error) {
                }
            };
            // The listener is registered before startMission so that no update from the new run
            // goes unseen.
            WaypointMissionManager.getInstance().addWaylineExecutingInfoListener(panoramaListener);
        }
        WaypointMissionManager.getInstance().startMission(name, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                // The popup is dismissed through runOnUiThread, as report also does for the
                // listener, so the thread the callback runs on does not matter.
                activity.runOnUiThread(() -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                report(activity, "1", null);
            }

            @Override
            public void onFailure(IDJIError error) {
                // A failed start drops the panorama listener so it cannot fire on a later run.
                removePanoramaListener();
                report(activity, "10", error);
            }
        });
    }

    private void shootPanorama(Activity activity) {
        // The camera must be in panorama mode before the shoot action, so the shot is sent only
        // from the mode change's success. A failure at either step reports "10".
        KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraMode), CameraMode.PHOTO_PANORAMA, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStartShootPhoto), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                    @Override
                    public void onSuccess(EmptyMsg emptyMsg) {
                    }

                    @Override
                    public void onFailure(IDJIError error) {
                        report(activity, "10", error);
                    }
                });
            }

            @Override
            public void onFailure(IDJIError error) {
                report(activity, "10", error);
            }
        });
    }

    /** The folder the KMZ's files are written into, made afresh: ".../kmz/<name>/wpmz/". */
    private static String wpmzDir(Context context, String name) {
        // For example, the name A gives <external files>/kmz/A/wpmz/.
        String dir = context.getExternalFilesDir(null) + "/kmz/" + name + "/wpmz/";
        ZipUtils.createSDCardDir(dir);
        // mkdirs also creates any missing parent folders.
        new File(dir).mkdirs();
        return dir;
    }

    private void upload(String dir, String name, ProgressLoadingDialog dialog, Activity activity) {
        // The parent of the wpmz folder plus ".kmz": .../kmz/A/wpmz/ gives .../kmz/A.kmz, the file
        // that is pushed and later started by name.
        String kmz = new File(dir).getParent() + ".kmz";
        try {
            ZipUtils.zipFile(dir, kmz);
        } catch (Exception e) {
            Log.e(TAG, "KMZ " + kmz + ": " + e);
            report(activity, "11", null);
            return;
        }
        WaypointMissionManager.getInstance().pushKMZFileToAircraft(kmz, new CommonCallbacks.CompletionCallbackWithProgress<Double>() {
            @Override
            public void onProgressUpdate(Double progress) {
                // The dialog is null for panorama uploads. Otherwise the progress value is cut to
                // an int for display.
                if (dialog != null) {
                    dialog.setProgress("上传航线", progress.intValue());
                }
            }

            @Override
            public void onSuccess() {
                report(activity, "0", null);
            }

            @Override
            public void onFailure(IDJIError error) {
                report(activity, "11", error);
            }
        });
    }

    private void report(Activity activity, String type, IDJIError error) {
        // With no listener registered the result is dropped. Otherwise the listener runs on the
        // activity's UI thread, whichever thread the DJI callback used.
        if (onSuccessListener != null) {
            activity.runOnUiThread(() -> onSuccessListener.Listener(type, error));
        }
    }
}

/*
 * Links a running waypoint mission to the task row in the local database and to an
 * OnTaskClickListener on screen. getService stores the task id, loads the task row once and
 * registers three listeners. The first plays a shutter sound when the camera starts shooting. The
 * second reports upload (after a 1 s delay) and interruption, and sees completion. The third
 * writes the current waypoint into the row and handles breaks. The listeners share index, isStop,
 * flyend and the one taskInfo object. SetOnTaskOnClickListener must be called before events
 * arrive, because the callbacks call the listener directly.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.SPUtils;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.waypoint3.WaylineExecutingInfoListener;
import dji.v5.manager.aircraft.waypoint3.WaypointMissionExecuteStateListener;
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager;
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo;
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo;
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TestUtils {
    private String TAG = "TestUtils";
    private GreenDaoManager greenDaoManager;
    private task_info taskInfo;
    /**
     * Plain String.contains; a null str throws NullPointerException.
     */
    public static boolean stringContains(String str, String substr) {
        return str.contains(substr);
    }
    /**
     * Codes sent by this class: 0 for an interrupted mission, 1 for upload started, 3 for
     * finished. For 3, filetotal is the final spot number and sum is flyend (1).
     */
    public interface OnTaskClickListener {
        void OnTaskListener(int index , long filetotal, int sum);
    }

    /**
     * Hides the navigation bar now. After that, every system UI visibility change applies
     * immersive-sticky (API 19+) or low-profile together with the fullscreen and layout flags, so
     * the bar hides again after the user reveals it.
     */
    public  static  void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            int uiOptions = (Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LOW_PROFILE);
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        });
    }

    /**
     * Appends the text to LaserData/laser_log.txt in the app's external files directory, creating
     * the directory first. An IOException is only logged.
     */
    private void saveLaserDataToFile(String data, Activity activity) {
        try {
            File dir = new File(activity.getExternalFilesDir(null), "LaserData");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(dir, "laser_log.txt");
            FileWriter writer = new FileWriter(logFile, true);
            writer.append(data);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Log.e("LaserMeasure", "写入文件失败", e);
        }
    }

    public OnTaskClickListener onTaskClickListener;

    public void SetOnTaskOnClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }
    /**
     * The last stored fly_spot as a whole number. It is reset to 0 on every flyenddata call, so it
     * stays 0 when no spot was recorded.
     */
    public long sumspot = 0;
    /**
     * Reloads the task by Constants.taskid and copies fly_spot into fly_breakpoint. It then marks
     * the row is_edit "2" and is_fly 0, and may fire the completion callback. The task must exist,
     * or getFly_spot throws.
     */
    public void flyenddata(GreenDaoManager greenDaoManager) {
        sumspot = 0;
        task_info tasks = greenDaoManager.Selecttask(Constants.taskid);
        String spot = tasks.getFly_spot();
        if (!TextUtils.isEmpty(spot)) {
            tasks.setFly_breakpoint(spot);
            // This first update persists the breakpoint even if parsing the spot below throws.
            greenDaoManager.Updatetask(tasks);

            // Drops any fractional part before parsing, e.g. "12.0" becomes "12" and then sumspot
            // 12.
            if (spot.contains(".")) {
                spot = spot.substring(0, spot.indexOf("."));
            }
            sumspot = Long.parseLong(spot);
            tasks.setIs_edit("2");
            tasks.setIs_fly(0L);
            greenDaoManager.Updatetask(tasks);
        }
        // A stored flyaction of 2 skips the callback, but the task row has already been updated
        // above.
        int flyaction = SPUtils.getInstance().getInt("flyaction");
        if (flyaction == 2) {
            return;
        }
        // Both listeners can call flyenddata for the same finish. flyend lets only the first call
        // notify, until an UPLOADING or INTERRUPTED state resets it to 0.
        if (flyend == 0) {
            flyend++;
            StartFlyFragment.isGohome = true;
            onTaskClickListener.OnTaskListener(3, sumspot, flyend);

        }
    }

    private int flyend = 0;
    private RouteUtils routeUtils;
    /**
     * Zero-based waypoint index from the last progress update. On an interruption it is replaced
     * with the value parsed from the stored breakpoint.
     */
    public int index = 0;
    public PlayUtils playUtils;
    public MediaPlayerUtils mediaPlayerUtils;

    public TestUtils() {
        this.mediaPlayerUtils = new MediaPlayerUtils();
    }

    public Boolean isStop = true;

    /**
     * Constants.taskid is set before the null check, so it changes even when no mission manager is
     * available.
     */
    public void getService(String taskid, Activity activity) {
        Constants.taskid = taskid;
        WaypointMissionManager waypointMissionManager = WaypointMissionManager.getInstance();
        if (waypointMissionManager == null)
            return;

        this.routeUtils = new RouteUtils();
        greenDaoManager = new GreenDaoManager();
        taskInfo = greenDaoManager.Selecttask(Constants.taskid);

        // Null values and the false transition are ignored. Each new shot replaces the
        // mediaPlayerUtils field with a new player on the UI thread before playing.
        KeyManager.getInstance().listen(KeyTools.createKey(CameraKey.KeyIsShootingPhoto), "KeyIsShootingPhoto", (oldValue, newValue) -> {
            if (newValue == null) {
                return;
            }
            if (newValue) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 拍照逻辑（仅拍照时执行）
                        mediaPlayerUtils = new MediaPlayerUtils();
                        mediaPlayerUtils.playShootingSound(activity);

                    }
                });
            }

        });

        WaypointMissionManager.getInstance().addWaypointMissionExecuteStateListener(new WaypointMissionExecuteStateListener() {
            @Override
            public void onMissionStateUpdate(WaypointMissionExecuteState executeState) {
                if (executeState == null)
                    return;
                // True only for FINISHED when the task's sum_spot equals index + 1, e.g. sum_spot
                // 10 with index 9. Every other state sets it false.
                isStop = executeState == WaypointMissionExecuteState.FINISHED && taskInfo.getSum_spot() != null && taskInfo.getSum_spot() == index + 1;
                if (executeState == WaypointMissionExecuteState.UPLOADING) {
                    // Waits 1000 ms on the main thread, then reports code 1 and resets flyend so
                    // this run can report its own completion.
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                onTaskClickListener.OnTaskListener(1, 0, 0);
                                flyend = 0;
                            });

                } else if (executeState == WaypointMissionExecuteState.INTERRUPTED) {
                    // Resets flyend so a later finish can notify again.
                    onTaskClickListener.OnTaskListener(0, 0, 0);
                    flyend = 0;
                } else if (isStop) {
                    Log.e(TAG, "飞行完成");
                    flyenddata(greenDaoManager);
                }
            }
        });
        WaypointMissionManager.getInstance().addWaylineExecutingInfoListener(new WaylineExecutingInfoListener() {
            @Override
            public void onWaylineExecutingInfoUpdate(WaylineExecutingInfo executionTaskDetailInfo) {
                if (executionTaskDetailInfo == null)
                    return;

                index = executionTaskDetailInfo.getCurrentWaypointIndex();
                Log.e(TAG, "获取到的航点=" + index);
                // Index 0 is skipped, so reaching the first waypoint does not touch the row.
                if (index > 0) {
                    // The breakpoint holds the reached index and the spot holds one more, e.g.
                    // index 4 gives breakpoint "4" and spot "5". flyenddata later copies this spot
                    // into the breakpoint.
                    taskInfo.setFly_breakpoint(index + "");
                    taskInfo.setFly_spot(index + 1 + "");
                    taskInfo.setIs_fly(3L);
                    greenDaoManager.Updatetask(taskInfo);
                    isStop = true;
                    if (taskInfo.getSum_spot() != null && taskInfo.getSum_spot() == index + 1) {
                        Log.e(TAG, "飞行完成");
                        flyenddata(greenDaoManager);
                    }
                    //保存当前航点信息
                    taskInfo.setBreakpoint(executionTaskDetailInfo.getWaylineID() + ","
                            + index + "," + "0");

                }
            }

            @Override
            public void onWaylineExecutingInterruptReasonUpdate(IDJIError reason) {
                Log.e(TAG, "获取到的航点=" + reason.toString());
                Log.e(TAG, reason + "");
                //出现断开信号
                if (taskInfo != null) {
                    // Parses the whole-number part, e.g. "7.0" gives 7. If the breakpoint is
                    // empty, index keeps the last reported value. Non-numeric text throws
                    // NumberFormatException.
                    String spot = taskInfo.getFly_breakpoint();
                    if (!TextUtils.isEmpty(spot)) {
                        // The stored breakpoint already holds the waypoint reached.
                        if (spot.contains(".")) {
                            index = Integer.parseInt(spot.substring(0, spot.indexOf(".")));
                        } else {
                            index = Integer.parseInt(spot);
                        }

                    }
                    Log.e(TAG, "获取到的断开航点=" + index);
                    // Here fly_spot is the index itself, not index + 1 as in progress updates.
                    taskInfo.setFly_spot(index + "");
                    taskInfo.setIs_fly(3L);
                    greenDaoManager.Updatetask(taskInfo);
                    Log.e(TAG, "飞行断开");
                }
                // Asks the aircraft for the break point of the mission file named for
                // App.FLY_MODE. On success it stores "waylineID,waypointID,segmentProgress" and
                // saves it. A failure leaves the row as it is.
                WaypointMissionManager.getInstance().
                        queryBreakPointInfoFromAircraft(
                                App.getKMZName(App.FLY_MODE), new CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo>() {
                                    @Override
                                    public void onSuccess(BreakPointInfo breakPointInfo) {
                                        if (breakPointInfo != null) {
                                            taskInfo.setBreakpoint((String.valueOf(breakPointInfo.getWaylineID()) + "," +
                                                    String.valueOf(breakPointInfo.getWaypointID()) + "," +
                                                    String.valueOf(breakPointInfo.getSegmentProgress())));
                                            greenDaoManager.Updatetask(taskInfo);
                                            Log.e("mBreakPointInfo", "onSuccess: " + String.valueOf(breakPointInfo.getSegmentProgress()));
                                        }
                                    }

                                    @Override
                                    public void onFailure(IDJIError error) {

                                    }
                                });
            }
        });
    }
}

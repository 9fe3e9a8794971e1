/*
 * Drives one flight-task screen: it sends commands to a DJI aircraft, camera and gimbal through
 * the SDK's KeyManager and WaypointMissionManager, and reports each outcome back to mView through
 * its Return* callbacks. Those callbacks carry numeric codes: an action code, then 0 for success
 * or 1 for failure, then the SDK error. Pausing saves the waypoint breakpoint into the task record
 * as a "wayline,waypoint,progress" string via GreenDaoManager, and resumeMission parses it back.
 * Most dialogs are PopupWindows that dim the host window to alpha 0.5 and restore 1.0 on dismiss.
 * Three popup fields, the countdown timer, handler and xnumber, and the map-style flag are shared
 * between calls.
 */
package com.yt.ythyflylibrary.base.fragment.starttask.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.fragment.starttask.contract.StartFlyContract;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.utils.AircraftGoingHomeListener;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.FlightControlUtils;
import com.yt.ythyflylibrary.base.utils.FlyCameraNameType;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;
import com.yt.ythyflylibrary.base.utils.MissionUtils;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;
import com.yt.ythyflylibrary.base.utils.ToastUtils;
import com.yt.ythyflylibrary.base.utils.UiUtils;
import com.yt.ythyflylibrary.base.utils.upload.UploadTaskUtil;

import dji.sdk.keyvalue.key.AirLinkKey;
import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode;
import dji.sdk.keyvalue.value.gimbal.GimbalResetType;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.sdk.keyvalue.value.remotecontroller.BatteryInfo;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.simulator.InitializationSettings;
import dji.v5.manager.aircraft.simulator.SimulatorManager;
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager;
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager;
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;


/**
 * Every result reaches mView from the contract's base presenter, so a view must be attached before
 * any SDK callback fires. Many methods return silently when a connection check fails, and then no
 * callback is made at all.
 */
public class StartFlyPresenter extends StartFlyContract.Presenter {


    /**
     * Set only by IntelligenceBack and read inside the battery listener it registers.
     */
    private Activity context;
    /**
     * The button that handler's countdown writes to. FlyComplete assigns it before starting the
     * timer, so the first tick always has a view to update; FlyNoMember also assigns it.
     */
    private TextView tvupload;
    /**
     * Shared by FlyExceptionPrompt, flyEnd and showFailSafeDialog. Whichever of them runs last
     * owns what it shows, and showFailSafeDialog checks isShowing on it before opening.
     */
    public PopupWindow popupWindow;
    /**
     * Used only by FlyExceptionholder; it is created on the first call and kept for later calls.
     */
    public PopupWindow popupWindow1;
    /**
     * Used only by Flysimulator; like popupWindow1, it is created once and reused.
     */
    public PopupWindow popupWindow2;
    /**
     * Holds 1 or 2 and is toggled by the height button in UpLoadTask. It is a field, so the choice
     * survives from one upload dialog to the next and is passed with every ReturnUpLoadTask call.
     */
    private int HeightLimit = 1;//限高

    public void WaypointMission() {
    }

    /**
     * Turns off virtual-stick control and reports the result as action 1, the same code
     * pauseMission uses, so the view handles both kinds of pause alike.
     */
    public void flypauseMission() {
        if (!App.isConnect()) {
            return;
        }
        // The callback only reports 0 or 1 with the error; nothing here changes the task record.
        VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                mView.ReturnTaskState(1, 0, null);

            }

            @Override
            public void onFailure(@NonNull IDJIError error) {
                mView.ReturnTaskState(1, 1, error);
            }
        });
    }

    /**
     * Sends no command to the aircraft. After an 800 ms delay it reports a successful resume (code
     * 0), so the view's resume handling runs with a short pause.
     */
    public void flyresumeMission() {
        if (!App.isConnect()) {
            return;
        }
        // observeOn puts the tick on the main thread, so mView is called on the UI thread. The
        // subscription is not kept, so it cannot be cancelled once started.
        io.reactivex.Observable.timer(800, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mView.ReturnResumeMission(0, null);
                });

    }

    /**
     * Pauses the waypoint mission. Only after the pause succeeds does it query the aircraft for
     * the breakpoint of the KMZ mission named by App.getKMZName(App.FLY_MODE), and it saves that
     * breakpoint into taskInfo.
     */
    public void pauseMission(task_info taskInfo, GreenDaoManager greenDaoManager) {
        if (!App.isConnect()) {
            return;
        }

        WaypointMissionManager.getInstance().pauseMission(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                // If the breakpoint query fails, the task's stored breakpoint stays as it was, so
                // a later resume uses the older value, or plain resume if there was none.
                WaypointMissionManager.getInstance().queryBreakPointInfoFromAircraft(App.getKMZName(App.FLY_MODE), new CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo>() {

                    @Override
                    public void onSuccess(BreakPointInfo breakPointInfo) {
                        //保存断点信息
                        int waylineID = breakPointInfo.getWaylineID();
                        int waypointID = breakPointInfo.getWaypointID();
                        double segmentProgress = breakPointInfo.getSegmentProgress();
                        // For example, wayline 0, waypoint 3 and progress 0.42 are stored as
                        // "0,3,0.42". resumeMission splits this on commas in the same order, so
                        // the field order must not change.
                        taskInfo.setBreakpoint(String.valueOf(waylineID) + "," + String.valueOf(waypointID) +"," + String.valueOf(segmentProgress));
                        greenDaoManager.Updatetask(taskInfo);
                        Log.e("mBreakPointInfo", "onSuccess: " + String.valueOf(segmentProgress));
                    }

                    @Override
                    public void onFailure(IDJIError idjiError) {
                    }
                });
                // The pause is reported as soon as pauseMission succeeds, without waiting for the
                // breakpoint query, so the view may act before the breakpoint is written.
                mView.ReturnTaskState(1, 0, null);


            }

            @Override
            public void onFailure(@NonNull IDJIError error) {
                mView.ReturnTaskState(1, 1, error);
            }
        });
    }

    /**
     * Rebuilds a BreakPointInfo from the task's saved string when there is one. It then resumes
     * from that point, or resumes plainly when nothing was saved, and reports either outcome
     * through ReturnResumeMission with 0 or 1.
     */
    public void resumeMission(task_info taskInfo) {
        if (!App.isConnect()) {
            return;
        }
        BreakPointInfo breakPointInfo = null;
        if (taskInfo.getBreakpoint() != null) {
            // Parses the three comma-separated parts: "0,3,0.42" becomes wayline 0, waypoint 3,
            // progress 0.42. A string with fewer than three parts or non-numeric parts throws
            // before any SDK call is made.
            breakPointInfo = new BreakPointInfo(Integer.parseInt(taskInfo.getBreakpoint().split(",")[0]), Integer.parseInt(taskInfo.getBreakpoint().split(",")[1]), Double.valueOf(taskInfo.getBreakpoint().split(",")[2]));
        }
        // 判断breakPointInfo是否存在，存在执行进度前进，不存在直接恢复任务
        if (!App.isConnect() || breakPointInfo == null) {
            if (!App.isConnect()) {
                return;
            }
            // This branch is taken only when the task has no saved breakpoint, since connection
            // was checked just above.
            WaypointMissionManager.getInstance().resumeMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                    Log.e("resumeMission", "onSuccess");
                    mView.ReturnResumeMission(0, null);
                }

                @Override
                public void onFailure(@NonNull IDJIError error) {
                    Log.e("resumeMission", error.errorCode());
                    mView.ReturnResumeMission(1, error);
                }
            });

        } else {
            // Passing the breakpoint makes the aircraft continue from the saved wayline, waypoint
            // and segment progress, not from where the mission's own state stands.
            WaypointMissionManager.getInstance().resumeMission(breakPointInfo, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                    Log.e("resumeMission", "onSuccess");
                    mView.ReturnResumeMission(0, null);
                }

                @Override
                public void onFailure(@NonNull IDJIError error) {
                    Log.e("resumeMission", error.errorCode());
                    mView.ReturnResumeMission(1, error);
                }
            });

        }
    }

    /**
     * Stops recording first; only after the stop succeeds does it try to switch the camera to
     * PHOTO_NORMAL. With type 0 a successful switch reports ReturnSetPHOTO(1), with type 1 it
     * reports task action 2, and any failure reports action 2 with code 1.
     */
    public void EndVideo(Activity context, int type) {
        if (!App.isCameraConnected()) {
            return;
        }
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStopRecord), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
                // Read synchronously from the SDK's cached value. If the list is null, empty or
                // lacks PHOTO_NORMAL, no mode change is made and mView gets no report after the
                // stop.
                List<CameraMode> keyCameraModeRanges = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCameraModeRange));
                if (keyCameraModeRanges != null && !keyCameraModeRanges.isEmpty()) {
                    for (int i = 0; i < keyCameraModeRanges.size(); i++) {
                        if (keyCameraModeRanges.get(i) == CameraMode.PHOTO_NORMAL) {
                            // 切换至拍照模式
                            KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraMode), CameraMode.PHOTO_NORMAL, new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onSuccess() {
                                    // Type values other than 0 and 1 switch the mode silently.
                                    if (type == 0) {
                                        mView.ReturnSetPHOTO(1);
                                    } else if (type == 1) {
                                        mView.ReturnTaskState(2, 0, null);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull IDJIError error) {
                                    mView.ReturnTaskState(2, 1, error);
                                }
                            });
                            // Stops after the first PHOTO_NORMAL entry, so the mode is set only
                            // once.
                            break;
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NonNull IDJIError idjiError) {
                mView.ReturnTaskState(2, 1, idjiError);
                Log.e("xuxinyi", idjiError.description());
            }
        });
    }

    /**
     * Sends the aircraft home. For cameras not listed in FlyCameraNameType it first pauses the
     * waypoint mission and saves the breakpoint, the same way pauseMission does, so the task can
     * be resumed later.
     */
    public void BackOrigin(GreenDaoManager greenDaoManager, task_info taskInfo, Activity context, String CameraName) {
        if (!App.isFlightControllerConnected()) {
            return;
        }
        if(!FlyCameraNameType.containsKeyString(CameraName)){
            // The pause and the breakpoint query below are sent back to back without waiting for
            // each other, and failures of either are ignored, so go-home is started whatever they
            // return.
            WaypointMissionManager.getInstance().pauseMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(@NonNull IDJIError error) {

                }
            });

            // Stores the breakpoint in the same "wayline,waypoint,progress" format that
            // resumeMission parses.
            WaypointMissionManager.getInstance().queryBreakPointInfoFromAircraft(App.getKMZName(App.FLY_MODE), new CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo>() {

                @Override
                public void onSuccess(BreakPointInfo breakPointInfo) {
                    //保存断点信息
                    int waylineID = breakPointInfo.getWaylineID();
                    int waypointID = breakPointInfo.getWaypointID();
                    double segmentProgress = breakPointInfo.getSegmentProgress();
                    taskInfo.setBreakpoint(String.valueOf(waylineID) + "," + String.valueOf(waypointID) + "," + String.valueOf(segmentProgress));
                    greenDaoManager.Updatetask(taskInfo);
                    Log.e("mBreakPointInfo", "onSuccess: " + String.valueOf(segmentProgress));
                }

                @Override
                public void onFailure(IDJIError idjiError) {

                }
            });
        }

        // Go-home is started even when the pause or breakpoint save failed.
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
                // The product type is compared by its enum name, so only the DJI_MINI_3 value
                // takes the landing branch below.
                ProductType productType=KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                if(productType!=null&&productType.name().equals("DJI_MINI_3"))
                {
                    // Distance in metres between Constants' home point and its zone point. For
                    // example, 0.3 m starts auto-landing, 12 m posts "101" without landing, and 25
                    // m does neither.
                    float distance1 = (float) TurfMeasurement.distance(com.mapbox.geojson.Point.fromLngLat(Constants.homeLongitude, Constants.homeLatitude),
                            com.mapbox.geojson.Point.fromLngLat(Constants.ZoneLongitude, Constants.ZoneLatitude), TurfConstants.UNIT_METRES);

                    if (distance1 < 20) {
                        //自动降落
                        if(distance1<0.5)
                        {
                            KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartAutoLanding), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                @Override
                                public void onSuccess(EmptyMsg emptyMsg) {

                                }

                                @Override
                                public void onFailure(IDJIError idjiError) {
                                    // A sticky post is kept by EventBus, so a subscriber that
                                    // registers later still receives "101".
                                    EventBus.getDefault().postSticky("101");

                                }
                            });
                        }
                        else
                        {
                            EventBus.getDefault().postSticky("101");
                        }

                    }
                }

                // This toast shows for every product once go-home is accepted, after the landing
                // check above.
                ToastUtils.show(context, "返回原点成功");

                // Only cameras listed in FlyCameraNameType get the sticky "100" event; an empty
                // name skips the lookup.
                if (!TextUtils.isEmpty(CameraName)) {
                    if (FlyCameraNameType.containsKeyString(CameraName)) {
                        EventBus.getDefault().postSticky("100");
                    }
                }


                // The same teardown runs on both success and failure, so the fragment's shared
                // virtual-stick helper is always stopped once a go-home attempt ends.
                if (StartFlyFragment.virtualSticksUtils1 != null) {
                    StartFlyFragment.virtualSticksUtils1.DestoryObserv(181.0, 181.0);
                }

            }

            @Override
            public void onFailure(@NonNull IDJIError idjiError) {
                ToastUtils.show(context, "返回原点失败，请手动返航");
                if (StartFlyFragment.virtualSticksUtils1 != null) {
                    StartFlyFragment.virtualSticksUtils1.DestoryObserv(181.0, 181.0);
                }
            }
        });
    }

    /**
     * Subscribes to the air-link signal quality under the holder name "KeySignalQuality" and
     * redraws the indicator on each change. A null reading counts as 0, and the thresholds match
     * SignalQuality: 55 shows identification4 and 81 shows identification6.
     */
    public void SignalDownQuality(Activity context, View vRemoteControlSignal) {

        if (!App.isConnect()) {
            return;
        }

        if (!App.isAirLinkConnected()) {
            return;
        }
        KeyManager.getInstance().listen(KeyTools.createKey(AirLinkKey.KeySignalQuality), "KeySignalQuality", (oldValue, newValue) -> {
            // The SDK may call the listener off the UI thread, so view changes are posted to the
            // activity's UI thread.
            context.runOnUiThread(() -> {
                Integer signal = newValue;
                if (signal == null) {
                    signal = 0;
                }
                if (signal <= 0) {
                    // Each branch checks the view separately; a null view ends only this update,
                    // and the listener stays registered.
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification1));
                } else if (signal > 0 && signal <= 20) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification2));
                } else if (signal > 20 && signal <= 40) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification3));
                } else if (signal > 40 && signal <= 60) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification4));
                } else if (signal > 60 && signal <= 80) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification5));
                } else {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification6));
                }

            });
        });
    }

    /**
     * Reads the satellite count once from the SDK cache and shows it as a number and as one of six
     * background levels. It needs to be called again to refresh.
     */
    public void SetGpsLevel(Context context, View identification, TextView tvSatellite) {
        if (context == null) {
            return;
        }
        if (!App.isFlightControllerConnected()) {
            return;
        }
        Integer value = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount));
        if (tvSatellite != null) {
            // With no reading, string concatenation writes the text "null" into the label, while
            // the switch below treats the same case as 0.
            tvSatellite.setText(value + "");
        }
        // Satellite buckets: 0 → 1, 1–2 → 2, 3–4 → 3, 5–7 → 4, 8–10 → 5, 11 and above → 6,
        // negative → 1; for example 9 shows identification5.
        // No reading shows as no satellites.
        switch (value == null ? 0 : value) {
            case 0:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification1));
                }
                break;
            case 1:
            case 2:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification2));
                }
                break;
            case 3:
            case 4:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification3));
                }
                break;
            case 5:
            case 6:
            case 7:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification4));
                }
                break;
            case 8:
            case 9:
            case 10:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification5));
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                if (identification != null) {
                    identification.setBackground(context.getDrawable(R.mipmap.identification6));
                }
                break;
            // Reached only for counts above 18 or below 0, since 0 to 18 all have their own cases.
            default:
                if (value > 18) {
                    if (identification != null) {
                        identification.setBackground(context.getDrawable(R.mipmap.identification6));
                    }
                } else if (value <= 0) {
                    if (identification != null) {
                        identification.setBackground(context.getDrawable(R.mipmap.identification1));
                    }
                }

                break;
        }


    }

    /**
     * Applies the same six signal buckets as SignalDownQuality to a value the caller supplies: 0
     * or less shows identification1, 1–20 identification2, 21–40 identification3, 41–60
     * identification4, 61–80 identification5, above 80 identification6. For example, 90 shows
     * identification6.
     */
    public void SignalQuality(Activity context, View vRemoteControlSignal, int value) {
        // Posted to the UI thread so callers on SDK or timer threads can use it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value <= 0) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification1));
                } else if (value > 0 && value <= 20) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification2));
                } else if (value > 20 && value <= 40) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification3));
                } else if (value > 40 && value <= 60) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification4));
                } else if (value > 60 && value <= 80) {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification5));
                } else {
                    if (vRemoteControlSignal == null) {
                        return;
                    }
                    vRemoteControlSignal.setBackground(context.getDrawable(R.mipmap.identification6));
                }
            }
        });

    }

    /**
     * Shows a confirm dialog centred in the window of views. Cancel only closes it. Submit marks
     * the task as not flying, saves it, and then starts BackOrigin with no camera name.
     */
    public void Flyalert(Window window, Activity context, View views, GreenDaoManager greenDaoManager, task_info taskInfo) {
        View view = UiUtils.inflate(R.layout.fly_alert1);
        int width = (int) context.getResources().getDimension(R.dimen.dp220);
        // Focusable and closable by an outside touch, so tapping outside acts like cancel.
        PopupWindow popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        // Dims the host window while the popup is open; the dismiss listener below restores full
        // opacity however the popup is closed.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(views, Gravity.CENTER, 0, 0);
        tv_cancel.setOnClickListener(v -> {

            popupWindow.dismiss();

        });
        tv_submit.setOnClickListener(v -> {
            // The task is saved before go-home is requested, so the record shows it as not flying
            // even if go-home then fails.
            taskInfo.setIs_fly(0l);
            popupWindow.dismiss();
            greenDaoManager.Updatetask(taskInfo);
            BackOrigin(greenDaoManager, taskInfo, context, null);
        });


    }


    /**
     * Upload dialog whose button label decides the step. The first click, on "上传任务", reports code
     * 1 and relabels the button "开始飞行"; the next click reports code 0. The view gets the button,
     * the message view and the popup so it can update or dismiss them.
     */
    public void UpLoadTask(Window window, Context context, View views) {
        View view = UiUtils.inflate(R.layout.upload_task);
        final int height = (int) context.getResources().getDimension(R.dimen.dp340);
        int width = (int) context.getResources().getDimension(R.dimen.dp320);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tvupload = (TextView) view.findViewById(R.id.tv_upload);
        TextView tvmessage = (TextView) view.findViewById(R.id.tv_message);
        ImageView imgecancel = (ImageView) view.findViewById(R.id.imgecancel);
        TextView tvxiangao = (TextView) view.findViewById(R.id.tv_xiangao);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(views, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(v -> {

            popupWindow.dismiss();

        });

        // Toggles HeightLimit. Going from 1 to 2 relabels the button and reports code 3 with the
        // new limit. Going back from 2 to 1 only relabels, and the view learns the new value with
        // the next upload or start click.
        tvxiangao.setOnClickListener(view1 -> {
            if (HeightLimit == 1) {
                tvxiangao.setText("限高");
                HeightLimit = 2;
                mView.ReturnUpLoadTask(3, tvupload, tvmessage, popupWindow, HeightLimit);
            } else if (HeightLimit == 2) {
                tvxiangao.setText("不限高");
                HeightLimit = 1;

            }

        });

        tvupload.setOnClickListener(v -> {
            String text = tvupload.getText().toString();
            if ("开始飞行".equals(text)) {

                mView.ReturnUpLoadTask(0, tvupload, tvmessage, popupWindow, HeightLimit);


            } else if ("上传任务".equals(text)) {

                mView.ReturnUpLoadTask(1, tvupload, tvmessage, popupWindow, HeightLimit);
                // The relabel runs after ReturnUpLoadTask returns, so any label the view sets
                // during that call is overwritten here.
                tvupload.setText("开始飞行");


            }

        });


    }

    /**
     * Two-choice dialog anchored on the window of imgrouteupdate. Cancel reports ReturnSaveRoute
     * with 0 and recover with 1, and both hand over the popup so the view decides when to dismiss
     * it.
     */
    public void SaveRoute(Window window, Context context, ImageView imgrouteupdate) {
        View view = UiUtils.inflate(R.layout.saveroute_view);
        final int height = (int) context.getResources().getDimension(R.dimen.dp110);
        int width = (int) context.getResources().getDimension(R.dimen.dp200);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvrecovery = (TextView) view.findViewById(R.id.tv_recovery);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        // Nothing here dismisses the popup; it closes only through the view or an outside touch.
        tvcancel.setOnClickListener(v -> {
            mView.ReturnSaveRoute(popupWindow, 0);

        });

        tvrecovery.setOnClickListener(v -> {
            mView.ReturnSaveRoute(popupWindow, 1);

        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(imgrouteupdate, Gravity.CENTER, 0, 0);


    }

    /**
     * Cancel closes the dialog here, while recover passes the popup to ReturnRecovery with 1 and
     * leaves the dismissal to the view.
     */
    public void OriginalMap(Window window, Context context, LinearLayout lin_task) {
        View view = UiUtils.inflate(R.layout.original_view);
        final int height = (int) context.getResources().getDimension(R.dimen.dp110);
        int width = (int) context.getResources().getDimension(R.dimen.dp200);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvrecovery = (TextView) view.findViewById(R.id.tv_recovery);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        tvcancel.setOnClickListener(v -> {


            popupWindow.dismiss();


        });

        tvrecovery.setOnClickListener(v -> {
            mView.ReturnRecovery(popupWindow, 1);

        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(lin_task, Gravity.CENTER, 0, 0);


    }

    /**
     * Uses ReturnSaveRoute like SaveRoute but with codes 3 and 4, so the view can tell this
     * dialog's choices from SaveRoute's 0 and 1.
     */
    public void SaveFlyRoute(Window window, Context context, ImageView imgsavefly) {
        View view = UiUtils.inflate(R.layout.savefly_view);
        final int height = (int) context.getResources().getDimension(R.dimen.dp110);
        int width = (int) context.getResources().getDimension(R.dimen.dp200);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvrecovery = (TextView) view.findViewById(R.id.tv_recovery);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        tvcancel.setOnClickListener(v -> {
            mView.ReturnSaveRoute(popupWindow, 3);


        });

        tvrecovery.setOnClickListener(v -> {
            mView.ReturnSaveRoute(popupWindow, 4);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(imgsavefly, Gravity.CENTER, 0, 0);


    }

    /**
     * Asks for a gimbal angle and passes the raw text to ReturnAngele without parsing it. Empty
     * input only shows a toast and keeps the dialog open.
     */
    public void FlyAngle(Window window, Context context, View views) {
        View view = UiUtils.inflate(R.layout.fly_angle);
        int width = (int) context.getResources().getDimension(R.dimen.dp260);
        PopupWindow popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        ImageView imgecancel = (ImageView) view.findViewById(R.id.imgecancel);
        TextView tvxiangao = (TextView) view.findViewById(R.id.tv_xiangao);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(views, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(v -> {

            popupWindow.dismiss();

        });
        tv_upload.setOnClickListener(view1 -> {
            String s = tvxiangao.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                // The popup is passed along so the view can dismiss it after it checks the angle.
                mView.ReturnAngele(popupWindow, s);

            } else {
                ToastUtils.show(context, "请输入云台角度");
            }

        });

    }

    /**
     * Exception prompt shown in the shared popupWindow. One button closes it. The other requests
     * auto-landing and closes at once, without waiting for the result; a landing failure shows a
     * long toast asking for a manual return.
     */
    public void FlyExceptionPrompt(Window window, Context context, View viewA) {
        if (context == null || viewA == null || window == null) {
            return;
        }
        View view = UiUtils.inflate(R.layout.fly_angle);
        final int height = (int) context.getResources().getDimension(R.dimen.dp300);
        int width = (int) context.getResources().getDimension(R.dimen.dp240);
        // The shared popupWindow is created only on first use and then reused; an earlier popup is
        // dismissed and its content replaced.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.dismiss();
            popupWindow.setContentView(view);
        }
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so the screen behind keeps input focus while the prompt is shown.
        popupWindow.setFocusable(false);
        TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        TextView tv_autochthonous = (TextView) view.findViewById(R.id.tv_autochthonous);
        ImageView imgecancel = (ImageView) view.findViewById(R.id.imgecancel);
        TextView tvxiangao = (TextView) view.findViewById(R.id.tv_xiangao);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(viewA, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(v -> {

            popupWindow.dismiss();

        });

        tv_upload.setOnClickListener(view1 -> {

            popupWindow.dismiss();


        });
        tv_autochthonous.setOnClickListener(view1 -> {
            // The request is sent without a flight-controller connection check; the outcome shows
            // only through the failure toast.
            KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartAutoLanding), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                @Override
                public void onSuccess(EmptyMsg emptyMsg) {


                }

                @Override
                public void onFailure(IDJIError idjiError) {
                    com.blankj.utilcode.util.ToastUtils.showLong("原地降落失败,请手动返航");
                }
            });
            popupWindow.dismiss();


        });

    }

    /**
     * Pause dialog for a failed camera angle, in popupWindow1, which an outside touch cannot
     * close. It first stops listening to the remote controller's left dial under the holder
     * "KeyLeftDial". For cameras listed in FlyCameraNameType it also stops the virtual-stick
     * flight and recentres the gimbal.
     */
    public void FlyExceptionholder(Window window, Context context, View viewA, String CameraName,int FlyPosition) {
        if (context == null || viewA == null || window == null) {
            return;
        }
        KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), "KeyLeftDial");
        View view = UiUtils.inflate(R.layout.fly_hored);
        final int height = (int) context.getResources().getDimension(R.dimen.dp300);
        int width = (int) context.getResources().getDimension(R.dimen.dp240);
        if (popupWindow1 == null) {
            popupWindow1 = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setFocusable(false);
        TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        TextView tv_autochthonous = (TextView) view.findViewById(R.id.tv_autochthonous);
        ImageView imgecancel = (ImageView) view.findViewById(R.id.imgecancel);
        TextView tvxiangao = (TextView) view.findViewById(R.id.tv_xiangao);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        if (FlyCameraNameType.containsKeyString(CameraName)) {
            // Reads the fragment's static helper, so this branch requires StartFlyFragment to have
            // set virtualSticksUtils1 before the dialog opens.
            StartFlyFragment.virtualSticksUtils1.cancelfly();

            //摄像机回中
            KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyGimbalReset), GimbalResetType.PITCH_YAW, new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                @Override
                public void onSuccess(EmptyMsg emptyMsg) {
                    Log.e("KeyCameraMode", "云台回中设置成功");

                }

                @Override
                public void onFailure(@NonNull IDJIError idjiError) {
                    Log.e("KeyCameraMode", "云台" + idjiError.toString());

                }
            });


        }

        popupWindow1.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow1.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow1.showAtLocation(viewA, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(v -> {

            popupWindow1.dismiss();

        });

        tv_upload.setOnClickListener(view1 -> {
            // Points the gimbal straight down, then checks the result 3000 ms later, which gives
            // the rotation time to finish before the attitude is read.
            new MissionUtils().setGimbalRotate(-90);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Attitude gimbalAttitude = KeyManager.getInstance().getValue(KeyTools.createKey(GimbalKey.KeyGimbalAttitude));

                    // The pitch must be strictly between 85 and 95 degrees in magnitude: -89.6
                    // passes, while -80 or -95 keeps the dialog open and shows the manual-adjust
                    // toast. A missing attitude also fails.
                    if (gimbalAttitude == null || Math.abs(gimbalAttitude.getPitch()) >= 95 || Math.abs(gimbalAttitude.getPitch()) <= 85) {
                        com.blankj.utilcode.util.ToastUtils.showLong("云台角度非垂直向下,请手动调节后继续飞行");
                        return;
                    }
                    if (FlyCameraNameType.containsKeyString(CameraName)) {
                        // Restarts the virtual-stick flight only for listed cameras. The context
                        // passed in must be an Activity for this cast to succeed.
                        StartFlyFragment.virtualSticksUtils1.InitFlySet((Activity) context);
                    }
                    popupWindow1.dismiss();
                }
            }, 3000);

        });
        // Re-aims the gimbal down and tells the user to try again, but leaves the dialog open; for
        // other cameras the click does nothing.
        tv_autochthonous.setOnClickListener(view1 -> {
            if (FlyCameraNameType.containsKeyString(CameraName)) {
                new MissionUtils().setGimbalRotate(-90);
                com.blankj.utilcode.util.ToastUtils.showLong("纠正操作成功,请尝试继续飞行");
            }

        });

    }


    /**
     * Completion dialog shown only when isGoHome is true. Its button stays locked by a five-step
     * countdown; once the countdown reaches the confirm label, a click records the end time and
     * then shows flyEnd or starts the photo upload.
     */
    public void FlyComplete(Activity context, Window window, Context c, View viewA, LinearLayout linfly, Boolean isGoHome) {
        if (!isGoHome)
        {
            Log.e("FlyComplete", "FlyComplete: isGoHome=false");

            return;
        }

        View view = UiUtils.inflate(R.layout.fly_task_state);
        final int height = (int) c.getResources().getDimension(R.dimen.dp300);
        int width = (int) c.getResources().getDimension(R.dimen.dp240);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        TextView tvmessage = (TextView) view.findViewById(R.id.tv_fly_message);

        TextView tvcontent = (TextView) view.findViewById(R.id.tv_content);
        tvupload = (TextView) view.findViewById(R.id.tv_upload);
        // Ticks every second from now; the countdown in handler drives the button label and
        // cancels this timer at 0.
        xnumber = 5;
        // A cancelled java.util.Timer cannot schedule again, so the old one is cancelled to stop
        // any earlier countdown and a new Timer replaces it.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only sends message 100 and
                // handler changes the views on the thread it was created on.
                handler.sendEmptyMessage(100);
            }
        }, 0, 1000);
        tvupload.setOnClickListener(v -> {
            String text = tvupload.getText().toString();
            // Clicks during the countdown do nothing, because the label reads "Ns后确定" until
            // handler sets the confirm text.
            if ("确定".equals(text)) {
                linfly.setVisibility(View.GONE);
                popupWindow.dismiss();
                GreenDaoManager greenDaoManager = new GreenDaoManager();
                // Reloads the task by Constants.taskid instead of using a passed-in record, so the
                // id must point to the task that just flew.
                task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                // Only the first completion writes FlyEndTime, in epoch milliseconds, so pressing
                // confirm again keeps the original end time.
                if (TextUtils.isEmpty(task_info.getFlyEndTime())) {
                    task_info.setFlyEndTime(String.valueOf(System.currentTimeMillis()));
                    greenDaoManager.Updatetask(task_info);
                }
                // With no project id, or with Constants.isGenerat set, only the end dialog is
                // shown and no upload starts.
                if (SharePreferenceUtils.getProjectId() == null || SharePreferenceUtils.getProjectId().isEmpty() || Constants.isGenerat) {
                    flyEnd(window, c, viewA);
                } else {
                    AircraftGoingHomeListener instance = AircraftGoingHomeListener.getInstance();
                    // Waits until the go-home listener reports true. It then starts the upload
                    // once on the UI thread and disposes the listener, so later true values cannot
                    // start a second upload.
                    instance.startListener(5L,b -> {
                        if (b) {
                            Log.e("startListener", "startListener: startUploadPhoto");
                            context.runOnUiThread(() -> {
                                // A non-positive photoNumber falls back to 300 before it is handed
                                // to UploadTaskUtil.
                                if (photoNumber <= 0) photoNumber = 300;
                                new UploadTaskUtil(photoNumber, window, viewA, context,greenDaoManager.Selecttask(Constants.taskid))
                                        .setonBreak(() -> mView.ReturnImageUploadSuccess());
                            });
                            instance.dispose();
                        }
                    });
                }

            }

        });
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(viewA, Gravity.CENTER, 0, 0);
    }

    /**
     * End-of-flight notice in the shared popupWindow. An earlier popup held there is dismissed and
     * given this content, so only one of the shared dialogs is visible at a time.
     */
    public void flyEnd(Window window, Context context, View viewA) {
        View view = UiUtils.inflate(R.layout.fly_end_state);
        final int height = (int) context.getResources().getDimension(R.dimen.dp300);
        int width = (int) context.getResources().getDimension(R.dimen.dp240);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.dismiss();
            popupWindow.setContentView(view);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        TextView tvBreak = (TextView) view.findViewById(R.id.tv_break);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(viewA, Gravity.CENTER, 0, 0);
        // The break button is the only control that closes it here, besides an outside touch.
        tvBreak.setOnClickListener(view1 -> {
            popupWindow.dismiss();
        });


    }

    /**
     * Notice shown when no member check passes. Outside touch is not enabled, so only the
     * acknowledge button closes it. Acknowledging sets the current task's PullImgage to "3" and
     * saves it.
     */
    public void FlyNoMember(Window window, Context context, View viewA, int flyposition, Activity activity) {
        View view = UiUtils.inflate(R.layout.fly_no_member);
        final int height = (int) context.getResources().getDimension(R.dimen.dp300);
        int width = (int) context.getResources().getDimension(R.dimen.dp260);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        TextView tvmessage = (TextView) view.findViewById(R.id.tv_fly_message);

        TextView tvcontent = (TextView) view.findViewById(R.id.tv_content);
        // Stored in the shared tvupload field, which handler's countdown also writes to.
        tvupload = (TextView) view.findViewById(R.id.tv_upload);
        tvupload.setOnClickListener(v -> {
            String text = tvupload.getText().toString();
            if ("已知晓".equals(text)) {
                GreenDaoManager greenDaoManager=new GreenDaoManager();
                // Loads the task by Constants.taskid, so the id must be set before the button is
                // pressed.
                task_info task_info = greenDaoManager.Selecttask(Constants.taskid);

                task_info.setPullImgage("3");
                greenDaoManager.Updatetask(task_info);
                popupWindow.dismiss();

            }

        });
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);
        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(viewA, Gravity.CENTER, 0, 0);
    }

    /**
     * Rotates the gimbal to an absolute pitch in degrees, for example -90 to look straight down,
     * within timeOut. Success is silent; only a failure is reported, through ReturnRotate(1,
     * error).
     */
    public void setGimbalRotate(int pitch, int timeOut) {

        if (!App.isGimbalConnected()) return;
        GimbalAngleRotation rotation = new GimbalAngleRotation();
        rotation.setMode(GimbalAngleRotationMode.ABSOLUTE_ANGLE);
        rotation.setPitch((double) pitch);
        rotation.setTimeout(timeOut);
        KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyRotateByAngle), rotation, new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
            }

            @Override
            public void onFailure(@NonNull IDJIError idjiError) {
                mView.ReturnRotate(1, idjiError);
                Log.e("zlz", idjiError.description());
            }
        });
    }

    /**
     * Switches to VIDEO_NORMAL only if the camera's mode range lists it, and reports
     * ReturnSetPHOTO(2) on success. Unlike SetPHOTO it checks no connection and reports nothing on
     * failure.
     */
    public void SetVideo(Activity context) {
        List<CameraMode> keyCameraModeRanges = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCameraModeRange));
        if (keyCameraModeRanges != null && !keyCameraModeRanges.isEmpty()) {
            for (int i = 0; i < keyCameraModeRanges.size(); i++) {
                if (keyCameraModeRanges.get(i) == CameraMode.VIDEO_NORMAL) {
                    KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraMode), CameraMode.VIDEO_NORMAL, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            mView.ReturnSetPHOTO(2);

                        }

                        @Override
                        public void onFailure(IDJIError idjiError) {

                        }
                    });
                    break;
                }

            }
        }
    }

    // 若正在录像则停止录像，并设置相机模式为拍照模式
    public void SetPHOTO() {
        if (!App.isCameraConnected()) {
            return;
        }
        KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyIsRecording), new CommonCallbacks.CompletionCallbackWithParam<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStopRecord), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                        @Override
                        public void onSuccess(EmptyMsg emptyMsg) {
                            Log.e("Recording", "关闭成功");
                            setPhotoMode();

                        }

                        @Override
                        public void onFailure(IDJIError idjiError) {

                            Log.e("Recording", "关闭失败");
                        }
                    });
                } else {
                    setPhotoMode();
                }
            }

            @Override
            public void onFailure(IDJIError idjiError) {
                setPhotoMode();
            }
        });
    }

    // Called once the recording has stopped, or when no recording was running.
    private void setPhotoMode() {
        // Reports ReturnSetPHOTO(0) on success, which tells it apart from the 1 sent by EndVideo
        // or SetSignalPHOTO; a failure is silent.
        KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraMode), CameraMode.PHOTO_NORMAL, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                mView.ReturnSetPHOTO(0);
            }

            @Override
            public void onFailure(@NonNull IDJIError error) {

            }
        });
    }

    // 设置相机模式为拍照模式
    public void SetSignalPHOTO(Activity context, int enterType) {

        // Sets photo mode directly, without checking the mode range or stopping a recording.
        // enterType 0 reports ReturnSetPHOTO(1) and 1 reports task action 3; a failure reports
        // action 3 with code 1 for any enterType.
        KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraMode), CameraMode.PHOTO_NORMAL, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
                if (enterType == 0) {
                    mView.ReturnSetPHOTO(1);

                } else if (enterType == 1) {
                    mView.ReturnTaskState(3, 0, null);
                }
            }

            @Override
            public void onFailure(IDJIError idjiError) {
                mView.ReturnTaskState(3, 1, idjiError);
            }
        });
    }

    // 拍照，或开始/结束录像
    public void UserPHOTO(Context context, boolean isPhoto, boolean isRecord) {

        // isPhoto takes priority: (true, any) shoots a photo, (false, true) stops recording and
        // (false, false) starts recording. Only the start of a recording reports
        // ReturnUserPHOTO(0); failures are silent.
        KeyManager.getInstance().performAction((isPhoto ? KeyTools.createKey(CameraKey.KeyStartShootPhoto) : (isRecord ? KeyTools.createKey(CameraKey.KeyStopRecord) : KeyTools.createKey(CameraKey.KeyStartRecord))), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
                if (!isPhoto && !isRecord) {
                    mView.ReturnUserPHOTO(0);
                    Log.e("zlz", "开始录像");
                    ToastUtils.show(context, "开始录像");
                } else if (!isPhoto) {
                    ToastUtils.show(context, "结束录像");
                } else {
                    Log.e("zlz", "拍照成功");
                    ToastUtils.show(context, "拍照成功");
                }
            }

            @Override
            public void onFailure(IDJIError idjiError) {
            }
        });

    }

    /**
     * Simulator dialog in popupWindow2. One button turns the simulator off. The other turns it on
     * at a "longitude,latitude" typed by the user, or at a fixed default point when the field is
     * empty. The dialog closes only after the SDK reports success.
     */
    public void Flysimulator(Window window, Context context, View viewA, String name) {
        if (context == null || viewA == null || window == null) {
            return;
        }
        View view = UiUtils.inflate(R.layout.fly_sumulator);
        final int height = (int) context.getResources().getDimension(R.dimen.dp300);
        int width = (int) context.getResources().getDimension(R.dimen.dp240);
        if (popupWindow2 == null) {
            popupWindow2 = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setFocusable(false);
        TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        TextView tv_autochthonous = (TextView) view.findViewById(R.id.tv_autochthonous);
        ImageView imgecancel = (ImageView) view.findViewById(R.id.imgecancel);
        EditText tvxiangao = (EditText) view.findViewById(R.id.tv_xiangao);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        popupWindow2.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.alpha = 1.0f;
            window.setAttributes(layoutParams2);

        });
        //获取view的measurewidth和measureheight
        view.measure(0, 0);
        popupWindow2.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow2.showAtLocation(viewA, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(v -> {

            popupWindow2.dismiss();

        });

        tv_upload.setOnClickListener(view1 -> {
            SimulatorManager.getInstance().disableSimulator(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                    com.blankj.utilcode.util.ToastUtils.showLong("模拟器关闭成功");
                    popupWindow2.dismiss();
                }

                @Override
                public void onFailure(IDJIError idjiError) {
                    com.blankj.utilcode.util.ToastUtils.showLong("模拟器关闭失败");
                }
            });


        });
        // Longitude comes first: "120.5,31.2" gives longitude 120.5 and latitude 31.2, and any
        // parts after the second are ignored. Text without a comma or with non-numbers shows a
        // toast and keeps the dialog open.
        tv_autochthonous.setOnClickListener(view1 -> {
            LocationCoordinate2D locationCoordinate2D = new LocationCoordinate2D();
            if (tvxiangao.getText().toString().length() > 0) {
                try {
                    double longitude = Double.parseDouble(tvxiangao.getText().toString().split(",")[0]);
                    double latitude = Double.parseDouble(tvxiangao.getText().toString().split(",")[1]);
                    locationCoordinate2D.setLongitude(longitude);
                    locationCoordinate2D.setLatitude(latitude);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    com.blankj.utilcode.util.ToastUtils.showLong("请输入正确的经纬度");
                    return;
                }
            } else {
                // This point is used only when the field is left empty.
                locationCoordinate2D.setLongitude(120.545509);
                locationCoordinate2D.setLatitude(31.282485);

            }


            InitializationSettings settings = new InitializationSettings(locationCoordinate2D, 15);
            // On failure the dialog stays open, so the user can edit the coordinate and try again.
            SimulatorManager.getInstance().enableSimulator(settings, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                    com.blankj.utilcode.util.ToastUtils.showLong("模拟器开启成功");
                    popupWindow2.dismiss();
                }

                @Override
                public void onFailure(IDJIError idjiError) {
                    com.blankj.utilcode.util.ToastUtils.showLong("模拟器开启失败");
                }
            });

        });


    }

    /**
     * Drop-down anchored below linmap, 10 px right and 10 px down. The two options report
     * ReturnLocation with 1 or 2, and the view dismisses the popup.
     */
    public void SelectLocation(Window window, Context context, LinearLayout linmap) {
        View view = UiUtils.inflate(R.layout.select_location);
        final int height = (int) context.getResources().getDimension(R.dimen.dp50);
        int width = (int) context.getResources().getDimension(R.dimen.dp70);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        LinearLayout lin_tianditu = (LinearLayout) view.findViewById(R.id.lin_tianditu);
        LinearLayout lin_biaozhun = (LinearLayout) view.findViewById(R.id.lin_biaozhun);
        lin_biaozhun.setOnClickListener(view1 -> {
            mView.ReturnLocation(popupWindow, 1);

        });


        lin_tianditu.setOnClickListener(view1 -> {
            mView.ReturnLocation(popupWindow, 2);

        });
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            window.setAttributes(lp);
        });
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAsDropDown(linmap, 10, 10, Gravity.RIGHT);

    }

    /**
     * Map-style picker. mapType records the current style, 0 or 1, so picking the style already
     * shown only shows a toast. The popup closes right away while a new style loads.
     */
    public void SelectMap(Window window, Context context, LinearLayout linfly, MapboxMap mapboxMap, Style mStyle) {
        View view = UiUtils.inflate(R.layout.select_map);
        final int height = (int) context.getResources().getDimension(R.dimen.dp60);
        int width = (int) context.getResources().getDimension(R.dimen.dp80);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        LinearLayout lin_tianditu = (LinearLayout) view.findViewById(R.id.lin_tianditu);
        LinearLayout lin_biaozhun = (LinearLayout) view.findViewById(R.id.lin_biaozhun);
        lin_biaozhun.setOnClickListener(v -> {
            // Without a map there is nothing to restyle, so the popup only closes.
            if (mapboxMap == null) {
                popupWindow.dismiss();
                return;
            }
            if (mapType == 0) {
                ToastUtils.show(context, "已经是标准地图");

            } else {

                // mapType changes only in the style-loaded callback, so a second click before
                // loading finishes sends the style request again.
                mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/satellite-v9"), style -> {
                    mapType = 0;
                    mView.ReturnStyle(style);

                });
            }
            popupWindow.dismiss();
        });
        lin_tianditu.setOnClickListener(v -> {
            if (mapboxMap == null) {
                popupWindow.dismiss();
                return;
            }
            if (mapType == 1) {
                ToastUtils.show(context, "已经是卫星地图");

            } else {

                mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/satellite-streets-v11"), style -> {
                    mView.ReturnStyle(style);
                    mapType = 1;

                });
            }

            popupWindow.dismiss();
        });


        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            window.setAttributes(lp);
        });
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAsDropDown(linfly, 10, 10, Gravity.RIGHT);

    }

    /**
     * Pre-flight check. Each test in turn writes its message into tvMainMessage and stops at the
     * first failure with false. The order is batteries, fail-safe, connection and compass (not on
     * M300), GPS count, remote-controller battery, and finally the height-limit or ready message
     * with true.
     */
    public boolean FlyErrorMessage(Activity context, TextView tvMainMessage, Integer High) {

        ProductType productType = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));

        // These three product types have two batteries, indexes 0 and 1, and each must be
        // installed with at least 20% charge.
        if (productType == ProductType.M30_SERIES || productType == ProductType.M300_RTK || productType == ProductType.M350_RTK) {
            if (!App.isLeftBatteryConnected()) {
                tvMainMessage.setText("电池没有安装好,请重新安装,无法起飞");
                tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                return false;
            } else {
                // With no reading the default of 0 is used, so a missing level counts as low.
                Integer LeftBattery = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent, 0), 0);
                if (LeftBattery < 20) {
                    if (!App.isFlyIng()) {
                        tvMainMessage.setText("电量过低无法起飞");
                        tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                        return false;
                    } else {
                        tvMainMessage.setText("电量过低,请注意飞行");
                        tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                        return false;
                    }
                } else {
                    if (!App.isRightBatteryConnected()) {
                        tvMainMessage.setText("电池没有安装好,请重新安装,无法起飞");
                        tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                        return false;
                    } else {
                        Integer RightBattery = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent, 1), 0);
                        if (RightBattery < 20) {
                            if (!App.isFlyIng()) {
                                tvMainMessage.setText("电量过低无法起飞");
                                tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                                return false;
                            } else {
                                tvMainMessage.setText("电量过低,请注意飞行");
                                tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                                return false;
                            }
                        }
                    }
                }
            }
        } else {
            if (!App.isBatteryConnected()) {
                tvMainMessage.setText("电池没有安装好,请重新安装,无法起飞");
                tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                return false;
            } else {
                // On single-battery products a null level passes, since the check needs a value
                // below 20.
                Integer allBattery = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent));
                if (allBattery != null && allBattery < 20) {
                    if (!App.isFlyIng()) {
                        tvMainMessage.setText("电量过低无法起飞");
                        tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                        return false;
                    } else {
                        tvMainMessage.setText("电量过低,请注意飞行");
                        tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                        return false;
                    }
                }
            }

        }
        // Fail-safe both fails the check and opens showFailSafeDialog, which does nothing unless
        // the aircraft is flying.
        if (KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyIsFailSafe), false)) {
            tvMainMessage.setText("失控!执行失控行为");
            tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
            showFailSafeDialog(context, tvMainMessage);
            return false;
        }


        if (!IsMT300Utils.isM300Product()) {
            if (!App.isConnect()) {
                com.blankj.utilcode.util.ToastUtils.showLong("无人机未连接");
                return false;
            }
            Boolean value1 = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyCompassHasError));
            if (Boolean.TRUE.equals(value1)) {
                tvMainMessage.setText("指南针异常,请校准,无法起飞");
                tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
                return false;
            }
        }


        // A count of 8 or fewer fails: 8 satellites returns false, 9 passes. This threshold is
        // stricter than the display buckets in SetGpsLevel.
        if (KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyGPSSatelliteCount), 0) <= 8) {
            tvMainMessage.setText("GPS信号差，小心飞行");
            tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
            return false;
        }

        BatteryInfo batteryInfo = KeyManager.getInstance().getValue(KeyTools.createKey(RemoteControllerKey.KeyBatteryInfo));
        // A low controller battery is the only warning here that still returns true, so take-off
        // stays allowed.
        if (App.isRemoteControllerConnected() && batteryInfo != null && batteryInfo.getBatteryPercent() < 20) {
            tvMainMessage.setText("遥控器电量不足");
            tvMainMessage.setTextColor(Color.parseColor("#FF0000"));
            return true;
        }


        // Exactly 120 shows the height-limit message in yellow; any other value shows the ready
        // message.
        if (High == 120) {
            tvMainMessage.setText("限高区-限高：" + High + "m");
            tvMainMessage.setTextColor(Color.parseColor("#FFDC35"));
        } else {
            tvMainMessage.setText("飞行准备完毕");
            tvMainMessage.setTextColor(Color.parseColor("#5188ba"));
        }
        return true;
    }


    /**
     * Fail-safe notice shown only while flying. If the shared popupWindow is already showing,
     * whichever dialog holds it, nothing new opens; otherwise a new PopupWindow replaces the
     * field, and only its submit button closes it.
     */
    public void showFailSafeDialog(Activity context, View tvMainMessage) {
        if (App.isFlyIng()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }
            Window window = context.getWindow();
            View view = UiUtils.inflate(R.layout.dialog_fail_state);
            final int width = (int) context.getResources().getDimension(R.dimen.dp260);
            popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.5f;
            window.setAttributes(layoutParams);
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams layoutParams2 = window.getAttributes();
                layoutParams2.alpha = 1.0f;
                window.setAttributes(layoutParams2);
            });
            //获取view的measurewidth和measureheight
            view.measure(0, 0);
            popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
            popupWindow.showAtLocation(tvMainMessage, Gravity.CENTER, 0, 0);
            tv_submit.setOnClickListener(v -> {
                popupWindow.dismiss();


            });
        }


    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the presenter. Each
     * message 100 steps the countdown: from 5, ticks at 0 to 4 s show 4 to 0 "s后确定", and the tick
     * at 5 s sets the confirm label and stops the timer.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {

                // Checking for zero before decrementing gives one extra tick, so "0s后确定" shows for
                // a second before the confirm label appears.
                if (xnumber == 0) {
                    tvupload.setText("确定");
                    tvupload.setTextColor(Color.parseColor("#ffffff"));
                    tvupload.setBackgroundResource(R.drawable.shape_back);
                    timer.cancel();

                } else {
                    xnumber--;

                    tvupload.setText(xnumber + "s后确定");
                }
            }
        }
    };
    /**
     * Photo count passed to UploadTaskUtil in FlyComplete; a value of 0 or less is replaced with
     * 300 there.
     */
    public int photoNumber = 300;
    /**
     * The countdown of the completion dialog, restarted at 5 by each FlyComplete.
     */
    public int xnumber = 5;
    /**
     * Shared with FlyComplete, which cancels and replaces it on each call; handler cancels it when
     * the countdown ends.
     */
    public Timer timer = new Timer();

    /**
     * Stores the home position in airLatLng and the activity in context, then, if connected,
     * registers a battery-percentage listener under the holder "batteryCallback". The listener
     * reads context each time it runs.
     */
    public void IntelligenceBack(Activity imgFlyBack, LatLng homeLatLng) {
        airLatLng = homeLatLng;
        context = imgFlyBack;
        if (App.isConnect()) {

            KeyManager.getInstance().listen(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), "batteryCallback",
                    new CommonCallbacks.KeyListener<Integer>() {
                        @Override
                        public void onValueChange(@Nullable Integer oldValue, @Nullable Integer newValue) {

                            if (!FlightControlUtils.IsConnect()) {
                                return;
                            }
                            Activity activity = context;
                            if (activity == null || activity.isFinishing()) {

                                return;
                            }
                        }
                    });

        }

    }

    /**
     * Starts at 1, the same value the satellite-streets choice in SelectMap sets.
     */
    private int mapType = 1;//1是卫星地图
    /**
     * Written by IntelligenceBack.
     */
    private LatLng airLatLng;

    /**
     * Resizes rlframebottom to pxValue1 by pxValue pixels with 5 dp bottom and left margins, and
     * makes infoSmall fill its parent with no margins. Both views must sit in RelativeLayouts, or
     * the casts fail.
     */
    public void SwitchSize(Context context, RelativeLayout rlframebottom, RelativeLayout infoSmall, int pxValue1, int pxValue) {
        int right = (int) context.getResources().getDimension(R.dimen.dp5);
        int bottom = (int) context.getResources().getDimension(R.dimen.dp5);
        RelativeLayout.LayoutParams rllayout = (RelativeLayout.LayoutParams) rlframebottom.getLayoutParams();
        rllayout.width = pxValue1;
        rllayout.height = pxValue;
        rllayout.bottomMargin = bottom;
        rllayout.leftMargin = right;
        rlframebottom.setLayoutParams(rllayout);

        RelativeLayout.LayoutParams tvOrientatio = (RelativeLayout.LayoutParams) infoSmall.getLayoutParams();
        tvOrientatio.bottomMargin = 0;
        tvOrientatio.leftMargin = 0;
        tvOrientatio.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        tvOrientatio.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        infoSmall.setLayoutParams(tvOrientatio);
    }


}

/*
 * Shows flight-controller status in an inflated layout: the remote controller flight mode name,
 * compass health and IMU state. It also publishes the aircraft's 3D location to a registered
 * listener. The constructors fill the status view fields through initview; initdata must then be
 * called with the host Activity to start a 170 ms location poll, register key listeners and wire
 * the compass and IMU click handlers. Those handlers open PopCampassView or PopImuView, which
 * build a centred popup and store its views in fields that the callbacks and key listeners later
 * update as calibration moves on. initdata and onDetachedFromWindow share locationDisposable, and
 * the latter stops the poll.
 */
package com.yt.ythyflylibrary.base.widget.fly;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.IMUCalibrationInfo;
import dji.sdk.keyvalue.value.flightcontroller.IMUCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FlyControllerView extends FrameLayout {
    /**
     * The six status views from here to tvximu are found once in initview and are read by initdata
     * and its listeners, so initview must run before initdata.
     */
    private TextView tvcapacity;
    private LinearLayout lincampass;
    private TextView tvxcampass;
    private TextView tvcampass;
    private TextView tvimu;

    /**
     * Receives each polled location; while it is null the poll still reads the location on every
     * tick but hands it to no one.
     */
    private SetFlightControllerStateListener flightControllerStatelistener;
    /**
     * The IMU popup fields below stay null until PopImuView first runs; the IMU key listener
     * checks linbottomimu before touching them.
     */
    private TextView tvximu;
    private TextView texcontextimu;
    private LinearLayout linlineimu;
    private LinearLayout linlineoneimu;
    private LinearLayout linbottomimu;
    private TextView tvcancelimu;
    private TextView tvmessageimu;
    private TextView tvsubmitimu;
    private ProgressBar progressbarimu;
    private LinearLayout linlintwoimu;
    /**
     * The compass popup fields below are replaced on every PopCampassView call and are read by its
     * start-calibration callback.
     */
    private TextView texcontext;
    private LinearLayout linline;
    private LinearLayout linlineone;
    private LinearLayout linbottom;
    private TextView tvcancel;
    private TextView tvmessage;
    private TextView tvsubmit;
    private ProgressBar progressbar;
    private LinearLayout linlintwo;
    /**
     * 指北针弹窗
     */
    private PopupWindow popupWindow;
    /**
     * Also dismissed by the IMU listener when the IMU reports a state other than calibrating,
     * succeeded or failed.
     */
    private PopupWindow imupopupWindow;
    /**
     * Handle of the location poll, so a repeated initdata or a detach can cancel it.
     */
    private Disposable locationDisposable;

    /**
     * Both constructors inflate the layout at once, so the status views exist before any other
     * method runs.
     */
    public FlyControllerView(Context context) {
        super(context);
        initview(context);
    }

    public FlyControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }


    /**
     * Builds and shows the compass calibration popup. Each call replaces popupWindow and the popup
     * view fields, so later callbacks act on the most recently opened popup. anchor only
     * supplies the window; the popup is centred in it.
     */
    public void PopCampassView(Activity activity, TextView anchor) {
        // A fresh layout is inflated on every call, so no popup state carries over from an earlier
        // one.
        View view = UiUtils.inflate(R.layout.fly_campassalert);
        // The width comes from the dp220 dimension resource and the height wraps the content.
        popupWindow = new PopupWindow(view, (int) activity.getResources().getDimension(R.dimen.dp220), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cleared so the first submit tap on a new popup starts calibration instead of closing it.
        isDismiss = false;
        texcontext = view.findViewById(R.id.tv_content);
        linline = view.findViewById(R.id.lin_line);
        linlineone = view.findViewById(R.id.lin_lineone);
        linbottom = view.findViewById(R.id.lin_bottom);
        tvcancel = view.findViewById(R.id.tv_cancel);
        tvmessage = view.findViewById(R.id.tv_message);
        tvsubmit = view.findViewById(R.id.tv_submit);
        linlintwo = view.findViewById(R.id.lin_lintwo);
        progressbar = view.findViewById(R.id.progress_bar);
        tvmessage.setText("指南针校准,开始指南针校准。确保指南针附近没有磁铁或金属物体");
        tvcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop action is sent only while connected and its result is ignored; the
                // popup closes either way.
                if (App.isConnect()) {
                    KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStopCompassCalibration),
                            new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                @Override
                                public void onSuccess(EmptyMsg emptyMsg) {

                                }

                                @Override
                                public void onFailure(IDJIError idjiError) {

                                }
                            });
                }
                popupWindow.dismiss();
            }
        });
        tvsubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a state has been shown, the same button closes the popup. For example, the
                // first tap starts calibration and shows a result, which sets isDismiss to true;
                // the second tap then dismisses the popup and clears the flag.
                if (isDismiss) {
                    popupWindow.dismiss();
                    isDismiss = false;
                    return;
                }
                KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartCompassCalibration),
                        new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                            @Override
                            public void onSuccess(EmptyMsg emptyMsg) {
                                ToastUtils.showLong("执行了");
                                // The state is read once, right after start succeeds, and nothing
                                // re-reads it. If that reading is HORIZONTAL, the progress bar and
                                // horizontal hint stay on screen until the next tap, which then
                                // closes the popup.
                                CompassCalibrationState compassCalibrationState = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyCompassCalibrationStatus));
                                // All view changes from this reading are posted to the Activity's
                                // UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tvmessage != null) {
                                            if (compassCalibrationState == CompassCalibrationState.IDLE) {
                                                tvmessage.setText("指南针正常,不需要校准");
                                            } else if (compassCalibrationState == CompassCalibrationState.HORIZONTAL) {
                                                progressbar.setVisibility(View.VISIBLE);
                                                tvmessage.setText("指南针水平校准。用户应水平握持飞行器并旋转 360 度");
                                            } else if (compassCalibrationState == CompassCalibrationState.VERTICAL) {
                                                progressbar.setVisibility(View.VISIBLE);
                                                tvmessage.setText("指南针垂直校准。用户应垂直握持飞行器，机头朝向地面，旋转飞行器 360 度");
                                            } else if (compassCalibrationState == CompassCalibrationState.SUCCEEDED) {
                                                // Success also turns the main view's compass
                                                // indicator back to the normal label and hides the
                                                // calibrate entry.
                                                progressbar.setVisibility(View.GONE);
                                                tvsubmit.setVisibility(View.GONE);
                                                linlintwo.setVisibility(View.GONE);
                                                tvmessage.setText("指南针校准成功");
                                                tvcampass.setText("正常");
                                                tvcampass.setVisibility(View.VISIBLE);
                                                tvxcampass.setVisibility(View.GONE);
                                            } else if (compassCalibrationState == CompassCalibrationState.FAILED) {
                                                progressbar.setVisibility(View.GONE);
                                                tvsubmit.setVisibility(View.GONE);
                                                linlintwo.setVisibility(View.GONE);
                                                tvmessage.setText("指南针校准失败。确保指南针附近没有磁铁或金属物体，然后重试");
                                            }
                                        }
                                        // Set after every reading, including a null or unmatched
                                        // state that changed no text.
                                        isDismiss = true;

                                    }
                                });
                                // Stop is sent straight after the one state reading, in the same
                                // success callback, only when that reading shows the calibration
                                // has already ended.
                                if (compassCalibrationState == CompassCalibrationState.SUCCEEDED
                                        || compassCalibrationState == CompassCalibrationState.FAILED) {
                                KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStopCompassCalibration),
                                        new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                            @Override
                                            public void onSuccess(EmptyMsg emptyMsg) {

                                            }

                                            @Override
                                            public void onFailure(IDJIError idjiError) {

                                            }
                                        });
                                }

                            }

                            @Override
                            public void onFailure(IDJIError idjiError) {
                                // When start fails, the popup closes, the flag resets, and a stop
                                // action is still sent with its result ignored.
                                ToastUtils.showLong("指南针较准开始失败,请重试");
                                popupWindow.dismiss();
                                isDismiss = false;
                                KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStopCompassCalibration),
                                        new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                            @Override
                                            public void onSuccess(EmptyMsg emptyMsg) {

                                            }

                                            @Override
                                            public void onFailure(IDJIError idjiError) {

                                            }
                                        });
                            }
                        });
            }
        });
        // Touches outside do not close the popup. Because it is focusable, it takes key input
        // while shown.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        view.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        // The anchor only supplies the window token; the popup is centred in that window.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Shared by popup creation, the submit tap and the start callbacks to choose between starting
     * calibration and closing.
     */
    public boolean isDismiss = false;

    /**
     * Builds and shows the IMU calibration popup. The parameter shadows the tvximu field and
     * serves only as the anchor. This method only sends the start action; the IMU listener
     * registered in initdata then drives the progress display through the popup fields set here.
     */
    public void PopImuView(Activity activity, TextView tvximu) {
        View view = UiUtils.inflate(R.layout.fly_imualert);
        imupopupWindow = new PopupWindow(view, (int) activity.getResources().getDimension(R.dimen.dp220), ViewGroup.LayoutParams.WRAP_CONTENT);
        texcontextimu = view.findViewById(R.id.tv_content);
        linlineimu = view.findViewById(R.id.lin_line);
        linlineoneimu = view.findViewById(R.id.lin_lineone);
        linbottomimu = view.findViewById(R.id.lin_bottom);
        tvcancelimu = view.findViewById(R.id.tv_cancel);
        tvmessageimu = view.findViewById(R.id.tv_message);
        tvsubmitimu = view.findViewById(R.id.tv_submit);
        linlintwoimu = view.findViewById(R.id.lin_lintwo);
        progressbarimu = view.findViewById(R.id.progress_bar);
        // Initial prompt shown before the user confirms.
        tvmessageimu.setText("请您确保您的飞机在地面上,并保持水平,按确定后IMU将会开始校准,校准大概需要5-10分钟,校准成功后需要重启飞机");
        tvcancelimu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imupopupWindow.dismiss();
            }
        });
        tvsubmitimu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, confirming just closes the popup and sends nothing.
                if (!App.isConnect()) {
                    imupopupWindow.dismiss();
                    return;
                }
                // The success callback is empty because the CALIBRATING state reported through the
                // IMU listener updates the popup.
                KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartIMUCalibration),
                        new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                            @Override
                            public void onSuccess(EmptyMsg emptyMsg) {

                            }

                            @Override
                            public void onFailure(IDJIError idjiError) {
                                // Only a failed start is reported here; the popup closes so the
                                // user can retry from the main view.
                                ToastUtils.showLong("IMU校准开始失败,请重试");
                                imupopupWindow.dismiss();
                            }
                        });

            }
        });
        imupopupWindow.setOutsideTouchable(false);
        imupopupWindow.setFocusable(true);
        view.measure(0, 0);
        imupopupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        imupopupWindow.showAtLocation(tvximu, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns false when the flight controller is not connected. By then the location poll and
     * flight mode listener are already set up, but the compass and IMU wiring is skipped;
     * otherwise everything is wired and it returns true. Calling it again replaces the poll but
     * registers the key listeners again.
     */
    public boolean initdata(Activity activity) {
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
        // Observable.interval emits on RxJava's computation scheduler by default, so the listener
        // is called off the UI thread every 170 ms. Ticks are skipped while disconnected.
        locationDisposable = Observable.interval(170, TimeUnit.MILLISECONDS).subscribe((Long aLong) -> {
            if (!App.isConnect()) return;
            // The value may be null if no location is available, and it is forwarded as is.
            LocationCoordinate3D value = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyAircraftLocation3D));
            if (flightControllerStatelistener != null) {
                flightControllerStatelistener.FlightControllerStateOnListener(value);
            }
        });
        // Flight mode changes are shown by enum name on the UI thread; null values leave the label
        // unchanged.
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyRemoteControllerFlightMode), "KeyRemoteControllerFlightMode", (oldValue, newValue) -> {
            final RemoteControllerFlightMode flightMode = newValue;
            activity.runOnUiThread(() -> {
                if (flightMode != null) {
                    tvcapacity.setText(flightMode.name());
                }
            });
        });
        //如果没有连接 就返回
        if (!App.isFlightControllerConnected()) {
            return false;
        }
        // The reading has three outcomes: FALSE shows the normal label, TRUE shows the calibrate
        // entry, and null leaves both views as inflated.
        Boolean value = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyCompassHasError));
        if (Boolean.FALSE.equals(value)) {
            tvcampass.setText("正常");
            tvxcampass.setVisibility(View.GONE);
        } else if (value != null) {
            tvxcampass.setVisibility(View.VISIBLE);
            tvcampass.setVisibility(View.GONE);
        }
        // Tapping the calibrate entry opens the compass popup.
        tvxcampass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopCampassView(activity, tvxcampass);
            }
        });


        // Later compass error changes also make the normal label visible again, which the initial
        // read does not do. The click handler is set again on every non-null change.
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyCompassHasError), "KeyCompassHasError", (oldValue, newValue) -> {
            Boolean compassHasError = newValue;
            if (compassHasError != null) {
                if (!compassHasError) {
                    tvcampass.setText("正常");
                    tvcampass.setVisibility(View.VISIBLE);
                    tvxcampass.setVisibility(View.GONE);
                } else {
                    tvxcampass.setVisibility(View.VISIBLE);
                    tvcampass.setVisibility(View.GONE);
                }
                tvxcampass.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopCampassView(activity, tvxcampass);
                    }
                });
            }
        });
        // The whole compass row is hidden when this product check is true, though its listener
        // stays registered.
        if (IsMT300Utils.isM300Product()) {

            lincampass.setVisibility(GONE);
        }
        // The IMU entry always opens a new IMU popup.
        tvximu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopImuView(activity, tvximu);
            }
        });

        // One listener updates both the popup and the main IMU indicator. CALIBRATING hides the
        // content, line and buttons and shows progress. SUCCESSFUL and FAILED restore the bottom
        // bar, relabel cancel as exit and hide submit. Any other state marks the IMU as normal and
        // closes the popup.
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyIMUCalibrationInfo), "IMUCalibrationHint", new CommonCallbacks.KeyListener<IMUCalibrationInfo>() {
            @Override
            public void onValueChange(IMUCalibrationInfo imuCalibrationInfo, IMUCalibrationInfo newValue) {
                if (newValue == null) return;
                if (newValue.getCalibrationState() == IMUCalibrationState.CALIBRATING) {
                    // The popup fields are null until PopImuView has run, so calibration progress
                    // before that is not shown.
                    if (linbottomimu == null) return;
                    linlineimu.setVisibility(View.GONE);
                    texcontextimu.setVisibility(View.GONE);
                    progressbarimu.setVisibility(View.VISIBLE);
                    linbottomimu.setVisibility(View.GONE);
                    tvmessageimu.setText("IMU校准中请不要移动飞机");
                } else if (newValue.getCalibrationState() == IMUCalibrationState.SUCCESSFUL) {
                    // Each popup branch returns early when the popup views have not been created
                    // yet.
                    if (linbottomimu == null) return;
                    linbottomimu.setVisibility(View.VISIBLE);
                    linlineimu.setVisibility(View.VISIBLE);
                    progressbarimu.setVisibility(View.GONE);
                    texcontextimu.setVisibility(View.VISIBLE);
                    tvmessageimu.setText("IMU校准成功！");
                    tvcancelimu.setText("退出");
                    tvsubmitimu.setVisibility(View.GONE);
                    linlintwoimu.setVisibility(View.GONE);
                } else if (newValue.getCalibrationState() == IMUCalibrationState.FAILED) {
                    if (linbottomimu == null) return;
                    linbottomimu.setVisibility(View.VISIBLE);
                    linlineimu.setVisibility(View.VISIBLE);
                    progressbarimu.setVisibility(View.GONE);
                    texcontextimu.setVisibility(View.VISIBLE);
                    tvmessageimu.setText("IMU校准失败！");
                    tvcancelimu.setText("退出");
                    tvsubmitimu.setVisibility(View.GONE);
                    linlintwoimu.setVisibility(View.GONE);
                } else {
                    if (tvimu != null) {
                        tvimu.setText("正常");
                        tvimu.setVisibility(View.VISIBLE);
                        tvximu.setVisibility(View.GONE);
                        // imupopupWindow is null if the IMU popup was never opened.
                        if (imupopupWindow != null) {
                            imupopupWindow.dismiss();
                        }
                    }
                }
            }
        });
        // Reached only when the flight controller was connected at the check above.
        return true;
    }

    /**
     * 初始化控件
     */
    public void initview(Context context) {
        // The layout is inflated into this FrameLayout itself, so the findViewById calls below
        // search the inflated children.
        inflate(context, R.layout.fly_controllerview, this);
        tvcapacity = findViewById(R.id.tv_capacity);
        lincampass = findViewById(R.id.lin_campass);
        tvxcampass = findViewById(R.id.tv_xcampass);
        tvcampass = findViewById(R.id.tv_campass);
        tvimu = findViewById(R.id.tv_imu);
        tvximu = findViewById(R.id.tv_ximu);

    }

    /**
     * Detaching stops only the location poll; the key listeners registered in initdata are not
     * removed here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The poll would otherwise keep running and calling the listener after the view leaves the
        // window.
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
    }


    /**
     * Replaces any earlier listener; the next poll tick uses the new one.
     */
    public void setFlightControllerStateListener(final SetFlightControllerStateListener flightControllerStatelistener) {
        this.flightControllerStatelistener = flightControllerStatelistener;
    }

    /**
     * Called from the poll thread every 170 ms while connected, with a location that may be null.
     */
    public interface SetFlightControllerStateListener {
        /*3d坐标系*/
        void FlightControllerStateOnListener(LocationCoordinate3D data);
    }
}

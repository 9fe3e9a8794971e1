/*
 * Shows a gimbal status label and a button that opens a calibration popup, and keeps both in step
 * with the gimbal calibration status reported through the SDK's KeyManager. The constructors
 * inflate the small layout and save the label's default colours. Callers must then invoke
 * initdata, which sets the first status text, wires the button to PopGimbalView and registers one
 * listener held by this view. The popup's views live in fields that the listener reads, so the
 * listener only reshapes the popup once PopGimbalView has filled them. Attach and detach
 * re-register and cancel that listener, so updates stop while the view is off screen.
 */
package com.yt.ythyflylibrary.base.widget.fly;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.gimbal.GimbalCalibrationState;
import dji.sdk.keyvalue.value.gimbal.GimbalCalibrationStatusInfo;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.diagnostic.DJIDeviceStatus;
import dji.v5.manager.diagnostic.DeviceStatusManager;

public class FlyGimBalView extends FrameLayout {
    /**
     * Popup views stay null until PopGimbalView binds them; the calibration listener checks
     * linbottom before touching any of them.
     */
    private LinearLayout linline, linlineone, linbottom, linlintwo;
    private TextView texcontext, tvcancel, tvformat, tvcapacity, tvmessage, tvsubmit;
    private ProgressBar progressbar;
    private PopupWindow popupWindow;
    private Activity context;
    /**
     * Saved once in initview so the listener can restore the label after it has been turned red on
     * a FAILED update.
     */
    private ColorStateList capacityDefaultColors;
    /**
     * Stays null until initdata succeeds; onAttachedToWindow re-registers only when it is set.
     */
    private CommonCallbacks.KeyListener<GimbalCalibrationStatusInfo> calibrationListener;

    public FlyGimBalView(Context context) {
        super(context);
        initview(context);
    }

    public FlyGimBalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    /**
     * 设置云台
     */
    public void PopGimbalView(Activity context, TextView v) {
        // Each call inflates a new popup and rebinds the shared fields, so listener updates only
        // reach the most recently opened popup.
        View view = UiUtils.inflate(R.layout.fly_alert);
        popupWindow = new PopupWindow(view, (int) context.getResources().getDimension(R.dimen.dp220), ViewGroup.LayoutParams.WRAP_CONTENT);
        texcontext = view.findViewById(R.id.tv_content);
        linline = view.findViewById(R.id.lin_line);
        linlineone = view.findViewById(R.id.lin_lineone);
        linbottom = view.findViewById(R.id.lin_bottom);
        tvcancel = view.findViewById(R.id.tv_cancel);
        tvmessage = view.findViewById(R.id.tv_message);
        tvsubmit = view.findViewById(R.id.tv_submit);
        linlintwo = view.findViewById(R.id.lin_lintwo);
        progressbar = view.findViewById(R.id.progress_bar);
        tvcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvsubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calibration is requested only while App.isConnect() is true; both callbacks are
                // empty, so progress shows up only through the status listener.
                if (App.isConnect()) {
                    KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyGimbalCalibrate),
                            new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                @Override
                                public void onSuccess(EmptyMsg gimbalCalibrationStatusInfo) {

                                }

                                @Override
                                public void onFailure(IDJIError idjiError) {

                                }
                            });
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        // Centred in the window of v with no offset; being focusable and outside-touchable, it
        // closes when the user taps outside it.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化云台状态和校准进度监听
     */
    public boolean initdata(Activity context) {
        // Returns before any wiring, so calibrationListener stays null and attach will not
        // register anything.
        if (!App.isGimbalConnected()) {
            return false;
        }
        tvformat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopGimbalView(context, tvformat);
            }
        });
        DJIDeviceStatus status = DeviceStatusManager.getInstance().getCurrentDJIDeviceStatus();
        // Any of these four device statuses selects the error text; both branches leave the button
        // visible.
        if (status == DJIDeviceStatus.GIMBAL_STUCK || status == DJIDeviceStatus.GIMBAL_END_POINT_STUCK
                || status == DJIDeviceStatus.GIMBAL_END_POINT_OVERLOAD || status == DJIDeviceStatus.GIMBAL_VIBRATION) {
            tvformat.setVisibility(VISIBLE);
            tvcapacity.setText("云台异常");
        } else {
            tvcapacity.setText("正常");
            tvformat.setVisibility(VISIBLE);
        }
        //设置监听进度
        calibrationListener = new CommonCallbacks.KeyListener<GimbalCalibrationStatusInfo>() {
            @Override
            public void onValueChange(GimbalCalibrationStatusInfo oldStatus, GimbalCalibrationStatusInfo newStatus) {
                // A null status skips both layout changes. For example, progress 40 hides the
                // content, divider and buttons, shows the bar and puts 40% into the message.
                if (newStatus != null) {
                    if (newStatus.getProgress() < 100 && linbottom != null) {
                        linline.setVisibility(GONE);
                        texcontext.setVisibility(GONE);
                        progressbar.setVisibility(VISIBLE);
                        linbottom.setVisibility(GONE);
                        tvmessage.setText("云台校准中" + String.valueOf(newStatus.getProgress()) + "%，请不要移动飞机");
                    }
                }
                // Success needs both IDLE state and progress exactly 100; it then shows the
                // result, relabels cancel and hides submit.
                if (newStatus != null && newStatus.getStatus() == GimbalCalibrationState.IDLE && newStatus.getProgress() == 100) {
                    if (linbottom == null) {
                        return;
                    }
                    linbottom.setVisibility(VISIBLE);
                    linline.setVisibility(VISIBLE);
                    progressbar.setVisibility(GONE);
                    texcontext.setVisibility(VISIBLE);
                    tvmessage.setText("云台校准成功！");
                    tvcancel.setText("退出");
                    tvsubmit.setVisibility(GONE);
                    linlintwo.setVisibility(GONE);
                }
                // Every update that is not FAILED, null ones included, falls into the else branch
                // and resets the label to its default colour and normal text.
                if (newStatus != null && newStatus.getStatus() == GimbalCalibrationState.FAILED) {
                    tvcapacity.setTextColor(Color.parseColor("#fd0c00"));
                    tvcapacity.setText("云台电机载");
                } else {
                    tvcapacity.setTextColor(capacityDefaultColors);
                    tvcapacity.setText("正常");
                }
            }
        };
        // Registered with this view as holder, which is what cancelListen uses to remove it.
        KeyManager.getInstance().listen(KeyTools.createKey(GimbalKey.KeyGimbalCalibrationStatus), this, calibrationListener);
        return true;
    }

    /**
     * 初始化布局文件
     */
    public void initview(Context context) {
        // Runs from both constructors, so tvformat and tvcapacity exist before initdata uses them.
        inflate(context, R.layout.fly_gimbalview, this);
        tvformat = findViewById(R.id.tv_format);
        tvcapacity = findViewById(R.id.tv_capacity);
        capacityDefaultColors = tvcapacity.getTextColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (calibrationListener != null) {
            // Clears any registration this view already holds before adding it again, so repeated
            // attaches leave a single listener.
            KeyManager.getInstance().cancelListen(KeyTools.createKey(GimbalKey.KeyGimbalCalibrationStatus), this);
            KeyManager.getInstance().listen(KeyTools.createKey(GimbalKey.KeyGimbalCalibrationStatus), this, calibrationListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels on every detach, whether or not initdata ever registered.
        KeyManager.getInstance().cancelListen(KeyTools.createKey(GimbalKey.KeyGimbalCalibrationStatus), this);
        super.onDetachedFromWindow();
    }
}

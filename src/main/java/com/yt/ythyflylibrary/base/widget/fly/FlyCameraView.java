/*
 * A FrameLayout showing the device's system status and the air-link signal quality. initdata first
 * clears earlier registrations, renders the current device status at once, registers a
 * status-change listener, and, if the air link reports connected, subscribes to signal quality
 * with this view as holder. Each status update calls the system-state callback and then sets the
 * status label on the UI thread; each signal value goes to the signal callback and then to the
 * label. onDetachedFromWindow removes both registrations through releaseListeners, so initdata can
 * be called again after reattaching.
 */
package com.yt.ythyflylibrary.base.widget.fly;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;

import dji.sdk.keyvalue.key.AirLinkKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.v5.manager.KeyManager;
import dji.v5.manager.diagnostic.DJIDeviceStatus;
import dji.v5.manager.diagnostic.DJIDeviceStatusChangeListener;
import dji.v5.manager.diagnostic.DeviceStatusManager;

public class FlyCameraView extends FrameLayout {
    private TextView tvcapacity;
    private TextView tvsignal;
    private SetSignalQualityListener setSignalQualityListener;
    private SetSystemStateListener setsystemStateListener;
    /**
     * Held so the same instance can be removed later; null when nothing is registered.
     */
    private DJIDeviceStatusChangeListener deviceStatusChangeListener;

    public interface SetSignalQualityListener {
        void SignalQualityOnListener(int signalQuality);
    }

    public interface SetSystemStateListener {
        void SystemStateOnListener();
    }

    public FlyCameraView(@NonNull Context context) {
        super(context);
        initview(context);
    }

    public FlyCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    private void initview(Context context) {
        View.inflate(context, R.layout.fly_cameraview, this);
        tvcapacity = findViewById(R.id.tv_capacity);
        tvsignal = findViewById(R.id.tv_signal);
    }

    public void SetSignalQualityListener(SetSignalQualityListener setSignalQualityListener) {
        this.setSignalQualityListener = setSignalQualityListener;
    }

    public void SetSystemStateListener(SetSystemStateListener setSystemStateListener) {
        this.setsystemStateListener = setSystemStateListener;
    }

    public boolean initdata(Activity activity) {
        if (!App.isConnect()) {
            return false;
        }
        // Releasing first keeps repeated initdata calls from stacking status listeners or signal
        // subscriptions.
        releaseListeners();
        // Renders the current status immediately instead of waiting for the first change event.
        deviceStatusUpdate(activity, DeviceStatusManager.getInstance().getCurrentDJIDeviceStatus());
        deviceStatusChangeListener = new DJIDeviceStatusChangeListener() {
            @Override
            public void onDeviceStatusUpdate(DJIDeviceStatus oldStatus, DJIDeviceStatus newStatus) {
                deviceStatusUpdate(activity, newStatus);
            }
        };
        DeviceStatusManager.getInstance().addDJIDeviceStatusChangeListener(deviceStatusChangeListener);
        // The status listener above stays registered until the view is detached, whatever this
        // method returns; true only when the air link is connected and the signal listener is added.
        Boolean connect = KeyManager.getInstance().getValue(KeyTools.createKey(AirLinkKey.KeyConnection));
        if (App.isConnect()) {
            if (Boolean.TRUE.equals(connect)) {
                KeyManager.getInstance().listen(KeyTools.createKey(AirLinkKey.KeySignalQuality), this, (oldValue, newValue) -> {
                    Integer signal = newValue;
                    // The signal callback is invoked directly from the key listener, outside
                    // runOnUiThread, and only for non-null values.
                    if (setSignalQualityListener!=null&&signal!=null){
                        setSignalQualityListener.SignalQualityOnListener(signal);
                    }
                    activity.runOnUiThread(() -> {
                        // Strictly above 60 reads "良好" (good): 61 is good, while 60, anything
                        // lower, or null reads "差" (poor).
                        if (signal!=null&&signal>60) {
                            tvsignal.setText("良好");
                        } else {
                            tvsignal.setText("差");
                        }
                    });
                });
                return true;
            }
            return false;
        }
        return false;
    }

    private void releaseListeners() {
        if (deviceStatusChangeListener != null) {
            DeviceStatusManager.getInstance().removeDJIDeviceStatusChangeListener(deviceStatusChangeListener);
            deviceStatusChangeListener = null;
        }
        // Cancels by the same holder passed to listen, so only this view's signal subscription is
        // removed.
        KeyManager.getInstance().cancelListen(KeyTools.createKey(AirLinkKey.KeySignalQuality), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseListeners();
        super.onDetachedFromWindow();
    }

    /**
     * The system-state callback gets no status, only a notification, and runs before the label
     * update. Only SENSOR_ERROR shows "传感器错误" (sensor error); every other status, null included,
     * shows "正常" (normal).
     */
    private void deviceStatusUpdate(Activity activity, DJIDeviceStatus to) {
        if (setsystemStateListener!=null){
            setsystemStateListener.SystemStateOnListener();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String state = "正常";

                if (to == DJIDeviceStatus.SENSOR_ERROR) {
                    state = "传感器错误";
                }
                tvcapacity.setText(state);
            }
        });
    }
}

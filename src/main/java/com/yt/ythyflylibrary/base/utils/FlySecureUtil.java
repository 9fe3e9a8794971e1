/*
 * Checks whether the aircraft and camera are ready to fly, and writes pre-flight safety settings
 * through the DJI key-value SDK. Problems are reported as toasts and, when one is given, in a
 * message TextView. flySecure writes the settings, registers connection, login, GPS and fly-zone
 * listeners, and sets isInternalStorage. At its end it calls getNotification, which keeps
 * zoneLimitHeight up to date from fly-zone warnings. Headcheck and Waypointcheck chain the single
 * checks with &&, so the first failing check stops the rest. Storage failures can open a popup
 * through showStoreView that offers to switch the storage location or to format it. Until
 * flySecure has run, isInternalStorage stays false and zoneLimitHeight stays 0, so checks made
 * earlier skip internal storage and apply no zone height limit.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;

import dji.sdk.keyvalue.key.AirLinkKey;
import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.camera.CameraMode;
import dji.sdk.keyvalue.value.camera.CameraStorageInfo;
import dji.sdk.keyvalue.value.camera.CameraStorageInfos;
import dji.sdk.keyvalue.value.camera.CameraStorageLocation;
import dji.sdk.keyvalue.value.camera.CustomExpandNameSettings;
import dji.sdk.keyvalue.value.camera.PhotoFileFormat;
import dji.sdk.keyvalue.value.camera.SDCardLoadState;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.EnCodingType;
import dji.sdk.keyvalue.value.common.IntValueConfig;
import dji.sdk.keyvalue.value.common.RelativePosition;
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction;
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel;
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode;
import dji.sdk.keyvalue.value.gimbal.GimbalMode;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.sdk.keyvalue.value.remotecontroller.BatteryInfo;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.account.LoginState;
import dji.v5.manager.account.UserAccountManager;
import dji.v5.manager.aircraft.flightrecord.FlightLogManager;
import dji.v5.manager.aircraft.flysafe.FlySafeNotificationListener;
import dji.v5.manager.aircraft.flysafe.FlyZoneManager;
import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeEvent;
import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningEvent;
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipEvent;
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningEvent;
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlyZoneInformation;
import dji.v5.manager.aircraft.perception.PerceptionManager;
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType;
import dji.v5.manager.interfaces.IFlightLogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for pre-flight checks, safety settings and fly-zone notices. The static fields
 * are shared by every caller: isFlightMode is written by RemoteControllerFlightMode (a cached read,
 * then an async callback), isInternalStorage is written by flySecure, and popupWindow always holds
 * the latest storage popup.
 */
public class FlySecureUtil {
    /**
     * Starts true and is updated by the flight-mode check and its callback. It becomes true only
     * for mode P.
     */
    public static volatile Boolean isFlightMode = true;
    /**
     * Replaced by a new PopupWindow on every showStoreView call. The click listeners of that popup
     * dismiss it through this field, not through a local reference.
     */
    public static PopupWindow popupWindow;

    /**
     * Becomes true only when the camera's cached internal-storage-supported key is non-null and
     * true and the cached product type is DJI_MINI_3_PRO. It stays false until flySecure runs. It
     * gates the internal-storage branch of InternalStorageState and the switch and format options
     * shown by showStoreView.
     */
    public static boolean isInternalStorage;
    /** The height limit of the fly zone in the aircraft's latest warning; 0 outside one. */
    private static volatile int zoneLimitHeight;

    /**
     * Builds a file-name suffix from "TK" followed by the tag passed through
     * PinyinUtils.ccs2Pinyin, then writes it to the camera asynchronously. Both callbacks are
     * empty, so a failed write goes unreported. Unlike the other members, this is an instance
     * method.
     */
    public void setCustomDirectoryName(String tag) {
        CustomExpandNameSettings customExpandNameSettings = new CustomExpandNameSettings();
        customExpandNameSettings.setCustomContent("TK" + PinyinUtils.ccs2Pinyin(tag));
        customExpandNameSettings.setEncodingType(EnCodingType.UTF8);
        customExpandNameSettings.setForceCreateFolder(true);
        customExpandNameSettings.setRelativePosition(RelativePosition.POSITION_END);
        customExpandNameSettings.setPriority(0);
        KeyManager.getInstance()
                .setValue(
                KeyTools.createKey(CameraKey.KeyCustomExpandFileNameSettings),
                customExpandNameSettings,
                new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(@NonNull IDJIError idjiError) {

                    }
                });
    }

    //起飞前检查：云台角度、存储、图传信号、电量、飞行模式及限高
    public static Boolean Headcheck(Activity activity, final int height, String
            PRODUCTNAME, final TextView tvmessage, final View view) {
        // The order matters because && short-circuits. Once a check fails, the later checks are
        // not read and the message view keeps only that first failure's text. For example, a
        // gimbal pitch of -60 fails RotateByAngle, so storage, signal, battery and flight mode are
        // never checked.
        Boolean isFlysuccess =
                RotateByAngle(activity, tvmessage)
                        && InternalStorageState(activity, tvmessage, view)
                        && SignalQuality(activity)
                        && BatteryInfo(activity, tvmessage)
                        && RemoteControllerFlightMode(activity, PRODUCTNAME, tvmessage);
        // The zone height comparison runs only for product names that FlyCameraNameType
        // recognises, and only after every check in the chain has passed.
        if (isFlysuccess && FlyCameraNameType.containsKeyString(PRODUCTNAME)) {
            // A value of 0 means no fly-zone warning has set a limit, so any height passes. With
            // zoneLimitHeight 120, a height of 150 fails with a toast naming 120. A height of
            // exactly 120 passes because the comparison is strict.
            if (zoneLimitHeight != 0
                    && height > zoneLimitHeight) {
                if (tvmessage != null) {
                    tvmessage.setText("当前限制高" + zoneLimitHeight + "请调整飞行高度");
                }
                ToastUtils.showLong("当前限制高" + zoneLimitHeight + "请调整飞行高度");
                return false;
            }
        }
        return isFlysuccess;
    }

    /**
     * Returns false when the active storage location is unavailable or low, with a message and,
     * for some cases, a popup anchored to view. A null storage-info read counts as a failure. An
     * empty storage list returns true.
     */
    public static Boolean InternalStorageState(final Activity activity, final TextView tvmessage, final View view) {
        CameraStorageInfos cameraStorageInfos = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCameraStorageInfos));
        if (cameraStorageInfos != null) {
            List<CameraStorageInfo> cameraStorageInfoList = cameraStorageInfos.getCameraStorageInfoList();
            // Only an entry whose storage type equals the current storage location can fail. The
            // first failing entry returns at once, so later entries are not looked at.
            for (int i = 0; i < cameraStorageInfoList.size(); i++) {

                String message = "";
                // If the current location is INTERNAL but isInternalStorage is false, neither
                // branch matches. Internal storage is then never checked, and the loop falls
                // through to return true.
                if (cameraStorageInfos.getCurrentStorageType() == CameraStorageLocation.INTERNAL && isInternalStorage) {
                    //当前为内部存储模式
                    if (cameraStorageInfoList.get(i).getStorageType() == CameraStorageLocation.INTERNAL) {//当前内部扩展存储
                        //判断当前内部存储是否不可用或者不足
                        if (cameraStorageInfoList.get(i).getAvailablePhotoCount() < 0 ||
                                cameraStorageInfoList.get(i).getStorageLeftCapacity() < 300) {
                            message = "内部存储不可用";
                            if (tvmessage != null) {
                                // A negative available photo count is reported as unavailable.
                                // Otherwise the entry failed on remaining capacity below 300, and
                                // the text adds the current storage type.
                                tvmessage.setText((cameraStorageInfoList.get(i).getAvailablePhotoCount()) < 0 ? "内部存储不可用" : ("内部存储不足" + String.valueOf(cameraStorageInfos.getCurrentStorageType())));
                            }

                            // Popup type 1 is for unavailable storage and type 2 for low storage.
                            // The toast text is switched to the low-storage wording only in the
                            // second case.
                            if (cameraStorageInfoList.get(i).getAvailablePhotoCount() < 0) {
                                showStoreView(activity, 1, view, tvmessage);
                            } else {
                                showStoreView(activity, 2, view, tvmessage);
                                message = "内部存储不足";
                            }
                            ToastUtils.showLong(message);
                            return false;
                        }
                    }


                } else if (cameraStorageInfos.getCurrentStorageType() == CameraStorageLocation.SDCARD) {//当前SD卡存储模式
                    //判断当前SD卡存储是否可用或者不足
                    if (cameraStorageInfoList.get(i).getStorageType() == CameraStorageLocation.SDCARD) {//SD卡存储
                        //SD卡是否存在
                        if (cameraStorageInfoList.get(i).getStorageState() == SDCardLoadState.NOT_INSERTED
                                || (cameraStorageInfoList.get(i).getStorageLeftCapacity() < 300)) {
                            message = "SD卡未插入或异常，请检查";

                            // A missing card gets the not-inserted text. Otherwise the card failed
                            // on remaining capacity below 300, and the text adds the storage type.
                            if (tvmessage != null) {
                                tvmessage.setText(cameraStorageInfoList.get(i).getStorageState() == SDCardLoadState.NOT_INSERTED ? "SD卡未插入或异常，请检查" : ("SD卡内存已不足" + String.valueOf(cameraStorageInfos.getCurrentStorageType())));
                            }
                            // A missing card opens popup 3 only when internal storage is
                            // supported, since that popup offers switching to internal. Without
                            // that support, the missing-card case shows a toast and returns false
                            // with no popup. A present card with capacity under 300 opens popup 4.
                            if ( (cameraStorageInfoList.get(i).getStorageState() == SDCardLoadState.NOT_INSERTED && isInternalStorage)) {
                                showStoreView(activity, 3, view, tvmessage);
                            } else if (cameraStorageInfoList.get(i).getStorageState() != SDCardLoadState.NOT_INSERTED) {
                                showStoreView(activity, 4, view, tvmessage);
                                message = "SD卡内存已不足";
                            }
                            // The message keeps the missing-card wording unless the low-capacity
                            // branch replaced it.
                            ToastUtils.showLong(message);
                            return false;
                        }
                    }

                }


            }
        } else {
            if (tvmessage != null) {
                tvmessage.setText("存储检测异常");
            }
            ToastUtils.showLong("存储检测异常");
            return false;
        }

        // Reached when no entry failed, including the case of an empty list.
        return true;
    }


    /**
     * For unrecognised product names, no read is made and the current value of isFlightMode is
     * returned. For recognised names, the current cached mode is read and returned, and an async
     * read then updates it later.
     */
    public static Boolean RemoteControllerFlightMode(Context context, String PRODUCTNAME, final TextView
            tvmessage) {
        if (FlyCameraNameType.containsKeyString(PRODUCTNAME)) {
            // The cached read decides this call's result. If no mode has been cached yet, the read
            // gives null, so isFlightMode becomes false and the check fails.
            RemoteControllerFlightMode currentMode = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyRemoteControllerFlightMode));
            isFlightMode = currentMode == RemoteControllerFlightMode.P;
            // This callback runs after the method has returned, so it cannot change this call's
            // result. It only rewrites the shared field and shows the warning toast when the mode
            // is not P.
            KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyRemoteControllerFlightMode), new CommonCallbacks.CompletionCallbackWithParam<RemoteControllerFlightMode>() {
                @Override
                public void onSuccess(RemoteControllerFlightMode remoteControllerFlightMode) {
                    // A null mode counts as not P, the same as in the cached read above.
                    isFlightMode = remoteControllerFlightMode != null && remoteControllerFlightMode == RemoteControllerFlightMode.P;
                    if (!isFlightMode) {
                        if (tvmessage != null) {
                            tvmessage.setText("当前模式非普通模式,请调节后降落飞行器后重新飞行");
                        }
                        ToastUtils.showLong("当前模式非普通模式,请调节后降落飞行器后重新飞行");
                    }
                }

                @Override
                public void onFailure(IDJIError idjiError) {

                }
            });
        }
        // For unrecognised product names this returns whatever the shared field already holds:
        // true at start, or the last value written by an earlier call or callback.
        return isFlightMode;
    }


    //当前云台是垂直向下 -90度
    public static Boolean RotateByAngle(Context context, final TextView tvmessage) {
        // Passes only when the absolute pitch is strictly between 85 and 95. A pitch of -90
        // passes, -85 or -95 fails, and a null attitude fails. Because the absolute value is
        // compared, a pitch of +90 also passes.
        Attitude attitude = KeyManager
                .getInstance().getValue(KeyTools.createKey(GimbalKey.KeyGimbalAttitude));
        if (attitude != null && Math.abs(attitude.getPitch()) < Math.abs(-95) && Math.abs(attitude.getPitch()) > Math.abs(-85)) {
            return true;
        } else {
            if (tvmessage != null) {
                tvmessage.setText("云台角度非垂直向下, 请检查或者手动调节至垂直向下");
            }
            ToastUtils.showLong("云台角度非垂直向下, 请检查或者手动调节至垂直向下");
            return false;
        }

    }


    //当前信号强度检测
    public static Boolean SignalQuality(Context context) {
        // Returns true on every path. A quality below 40 only adds a warning toast, so this check
        // never stops the Headcheck or Waypointcheck chain. A null reading stays silent.
        Integer signalQuality = KeyManager
                .getInstance().getValue(KeyTools.createKey(AirLinkKey.KeySignalQuality));
        if (signalQuality != null && signalQuality < 40) {
            ToastUtils.showLong("当前图传信号强度很差,工作当中有可能丢失画面");
            return true;
        }
        return true;

    }

    /**
     * Creates a FlightLogManager and toasts the flight record directory, then the condensed log
     * path, one after the other.
     */
    public static void getIFlightLogManager() {
        IFlightLogManager iFlightLogManager = new FlightLogManager();
        ToastUtils.showLong("获取的飞行记录本地目录：" + iFlightLogManager.getFlightRecordPath());
        ToastUtils.showLong("获取的飞行精简日志：" + iFlightLogManager.getFlyClogPath());
    }

    //起飞前的安全设置与提示监听
    public static void flySecure(Activity activity, int height, String PRODUCTNAME) {
        // On every change of the product connection key, whatever its old and new values, this
        // calls App.isAdapterProduct(true).
        KeyManager.getInstance().listen(KeyTools
                .createKey(ProductKey.KeyConnection), "", (oldValue, newValue) -> {
            App.isAdapterProduct(true);
        });

        // The toast is posted through runOnUiThread on the given activity. A null login info, or
        // any state other than NOT_LOGGED_IN, shows nothing.
        UserAccountManager.getInstance().addLoginInfoUpdateListener((loginInfo -> {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loginInfo != null) {
                        if (loginInfo.getLoginState() == LoginState.NOT_LOGGED_IN) {
                            ToastUtils.showLong("大疆账号未登录，会影响RTK,飞行区功能");
                        }
                    }
                }
            });

        }));
        // The cached product type is read once here. The name check, gimbal mode, height cap and
        // isInternalStorage all use it, including inside the async height-range callback further
        // down.
        ProductType productType = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));

        if (FlyCameraNameType.containsKeyString(PRODUCTNAME) && productType != null && (productType.name().equals("DJI_MINI_3") || productType.name().equals("DJI_MINI_3_PRO"))) {
            // Both names are compared after replacing underscores with spaces, trimming and
            // lower-casing. DJI_MINI_3_PRO becomes "dji mini 3 pro", which matches a PRODUCTNAME
            // of "DJI Mini 3 Pro". A mismatch only shows a toast and does not block anything.
            if (!productType.name().replace("_", " ").trim().toLowerCase().equals(PRODUCTNAME.replace("_", " ").trim().toLowerCase())) {
                ToastUtils.showLong("当前选择的相机选择异常，无法起飞");
            }
        }

        // The YAW_FOLLOW gimbal mode is written only for the two Mini 3 product types, and the
        // result of the write is ignored.
        if (productType != null && (productType.name().equals("DJI_MINI_3") || productType.name().equals("DJI_MINI_3_PRO"))) {

            KeyManager.getInstance()
                    .setValue(KeyTools.createKey(GimbalKey.KeyGimbalMode),
                            GimbalMode.YAW_FOLLOW,
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure(@NonNull IDJIError idjiError) {

                                }
                            });
        }

        //关闭云台竖拍模式
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(GimbalKey.KeyGimbalVerticalShotEnabled),
                        false,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {

                            }
                        });

        // Writes the go-home height of 120; restoreflySecure writes the same value again later.
        // Only a failed write is reported, as a toast.
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyGoHomeHeight),
                        120,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                                ToastUtils.showLong("设置返航高度失败");
                            }
                        });

        //低电量返航
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyLowBatteryRTHEnabled),
                        true,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                                ToastUtils.showLong("设置低电量返航失败");
                            }
                        });

        //设置限高 mini系列不超过120
        KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyHeightLimitRange), new CommonCallbacks.CompletionCallbackWithParam<IntValueConfig>() {
            // Uses the maximum of the reported range as the height limit, capped at 120 for the
            // two Mini 3 types. A maximum of 500 gives 500 on other products and 120 on a Mini 3,
            // while a maximum of 100 stays 100 on any product. A failed range read writes no limit
            // at all.
            @Override
            public void onSuccess(IntValueConfig intValueConfig) {
                // Logs the range maximum and minimum before the cap is applied.
                Log.e("高度获取", String.valueOf(intValueConfig.getMax()) + "   " + String.valueOf(intValueConfig.getMin()));
                int limitHeight = (intValueConfig.getMax());
                if (productType != null && (productType.name().equals("DJI_MINI_3") || productType.name().equals("DJI_MINI_3_PRO"))) {
                    if ((intValueConfig.getMax()) > 120) {
                        limitHeight = 120;
                    }
                }
                // This write happens inside the range callback, so the height limit is set only
                // after the range read has succeeded.
                KeyManager.getInstance()
                        .setValue(KeyTools.createKey(FlightControllerKey.KeyHeightLimit),
                                limitHeight,
                                new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure(@NonNull IDJIError idjiError) {
                                        ToastUtils.showLong("设置安全高度失败");
                                    }
                                });
            }

            @Override
            public void onFailure(IDJIError idjiError) {

            }
        });
        //失控返航 全机型 是GOHOME
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyFailsafeAction),
                        FailsafeAction.GOHOME,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                                ToastUtils.showLong("设置失控返航失败");
                            }
                        });
//        设置航程限制 1000
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyDistanceLimitEnabled),
                        true,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {

                                // The distance limit of 1000 is written only after enabling the
                                // limit has succeeded. If enabling fails, no limit value is
                                // written and nothing is reported.
                                KeyManager.getInstance()
                                        .setValue(KeyTools.createKey(FlightControllerKey.KeyDistanceLimit),
                                                1000,
                                                new CommonCallbacks.CompletionCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull IDJIError idjiError) {
                                                    }
                                                });

                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {

                            }
                        });


        // An absolute pitch strictly between 40 and 55 moves the gimbal to -45. Any other pitch
        // outside the 85–95 band that RotateByAngle accepts, including a null attitude, moves it
        // to -90. For example, -50 gives -45, -70 gives -90, and -90 leaves the gimbal alone.
        if (FlyCameraNameType.containsKeyString(PRODUCTNAME)) {
            Attitude attitude = KeyManager
                    .getInstance().getValue(KeyTools.createKey(GimbalKey.KeyGimbalAttitude));
            //云台接近-45度时调到-45度，不是垂直向下时调到-90度
            if (attitude != null && Math.abs(attitude.getPitch()) < Math.abs(-55) && Math.abs(attitude.getPitch()) > Math.abs(-40)) {
                new MissionUtils().setGimbalRotate(Integer.parseInt("-45"));
            } else if (!(attitude != null && Math.abs(attitude.getPitch()) < Math.abs(-95) && Math.abs(attitude.getPitch()) > Math.abs(-85))) {
                new MissionUtils().setGimbalRotate(Integer.parseInt("-90"));
            }
        }

        // This write and those that follow, up to the storage location, have empty callbacks, so
        // their failures go unreported.
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyMultipleFlightModeEnabled),
                        true,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {

                            }
                        });

        // Sets obstacle avoidance to BYPASS through PerceptionManager rather than a key. As with
        // the key writes around it, the result is ignored.
        PerceptionManager.getInstance().setObstacleAvoidanceType(ObstacleAvoidanceType.BYPASS, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(@NonNull IDJIError idjiError) {

            }
        });


        KeyManager.getInstance()
                .setValue(KeyTools.createKey(CameraKey.KeyCameraMode),
                        CameraMode.PHOTO_NORMAL,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {

                            }
                        });


        //设置拍照格式 JPEG
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(CameraKey.KeyPhotoFileFormat),
                        PhotoFileFormat.JPEG,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                            }
                        });


        //设置存储位置 默认 SDCARD
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(CameraKey.KeyCameraStorageLocation),
                        CameraStorageLocation.SDCARD,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                            }
                        });

        //判断是否支持内部存储
        isInternalStorage = (KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyIsInternalStorageSupported)) != null &&
                (boolean) KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyIsInternalStorageSupported))) && productType != null && productType.name().equals("DJI_MINI_3_PRO");


        // A null GPS level is ignored. LEVEL_NONE gets the signal-lost toast and LEVEL_1 to
        // LEVEL_3 share the weak-signal toast. Any other level returns without a toast.
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyGPSSignalLevel), "",
                new CommonCallbacks.KeyListener<GPSSignalLevel>() {
                    @Override
                    public void onValueChange(GPSSignalLevel oldValue, GPSSignalLevel newValue) {
                        if (newValue == null) {
                            return;
                        }
                        String text;
                        switch (newValue) {
                            case LEVEL_NONE:
                                text = "GPS信号完全丢失,请观察飞行器位置";
                                break;
                            case LEVEL_1:
                            case LEVEL_2:
                            case LEVEL_3:
                                text = "GPS信号很弱。请观察飞行器位置，防止丢失";
                                break;
                            default:
                                return;
                        }
                        ToastUtils.showLong(text);

                    }
                });

        //地图中心点加载
        if (RouteUtils.mapCircularBeans != null && RouteUtils.functionPoints != null) {
            // The map is recentred only when both RouteUtils static collections are set. The
            // application context is passed, not the activity.
            MapUtils mapUtils = new MapUtils();
            mapUtils.RouteCenter(RouteUtils.mapCircularBeans, App.getContext(), RouteUtils.functionPoints);
        }

        // The fly-zone listener is registered last, so zoneLimitHeight starts to update only after
        // flySecure has run.
        getNotification();
    }


    /**
     * Each call adds another fly-safe listener. Only the warning callback writes shared state
     * (zoneLimitHeight); the other callbacks only show toasts.
     */
    public static void getNotification() {
        FlyZoneManager.getInstance().addFlySafeNotificationListener(new FlySafeNotificationListener() {

            @Override
            public void onSurroundingFlyZonesUpdate(List<FlyZoneInformation> list) {
            }

            @Override
            public void onWarningNotificationUpdate(FlySafeWarningInformation flySafeWarningInformation) {
                // This is written before the events are checked, for every warning including those
                // with no matching message. A warning that reports 0 therefore removes the limit
                // that Headcheck compares against.
                zoneLimitHeight = flySafeWarningInformation.getHeightLimit();

                // Each event is tested by its own if, and a single event can equal only one
                // constant, so each warning shows at most one event toast. Several events share
                // the same nearby-restriction wording.
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE) {
                    ToastUtils.showLong("飞行器在禁飞区无法起飞。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS) {
                    ToastUtils.showLong("移动设备处于禁飞区，飞行器GPS信号不好，无法起飞。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING) {
                    ToastUtils.showLong("不能起飞。 您尚未申请在该区域飞行。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING) {
                    ToastUtils.showLong("移动设备在授权区，飞行器GPS信号不好，解锁前无法起飞。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING) {
                    ToastUtils.showLong("飞行器在授权区，未解锁前不能起飞。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE) {
                    ToastUtils.showLong("飞行器在授权区，你未获得飞行授权。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE) {
                    ToastUtils.showLong("飞行器处于加强警告区，请注意飞行安全。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE) {
                    ToastUtils.showLong("附近有禁飞区，请注意飞行限制。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY) {
                    ToastUtils.showLong("附近有禁飞区，请注意飞行限制。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY) {
                    ToastUtils.showLong("附近有授权区，请注意飞行限制。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY) {
                    ToastUtils.showLong("附近有禁飞区，请注意飞行限制。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE) {
                    ToastUtils.showLong("移动设备在禁飞区，飞行器GPS信号不好，解锁前无法起飞。");
                }
                if (flySafeWarningInformation.getEvent() == FlySafeWarningEvent.HAVE_ONE_HOUR_WILL_APPLY_TFRS) {
                    ToastUtils.showLong("1小时后，7KM内将有临时限飞区生效，请注意飞行安全。");
                }


            }

            @Override
            public void onSeriousWarningNotificationUpdate(FlySafeSeriousWarningInformation flySafeSeriousWarningInformation
            ) {
                // Serious warnings only show toasts; events not listed here pass silently.
                if (flySafeSeriousWarningInformation.getEvent() == FlySafeSeriousWarningEvent.IN_NO_FLY_ZONE) {
                    ToastUtils.showLong("飞行器处于禁飞区，倒计时结束后会强制自动掉落。你将无法控制飞行器油门，但可以控制飞行器的前后左右以避开障碍物。");
                }
                if (flySafeSeriousWarningInformation.getEvent() == FlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA) {
                    ToastUtils.showLong("飞行器处于限高区，倒计时结束后会自动下降到限高高度。你将无法控制飞行器油门，但可以控制飞行器的前后左右以避开障碍物。");
                }
                if (flySafeSeriousWarningInformation.getEvent() == FlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING) {
                    ToastUtils.showLong("飞行器处于授权区，倒计时结束后会强制自动掉落。你将无法控制飞行器油门，但可以控制飞行器的前后左右以避开障碍物。");

                }
                if (flySafeSeriousWarningInformation.getEvent() == FlySafeSeriousWarningEvent.HAVE_THREE_MIN_WILL_APPLY_TFRS) {
                    ToastUtils.showLong("三分钟后，附近将有临时限飞区生效，请注意飞行安全。");
                }


            }

            // Only the NEAR_NO_FLY_ZONE and CROSS_NO_FLY_ZONE return-to-home events show a toast;
            // other events are ignored.
            @Override
            public void onReturnToHomeNotificationUpdate(FlySafeReturnToHomeInformation flyZoneReturnToHomeInformation) {
                if (flyZoneReturnToHomeInformation.getEvent() == FlySafeReturnToHomeEvent.NEAR_NO_FLY_ZONE) {
                    ToastUtils.showLong("接近禁飞区。返航可能会受到影响。请小心飞行。");
                }
                if (flyZoneReturnToHomeInformation.getEvent() == FlySafeReturnToHomeEvent.CROSS_NO_FLY_ZONE) {
                    ToastUtils.showLong("当前返航路线将经过禁飞区。返航可能会失败，请注意飞行器位置。");
                }
            }

            @Override
            public void onTipNotificationUpdate(FlySafeTipInformation flyZoneTipInformation) {


                Log.e("限高区", flyZoneTipInformation.getHeightLimit() + "=======" + String.valueOf(flyZoneTipInformation.getEvent()));
                // This toast depends only on the height limit, not on the event. A tip that
                // carries a nonzero limit and a listed event therefore shows two toasts. Tips
                // never write zoneLimitHeight.
                if (flyZoneTipInformation.getHeightLimit() != 0) {
                    ToastUtils.showLong("当前处于限高区域高度限制" + flyZoneTipInformation.getHeightLimit());
                }

                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS){
                    ToastUtils.showLong("飞行器低于限高区，无GPS信号，请注意飞行安全。");
                }

                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE){
                    ToastUtils.showLong("飞行器低于限高区，请注意飞行安全。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA) {
                    ToastUtils.showLong("飞行器处于警告区，请注意飞行安全。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.TOUCH_NO_FLY_ZONE) {
                    ToastUtils.showLong("飞行器已接近禁飞区，请注意飞行安全。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE) {
                    ToastUtils.showLong("飞行器已接近授权区，请注意飞行安全。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT) {
                    ToastUtils.showLong("飞行器已达限高区内的最大飞行高度。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE) {
                    ToastUtils.showLong("飞行器已接近限飞区，返航可能会受到影响。请小心飞离限飞区。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE) {
                    ToastUtils.showLong("飞行器已接近解禁区。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.ENTER_LIMIT_HEIGHT_AREA) {
                    ToastUtils.showLong("飞行器已进入限高区。");
                }
                if (flyZoneTipInformation.getEvent() == FlySafeTipEvent.COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA) {
                    ToastUtils.showLong("飞行器已接近解禁区，请注意飞行安全。");
                }
            }
        });

    }

    /**
     * Cancels the left-dial listener registered under the tag "KeyLeftDial" and writes the go-home
     * height of 120 again.
     */
    public static void restoreflySecure() {
        KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), "KeyLeftDial");
        //恢复返航高度 120
        KeyManager.getInstance()
                .setValue(KeyTools.createKey(FlightControllerKey.KeyGoHomeHeight),
                        120,
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {
                                ToastUtils.showLong("设置返航高度失败");
                            }
                        });
    }

    /**
     * Shows a centred popup over view for the storage problem given by type, with a switch-storage
     * action and a format action whose targets depend on type. Each call builds a new popup and
     * stores it in the static field.
     */
    public static void showStoreView(Context context, int type, View view, TextView
            tvmessage) {
        View contentView = UiUtils.inflate(R.layout.fly_internal);
        // The width comes from the dp240 dimension resource and the height wraps the content.
        popupWindow = new PopupWindow(contentView, (int) context.getResources().getDimension(R.dimen.dp240), ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setOutsideTouchable(true);
        // Being non-focusable, the popup does not take input focus from the window beneath it.
        popupWindow.setFocusable(false);
        TextView tv_upload = (TextView) contentView.findViewById(R.id.tv_upload);
        TextView tv_autochthonous = (TextView) contentView.findViewById(R.id.tv_autochthonous);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        //1内部存储不可用 2内部存储不足 3SD卡不可用 4SD卡存储不足
        Map<Integer, Pair<String, Boolean>> map = new HashMap<>();
        map.put(1, new Pair<>("当前内部存储不可用，请切换存储为SD卡", false));
        map.put(2, new Pair<>("内部存储不足，请切换存储为SD卡或格式化内部存储", true));
        map.put(3, new Pair<>("当前为SD卡不可用，请切换存储为内部存储或插入SD卡", false));
        // The type 4 entry depends on isInternalStorage. With support, the text suggests switching
        // to internal storage and the format button is hidden. Without support, the text asks the
        // user to format after exporting data, and the format button is shown.
        map.put(4, new Pair<>(isInternalStorage ? "SD存储不足，请切换存储为内部存储或格式化SD卡" : "SD存储不足，请确认数据导出的情况下格式化", !isInternalStorage));

        // A type outside 1–4 gives a null pair, so the layout's default text and button visibility
        // are kept.
        Pair<String, Boolean> pair = map.get(type);

        if (pair != null) {
            tv_message.setText(pair.first);
            tv_upload.setVisibility(pair.second ? View.VISIBLE : View.GONE);
            // For every known type, the switch button is shown only when internal storage is
            // supported.
            tv_autochthonous.setVisibility(isInternalStorage ? View.VISIBLE : View.GONE);
        }
        contentView.measure(0, 0);
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        tv_autochthonous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //SD卡不可用或不足时切换到内部存储，否则切换到SD卡
                CameraStorageLocation cameraStorageLocation = type == 3 || type == 4 ? CameraStorageLocation.INTERNAL : CameraStorageLocation.SDCARD;
                // The location write is asynchronous. The message view is cleared and the popup
                // dismissed straight away, without waiting for the result, which arrives later as
                // a toast.
                KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraStorageLocation), cameraStorageLocation, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showLong("切换成功");
                    }

                    @Override
                    public void onFailure(@NonNull IDJIError idjiError) {
                        ToastUtils.showLong("切换失败");
                    }
                });
                if (tvmessage != null) {
                    tvmessage.setText("");
                }
                popupWindow.dismiss();
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 2 formats internal storage; every other type formats the SD card. For
                // example, type 4 formats SDCARD.
                CameraStorageLocation cameraStorageLocation = type == 2 ? CameraStorageLocation.INTERNAL : CameraStorageLocation.SDCARD;

                // Formatting is asynchronous and the popup is dismissed below without waiting. The
                // outcome appears later in tvmessage, or as a toast on success.
                KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyFormatStorage), cameraStorageLocation, new CommonCallbacks
                        .CompletionCallbackWithParam<EmptyMsg>() {

                    @Override
                    public void onFailure(@NonNull IDJIError error) {
                        if (tvmessage != null) {
                            tvmessage.setText("格式化失败");
                        }
                    }

                    @Override
                    public void onSuccess(EmptyMsg emptyMsg) {
                        if (tvmessage != null) {
                            tvmessage.setText("");
                        }
                        ToastUtils.showLong("格式化成功");
                    }
                });
                popupWindow.dismiss();
            }
        });
    }

    //当前电量不得低于20%
    public static Boolean BatteryInfo(Context context, final TextView tvmessage) {
        // The remote controller battery is checked first, then the aircraft battery, each against
        // 20. A reading of 19 fails, 20 passes, and a null reading passes.
        BatteryInfo batteryInfo =
                KeyManager.getInstance().getValue(KeyTools.createKey(RemoteControllerKey.KeyBatteryInfo));
        if (batteryInfo != null && batteryInfo.getBatteryPercent() < 20) {
            if (tvmessage != null) {
                tvmessage.setText("遥控器电量不足");
            }
            ToastUtils.showLong("遥控器电量不足");
            return false;
        }
        Integer currentBattery = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent));
        if (currentBattery != null && currentBattery < 20) {
            if (tvmessage != null) {
                tvmessage.setText("当前飞行器电量过低,请更换电池");
            }
            ToastUtils.showLong("当前飞行器电量过低,请更换电池");
            return false;
        }
        return true;
    }

    /**
     * 航点检测
     */
    public static Boolean Waypointcheck(Activity activity, final int height, String
            PRODUCTNAME, final TextView tvmessage, final View view) {

        // This is the same chain as Headcheck without the gimbal pitch check and the fly-zone
        // height comparison, and it keeps the same short-circuit order.
        return InternalStorageState(activity, tvmessage, view)
                && SignalQuality(activity)
                && BatteryInfo(activity, tvmessage)
                && RemoteControllerFlightMode(activity, PRODUCTNAME, tvmessage);
    }
}

/*
 * A FrameLayout that shows aircraft battery charge and temperature plus camera SD-card and
 * internal-storage status, and lets the user format either storage. initdata must be called with
 * an Activity after construction: if App.isConnect() is false it returns false and wires nothing,
 * otherwise it hooks both format buttons, subscribes to battery 0's charge (and battery 1's on
 * products matched by IsMT300Utils), then calls UserInert to subscribe to storage info. Key
 * callbacks push label text through runOnUiThread and forward percentages to the battery listener.
 * The isStorage flag links the two paths: the format popup sets it before the format action and
 * clears it in the callback, and the storage listener shows "formatting" instead of "full" while
 * it is set.
 */
package com.yt.ythyflylibrary.base.widget.fly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;

import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.value.camera.CameraStorageInfo;
import dji.sdk.keyvalue.value.camera.CameraStorageInfos;
import dji.sdk.keyvalue.value.camera.CameraStorageLocation;
import dji.sdk.keyvalue.value.camera.SDCardLoadState;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;

public class FlyBatteryView extends FrameLayout {

    /**
     * Shows battery 1's "percent  temperature℃"; it becomes visible only once the battery-1
     * listener fires.
     */
    private TextView tvnumberone;
    /**
     * Battery 0 text: tvnumber gets "percent  temperature℃" and htvnumber gets the percentage
     * alone.
     */
    private TextView tvnumber;
    private TextView htvnumber;
    /**
     * Remaining-capacity labels for the SD card and internal storage; the matching format buttons
     * open the confirmation popup.
     */
    private TextView tvcapacity;
    private TextView tvinteriorcapacity;
    private TextView tvformat;
    private TextView tvinteriorformat;

    /**
     * Internal-storage row, shown only when internal storage is reported supported and the product
     * type name matches; per-entry checks can hide it again.
     */
    private LinearLayout lineinterior;

    private  SetRemoteBatteryonListener Remotebatterylistener;
    private  SetBatteryonListener batterylistener;
    private SetSDListener sdListener;

    /**
     * True from the moment a format is confirmed until the format action reports back; while true,
     * low-capacity readings show "格式化中" (formatting).
     */
    private boolean isStorage = false;
    public interface SetSDListener {
         void SDListener(int cameraIndex);
    }
    /**
     * Each call carries one value and null for the other: the battery 0 listener fills the first
     * argument, the battery 1 listener the second.
     */
    public interface SetBatteryonListener {
         void BatteryOnListener(Integer firstBatteryPercent, Integer secondBatteryPercent);
    }
    public interface SetRemoteBatteryonListener{
        void RemoteBatteryOnListener(Integer integer);
    }
    public FlyBatteryView(@NonNull Context context) {
        super(context);
        initview(context);
    }

    public FlyBatteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }
    /**
     * Inflates the layout with this view as parent and caches the child views; both constructors
     * call it because every other method uses these fields.
     */
    public void initview(Context context){
        View.inflate(context, R.layout.fly_batteryview,this);
        tvnumber = findViewById(R.id.tv_number);
        tvnumberone =  findViewById(R.id.tv_numberone);
        htvnumber = findViewById(R.id.tv_hnumber);
        tvformat = findViewById(R.id.tv_format);
        tvcapacity = findViewById(R.id.tv_capacity);
        tvinteriorcapacity = findViewById(R.id.tv_interiorcapacity);
        tvinteriorformat = findViewById(R.id.tv_interiorformat);
        lineinterior = findViewById(R.id.line_interior);
    }
    /*监听SD卡按钮接口*/
    public void SetSDListener(SetSDListener sdListener){
        this.sdListener = sdListener;
    }
    /**
     * Posts the update to the activity's UI thread; a null or empty color keeps the current text
     * color, otherwise Color.parseColor applies it.
     */
    public void setTextOnUiThread(final Activity connect_activity, final TextView textView, final String string,final String color) {
        connect_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(string);
                if (!TextUtils.isEmpty(color)) {
                    textView.setTextColor(Color.parseColor(color));
                }
            }
        });
    }
    /*用户操作*/
   public void  UserInert(Activity activity){
      // Subscribes only when the gimbal is connected; otherwise the storage labels keep their
      // layout defaults.
      if (App.isGimbalConnected()){
        KeyManager.getInstance().listen(KeyTools.createKey(CameraKey.KeyCameraStorageInfos), "KeyCameraStorageInfos", new CommonCallbacks.KeyListener<CameraStorageInfos>() {
            @Override
            public void onValueChange(@Nullable CameraStorageInfos oldValue, @Nullable CameraStorageInfos newValue) {
                if (newValue!=null){
                    // Product type and internal-storage support are read synchronously on every
                    // storage-info change, not subscribed to.
                    ProductType product_value = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                    Boolean MountState = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyIsInternalStorageSupported));
                    // A null support value counts as unsupported; the row stays visible only for
                    // that exact product type name.
                    if (Boolean.TRUE.equals(MountState)&&product_value!=null&&product_value.name().equals("DJI_MINI_3_PRO")){
                        lineinterior.setVisibility(View.VISIBLE);
                    }else {
                        lineinterior.setVisibility(View.GONE);
                    }
                    // Entries are handled by storage type; a null type is skipped, and types other
                    // than SDCARD and INTERNAL are ignored.
                    for (int i=0;i<newValue.getCameraStorageInfoList().size();i++){
                        if (newValue.getCameraStorageInfoList().get(i).getStorageType()!=null){
                            if (newValue.getCameraStorageInfoList().get(i).getStorageType()==CameraStorageLocation.SDCARD){
                                tvformat.setVisibility(View.VISIBLE);
                                // A NOT_INSERTED card hides the format button and shows a red
                                // "please insert SD card" prompt; a null state falls through to
                                // the capacity checks.
                                if (newValue.getCameraStorageInfoList().get(i).getStorageState()!=null&&newValue.getCameraStorageInfoList().get(i).getStorageState()==SDCardLoadState.NOT_INSERTED){
                                    tvformat.setVisibility(View.GONE);
                                    FlyBatteryView.this.setTextOnUiThread(activity,tvcapacity,"请插入SD卡","#fd0c00");
                                }else{
                                    // Below 300 the label reads "formatting" or "storage full"
                                    // depending on isStorage; a null capacity leaves the label as
                                    // it was.
                                    if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()!=null&&newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()<300){

                                      if (isStorage){
                                          FlyBatteryView.this.setTextOnUiThread(activity,tvcapacity,"格式化中","#fd0c00");
                                      }else {
                                          FlyBatteryView.this.setTextOnUiThread(activity,tvcapacity,"内存已满","#fd0c00");
                                          isStorage = false;
                                      }
                                    }else if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()!=null){
                                        String sd = "";
                                        // Values above 1024 are shown as G with two decimals,
                                        // otherwise as the raw number with M: 2048 gives
                                        // "剩余2.00G", 1024 gives "剩余1024M", 500 gives "剩余500M".
                                        // String.format uses the default locale, so the decimal
                                        // separator can differ.
                                        float value = (float) newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() / 1024.0f;
                                                if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() > 1024) {
                                                    sd = "剩余" + String.format("%.2f", value) + "G";
                                                } else {
                                                    sd = "剩余" + newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() + "M";
                                                }
                                        FlyBatteryView.this.setTextOnUiThread(activity,tvcapacity,sd,"#ffffff");
                                    }
                                }
                            }else if (newValue.getCameraStorageInfoList().get(i).getStorageType()==CameraStorageLocation.INTERNAL){
                                // For the internal entry, NOT_INSERTED is read as "internal
                                // storage not supported" and hides both its format button and the
                                // whole row.
                                if (newValue.getCameraStorageInfoList().get(i).getStorageState()!=null&&newValue.getCameraStorageInfoList().get(i).getStorageState()==SDCardLoadState.NOT_INSERTED){
                                  tvinteriorformat.setVisibility(View.GONE);
                                  lineinterior.setVisibility(View.GONE);
                                  FlyBatteryView.this.setTextOnUiThread(activity,tvinteriorcapacity,"不支持内部存储","#fd0c00");
                                }else {
                                    // A negative available photo count marks internal storage
                                    // unavailable and hides the row, overriding the visibility
                                    // chosen just above for this update.
                                    if (newValue.getCameraStorageInfoList().get(i).getAvailablePhotoCount()!=null&&newValue.getCameraStorageInfoList().get(i).getAvailablePhotoCount()<0){
                                        tvinteriorformat.setVisibility(View.GONE);
                                        lineinterior.setVisibility(View.GONE);
                                        FlyBatteryView.this.setTextOnUiThread(activity,tvinteriorcapacity,"内部存储不可用","#fd0c00");
                                    }else {
                                        tvinteriorformat.setVisibility(View.VISIBLE);
                                        // Same 300 threshold and 1024 G/M split as the SD-card
                                        // branch, with "internal storage insufficient" instead of
                                        // "storage full".
                                        if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()!=null&&newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()<300){
                                            if (isStorage){
                                                FlyBatteryView.this.setTextOnUiThread(activity,tvinteriorcapacity,"格式化中","#fd0c00");
                                            }else {
                                                FlyBatteryView.this.setTextOnUiThread(activity,tvinteriorcapacity,"内部存储不足","#fd0c00");
                                                isStorage = false;
                                            }
                                        }else if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity()!=null){
                                            String inter = "";
                                            float value = (float) newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() / 1024.0f;
                                            if (newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() > 1024) {
                                                inter = "剩余" + String.format("%.2f", value) + "G";
                                            } else {
                                                inter = "剩余" + newValue.getCameraStorageInfoList().get(i).getStorageLeftCapacity() + "M";
                                            }
                                            FlyBatteryView.this.setTextOnUiThread(activity,tvinteriorcapacity,inter,"#ffffff");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
      }
   }
    /**
     * storageType 1 means SD card; any other value means internal storage, for both the message
     * and the format target.
     */
    private void insSDCardPopupWindow(Activity activity,int storageType) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fly_sd_card, null, false);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_submit = contentView.findViewById(R.id.tv_submit);
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        tv_message.setText(storageType==1?"您确定要格式化SD卡吗？":"您确定要格式化内部存储吗？");
        // Full-screen popup; cancel only dismisses it.
        PopupWindow settingPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tv_cancel.setOnClickListener(v-> {
            settingPopupWindow.dismiss();
        });
        tv_submit.setOnClickListener(view -> {
           // Formatting is requested only when camera and gimbal are both connected; otherwise the
           // popup just closes without feedback.
           if (App.isCameraConnected()&&App.isGimbalConnected()){
               CameraStorageLocation cameraStorageLocation = null;
               if (storageType==1){
                   cameraStorageLocation = CameraStorageLocation.SDCARD;
               }else {
                   cameraStorageLocation = CameraStorageLocation.INTERNAL;
               }
               // Set before the action so storage updates arriving during the format show
               // "formatting" rather than "full".
               isStorage = true;
               KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyFormatStorage), cameraStorageLocation, new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                   @Override
                   public void onFailure(IDJIError error) {
                       // A failed format logs, toasts and clears isStorage.
                       isStorage = false;
                       Log.e("KeyFormatStorage","onFailure: " + error.description());
                       ToastUtils.showShort("格式化失败");
                   }
                   @Override
                   public void onSuccess(EmptyMsg emptyMsg) {
                       // Clearing the flag lets the next storage update show the real remaining
                       // capacity.
                       isStorage = false;
                   }
               });
           }
            settingPopupWindow.dismiss();
        });
        settingPopupWindow.setFocusable(false);
        settingPopupWindow.setOutsideTouchable(true);
        settingPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
    /*初始化数据*/
    public  boolean initdata(Activity context){
        if (!App.isConnect()){
            return false;
        }
        // Format buttons are wired only after the connection check passes, so a disconnected start
        // leaves them inert.
        tvformat.setOnClickListener(view -> {
            insSDCardPopupWindow(context,1);
        });
        tvinteriorformat.setOnClickListener(view -> {
            insSDCardPopupWindow(context,2);
        });
        if (!App.isConnect()){
            return  false;
        }
        // Battery index 0 charge, registered with an empty-string holder.
        KeyManager.getInstance().listen(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent,0), "", new CommonCallbacks.KeyListener<Integer>() {
            @Override
            public void onValueChange(@Nullable Integer oldValue, @Nullable Integer newValue) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null percentage leaves both battery 0 labels unchanged and is not
                        // forwarded.
                        if (newValue!=null){
                            htvnumber.setText(String.valueOf(newValue)+"%");
                        }
                        // Temperature is read from the key with no battery index (battery 0); the
                        // second row reads battery 1's own.
                        Double value = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyBatteryTemperature));
                        if (value!=null&&newValue!=null){
                            tvnumber.setText(String.valueOf(newValue)+"%  "+value+"℃");
                        }
                        if (batterylistener!=null&&newValue!=null){
                            batterylistener.BatteryOnListener(newValue,null);
                        }
                    }
                });
            }
        });
        // The second battery is watched only when one of these three product checks is true.
        if ( IsMT300Utils.isM300Product()|| IsMT300Utils.isM350Product()|| IsMT300Utils.isM30Product()){
            KeyManager.getInstance().listen(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent,1), "", new CommonCallbacks.KeyListener<Integer>() {
                @Override
                public void onValueChange(@Nullable Integer oldValue, @Nullable Integer newValue) {

                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Made visible on the first callback even when the percentage or
                            // temperature is still null.
                            tvnumberone.setVisibility(View.VISIBLE);
                            Double value = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyBatteryTemperature,1));
                            if (newValue!=null&&value!=null){
                                tvnumberone.setText(String.valueOf(newValue)+"%  "+value+"℃");
                            }
                        }
                    });
                    // A separate UI-thread task delivers (null, percent) to the battery listener.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (batterylistener!=null&&newValue!=null){
                                batterylistener.BatteryOnListener(null,newValue);
                            }
                        }
                    });

                }
            });
        }
       // The storage subscription comes last, after the connection check and battery listeners.
       UserInert(context);
        return true;
    }
    /**
     * Each setter holds a single listener; a later call replaces the earlier one.
     */
    public void setBatteryListener(SetBatteryonListener batterylistener){
        this.batterylistener = batterylistener;
    }

    public void setRemoteBatteryListener(SetRemoteBatteryonListener batterylistener){
        this.Remotebatterylistener = batterylistener;
    }
}

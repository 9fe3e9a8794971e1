/*
 * Shows a drop-down list of camera models under a title TextView and passes the chosen model to a
 * listener. GetCamera dims the window and preselects the row whose model matches the title's
 * current text. A click updates the title and the adapter's selected position, calls the listener,
 * and closes the popup, which restores the window's brightness. The listener is read when the
 * click happens, so setOnListener may be called before or after GetCamera, as long as it runs
 * before the user picks an item. captureCameraStreamSettings is separate: it sends one camera
 * stream setting through the SDK's KeyManager and only logs the result.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.adapter.CameraInfoApater;
import com.yt.ythyflylibrary.base.db.camera_info;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo;
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;

import java.util.ArrayList;
import java.util.List;

public class CameraUtils {

    private CameraInfoApater cameraInfoApater;
    private OnSuccessListener onSuccessListener;
    private MapUtils mapUtils;

    /**
     * Builds a new popup and adapter on each call. The selected row is kept in a static field on
     * the adapter class, so it is shared by all adapter instances.
     */
    public void GetCamera(Window window,Context context, LinearLayout linearLayout, List<camera_info> data, TextView camera_title){

        View inflate = UiUtils.inflate(R.layout.layout_persion);
        RecyclerView recycler = inflate.findViewById(R.id.recycler);
        // Full width; height follows the list's content.
        PopupWindow pop = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, so a tap outside the popup or the back key dismisses
        // it, and that also runs the dismiss listener below.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Half alpha dims the window behind the popup; onDismiss sets it back to 1 whichever way
        // the popup closes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        cameraInfoApater = new CameraInfoApater();
        recycler.setAdapter(cameraInfoApater);
        if (data!=null){
            String text = camera_title.getText().toString();
            if (data.size()>0){
                // If several models match the title, the last match wins: with ["A","B","A"] and
                // title "A", position becomes 2. If none match, position keeps its earlier static
                // value.
                for (int i = 0; i < data.size(); i++) {
                    if (text.equals(data.get(i).getCAMERA_MODEL())){
                        CameraInfoApater.position=i;
                    }
                }
            }

            cameraInfoApater.setNewData(data);
        }
        mapUtils = new MapUtils();
        cameraInfoApater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                camera_info item = cameraInfoApater.getItem(position);
                camera_title.setText(item.getCAMERA_MODEL());
                // Writes the same static position that the preselect loop uses, so the next
                // GetCamera starts from this choice if the title still matches.
                cameraInfoApater.position=position;
                if (onSuccessListener!=null){
                    onSuccessListener.SuccessListener(item);
                }
                // Redraws the rows after the position change so the list can show the new
                // selection before the popup closes.
                cameraInfoApater.notifyDataSetChanged();
                pop.dismiss();
            }
        });
        inflate.measure(0, 0);
        int popupHeight = inflate.getMeasuredHeight();
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // Anchors the popup below the title view with no offset.
        pop.showAsDropDown(camera_title, 0, 0, Gravity.BOTTOM);
         
    }
    public void setOnListener(OnSuccessListener onSuccessListener){

        this.onSuccessListener=onSuccessListener;
    }
    public interface OnSuccessListener{
        void SuccessListener(camera_info camera_info);
    }
    /**
     * Sets the capture stream sources to a list that holds only the wide camera. The call is
     * asynchronous and returns before the result arrives; success and failure are only logged, so
     * callers get no signal.
     */
    public static void captureCameraStreamSettings() {
        // 创建CameraStreamSettingsInfo实例
        List<CameraVideoStreamSourceType> videoStreamSourceTypes = new ArrayList<>();
        videoStreamSourceTypes.add(CameraVideoStreamSourceType.WIDE_CAMERA);
        CameraStreamSettingsInfo newValue = new CameraStreamSettingsInfo(false, videoStreamSourceTypes);

        // 使用KeyManager.getInstance().setValue设置新值，并处理设置结果
        KeyManager.getInstance().setValue(
                KeyTools.createKey(CameraKey.KeyCaptureCameraStreamSettings),
                newValue,
                new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        // 设置新值成功
                        Log.e("KeyCaptureCameraStreamSettings", "onSuccess: " );
                    }

                    @Override
                    public void onFailure(IDJIError error) {
                        // 设置新值失败
                        Log.e("KeyCaptureCameraStreamSettings", "onFailure: "+error.description() );
                    }
                }
        );
    }
}

/*
 * Shows the task screen's confirmation popups and starts a return home on the aircraft. The two
 * popup methods follow the same pattern: inflate a layout, size it from dimension resources, dim
 * the host window to alpha 0.5, and restore alpha 1 when the popup is dismissed. TaskState reports
 * button presses to the view through ReturnTaskState. SaveRoute's confirm button posts an EventBus
 * string instead. BackOrigin uses the DJI waypoint and key managers: it may save a mission
 * breakpoint into the greenDAO task, then starts go-home and, on a DJI_MINI_3, may trigger landing
 * or post a sticky event depending on the home-to-zone distance.
 */
package com.yt.ythyflylibrary.base.fragment.task.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.fragment.task.contract.TaskContract;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.FlyCameraNameType;
import com.yt.ythyflylibrary.base.utils.FlySecureUtil;
import com.yt.ythyflylibrary.base.utils.PlayUtils;
import com.yt.ythyflylibrary.base.utils.ToastUtils;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager;
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo;

import org.greenrobot.eventbus.EventBus;

public class TaskPresenter extends TaskContract.Presenter {
    /**
     * Confirmation popup with three controls: the cancel icon only dismisses, while submit and
     * upload leave dismissal to the view by passing it the popup.
     */
    @Override
    public void TaskState(Window window, Context context, android.view.View V,int number) {
        android.view.View dialogView = UiUtils.inflate(R.layout.task_state);
        // The popup width comes from a dimension resource and is truncated to whole pixels; the
        // height wraps the content.
        int screenWidth = (int) context.getResources().getDimension(R.dimen.dp260);
        PopupWindow mTaskstate = new PopupWindow(dialogView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTaskstate.setOutsideTouchable(true);//外部可以点击
        mTaskstate.setFocusable(true);
        TextView upload = dialogView.findViewById(R.id.tv_upload);
        TextView submit = dialogView.findViewById(R.id.tv_submit);
        TextView message = dialogView.findViewById(R.id.tv_message);
        ImageView imgecancel = dialogView.findViewById(R.id.imgecancel);
        SpannableString spannableString =new SpannableString("当前已有任务正在进行，您确定要创建新任务或进入其他任务吗? 例如：进入当前飞行任务请选择“进入”,创建新任务或进入其他任务请选择“确定”");
        // Characters 30 to 67 are coloured red; the indices are fixed, so if the message is edited
        // and becomes shorter than 68 characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 30,68 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannableString);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
        // Without this listener the host window would stay at half alpha after the popup closes,
        // whether it was closed by the cancel icon, an outside touch or the view.
        mTaskstate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        // Measures the content with unspecified size constraints before showing it.
        dialogView.measure(0, 0);
        mTaskstate.setAnimationStyle(R.style.main_menu_photo_anim);
        mTaskstate.showAtLocation(V, Gravity.CENTER, 0, 0);
        imgecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskstate.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 marks the submit button; the popup is not dismissed here.
                mView.ReturnTaskState(0,number,mTaskstate);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks the upload button, again with the popup passed along and left open.
                mView.ReturnTaskState(1,number,mTaskstate);
            }
        });

    }
    /**
     * Exit confirmation popup with a fixed width and height from dimension resources; cancel
     * dismisses it, confirm only posts an event.
     */
    @Override
    public void SaveRoute(Window window, Activity activity, ImageView V) {
        android.view.View dialogView = UiUtils.inflate(R.layout.saveroute_view);
        int screenWidth = (int) activity. getResources().getDimension(R.dimen.dp200);
        int screenheight = (int) activity.getResources().getDimension(R.dimen.dp110);
        TextView message = dialogView.findViewById(R.id.tv_message);
        PopupWindow mSaveroute = new PopupWindow(dialogView, screenWidth,screenheight);
        mSaveroute.setOutsideTouchable(true);//外部可以点击
        mSaveroute.setFocusable(true);
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView recovery = dialogView.findViewById(R.id.tv_recovery);
        dialogView.measure(0, 0);
        mSaveroute.setAnimationStyle(R.style.main_menu_photo_anim);
        // Here the popup is shown before the window is dimmed, the reverse of TaskState, and the
        // message and button texts are set after showing.
        mSaveroute.showAtLocation(V , Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
        message.setText("确定退出吗");
        recovery.setText("确认");
        mSaveroute.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveroute.dismiss();
            }
        });
        recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts the string "30" on the default EventBus and leaves the popup open;
                // whatever subscribes to that string decides what happens next.
                EventBus.getDefault().post("30");
            }
        });
    }
    /**
     * Starts a return home. It does nothing when no flight controller is connected, and for some
     * cameras it first pauses the waypoint mission and saves where it stopped.
     */
    @Override
    public void BackOrigin(GreenDaoManager greenDaoManager, task_info info,Activity context) {
        if (!App.isFlightControllerConnected()){
            return;
        }
        // Clears the shared static flag on StartFlyFragment before go-home starts, even if the
        // go-home action later fails.
        StartFlyFragment.isGohome=false;

        // The breakpoint is only saved when the task's camera name is not one of the
        // FlyCameraNameType keys.
        if (!FlyCameraNameType.containsKeyString((info.getCamera_name()))){
            WaypointMissionManager.getInstance().pauseMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {}
                @Override
                public void onFailure(@NonNull IDJIError error) {}
            });
            // The pause and the breakpoint query are issued back to back without waiting for the
            // pause callback, and failures of either are ignored.
            WaypointMissionManager.getInstance().queryBreakPointInfoFromAircraft(App.getKMZName(App.FLY_MODE),new CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo>() {
                @Override
                public void onSuccess(BreakPointInfo mBreakPointInfo) {
                    // Stores the breakpoint as "waylineID,waypointID,segmentProgress", for example
                    // "0,5,0.3" for wayline 0, waypoint 5 and progress 0.3, then saves the task.
                    info.setBreakpoint(mBreakPointInfo.getWaylineID()+","+mBreakPointInfo.getWaypointID()+","+mBreakPointInfo.getSegmentProgress());
                    greenDaoManager.Updatetask(info);
                    Log.e("mBreakPointInfo", "onSuccess: "+String.valueOf(mBreakPointInfo.getSegmentProgress()));
                }
                @Override
                public void onFailure(@NonNull IDJIError error) {}
            });
        }
        // Go-home is requested regardless of whether the breakpoint query has finished.
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
                // Only a product whose type name equals DJI_MINI_3 gets the distance check; other
                // or unknown (null) products skip straight to the sound and restore steps.
                ProductType type = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                if (type!=null&&type.name().equals("DJI_MINI_3")){
                    // Great-circle distance in metres between the stored home point and the zone
                    // point held in Constants.
                    float mLineDistance = (float) TurfMeasurement.distance(Point.fromLngLat(Constants.homeLongitude,Constants.homeLatitude)
                            ,Point.fromLngLat(Constants.ZoneLongitude,Constants.ZoneLatitude),"metres");
                    // Under 20 m there are two cases. Under 0.5 m, auto landing is started (for
                    // example 0.3 m), and the sticky "101" is posted only if landing fails. From
                    // 0.5 m to under 20 m (for example 10 m), the sticky "101" is posted at once.
                    // At 20 m or more, nothing extra happens.
                    if (mLineDistance<20){
                        if (mLineDistance<0.5){
                            KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartAutoLanding), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                                @Override
                                public void onSuccess(EmptyMsg emptyMsg) {}
                                @Override
                                public void onFailure(@NonNull IDJIError idjiError) {
                                    EventBus.getDefault().postSticky("101");
                                }
                            });
                        } else {
                            EventBus.getDefault().postSticky("101");
                        }
                    }

                }
                // Runs after every successful go-home request, whatever the product type or
                // distance.
                new PlayUtils().IsPlay(null,context, R.raw.zuoye);
                FlySecureUtil.restoreflySecure();

            }

            @Override
            public void onFailure(@NonNull IDJIError error) {
                // On go-home failure only a toast is shown; no sound is played and the restore
                // step is skipped.
                ToastUtils.show(context, "返回原点失败，请手动返航");

            }
        });

    }
}

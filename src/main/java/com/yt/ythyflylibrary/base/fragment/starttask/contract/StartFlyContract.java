/*
 * Declares the contract between a fly-task screen and its presenter: the Presenter side lists the
 * operations the screen can trigger, and the View side receives their results as callbacks.
 * Presenter extends BasePresenter<View>, so an implementation reaches the screen through these
 * View methods, as the task presenter in this document does through mView. Presenter methods take
 * the host Window, Context or Activity, Mapbox map and style objects, greenDAO task records or
 * DJI-related values. Results come back carrying PopupWindow, Style, MemberBean or DJI IDJIError
 * values.
 */
package com.yt.ythyflylibrary.base.fragment.starttask.contract;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.yt.ythyflylibrary.base.component.BasePresenter;
import com.yt.ythyflylibrary.base.data.MemberBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;

import dji.v5.common.error.IDJIError;

public interface StartFlyContract {
    interface View {
        /**
         * Carries an IDJIError next to the int results, so one callback can report both success
         * values and a DJI SDK failure.
         */
        void ReturnTaskState(int type,int number,IDJIError error);
        /**
         * Several callbacks hand back the PopupWindow the presenter opened, so the view can close
         * it after acting on the type code, the same pattern TaskContract's ReturnTaskState uses.
         */
        void ReturnLocation(PopupWindow popupWindow, int type);
        void ReturnUpLoadTask(int type, TextView complete, TextView quit, PopupWindow popupWindow, int number);
        void ReturnSaveRoute(PopupWindow popupWindow ,int type);
        void ReturnStyle(Style style);
        void ReturnAngele(PopupWindow popupWindow,String location);
        void ReturnRecovery(PopupWindow popupWindow,int type);
        void ReturnImageUploadSuccess();
        void ReturnInfo(MemberBean data);
        void ReturnRotate(int success , IDJIError error);
        void ReturnResumeMission(int result , IDJIError error);
        void ReturnSetPHOTO(int number);
        void ReturnUserPHOTO(int number);
    }
    /**
     * Abstract methods only; each concrete presenter must implement every one, even if the screen
     * uses just a few.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes the same task_info and GreenDaoManager pair as TaskContract's BackOrigin, whose
         * implementation writes a breakpoint string into the task and saves it through Updatetask.
         */
        public abstract void pauseMission(task_info info,GreenDaoManager greenDaoManager);
        public abstract void resumeMission(task_info info);
        public abstract void SetGpsLevel(Context context, android.view.View dialogView,TextView textView);
        public abstract void IntelligenceBack(Activity activity,LatLng point);
        public abstract void BackOrigin(GreenDaoManager greenDaoManager, task_info info,Activity context,String endtime);
        public abstract void SaveFlyRoute(Window window, Context context, ImageView takePhoto);
        public abstract void SaveRoute(Window window, Context context, ImageView layout_back);
        public abstract void SignalDownQuality(Activity activity, android.view.View dialogView);
        public abstract void SelectMap(Window window,Context context,LinearLayout selectMap,MapboxMap mapboxMap,Style style);
        public abstract void OriginalMap(Window window,Context context,LinearLayout selectlocation);
        /**
         * The only presenter method returning a value; status is a boxed Integer, so a caller can
         * pass null and an implementation that unboxes it would throw NullPointerException.
         */
        public abstract boolean FlyErrorMessage(Activity activity,TextView startfly_error_text,Integer status);
        public abstract void FlyExceptionPrompt(Window window,Context context, android.view.View view);
        public abstract void FlyExceptionholder(Window window,Context context, android.view.View view,String Text,int flag);
        /**
         * GpsLevel is passed in by the caller rather than read by the presenter, here and in
         * EndVideo and SetSignalPHOTO.
         */
        public abstract void SignalQuality(Activity activity, android.view.View dialogView,int GpsLevel);
        public abstract void Flyalert(Window window, Activity activity, android.view.View dialogView, GreenDaoManager greenDaoManager,task_info info);
        public abstract void FlyNoMember(Window window, Context context, android.view.View dialogView, int animId, Activity activity);
        public abstract void Flysimulator(Window window,Context context,android.view.View dialogView,String end_time);
        public abstract void SwitchSize(Context context,RelativeLayout recovery,RelativeLayout originalmap, int view,int MapStyle);
        public abstract void setGimbalRotate(int pitch,int yaw);
        public abstract void flypauseMission();
        public abstract void flyresumeMission();
        /**
         * Takes the photo-ratio and SD-card flags as arguments, so the caller must know both
         * states before calling.
         */
        public abstract void UserPHOTO(Context context,boolean isPhotoRatio,boolean isHasSDCard);
        public abstract void SetPHOTO();
        public abstract void WaypointMission();
        public abstract void SetVideo(Activity activity);
        public abstract void EndVideo(Activity activity,int GpsLevel);
        public abstract void SetSignalPHOTO(Activity activity,int GpsLevel);
        public abstract void FlyAngle(Window window,Context context,android.view.View dialogView);
        public abstract void UpLoadTask(Window window,Context context,android.view.View dialogView);
        public abstract void SelectLocation(Window window,Context context,LinearLayout selectlocation);
        public abstract void FlyComplete(Activity activity,Window window,Context context, android.view.View photodialogView,LinearLayout selectlocation,Boolean hasSD);
    }

}

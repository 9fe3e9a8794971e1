/*
 * Creates task records for new routes and shows a popup for editing the saved video stream
 * address. CreatePatternOne names a task from the stored task count, saves it through Create and
 * announces it on the EventBus as a comma-separated string. Inputfile inflates its own popup, dims
 * the host window while it is open and saves the entered address to preferences.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.surround.FlyMode;

import org.greenrobot.eventbus.EventBus;

public class PatternUtils {
    private PopupWindow popupWindow;
    private Context context;
    private GreenDaoManager greenDaoManager;
    private LinearLayout linfangdi, linroute, linroute2d, linroute3d, linpanorama,lintarget, linzhibo, linhand;
    private ImageView imgecancel;
    private ImageView linearLayout;
    private Window window;

    // 控制面板 创建任务
    public long Create(String localname, int type, FlyMode flyMode, GreenDaoManager greenDaoManager) {

        // Builds a task with the name, route type and fly mode as strings, using the current time
        // as both creation and fly time. It returns the value Createtask gives for the stored row.
        task_info task_info = new task_info();
        task_info.setTask_name(localname);
        task_info.setRoute_type(type + "");
        task_info.setFly_createtime(TimeUTils.CurrentTime());
        task_info.setFly_time(TimeUTils.CurrentTime());
        task_info.setNewRouteType(String.valueOf(flyMode));
        return greenDaoManager.Createtask(task_info);
    }


    // 创建航线1
    public void CreatePatternOne(int type, FlyMode flyMode,  GreenDaoManager greenDaoManager) {
        // Resets the FLY_MODE preference and clears the shared route points before the new task is
        // created.
        SPUtils.getInstance().put("FLY_MODE", false);
         RouteUtils.functionPoints=null;
        long len = greenDaoManager.gettasklength();
        // Uses count plus one, so with 4 stored tasks the name becomes 新建项目5.
        String localname = "新建项目" + (len + 1);
        // Posts "<id>,<name>,2", for example "7,新建项目5,2" if Create returned 7.
        EventBus.getDefault().post(Create(localname, type, flyMode, greenDaoManager) + "," + localname + "," + 2);
    }



    //弹出视频地址输入框
    public void Inputfile(Window window, Context context, ImageView anchor) {
        // Popup sized from the dp200 and dp110 dimensions and prefilled with any saved RTSP
        // address. Confirm saves non-empty input without closing the popup, while empty input
        // shows a toast. Cancel or a touch outside closes it.
        View inflate = UiUtils.inflate( R.layout.input_view );
        int popupWidth = (int) context.getResources().getDimension( R.dimen.dp200);
        int popupHeight = (int) context.getResources().getDimension( R.dimen.dp110);
        PopupWindow popupWindow = new PopupWindow( inflate, popupWidth, popupHeight );
        popupWindow.setOutsideTouchable( true );
        popupWindow.setFocusable( true );
        TextView tv_cancel = inflate.findViewById( R.id.tv_cancel );
        TextView tv_recovery = inflate.findViewById( R.id.tv_recovery );
        EditText edinput = inflate.findViewById( R.id.ed_input );
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the host window to half opacity; the dismiss listener restores full opacity however
        // the popup closes.
        lp.alpha = 0.5f;
        window.setAttributes( lp );
        String rtsp = SharePreferenceUtils.getrtsp(context);
        if(!TextUtils.isEmpty(rtsp)){
            edinput.setText(rtsp);
        }
        popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes( lp );
            }
        } );
        tv_cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        } );
        tv_recovery.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = edinput.getText().toString();
                if(!TextUtils.isEmpty(address)){
                    SharePreferenceUtils.savertsp(address);
                }else {
                    ToastUtils.show( context,"请输入视频地址" );
                }
            }
        } );
        inflate.measure( 0, 0);
        popupWindow.setAnimationStyle(  R.style.main_menu_photo_anim );
        popupWindow.showAtLocation( anchor, Gravity.CENTER, 0, 0 );
    }
}

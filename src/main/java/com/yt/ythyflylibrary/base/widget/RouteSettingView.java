/*
 * Builds and drives a route-settings panel for one flight task. RouteSetting inflates the drawer
 * layout into a caller's container, binds its views, sets defaults from the fly mode and lock
 * state, and wires the seek bars, buttons, switch and name field. Initdata then fills the controls
 * from a stored task_info and draws the saved route area on the map. Seek-bar events all pass
 * through SeerBarChange, which snaps low values to zero, updates labels and reports a numbered
 * code with a string value to the single onScrollViewListener. Button clicks in MyOnClickListener
 * report further codes the same way, and the noslide flag set by Noslide and slide gates most
 * edits. Fields stay null until RouteSetting runs, so it must come before Initdata, SetPx and
 * Setprogress.
 */
package com.yt.ythyflylibrary.base.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.data.LocateInfo;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.InterceptUtils;
import com.yt.ythyflylibrary.base.utils.MapUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 航线设置
 */
public class RouteSettingView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Flight-height bar with progress in metres. Values under 20 snap to 0, and 0 is reported as
     * the 20 m floor.
     */
    public SeekBar timeline;
    /**
     * Front-overlap bar with progress in percent. Initdata fills it from the H_route fraction, and
     * changes are reported as a two-decimal fraction under code 1.
     */
    public SeekBar seekbarOverlap;
    /**
     * Side-overlap bar with progress in percent. It is filled from P_route and by SetPx, and
     * changes are reported under code 2.
     */
    public SeekBar seekbarSide;
    /**
     * Speed bar with progress in tenths of m/s, so 55 means 5.5 m/s. Its maximum is set by
     * Setprogress.
     */
    public SeekBar seekbarSpeed;
    public TextView tvHover;
    public TextView tvReturn;
    public TextView tvLandPlace;
    public TextView tvOneTakeOff;
    public TextView tvOverlapScale;
    public TextView tvOverlapReduce;
    public TextView tvOverlapAdd;
    public TextView tvSideScale;
    public TextView tvSideReduce;
    public TextView tvSideAdd;
    public ScrollView scrollView;
    public TextView tvScale;
    public ImageView imgeReduce;
    public ImageView imgeAdd;
    public TextView tvStart;
    public TextView tvSidelong;
    public TextView tvEnd;
    private ImageView imgeEdit;
    public LinearLayout linSenior;
    public LinearLayout linBase;
    private ImageView imgeBack;
    private LinearLayout linAdvancedSetting;
    public LinearLayout linTakeOff;
    public ImageView imgeSpeedReduce;
    public ImageView imgeSpeedAdd;
    public TextView tvSpeedAdd;
    public TextView tvSpeedScale;
    public TextView tvSpeedReduce;
    public ImageView imgeSideReduce;
    public ImageView imgeSideAdd;
    public ImageView imgeOverlapAdd;
    public ImageView imgeOverlapReduce;
    public ImageView imgeSeniorback;
    public LinearLayout linBottom;
    public LinearLayout linSettingRoute;
    public TextView twoDimensional;
    public TextView threeDimensional;
    public ImageView imgeTwo;
    public ImageView imgeThree;
    public TextView tvCameraName;
    private TextView tvMargin;
    private TextView tvMarginAngle;
    private SeekBar seekBarMargin;
    private SeekBar seekBarAngle;
    private TextView tvMarginAdd;
    private TextView tvMarginRedue;

    public EditText tvProjectName;

    private TextView tvMarginRedueAngle;
    private LinearLayout lincameraname;
    /**
     * Edit lock: 1 blocks the gated click handlers and 0 allows them. It is written only by
     * Noslide and slide.
     */
    public int noslide=0;
    private ImageView imgeMarginAdd;
    private ImageView imgeMarginRedue;
    private ImageView imgeMarginAddAngle;
    private ImageView imgeMarginRedueAngle;
    private TextView tvLock;
    private EditText edLong;
    private EditText edWint;
    private SwitchCompat switchimitativeland;



    /**
     * Locks editing by disabling the six seek bars, taking focus away from the camera and project
     * name fields, and setting noslide to 1. Back, advanced-setting and senior-back clicks are not
     * gated, so panel navigation still works. Each view is null-checked, so this is harmless
     * before RouteSetting.
     */
    public void Noslide(){
        if (timeline!=null){
            timeline.setEnabled(false);
        }
        noslide=1;
        if (tvCameraName!=null){
            tvCameraName.setFocusable(false);
            tvCameraName.setFocusableInTouchMode(false);
        }
        if (tvProjectName!=null){
            tvProjectName.setFocusable(false);
            tvProjectName.setFocusableInTouchMode(false);
        }
        if (seekbarSide!=null){
            seekbarSide.setEnabled(false);
        }
        if (seekBarAngle!=null){
            seekBarAngle.setEnabled(false);
        }
        if (seekBarMargin!=null){
            seekBarMargin.setEnabled(false);
        }
        if (seekbarOverlap!=null){
            seekbarOverlap.setEnabled(false);
        }
        if (seekbarSpeed!=null){
            seekbarSpeed.setEnabled(false);
        }
    }



    /**
     * Clears noslide and re-enables the same six seek bars. Field focus is not restored here; the
     * project name regains focus only through the edit button's handler.
     */
    public void slide(){
        noslide=0;


        if (timeline!=null){
            timeline.setEnabled(true);
        }
        if (seekbarSide!=null){
            seekbarSide.setEnabled(true);
        }
        if (seekBarAngle!=null){
            seekBarAngle.setEnabled(true);
        }
        if (seekBarMargin!=null){
            seekBarMargin.setEnabled(true);
        }
        if (seekbarOverlap!=null){
            seekbarOverlap.setEnabled(true);
        }
        if (seekbarSpeed!=null){
            seekbarSpeed.setEnabled(true);
        }

    }

    /**
     * 根据数据初始化界面
     */
    public void Initdata(task_info task_info, RouteSettingView routeSettingView, MapboxMap map_data, RouteUtils routeUtils, Style style, long flyMddel) {

        // Only the integer part of the stored height sets the progress, while the label shows the
        // raw string. For example, "120.5" gives progress 120 and the label "120.5m".
        String p_route = task_info.getFly_height();
        if (!TextUtils.isEmpty(p_route)) {

            if (p_route.contains(".")) {
                timeline.setProgress(Integer.parseInt(p_route.substring(0, p_route.indexOf("."))));
            } else {
                timeline.setProgress(Integer.parseInt(p_route));
            }





            tvScale.setText(p_route + "m");
        }

        // Mode 3 leaves the overlap and margin bars at their current values and reads only height,
        // speed, task type and route.
        if (flyMddel!=3) {
            String p_route2 = task_info.getP_route();
            if (!TextUtils.isEmpty(p_route2)) {
                // Stored overlaps are fractions. They are multiplied by 100 and rounded to the
                // nearest whole number, so "0.7" gives 70.0 and then progress 70.
                double floatValue = Math.round(Double.parseDouble(p_route2) * 100);
                // Math.round yields a whole number stored in a double, so for seek-bar values
                // String.valueOf gives a form such as "70.0", and the part before the dot becomes
                // the progress.
                if (String.valueOf(floatValue).contains(".")) {
                    seekbarSide.setProgress(Integer.parseInt(String.valueOf(floatValue).substring(0, String.valueOf(floatValue).indexOf("."))));
                } else {
                    seekbarSide.setProgress(Integer.parseInt(String.valueOf(floatValue)));
                }
            }
            // H_route feeds the front-overlap bar, while P_route above feeds the side bar; the
            // conversion to percent is the same.
            String p_route3 = task_info.getH_route();
            if (!TextUtils.isEmpty(p_route3)) {
                double floatValue = Math.round(Double.parseDouble(p_route3) * 100);


                if (String.valueOf(floatValue).contains(".")) {
                    seekbarOverlap.setProgress(Integer.parseInt(String.valueOf(floatValue).substring(0, String.valueOf(floatValue).indexOf("."))));
                } else {
                    seekbarOverlap.setProgress(Integer.parseInt(String.valueOf(floatValue)));
                }
            }
            // The margin is stored in metres, not as a fraction, so it is truncated at the dot
            // like the height. The label keeps the raw text.
            String p_route4 = task_info.getB_distance();
            if (!TextUtils.isEmpty(p_route4)) {

                if (p_route4.contains(".")) {
                    seekBarMargin.setProgress(Integer.parseInt(p_route4.substring(0, p_route4.indexOf("."))));
                } else {
                    seekBarMargin.setProgress(Integer.parseInt(p_route4));
                }

                tvMargin.setText(p_route4);
            }
        }
        String p_route5 = task_info.getFly_speed();
        if (!TextUtils.isEmpty(p_route5)) {
            // Speed progress is in tenths of m/s. "5.5" gives progress 55 and the label "5.5m/s".
            int i = Math.round(Float.parseFloat(p_route5) * 10);
            seekbarSpeed.setProgress(i);
            Float value = Float.valueOf(i / 10f);
            // String.format without a Locale uses the device default, so the separator in this
            // label can be a comma.
            String result = String.format("%.1f", value); // 1表示保留一位小数
            tvSpeedScale.setText(result + "m/s");
        }

        // Codes "1" to "4" select return, hover, land-place and one-take-off, in the same view
        // order the click handlers use. Any other non-empty code falls back to the "1" layout but
        // is still forwarded unchanged below.
        String task_type = task_info.getTask_type();
        Log.e("获取到状态", "" + task_type);
        if (!TextUtils.isEmpty(task_type)) {
            if (task_type.equals("1")) {
                InterceptUtils.SetSelectState(tvReturn, tvHover, tvLandPlace, tvOneTakeOff);
            } else if (task_type.equals("2")) {
                InterceptUtils.SetSelectState(tvHover, tvReturn, tvLandPlace, tvOneTakeOff);
            } else if (task_type.equals("3")) {
                InterceptUtils.SetSelectState(tvLandPlace, tvHover, tvReturn, tvOneTakeOff);
            } else if (task_type.equals("4")) {
                InterceptUtils.SetSelectState(tvOneTakeOff, tvHover, tvLandPlace, tvReturn);
            } else {

                InterceptUtils.SetSelectState(tvReturn, tvHover, tvLandPlace, tvOneTakeOff);
            }

            // The stored type is reported under code 5 with no null check, so a listener must be
            // registered before Initdata whenever task_type is non-empty.
            onScrollViewListener.SetonScrollViewListener(5, task_type, null);
        }


        //绘制已保存的航线范围
        if (map_data != null && style != null) {

            // The TypeToken keeps the List<LocateInfo> element type for Gson. A null or empty
            // result skips both the camera move and the drawing.
            Gson gson = new Gson();
            Type type = new TypeToken<List<LocateInfo>>() {
            }.getType();
            List<LocateInfo> cesDB = gson.fromJson(task_info.getRoute_list(), type);
            List<LatLng> latLngs = new ArrayList<>();
            List<Point> lineStrings=new ArrayList<>();

            if (cesDB != null && !cesDB.isEmpty()) {
                for (LocateInfo cesDba : cesDB) {
                    // LatLng takes latitude first and Point.fromLngLat takes longitude first, so
                    // both lists hold the same points in their own argument order.
                    latLngs.add(new LatLng(cesDba.Latitude, cesDba.longitude));
                    lineStrings.add(Point.fromLngLat(cesDba.longitude, cesDba.Latitude));
                }

                LatLng latLng2 = null;
                // Route type "6", or a route with a single point, centres on the first stored
                // point. Other routes centre on the bounds of all points and first fit them with
                // 10 px padding. Both paths need at least one point, for get(0) and for the bounds build.
                if (!"6".equals(task_info.getRoute_type()) && latLngs.size() > 1) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (LatLng latLng : latLngs) {
                        boundsBuilder.include(latLng);
                    }


                    // The bounds are built twice, once for the centre and once for the fit, from
                    // the same builder state, so both describe the same box.
                    latLng2 = boundsBuilder.build().getCenter();
                    map_data.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10));
                }else{
                    latLng2 = new LatLng(latLngs.get(0).getLatitude(),latLngs.get(0).getLongitude());
                }
                // After the bounds fit, a second animation centres the camera on latLng2 at zoom
                // 16 with a 3 ms duration.
                MapUtils mapUtils=new MapUtils();
                // 設置收縮後中心點座標
                map_data.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(
                                latLng2.getLatitude(),
                                latLng2.getLongitude()))
                        .zoom(16.0)
                        .build()), 3);


                // Appending the first point closes the outline: A, B, C becomes A, B, C, A before
                // it is passed to DrawRange.
                lineStrings.add(lineStrings.get(0));
                routeUtils.DrawRange(lineStrings,style,10,8,5, 1L,context,map_data);
            }
        }
    }



    /**
     * 界面绘制
     *
     * @param activity
     * @param linSettingRoute
     * @param tvProjectName
     * @param flyMode
     */
    public TextView RouteSetting(Activity activity, LinearLayout linSettingRoute, String tvProjectName, long flyMode,task_info task_info) {
        // The activity is kept for the seek-bar helpers and the soft-keyboard call, which both
        // read this field later.
        this.context = activity;
        // The layout is inflated with no parent and stays detached until it is added to the
        // caller's container near the end of this method.
        View v = View.inflate(activity, R.layout.drawer, null);

        this.tvProjectName = v.findViewById(R.id.tv_project_name);
        this.tvProjectName.setText(tvProjectName);

        tvCameraName = v.findViewById(R.id.tv_camera_name);
        lincameraname=v.findViewById(R.id.lin_camera_name);

        tvStart = v.findViewById(R.id.tv_start);
        tvSidelong = v.findViewById(R.id.tv_sidelong);
        twoDimensional = v.findViewById(R.id.two_dimensional);
        threeDimensional = v.findViewById(R.id.three_dimensional);
        imgeTwo = v.findViewById(R.id.imge_two);
        imgeThree = v.findViewById(R.id.imge_three);
        imgeReduce = v.findViewById(R.id.imge_reduce);
        timeline = v.findViewById(R.id.timeline);
        tvEnd = v.findViewById(R.id.tv_end);
        imgeEdit = v.findViewById(R.id.imge_edit);
        imgeReduce = v.findViewById(R.id.imge_reduce);
        imgeAdd = v.findViewById(R.id.imge_add);
        tvSpeedReduce = v.findViewById(R.id.tv_speed_reduce);
        tvSpeedAdd = v.findViewById(R.id.tv_speed_add);
        seekbarSpeed = v.findViewById(R.id.seekbar_speed);
        linTakeOff = v.findViewById(R.id.lin_take_off);
        tvReturn = v.findViewById(R.id.tv_return);
        tvHover = v.findViewById(R.id.tv_hover);
        imgeBack = v.findViewById(R.id.imge_back);
        tvLandPlace = v.findViewById(R.id.tv_land_place);
        tvOneTakeOff = v.findViewById(R.id.tv_one_take_off);
        // The field holds a section inside the inflated layout, not the container passed in. Mode
        // 6 hides this inner section, while the parameter receives the whole view.
        this.linSettingRoute = v.findViewById(R.id.lin_setting_route);
        linBase = v.findViewById(R.id.lin_base);
        imgeSeniorback = v.findViewById(R.id.imge_seniorback);
        tvOverlapScale = v.findViewById(R.id.tv_overlap_scale);
        tvOverlapReduce = v.findViewById(R.id.tv_overlap_reduce);
        imgeOverlapReduce = v.findViewById(R.id.imge_overlap_reduce);
        seekbarOverlap = v.findViewById(R.id.seekbar_overlap);
        tvOverlapAdd = v.findViewById(R.id.tv_overlap_add);
        imgeOverlapAdd = v.findViewById(R.id.imge_overlap_add);
        tvSideScale = v.findViewById(R.id.tv_side_scale);
        tvSideReduce = v.findViewById(R.id.tv_side_reduce);
        imgeSideReduce = v.findViewById(R.id.imge_side_reduce);
        seekbarSide = v.findViewById(R.id.seekbar_side);
        tvSideAdd = v.findViewById(R.id.tv_side_add);
        imgeSideAdd = v.findViewById(R.id.imge_side_add);
        linBottom = v.findViewById(R.id.lin_bottom);
        linSenior = v.findViewById(R.id.lin_senior);
        scrollView = v.findViewById(R.id.scrollView);
        tvScale = v.findViewById(R.id.tv_scale);
        imgeSpeedAdd = v.findViewById(R.id.imge_speed_add);
        imgeSpeedReduce = v.findViewById(R.id.imge_speed_reduce);
        tvSpeedScale = v.findViewById(R.id.tv_speed_scale);
        imgeMarginRedue = v.findViewById(R.id.imge_margin_redue);
        imgeMarginRedueAngle = v.findViewById(R.id.imge_margin_redue_angle);
        imgeMarginAdd = v.findViewById(R.id.imge_margin_add);
        imgeMarginAddAngle = v.findViewById(R.id.imge_margin_add_angle);
        tvMargin = v.findViewById(R.id.tv_margin);
        tvMarginAngle = v.findViewById(R.id.tv_angle);
        seekBarMargin = v.findViewById(R.id.seek_bar_margin);
        seekBarAngle = v.findViewById(R.id.seek_bar_angle);
        tvMarginAdd = v.findViewById(R.id.tv_margin_add);
        tvMarginRedue = v.findViewById(R.id.tv_margin_redue);
        tvMarginRedueAngle = v.findViewById(R.id.tv_margin_redue_angle);
        tvLock=v.findViewById(R.id.tv_lock);
        edLong=v.findViewById(R.id.ed_long);
        edWint=v.findViewById(R.id.ed_wint);
        LinearLayout linOneDive = v.findViewById(R.id.lin_one_dive);
        LinearLayout linMargin = v.findViewById(R.id.lin_margin);
       LinearLayout linAngle = v.findViewById(R.id.lin_angle);
       LinearLayout linxiangji = v.findViewById(R.id.lin_xiangji);


        switchimitativeland=v.findViewById(R.id.switch_imitative_land);
        // App.FLY_MODE picks the default dimension icon and side overlap: surround gets 3D and
        // 50%, other modes get 2D and 70%. The margin and angle rows are hidden in both cases. The
        // seek-bar listeners are attached further down, so these defaults trigger no callback.
        if (App.FLY_MODE== FlyMode.SURROUND){
            imgeTwo.setBackgroundResource(R.drawable.icon_unchosen2);
            imgeThree.setBackgroundResource(R.drawable.icon_chosen2);
            tvSideScale.setText("50%");
            seekbarSide.setProgress(50);
            linMargin.setVisibility(View.GONE);
            linAngle.setVisibility(View.GONE);
            tvSidelong.setText("建议旁向重叠率不低于50%");
        }else{
            imgeTwo.setBackgroundResource(R.drawable.icon_chosen2);
            imgeThree.setBackgroundResource(R.drawable.icon_unchosen2);
            tvSideScale.setText("70%");
            seekbarSide.setProgress(70);
            linMargin.setVisibility(View.GONE);
            linAngle.setVisibility(View.GONE);

           tvSidelong.setText("建议旁向重叠率不低于60%");
        }
        // A locked task restores its saved long and wide texts; otherwise both edit fields show
        // 85.
        if (task_info.getIsLock()!=null&&task_info.getIsLock().equals("1")){
            tvLock.setBackgroundResource(R.drawable.shape_camera_select_red);
            edLong.setText(task_info.getTextLong());
            edWint.setText(task_info.getTextWide());
        }else {
            tvLock.setBackgroundResource(R.drawable.shape_camera_select);
            edLong.setText("85");
            edWint.setText("85");
        }

        // The switch is set before its listener is attached, so this initial state does not write
        // to the database.
        if (flyMode==2){
            switchimitativeland.setChecked(true);
        }else{
            switchimitativeland.setChecked(false);
        }

        // This one manager instance is captured by the switch, lock and name-field handlers, and
        // each of them persists the same task_info object.
        GreenDaoManager greenDaoManager = new GreenDaoManager();
        switchimitativeland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                greenDaoManager.Updatetask(task_info);
            }
        });

        LinearLayout advanced_setting = v.findViewById(R.id.lin_advanced_setting);
        linAdvancedSetting = advanced_setting;
        // Modes 3 and 6 hide the advanced-setting, one-dive and camera rows; mode 6 also hides the
        // inner route-setting section.
        if (flyMode == 3||flyMode== 6) {
            advanced_setting.setVisibility(View.GONE);
            linOneDive.setVisibility(View.GONE);
            linxiangji.setVisibility(View.GONE);
            if (flyMode== 6){
                this.linSettingRoute.setVisibility(View.GONE);

            }
        }
        //滑动条的滑动事件
        timeline.setOnSeekBarChangeListener(this);
        seekbarOverlap.setOnSeekBarChangeListener(this);
        seekbarSide.setOnSeekBarChangeListener(this);
        seekbarSpeed.setOnSeekBarChangeListener(this);
        seekBarMargin.setOnSeekBarChangeListener(this);
        seekBarAngle.setOnSeekBarChangeListener(this);
        //点击事件
        imgeSeniorback.setOnClickListener(new MyOnClickListener());
        // Each view gets its own MyOnClickListener, but every instance dispatches on the view id
        // in the same way, so the behaviour matches a shared instance.
        advanced_setting.setOnClickListener(new MyOnClickListener());
        lincameraname.setOnClickListener(new MyOnClickListener());
        tvReturn.setOnClickListener(new MyOnClickListener());
        imgeEdit.setOnClickListener(new MyOnClickListener());
        tvScale.setOnClickListener(new MyOnClickListener());
        tvHover.setOnClickListener(new MyOnClickListener());
        imgeBack.setOnClickListener(new MyOnClickListener());
        tvLandPlace.setOnClickListener(new MyOnClickListener());

        tvOneTakeOff.setOnClickListener(new MyOnClickListener());
        imgeAdd.setOnClickListener(new MyOnClickListener());
        imgeReduce.setOnClickListener(new MyOnClickListener());
        imgeOverlapAdd.setOnClickListener(new MyOnClickListener());
        imgeOverlapAdd.setOnClickListener(new MyOnClickListener());
        imgeOverlapReduce.setOnClickListener(new MyOnClickListener());
        imgeSideAdd.setOnClickListener(new MyOnClickListener());
        imgeSideReduce.setOnClickListener(new MyOnClickListener());
        imgeSpeedAdd.setOnClickListener(new MyOnClickListener());
        imgeSpeedReduce.setOnClickListener(new MyOnClickListener());
        imgeMarginAdd.setOnClickListener(new MyOnClickListener());
        imgeMarginRedue.setOnClickListener(new MyOnClickListener());
        twoDimensional.setOnClickListener(new MyOnClickListener());
        threeDimensional.setOnClickListener(new MyOnClickListener());
        // Toggles the lock on the stored flag. Unlocking resets the task and the global Constants
        // texts to "85" and clears movement. Locking copies the two edit fields into both, sets
        // movement and reports code 105. Either way the task is saved.
        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (task_info.getIsLock()!=null&&task_info.getIsLock().equals("1")){
                    /**
                     * 取消锁定
                     */
                    task_info.setIsLock("0");
                    task_info.setTextLong("85");
                    task_info.setTextWide("85");
                    Constants.textLong="85";
                    Constants.textWint="85";
                    Constants.movement=false;
                    greenDaoManager.Updatetask(task_info);
                    tvLock.setBackgroundResource(R.drawable.shape_camera_select);
                }else{
                    /**
                     * 锁定
                     */

                    task_info.setIsLock("1");
                    Constants.movement=true;
                    task_info.setTextLong(edLong.getText().toString());
                    task_info.setTextWide(edWint.getText().toString());
                    Constants.textLong=edLong.getText().toString();
                    Constants.textWint=edWint.getText().toString();
                    greenDaoManager.Updatetask(task_info);
                    tvLock.setBackgroundResource(R.drawable.shape_camera_select_red);
                    // The listener is called here without a null check, so it must be registered
                    // before the user can tap the lock.
                    onScrollViewListener.SetonScrollViewListener(105,null,null);
                }
            }
        });

        // Sends the initial height code 0 with an empty value. Slider moves later send the actual
        // metres under the same code.
        if (onScrollViewListener != null) {
            //更新航高
            onScrollViewListener.SetonScrollViewListener(0, "", tvSpeedAdd);

        }
        //初始化状态
        if (task_info.getTask_type() == null) {
            // A task with no type starts with return selected, matching the fallback in Initdata.
            InterceptUtils.SetSelectState(tvReturn, tvHover, tvLandPlace, tvOneTakeOff);
        }
        // Attaching to the container happens after all wiring, so the panel appears fully
        // configured.
        linSettingRoute.addView(v);
        // Every edit saves a non-empty name at once. Clearing the field saves nothing, so the last
        // non-empty name stays stored.
        this.tvProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mapline_name = RouteSettingView.this.tvProjectName.getText().toString();
                if (!TextUtils.isEmpty(mapline_name)) {
                    task_info.setTask_name(mapline_name);
                    greenDaoManager.Updatetask(task_info);
                }

            }
        });

        // The camera-name label is returned so the caller can update it; the same view is also
        // passed along with code 100.
        return tvCameraName;
    }




    /**
     * Set by RouteSetting and null before it. The seek-bar helpers and the keyboard code in the
     * click handler need it.
     */
    private Activity context;

    /**
     * Android calls this for programmatic setProgress too, including the snap-to-zero inside
     * SeerBarChange, so that method can run again with state 0 before the outer call returns.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SeerBarChange(seekBar, progress, 0, context);
    }

    /**
     * State 1 marks the start of a drag and runs the add/reduce control helper for the touched
     * bar.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeerBarChange(seekBar, seekBar.getProgress(), 1, context);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // State 2 marks the end of a drag. No branch has special state-2 handling, so it only
        // re-sends the current value.
        SeerBarChange(seekBar, seekBar.getProgress(), 2, context);

    }

    /**
     * @param seekBar     当前操作的滑动条
     * @param progress    改变的值
     * @param state       当前滑动的状态
     */
    public void SeerBarChange(SeekBar seekBar, int progress, int state, Context context) {

        // Dispatches on the bar's view id. In every state except for the angle bar, the value is
        // reported to the listener: 0 height, 1 front overlap, 2 side overlap, 4 speed, 3 margin
        // and 1000 angle.
        int id = seekBar.getId();
        if (id == R.id.timeline) {
            // Below the 20 m floor the bar snaps to 0, which the label helper shows as "20米". For
            // example, a drag to 15 shows 0 on the bar.
            if (state == 0) {
                //滑动状态的监听
                if (seekBar.getProgress() < 20) {
                    seekBar.setProgress(0);  //进行禁止滑动效果
                }
                //滑动监听
                InterceptUtils.SeekBarComment(seekBar.getProgress(), "20米", "米", tvScale, context, timeline);
            } else if (state == 1) {
                InterceptUtils.StateValueControl(imgeAdd, imgeReduce, tvEnd, tvStart);
            }
            // Progress 0 stands for the 20 m floor, so it is reported as "20"; any other value is
            // sent as metres, so 120 gives "120".
            int results=progress;
            if (progress==0){
                results=20;
            }

            //回调更新 航高的值
            if (onScrollViewListener != null) {
                //更新航高
                onScrollViewListener.SetonScrollViewListener(0, results + "", tvSpeedAdd);
            }
        } else if (id == R.id.seekbar_overlap) {
            //滑动状态的判断
            if (state == 0) {
                // Overlap below 30% snaps to 0, which stands for the 30% floor.
                if (seekBar.getProgress() < 30) {
                    seekBar.setProgress(0);  //进行禁止滑动效果
                }
                //滑动监听
                InterceptUtils.SeekBarComment(seekBar.getProgress(), "30%", "%", tvOverlapScale, context, seekbarOverlap);
            } else if (state == 1) {
                InterceptUtils.StateValueControl(imgeOverlapAdd, imgeOverlapReduce, tvOverlapReduce, tvOverlapAdd);
            }
            // 0 becomes 0.30; otherwise percent / 100 is formatted with Locale.ROOT to two
            // decimals, so the separator is always a dot. For example, 75 gives "0.75".
            int results2=progress;
            double s=0;
            if (results2==0){
                 s=30/100.0;
            }else{
                s=results2/100.0;
            }
            if (onScrollViewListener != null) {
                //更新重叠率
                double finalS = s;
                onScrollViewListener.SetonScrollViewListener(1, String.format(Locale.ROOT, "%.2f", finalS), null);
            }
        } else if (id == R.id.seekbar_side) {
            //滑动状态的判断
            if (state == 0) {
                if (seekBar.getProgress() < 30) {
                    seekBar.setProgress(0);  //进行禁止滑动效果
                }
                //滑动监听
                InterceptUtils.SeekBarComment(seekBar.getProgress(), "30%", "%", tvSideScale, context, seekbarSide);
            } else if (state == 1) {
                InterceptUtils.StateValueControl(imgeSideAdd, imgeSideReduce, tvSideAdd, tvSideReduce);
            }

            // The same conversion as the front overlap, reported under code 2: 0 gives "0.30" and
            // 65 gives "0.65".
            int i2 = progress;
            double b=0;
            if (i2==0){
                b=30/100.0;
            }else{
                b=i2/100.0;
            }
            if (onScrollViewListener != null) {
                //更新旁向重叠率
                double finalS = b;
                onScrollViewListener.SetonScrollViewListener(2, String.format(Locale.ROOT, "%.2f", finalS), null);

            }
        } else if (id == R.id.seekbar_speed) {
            //滑动状态的判断
            if (state == 0) {
                // Speed under 1.0 m/s (progress 10) snaps to 0, which the label shows as "1.0m/s".
                if (seekBar.getProgress() < 10) {
                    seekBar.setProgress(0);  //进行禁止滑动效果
                }
                //滑动监听
                //把单位文字显示在滑动条上
                InterceptUtils.SeekBarCommentSpeed(seekBar.getProgress(), "1.0m/s", "m/s", tvSpeedScale, context, seekbarSpeed);
            } else if (state == 1) {
                InterceptUtils.StateValueControl(imgeSpeedAdd, imgeSpeedReduce, tvSpeedAdd, tvSpeedReduce);
            }
            // Progress is in tenths of m/s. Progress 55 is sent as "5.5", and any progress up to
            // 10 is sent as "1".
            if (progress > 10) {
                int i = progress;
                if (onScrollViewListener != null) {

                    // Whole speeds keep their ".0": progress 120 is sent as "12.0".
                    onScrollViewListener.SetonScrollViewListener(4, i / 10.0 + "", tvSpeedAdd);
                }
            } else {
                if (onScrollViewListener != null) {

                    onScrollViewListener.SetonScrollViewListener(4, "1", tvSpeedAdd);
                }
            }
        } else if (id == R.id.seek_bar_margin) {

            // Margin under 10 m snaps to 0, and 0 is reported as the 10 m floor, so a zero bar
            // sends "10".
            int i4 = progress;
            if (state == 0) {
                if (seekBar.getProgress() < 10) {
                    seekBar.setProgress(0);  //进行禁止滑动效果
                }
                //滑动监听
                InterceptUtils.SeekBarComment(seekBar.getProgress(), "10m", "m", tvMargin, context, seekBarMargin);
            } else if (state == 1) {
                InterceptUtils.StateValueControl(imgeMarginAdd, imgeMarginRedue, tvMarginAdd, tvMarginRedue);
            }
            if (i4 == 0) {
                i4 = 10;
            }
            if (onScrollViewListener != null) {
                //回调更新 边距
                onScrollViewListener.SetonScrollViewListener(3, i4 + "", null);
            }
        } else if (id == R.id.seek_bar_angle) {
            //滑动监听
            if (seekBar.getProgress() < 30) {
                // This branch has no state check, so the snap and the report run on changes, touch
                // start and touch stop alike.
                seekBar.setProgress(0);  //进行禁止滑动效果
            }
            InterceptUtils.SeekBarComment(seekBar.getProgress(), "30", "°", tvMarginAngle, context, seekBarAngle);
            // A zero angle is reported as 45, not the 30 shown by the label. For example, progress
            // 0 sends "45" and progress 60 sends "60".
            int ss = seekBar.getProgress() > 0 ? seekBar.getProgress() : 45;
            if (onScrollViewListener != null) {
                //更新角度
                onScrollViewListener.SetonScrollViewListener(1000, ss + "", tvMarginAngle);
            }
        }
    }

    /**
     * The single consumer of every code this panel emits. Several click paths call it without a
     * null check.
     */
    public onScrollViewListener onScrollViewListener;


    /**
     * Converts a fraction to percent for the side bar: 0.65 rounds to 65. When the value changes,
     * the bar's listener then reports code 2 with "0.65".
     */
    public void SetPx(double a) {
        int scoreInt = (int) Math.round(a * 100);
        seekbarSide.setProgress(scoreInt);
    }

    /**
     * Receives a numeric event code, a string value and an optional label view. Codes 0 to 5 and
     * 1000 carry setting values; 100 to 103 and 105 signal camera, back, 2D, 3D and lock actions.
     */
    public interface onScrollViewListener {
        void SetonScrollViewListener(int a, String b, TextView tvFloating);
    }

    /**
     * Register before the user can interact, because the dimension, back, camera, land-place and
     * lock handlers call the listener unchecked.
     */
    public void SetScrollViewListener(onScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }

    /**
     * The inner class reads the outer view fields and noslide directly, so it only works after
     * RouteSetting has bound them.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private MyOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The 2D and 3D buttons swap the two icons and report 102 or 103. They are ignored
            // while noslide is 1.
            if (id == R.id.two_dimensional) {
                if (noslide!=1){
                    imgeTwo.setBackgroundResource(R.drawable.icon_chosen2);
                    imgeThree.setBackgroundResource(R.drawable.icon_unchosen2);
                    onScrollViewListener.SetonScrollViewListener(102,null,null);
                }
            } else if (id == R.id.three_dimensional) {
                if (noslide!=1){
                    imgeTwo.setBackgroundResource(R.drawable.icon_unchosen2);
                    imgeThree.setBackgroundResource(R.drawable.icon_chosen2);
                    onScrollViewListener.SetonScrollViewListener(103,null,null);
                }
            } else if (id == R.id.imge_add) {
                if (noslide!=1){
                    // Steps the height up only below 500, which is the cap the add button
                    // enforces.
                    if (timeline.getProgress() < 500) {
                        InterceptUtils.SeekBarAdd("米", tvScale, context, timeline);
                    }
                }
            } else if (id == R.id.imge_back) {
                // Back is not gated by noslide and reports code 101.
                onScrollViewListener.SetonScrollViewListener(101, null, null);
            } else if (id == R.id.imge_edit) {
                // Opposite of Noslide for the project name only: the field becomes focusable and
                // the soft keyboard is forced visible for this window.
                if (noslide!=1){
                    tvProjectName.setFocusable(true);
                    tvProjectName.setFocusableInTouchMode(true);
                    tvProjectName.requestFocus();
                    context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager ims =  (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    ims.showSoftInput(tvProjectName,0);
                }
            } else if (id == R.id.imge_margin_add) {
                if (noslide!=1){
                    // The margin buttons keep the value within 10 to 100 m: add below 100 and
                    // reduce above 10.
                    if (seekBarMargin.getProgress() < 100) {
                        InterceptUtils.SeekBarAdd("m", tvMargin, context, seekBarMargin);
                    }
                }
            } else if (id == R.id.imge_margin_redue) {
                if (noslide!=1){
                    if (seekBarMargin.getProgress() > 10) {
                        InterceptUtils.SeekBarReduce("10m", "m", tvMargin, context, seekBarMargin);
                    }
                }
            } else if (id == R.id.imge_overlap_add) {//重叠率增加
                if (noslide!=1){
                    // The overlap buttons step within 30% to 95%, the same range used for the side
                    // bar.
                    if (seekbarOverlap.getProgress() < 95) {
                        InterceptUtils.SeekBarAdd("%", tvOverlapScale, context, seekbarOverlap);
                    }
                }
            } else if (id == R.id.imge_overlap_reduce) {//重叠率减少
                if (noslide!=1){
                    Log.e("获取当前结果",seekbarOverlap.getProgress()+"");
                    if (seekbarOverlap.getProgress()  > 30) {
                        InterceptUtils.SeekBarReduce("30%", "%", tvOverlapScale, context, seekbarOverlap);
                    }
                }
            } else if (id == R.id.imge_reduce) {
                if (noslide!=1){
                    // Reduce works only above the 20 m floor, so the bar never steps below it by
                    // button.
                    if (timeline.getProgress() > 20) {
                        InterceptUtils.SeekBarReduce("20米", "米", tvScale, context, timeline);
                    }
                }
            } else if (id == R.id.imge_seniorback) {
                // Switches from the advanced panel back to the base panel; this is not gated by
                // noslide.
                linSenior.setVisibility(View.GONE);
                linBase.setVisibility(View.VISIBLE);
            } else if (id == R.id.imge_side_add) {
                if (noslide!=1){
                    if (seekbarSide.getProgress() < 95) {
                        InterceptUtils.SeekBarAdd("%", tvSideScale, context, seekbarSide);
                    }
                }
            } else if (id == R.id.imge_side_reduce) {
                if (noslide!=1){
                    if (seekbarSide.getProgress() > 30) {
                        InterceptUtils.SeekBarReduce("30%", "%", tvSideScale, context, seekbarSide);
                    }
                }
            } else if (id == R.id.imge_speed_add) {
                if (noslide!=1){
                    // Speed add is capped by the bar's maximum, which Setprogress sets.
                    if (seekbarSpeed.getProgress() < seekbarSpeed.getMax()) {
                        InterceptUtils.SeekBarAddSpeed("m/s", tvSpeedScale, context, seekbarSpeed);
                    }
                }
            } else if (id == R.id.imge_speed_reduce) {
                if (noslide!=1){
                    Log.e("获取到的值",seekbarSpeed.getProgress()+"");
                    // Speed reduce stops at 1.0 m/s (progress 10).
                    if (seekbarSpeed.getProgress() > 10) {
                        InterceptUtils.SeekBarReduceSpeed("1.0m/s", "m/s", tvSpeedScale, context, seekbarSpeed);
                    }
                }
            } else if (id == R.id.lin_advanced_setting) {
                // Shows the advanced panel and hides the base panel, the reverse of the
                // senior-back button.
                linSenior.setVisibility(View.VISIBLE);
                linBase.setVisibility(View.GONE);
            } else if (id == R.id.lin_camera_name) {
                if (noslide!=1) {
                    // Camera selection reports code 100 and passes the label so the listener can
                    // write the chosen name.
                    onScrollViewListener.SetonScrollViewListener(100, null,tvCameraName);
                }
            } else if (id == R.id.tv_hover) {
                if (noslide!=1) {
                    // Each landing option selects its view and reports code 5 with the same "1" to
                    // "4" codes that Initdata reads.
                    InterceptUtils.SetSelectState(tvHover, tvReturn, tvLandPlace, tvOneTakeOff);
                    if (onScrollViewListener != null) {
                        onScrollViewListener.SetonScrollViewListener(5, "2", null);
                    }
                }
            } else if (id == R.id.tv_land_place) {
                if (noslide!=1) {
                    InterceptUtils.SetSelectState(tvLandPlace, tvHover, tvReturn, tvOneTakeOff);
                    onScrollViewListener.SetonScrollViewListener(5, "3", null);
                }
            } else if (id == R.id.tv_one_take_off) {
                if (noslide!=1) {
                    InterceptUtils.SetSelectState(tvOneTakeOff, tvHover, tvLandPlace, tvReturn);
                    if (onScrollViewListener != null) {
                        onScrollViewListener.SetonScrollViewListener(5, "4", null);
                    }
                }
            } else if (id == R.id.tv_return) {
                if (noslide!=1) {
                    InterceptUtils.SetSelectState(tvReturn, tvHover, tvLandPlace, tvOneTakeOff);
                    if (onScrollViewListener != null) {
                        onScrollViewListener.SetonScrollViewListener(5, "1", null);
                    }
                }
            }
        }
    }

    /**
     * 更新滑动条的值
     *
     * @param max
     * @param value
     */
    public float Setprogress(int max, String value) {
        if (!TextUtils.isEmpty(value)) {
            // A non-numeric value throws NumberFormatException here.
            float v = Float.parseFloat(value);

        }

        // Sets the speed bar's maximum and moves the bar to it. When the value changes, this fires
        // code 4. With max 150 the label reads "15.0m/s" and 15.0 is returned.
        seekbarSpeed.setMax(max);
        seekbarSpeed.setProgress(max);
        float a = Float.parseFloat(String.valueOf(max));
        float b = a / 10;

        Float valuen = Float.valueOf(b);
        String result = String.format("%.1f", valuen); // 1表示保留一位小数
        tvSpeedScale.setText(result + "m/s");
        return b;
    }

}

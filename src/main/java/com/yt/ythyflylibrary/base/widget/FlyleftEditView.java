/*
 * Helpers for a flight editing screen. FlyleftEdit inflates a cancel/delete bar into a container
 * and forwards clicks to a listener as code 0 or 1. RouteBack undoes the latest drawn area by
 * popping a route history list, redrawing the previous area and saving it to the task. CenterPoint
 * animates the map camera to the center of the type-0 circular markers held in RouteUtils.
 * BackDrawImge snapshots the map to a timestamped PNG, stores its path on the task and posts an
 * EventBus message.
 */
package com.yt.ythyflylibrary.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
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
import com.yt.ythyflylibrary.base.data.MapCircularBean;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.utils.MapUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlyleftEditView {
    public LinearLayout linCancel;
    public LinearLayout linDelete;

    /**
     * The listener must be set with SetScrollViewListener before the first click, because the
     * click handler calls it without a null check.
     */
    public void FlyleftEdit(Context context, LinearLayout linFlyleftEdit)
    {
        View inflate = View.inflate(context, R.layout.fly_left_edit, null);
        linCancel = inflate.findViewById(R.id.lin_cancel);
        linDelete = inflate.findViewById(R.id.lin_delete);

        linCancel.setOnClickListener(new MyOnClickListener());
        linDelete.setOnClickListener(new MyOnClickListener());
         linFlyleftEdit.addView(inflate);
    }


    /**
     * Maps the clicked view id to a code, 0 for cancel and 1 for delete, and passes along the
     * matching layout.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private MyOnClickListener() {}

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.lin_cancel) {
                onFlyleftEditListener.SetonFlyleftEditListener(0,linCancel);
            } else if (id == R.id.lin_delete) {
                onFlyleftEditListener.SetonFlyleftEditListener(1,linDelete);
            }
        }
    }



    public void SetScrollViewListener(onFlyleftEditListener onFlyleftEditListener) {
        this.onFlyleftEditListener = onFlyleftEditListener;
    }


    public onFlyleftEditListener onFlyleftEditListener;
    public interface onFlyleftEditListener {
        void SetonFlyleftEditListener(int i, LinearLayout lin);

    }


    /*任务导航里一键返航*/
    public List<List<LocateInfo>> RouteBack(task_info task_info, Style style, RouteUtils routeUtils, GreenDaoManager greenDaoManager, Context context, List<List<LocateInfo>> route_list)
    {
        // route_list acts as a history stack of area outlines, and the undo needs at least two
        // entries. With three snapshots, the third is removed and the second is redrawn and saved.
        // With a null task or fewer than two entries, the list is returned unchanged. The list is
        // changed in place as well as returned.
        if(task_info!=null){
            if(route_list.size()>0){
                if(route_list.size()>1)
                {
                    route_list.remove(route_list.size()-1);
                    Gson mJson = new Gson();
                    List<LocateInfo> toLatlngs = route_list.get(route_list.size()-1);
                    if (toLatlngs!=null){
                        List<Point> points = new ArrayList<>();
                        for (int i = 0; i <toLatlngs.size() ; i++) {
                            Point point = Point.fromLngLat(toLatlngs.get(i).getLongitude(), toLatlngs.get(i).getLatitude());
                            points.add(point);
                        }
                        //首尾相连成为面
                        if (points.size()>0){
                            Point pointOn = points.get(0);//得到首位
                            points.add(pointOn);//得尾位
                        }
                        routeUtils.UpdateDrawRange(points,style, 10.0f, 8.0f, 5.f,1L,context);
                        // The JSON route is only replaced for a non-empty outline, but the task is
                        // still written to the database either way.
                        if (toLatlngs.size()>0){
                            task_info.setRoute_list(mJson.toJson(toLatlngs));
                        }
                        greenDaoManager.Updatetask(task_info);
                    }
                }
            }
        }
        return route_list;
    }

    /*返航截图画中点*/
    public void CenterPoint(RouteUtils routeUtils, MapboxMap mapboxMap, long fly_Type)
    {
        if (mapboxMap!=null){
            // Type 6 leaves the camera where it is.
            if (fly_Type!=6){
                List<LatLng> latLngList=new ArrayList<>();
                if (RouteUtils.mapCircularBeans!=null&& RouteUtils.mapCircularBeans.size()>0)
                {
                    for (MapCircularBean mapCircularBean :RouteUtils.mapCircularBeans){
                        // Only markers with circulartype 0 take part in the center calculation.
                        if (mapCircularBean.circulartype==0){
                            LatLng latLng=new LatLng(mapCircularBean.latLng.latitude(),mapCircularBean.latLng.longitude());
                            latLngList.add(latLng);
                        }
                    }
                    if(latLngList.size()!=0){ //=中点=
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng latLng : latLngList) {
                            builder.include(latLng);
                        }
                        //latLngList 存放点的集合
                        LatLng center;
                        // One point is used directly. For two or more, the bounds center is used,
                        // e.g. latitudes 10 and 20 give a center latitude of 15.
                        if (latLngList.size()==1) {
                            center = latLngList.get(0);
                        } else {
                            LatLngBounds bounds = builder.build();
                            center = bounds.getCenter();
                        }
                        // The zoom is always reset to 16, whatever the current zoom is.
                        CameraPosition build = new CameraPosition.Builder()
                                .target(new LatLng(center.getLatitude(),center.getLongitude()))
                                .zoom(16)
                                .build();
                        double zoom = mapboxMap.getCameraPosition().zoom;
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(build));
                    }
                }
            }
        }

    }


    /*截图*/
    public void BackDrawImge(Activity activity, RouteUtils routeUtils, MapboxMap mapboxMap, GreenDaoManager greenDaoManager, task_info task_info, MapUtils mapUtils)
    {
        Date date = new Date();
        // A second-resolution timestamp names the file, so two snapshots in the same second share
        // a path.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        final String picPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yantuhuiyunfly/"
                +dateformat.format(date)+".png";
        // The snapshot is asynchronous, so the save and task update happen later in the callback,
        // not before this method returns.
        mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap)
            {
                 // The image is saved before its path is recorded, so the stored path points at a
                 // written file.
                 MapUtils.savePic(bitmap,picPath);
                 if(task_info!=null){
                     // The task is marked as flown only when there is no connection and a flight
                     // is in progress.
                     if(!App.isConnect()&&App.isFlyIng()){
                         task_info.setIs_fly(1L);
                     }
                     task_info.setImge_address(picPath);
                     greenDaoManager.Updatetask(task_info);
                     // Posts the string "10" so EventBus subscribers can react once the task has
                     // been updated.
                     EventBus.getDefault().post("10");
                 }

            }
        });

    }
}

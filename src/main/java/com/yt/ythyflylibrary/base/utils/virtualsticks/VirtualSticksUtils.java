/*
 * Flies a drone along a surveyed route using virtual-stick commands and saves progress to a task
 * record. A route is built as a list of VirtualDataBeans with photo stops, either by gettime or by
 * StartInit. InitFlySet starts a Timer that sends the current pitch, roll, yaw and throttle fields
 * every 200 ms. StartPoll runs a chain of one-shot timers that advance the static position, re-aim
 * the velocity, trigger a photo and return home after the last point. The static position and
 * route list are shared by the Timer thread, the Rx callbacks on the main thread and every
 * instance of the class.
 */
package com.yt.ythyflylibrary.base.utils.virtualsticks;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.data.VirtualDataBeans;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.MapCommonUtils;
import com.yt.ythyflylibrary.base.utils.v5.SchedulerProvider;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem;
import dji.sdk.keyvalue.value.flightcontroller.RollPitchControlMode;
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode;
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam;
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.common.utils.RxUtil;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.osgeo.proj4j.ProjCoordinate;

public class VirtualSticksUtils {

    /**
     * Static, and set to null by DestoryObserv, so StartInit or gettime must run again before
     * SetFlyData or flyend can save anything.
     */
    private static GreenDaoManager greenDaoManager;
    private Timer sendVirtualStickDataTimer;
    private SendVirtualStickDataTask sendVirtualStickDataTask;
    private task_info taskInfo;
    private Disposable disposable;
    /**
     * Index of the route point currently being flown to, shared across instances; StartInit may
     * restore it from a saved resume index.
     */
    private static int position;
    public static List<VirtualDataBeans> virtualDataBeans;
    /**
     * pitch and roll are velocity components, yaw is a heading and throttle is a height; all are
     * read by the timer task on every send. flyspeed starts as the first-leg speed and becomes the
     * cruise speed after the first poll tick.
     */
    private float pitch = 0, roll = 0, yaw = 0, throttle = 0, taketime, flyspeed,distance,subdistance;
    /**
     * 0 while flying; CancelFly sets it to 1 so the timer task stops re-aiming at waypoints.
     */
    private int isstoop = 0;
    private VirtualDataBeans virtualDataBeantime;
    public List<FunctionPoint> functionPoints = null;

    //计算飞机移动角度的方法
    private double Getangle(double ywdqx, double ywdqy, double x, double y) {
        //转换为2436坐标进行计算
        ProjCoordinate ywdqt = ConversionUtils.WGS84To2436(ywdqx, ywdqy);
        // Both points are projected before the offsets are taken, but the quadrant checks below
        // compare the raw longitude and latitude values.
        ProjCoordinate t = ConversionUtils.WGS84To2436(x, y);

        double xd = Math.abs(ywdqt.x - t.x);
        double yd = Math.abs(ywdqt.y - t.y);
        //tan=对边/邻边
        double tan = xd / yd;
        //根据tan计算弧度角
        double hd = Math.atan(tan);
        // Turns the acute angle into a bearing from 0 to 360 degrees, measured clockwise from
        // north. Example: a target due east gives yd 0, tan infinity and hd π/2, so the result is
        // 90. Equal offsets to the south-west give π/4 + π, so the result is 225. Identical points
        // give 0/0, so the result is NaN.
        if (x >= ywdqx) {
            if (y >= ywdqy) {
                //不需处理
            } else {
                hd = Math.PI - hd;
            }
        } else {
            if (y >= ywdqy) {
                hd = 2 * Math.PI - hd;
            } else {
                hd += Math.PI;
            }
        }
        //转化为角度返回
        return 180 * hd / Math.PI;
    }

    /**
     * Under the ground frame with velocity roll/pitch and position vertical control, throttle is
     * sent as a target height rather than a climb rate.
     */
    private VirtualStickFlightControlParam getFlightControlParam() {
        VirtualStickFlightControlParam param = new VirtualStickFlightControlParam();
        param.setRollPitchCoordinateSystem(FlightCoordinateSystem.GROUND);
        param.setVerticalControlMode(VerticalControlMode.POSITION);
        param.setYawControlMode(YawControlMode.ANGLE);
        param.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
        param.setPitch((double) pitch);
        param.setRoll((double) roll);
        param.setYaw((double) yaw);
        param.setVerticalThrottle((double) throttle);
        return param;
    }

    /**
     * Scheduled by InitFlySet on its own Timer thread. It reads fields that StartPoll writes on
     * the main thread.
     */
    public class SendVirtualStickDataTask extends TimerTask {

        private SendVirtualStickDataTask() {
        }

        @Override
        public void run() {

            // Takes a local reference so that the null check and the get() below use the same
            // list, even if DestoryObserv nulls the static field meanwhile.
            List<VirtualDataBeans> beans = virtualDataBeans;
            if (beans != null && isstoop == 0) {
                if (position <= beans.size() - 1) {
                    float fjangle = (float) Getangle(Constants.ZoneLongitude, Constants.ZoneLatitude, beans.get(position).getLongitude(), beans.get(position).getLatitude());
                    // Splits the speed by bearing: pitch is the east component and roll the north
                    // component. At 90° with speed 5, pitch = 5 and roll ≈ 0. At 0°, roll = 5.
                    pitch = (float) (flyspeed * Math.sin(Math.toRadians(fjangle)));
                    roll = (float) (flyspeed * Math.cos(Math.toRadians(fjangle)));
                }
            }
            if (App.isConnect()) {
                VirtualStickManager.getInstance().sendVirtualStickAdvancedParam(getFlightControlParam());
            }
        }
    }


    //取消飞行
    public void CancelFly(double longitude, double latitude) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            isstoop = 1;
        }
    }

    /**
     * A latitude of 181, which lies outside the valid range, skips writing the task record.
     * Stopping the timer and disabling virtual stick happen in every case.
     */
    public void DestoryObserv(double longitude, double latitude) {
        if (taskInfo != null) {
            if (virtualDataBeans != null && position < virtualDataBeans.size() - 1) {
                double px = virtualDataBeans.get(position + 1).getLatitude() - virtualDataBeans.get(position).getLatitude();
                double qx = virtualDataBeans.get(position + 1).getLongitude() - virtualDataBeans.get(position).getLongitude();
                double qy = Constants.ZoneLatitude - virtualDataBeans.get(position).getLatitude();
                double qz = Constants.ZoneLongitude - virtualDataBeans.get(position).getLongitude();
                // Cross product of the current leg vector (next point minus current point) and the
                // aircraft offset from the current point. Its sign tells which side of the leg
                // line the aircraft is on.
                double tj = qz * px - qy * qx;
                if (tj < 1) {
                    taskInfo.setBreakpoint(latitude + "," + longitude);
                }
            }

            yaw = 0;
            roll = 0;
            pitch = 0;
            virtualDataBeans = null;
            if (latitude != 181) {

                // The breakpoint is written twice here, so the value saved is the aircraft
                // position held in Constants, not the latitude and longitude passed in.
                taskInfo.setBreakpoint(latitude + "," + longitude);
                taskInfo.setFly_spot(position+"");
                taskInfo.setFly_breakpoint(position + "");
                taskInfo.setBreakpoint(Constants.ZoneLatitude + "," + Constants.ZoneLongitude);
                // Marks the task as interrupted (2). flyend, which runs when the route completes,
                // writes 0 instead.
                taskInfo.setIs_fly(2L);
                greenDaoManager.Updatetask(taskInfo);
            }
        }
        // Cleared after the update above, so the save uses the manager before it is dropped.
        greenDaoManager = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (sendVirtualStickDataTimer != null) {
            sendVirtualStickDataTimer.cancel();
            sendVirtualStickDataTimer = null;
        }
        if (sendVirtualStickDataTask != null) {
            sendVirtualStickDataTask.cancel();
            sendVirtualStickDataTask = null;
        }
        if (App.isConnect()) {
            VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(IDJIError error) {

                }
            });
        }
    }

    /**
     * Zeroes the horizontal velocities and the yaw, and stores the height that the timer task will
     * hold.
     */
    public void InitData(float throttle) {
        pitch = 0; //x
        roll = 0;   //y
        yaw = 0;
        this.throttle = throttle;   // z
    }

    /**
     * The timer is created only once while the field is non-null. DestoryObserv and route
     * completion null it, so a later call starts a fresh one. Nothing is scheduled when the
     * aircraft is not connected.
     */
    public void InitFlySet() {//开始飞行后需要进行参数等等的初始化
        if (App.isConnect()) {
            VirtualStickManager.getInstance().enableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(IDJIError error) {

                }
            });
            if (sendVirtualStickDataTimer == null) {
                sendVirtualStickDataTask = new SendVirtualStickDataTask();
                sendVirtualStickDataTimer = new Timer();
                // The first send happens after 100 ms, then one every 200 ms.
                sendVirtualStickDataTimer.schedule(sendVirtualStickDataTask, 100, 200);
            }
        }
    }

    //开启自动飞行(观察起飞)
    public void StartFly(float hovering) {
        if (App.isConnect()) {
            KeyManager.getInstance().performAction(
                    KeyTools.createKey(FlightControllerKey.KeyStartTakeoff),
                    new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                        @Override
                        public void onSuccess(EmptyMsg emptyMsg) {
                            InitData(hovering);
                        }

                        @Override
                        public void onFailure(IDJIError error) {
                        }
                    });
        }
    }

    //开始虚拟飞行
    public void StartInit(int throttle, float flyspeed, float speed, double zy, double zx, double x, double y, List<FunctionPoint> functionpoints, float hovering, int testposition, int is_edit) {

        this.virtualDataBeantime = null;
        this.flyspeed = flyspeed;
        this.functionPoints = functionpoints;

        isstoop = 0;
        greenDaoManager = new GreenDaoManager();
        Point startPoint = Point.fromLngLat(zy, zx);
        Point endPoint = null;
        taskInfo = greenDaoManager.Selecttask(Constants.taskid);

        double angle = 0;
        if (testposition > 0) {
            // Converts the 1-based resume index to the 0-based position used everywhere else.
            position = testposition - 1;
            endPoint = Point.fromLngLat(x, y);
            angle = Getangle(zy, zx, x, y);
            SetFlyData(speed, x, y, endPoint);
        } else {
            if (virtualDataBeans != null) {
                if (position > 0) {
                    if (virtualDataBeans.size() >= (position + 1)) {
                        endPoint = Point.fromLngLat(virtualDataBeans.get(position).getLongitude(), virtualDataBeans.get(position).getLatitude());
                        angle = Getangle(zy, zx, virtualDataBeans.get(position).getLongitude(), virtualDataBeans.get(position).getLatitude());
                    }
                } else {
                    // In this branch the angle stays 0, so the first velocity points due north
                    // until the timer task re-aims it at this point.
                    position = 0;
                    endPoint = Point.fromLngLat(virtualDataBeans.get(0).getLongitude(),virtualDataBeans.get(position).getLatitude());
                }

            } else {
                endPoint = Point.fromLngLat(x, y);
                angle = Getangle(zy, zx, x, y);
            }

        }

        if (testposition == 0 && is_edit == 1) {
            // Runs after the end point has been chosen, so an edited task restarts its poll
            // indexing from 0 even when the first leg targets another point.
            position = 0;
        }
        distance = (float)TurfMeasurement.distance(startPoint, endPoint, "metres");
        yaw = (float)TurfMeasurement.bearing(startPoint, endPoint);
        pitch = (float) (flyspeed * Math.sin(Math.toRadians(angle)));
        roll = (float) (flyspeed * Math.cos(Math.toRadians(angle)));

        // A route already prepared by gettime, or left from an earlier run, is reused as is.
        if (virtualDataBeans == null) {
            virtualDataBeans = SetFlyData(functionpoints, throttle, hovering, speed);
            if (virtualDataBeans != null) {
                // Records the first leg's time and angle on the route point at position.
                SetFlyData(speed, x, y, endPoint);
            }
        }
        this.throttle = throttle;
        // Time for the first leg in milliseconds. Example: 50 m at 5 m/s gives 10000 ms, after
        // which the first poll tick fires.
        taketime = distance / flyspeed * 1000;
        StartPoll(speed, taketime);
    }

    //开始轮训进行虚拟飞行
    public void StartPoll(float speed, float taketime) {
        disposable = Observable.interval((int) taketime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Incremented before use, so after the first leg the aircraft heads for
                        // the point after the resumed one. Reaching size() means every point has
                        // been passed.
                        position++;
                        flyspeed = speed;
                        if (virtualDataBeans != null) {
                            if (position == virtualDataBeans.size()) {

                                if (App.isConnect()) {
                                    VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onFailure(IDJIError error) {

                                        }
                                    });
                                }

                                if (App.isFlightControllerConnected()) {
                                    // Velocities and the route are cleared only after the go-home
                                    // action succeeds. flyend and the timer shutdown below run
                                    // straight away.
                                    RxUtil.performActionWithOutResult(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), null).subscribeOn(SchedulerProvider.io()).subscribe(() -> {
                                        yaw = 0;
                                        roll = 0;
                                        pitch = 0;
                                        virtualDataBeans = null;

                                    }, error -> {

                                    });
                                }
                                flyend(greenDaoManager);
                                // At this moment the field still refers to this interval, because
                                // it is reassigned only by the StartPoll call below.
                                disposable.dispose();
                                if (sendVirtualStickDataTimer != null) {
                                    sendVirtualStickDataTimer.cancel();
                                    sendVirtualStickDataTimer = null;
                                }
                                if (sendVirtualStickDataTask != null) {
                                    sendVirtualStickDataTask.cancel();
                                    sendVirtualStickDataTask = null;
                                }
                            } else {
                                virtualDataBeantime = virtualDataBeans.get(position);
                                float fjangle = (float) Getangle(Constants.ZoneLongitude, Constants.ZoneLatitude, virtualDataBeantime.getLongitude(), virtualDataBeantime.getLatitude());
                                pitch = (float) (speed * Math.sin(Math.toRadians(fjangle)));
                                roll = (float) (speed * Math.cos(Math.toRadians(fjangle)));
                                // yaw takes the stored bearing of the segment instead of the
                                // computed angle.
                                yaw = virtualDataBeantime.getImgeangle();
                                float fjtime = virtualDataBeantime.getFlytime();
                                if (App.isConnect()) {

                                    RxUtil.performActionWithOutResult(KeyTools.createKey(CameraKey.KeyStartShootPhoto)).subscribeOn(SchedulerProvider.io()).subscribe(() -> {

                                    }, error -> {

                                    });
                                    // Rescheduling happens only while connected. Otherwise the
                                    // current interval keeps ticking at its old period, and each
                                    // tick advances position again.
                                    disposable.dispose();
                                    StartPoll(speed, fjtime);
                                }
                            }
                        } else {
                            disposable.dispose();
                        }

                    }
                });
    }

    /**
     * Reloads the task by Constants.taskid instead of using the cached taskInfo, then marks it
     * edited and no longer flying.
     */
    public void flyend(GreenDaoManager manager) {
        task_info jdtaskInfo = manager.Selecttask(Constants.taskid);
        jdtaskInfo.setIs_edit("2");
        jdtaskInfo.setIs_fly(0L);
        manager.Updatetask(jdtaskInfo);
    }


    /**
     * 给两个点计算位于指定点的角度
     *
     * @return 返回度数
     */
    public double getAngle(double x1, double y1, double x2, double y2) {

        double xd = Math.abs(x1 - x2);
        double yd = Math.abs(y1 - y2);
        //根据对边和邻边计算弧度角
        double hd = Math.atan2(xd, yd);
        if (x2 >= x1) {
            if (y2 >= y1) {
                //不需处理
            } else {
                hd = Math.PI - hd;
            }
        } else {
            if (y2 >= y1) {
                hd = 2 * Math.PI - hd;
            } else {
                hd += Math.PI;
            }
        }
        //转化为角度返回
        return 180 * hd / Math.PI;
    }

    /**
     * Each FunctionPoint's getY is the longitude and getX the latitude. Lists with fewer than two
     * points yield an empty route. greenDaoManager must already be set.
     */
    public List<VirtualDataBeans> SetFlyData(List<FunctionPoint> lines, int sceneHeight,  double sidelap ,float flyspeed) {

        List<VirtualDataBeans> virtualexamineDataBeans = new ArrayList<>();
        // Spacing in metres between photo points, derived from the scene height, sidelap and the
        // camera constants.
        float photoDistance = (float)LineWeightUtil.getHxLen(sceneHeight, sidelap, Constants.focal, Constants.cameraHeight, Constants.hccd);//hx
        for (int i = 0; i < lines.size(); i++) {
            if (i < lines.size() - 1) {
                Point startPoint = Point.fromLngLat(lines.get(i).getY(), lines.get(i).getX());
                Point endPoint = Point.fromLngLat(lines.get(i + 1).getY(), lines.get(i + 1).getX());

                float bearing = (float)TurfMeasurement.bearing(startPoint, endPoint);
                float distance = (float)TurfMeasurement.distance(startPoint, endPoint, "metres");
                float getangle = (float) Getangle(lines.get(i).getY(), lines.get(i).getX(), lines.get(i + 1).getY(), lines.get(i + 1).getX());
                if (i == 0) {
                    // The route's first vertex is added once, with flag 1 and a flytime of 0.
                    virtualexamineDataBeans.add(new VirtualDataBeans(lines.get(i).getY(), lines.get(i).getX(), getangle, 0, 1,bearing));
                }
                // Truncated, so the remainder goes into the vertex entry below. Example: 95 m at
                // 20 m spacing and 5 m/s gives 4 stops at 20, 40, 60 and 80 m, each 4000 ms. The
                // 15 m left to the vertex gives 3000 ms.
                int photoNum = (int) (distance / photoDistance);
                for (int j = 1; j <= photoNum; j++) {
                    LatLng mapxy = MapCommonUtils.calLocationByDistanceAndLocationAndDirection(getangle, new LatLng(lines.get(i).getX(), lines.get(i).getY()),j * photoDistance);
                    VirtualDataBeans virtualDataBean = new VirtualDataBeans(mapxy.getLongitude(), mapxy.getLatitude(), getangle, (photoDistance / flyspeed) * 1000, 0,bearing);
                    virtualexamineDataBeans.add(virtualDataBean);
                }
                //下一个点的距离
                float nextdistance = (float)TurfMeasurement.distance(Point.fromLngLat(virtualexamineDataBeans.get(virtualexamineDataBeans.size()-1).getLongitude(), virtualexamineDataBeans.get(virtualexamineDataBeans.size()-1).getLatitude()), endPoint, "metres");
                float nextTime =nextdistance/flyspeed*1000;
                // A segment that is an exact multiple of the spacing puts its last stop at the
                // vertex, so the vertex gets a flytime near 0.
                virtualexamineDataBeans.add(new VirtualDataBeans(lines.get(i + 1).getY(), lines.get(i + 1).getX(), getangle, nextTime, 1,bearing));
            }
        }

        if (taskInfo != null) {
            // Saves the total number of route points on the task.
            taskInfo.setSum_spot(virtualexamineDataBeans.size()+0L);
        }
        greenDaoManager.Updatetask(taskInfo);

        return virtualexamineDataBeans;

    }

    /**
     * Loads the current task and builds the route ahead of time with hxL as the sidelap, so
     * StartInit reuses it.
     */
    public void gettime(int sceneHeight,float speed,List<FunctionPoint> points,float hxL){
        greenDaoManager = new GreenDaoManager();
        taskInfo = greenDaoManager.Selecttask(Constants.taskid);
        virtualDataBeans = SetFlyData(points, sceneHeight, hxL,speed);
    }

    /**
     * 飞机移动需要进行的计算的虚拟数据
     *
     * @param flyspeed
     * @param x
     * @param y
     */
    public void SetFlyData(float flyspeed,double x,double y,Point endPoint){
        if (virtualDataBeans != null) {
            for (int i = 0; i < virtualDataBeans.size(); i++) {
                if(i==position) {
                    Point startPoint = Point.fromLngLat(virtualDataBeans.get(i).getLongitude(), virtualDataBeans.get(i).getLatitude());
                    float distance = (float) TurfMeasurement.distance(endPoint, startPoint, "metres");
                    double getangle = Getangle(x, y, startPoint.longitude(), startPoint.latitude());
                    virtualDataBeans.get(i).setFlyangle((float) getangle);
                    virtualDataBeans.get(i).setFlytime(distance / flyspeed * 1000);
                    return;
                }

            }
        }
    }
}

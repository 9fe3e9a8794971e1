/*
 * Flies a DJI aircraft along a list of FunctionPoint waypoints by sending virtual-stick commands
 * in advanced mode. InitFlySet registers key listeners, enables virtual sticks and starts a Timer
 * that runs SendVirtualStickDataTask every 200 ms. StartInit loads the route, speeds and
 * breakpoint into fields. On each tick, yaw, roll and pitch are computed toward the current
 * target, and flyCamera then advances position, shoots photos and saves progress through
 * GreenDaoManager. After the last point, handleFlightEnd picks an end action from the "flyaction"
 * preference. DestoryObserv tears down the listeners, the timer and the route state, and because
 * position, taskInfo, greenDaoManager and context are static, they are shared by all instances and
 * outlive one run.
 */
package com.yt.ythyflylibrary.base.utils.virtualsticks;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.surround.FunPoint;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.FlySecureUtil;
import com.yt.ythyflylibrary.base.utils.PlayUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;

import org.jetbrains.annotations.NotNull;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason;
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem;
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState;
import dji.sdk.keyvalue.value.flightcontroller.RollPitchControlMode;
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode;
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam;
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager;
import dji.v5.manager.aircraft.virtualstick.VirtualStickState;
import dji.v5.manager.aircraft.virtualstick.VirtualStickStateListener;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.osgeo.proj4j.ProjCoordinate;

public class VirtualSticksUtils1 {
    /**
     * Snapshot of the aircraft attitude, read once in InitData and never refreshed; the timer task
     * uses its yaw as the heading whenever the computed yaw is exactly 0.
     */
    public Attitude attitude;


    /**
     * Ground-frame velocity components sent each tick, derived from flyspeed and the Getangle
     * direction; they are zeroed by InitData, DestoryObserv and FlyComplete.
     */
    private float pitch = 0;
    private float roll = 0;
    //此处可以写成SDK中任意坐标系的顺逆时针角度，摇杆以逆时针为正，顺时针为负
    private float yaw = 0;
    /**
     * Sent as the vertical value with VerticalControlMode.POSITION, so it acts as a target height;
     * InitData sets it and StartInit then replaces it with flyHeight.
     */
    private float throttle = 0;
    /**
     * A non-null timer means the send loop is running; InitFlySet creates one only when this is
     * null, and DestoryObserv and cancelfly null it so a later InitFlySet can start a fresh one.
     */
    private Timer sendVirtualStickDataTimer;
    private SendVirtualStickDataTask sendVirtualStickDataTask;

    /**
     * Start location given to StartInit; the first-waypoint and resume checks in flyCamera measure
     * the aircraft's distance from this point.
     */
    private static Point pointstart;
    /**
     * The speed argument of the last StartInit call; flyCamera restores flyspeed to it after the
     * 1.2 slow-downs.
     */
    private static float recordspeed;

    /**
     * Metres from pointstart to the first target chosen in StartInit; arrival is detected when the
     * aircraft's distance from pointstart is within 1 m of this value.
     */
    private float distance;
    private float subdistance;//航线上相邻拍照点的间距
    private float flyspeed;//飞行速度
    /**
     * Target of a resumed flight: captured from StartInit's longitude/latitude while isstop is 0,
     * and kept unchanged while the timer marks isstop as 1.
     */
    private double firstLatitude;
    private double firstLongitude;
    /**
     * 1 while the aircraft is flying back to the breakpoint before continuing the route; flyCamera
     * resets it to 0 on arrival.
     */
    private int continuefly = 0;
    /**
     * Set by the timer task, 1 during the return to the breakpoint and 0 otherwise, so a StartInit
     * call made mid-return keeps the stored first coordinates.
     */
    private int isstop = 0;
    /**
     * Index in functionPoints of the current target; it is static, so it is kept between runs
     * unless StartInit resets or overwrites it.
     */
    private static int position;
    private static task_info taskInfo;
    public List<FunctionPoint> functionPoints;
    private static Activity context;
    /**
     * 1-based count of the photo spacing along the current segment; the next mid-segment photo is
     * due at subdistance × Cameranumber metres from the previous waypoint.
     */
    private  int Cameranumber=1;
    private static GreenDaoManager greenDaoManager;
    public PlayUtils playUtils;
    public String fliename="";
    /**
     * Runs on the timer thread when flyCamera advances position past the last point. flyaction 2
     * ends the task and releases the sticks without calling FlyComplete. flyaction 3 sets the home
     * location to the last waypoint and flyaction 4 sets it to the first, and each then calls
     * FlyComplete. Any other value calls FlyComplete directly.
     */
    private void handleFlightEnd() {
        // 处理任务结束逻辑
        if (SPUtils.getInstance().getInt("flyaction")==2) {
            // flyend must run before DestoryObserv nulls greenDaoManager. Cancelling the Timer
            // from inside its own task lets the current run finish but schedules no further runs.
            flyend(greenDaoManager);
            sendVirtualStickDataTimer.cancel();
            //飞机飞行结束指令
            EventBus.getDefault().postSticky("100");
            // 释放虚拟摇杆模式
            VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {


                }

                @Override
                public void onFailure(@NonNull IDJIError error) {

                }
            });


        } else   if (SPUtils.getInstance().getInt("flyaction")==3) {
            flyend(greenDaoManager);
            sendVirtualStickDataTimer.cancel();//释放虚拟摇杆
            // 释放虚拟摇杆模式
            VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(@NonNull IDJIError error) {

                }
            });
            // position equals functionPoints.size() here, so position-1 is the last waypoint. In
            // every FunctionPoint, getX is used as the latitude and getY as the longitude.
            LocationCoordinate2D home=new LocationCoordinate2D();
            home.setLatitude(functionPoints.get(position-1).getX());
            home.setLongitude(functionPoints.get(position-1).getY());
            // FlyComplete runs only from onSuccess, so the return home depends on the home
            // location being accepted.
            KeyManager.getInstance().setValue( KeyTools.createKey(
                    FlightControllerKey.KeyHomeLocation),home, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                   FlyComplete();
                }

                @Override
                public void onFailure(@NotNull IDJIError error) {
                }
            });
        }else if (SPUtils.getInstance().getInt("flyaction")==4) {
            flyend(greenDaoManager);
            sendVirtualStickDataTimer.cancel();//释放虚拟摇杆
            // 释放虚拟摇杆模式
            VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(@NonNull IDJIError error) {

                }
            });
            LocationCoordinate2D home=new LocationCoordinate2D();
            home.setLatitude(functionPoints.get(0).getX());
            home.setLongitude(functionPoints.get(0).getY());
            KeyManager.getInstance().setValue( KeyTools.createKey(
                    FlightControllerKey.KeyHomeLocation),home, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {
                   FlyComplete();
                }

                @Override
                public void onFailure(@NotNull IDJIError error) {
                }
            });
        } else {
            FlyComplete();
        }
    }

    // 检查是否到达航点
    private boolean hasReachedPoint(Point currentPoint, Point targetPoint) {
        // Turf geodesic distance in metres with a 1 m threshold: for example, 0.8 m counts as
        // reached and 1.2 m does not.
        double distance = TurfMeasurement.distance(currentPoint, targetPoint, "metres");
        return (float) distance < 1 ; // 设置一个距离阈值，根据实际需求进行调整
    }




    /**
     * Tears down a run. When connected, it stops the left-dial listener, advanced mode, the
     * virtual sticks and the state listeners. It saves a breakpoint unless latitude is 181, then
     * drops the route and the database manager, resets Cameranumber and stops the timer. StartFly,
     * FlyComplete, the go-home listeners and the disconnect branch of the timer task all call it
     * with 181, so none of them records a breakpoint.
     */
    public void DestoryObserv(double longitude,double latitude) {

        if (App.isConnect()) {
            //结束监听远程遥控器左盘的变化
            KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial),"KeyLeftDial"); //取消监听
            VirtualStickManager.getInstance().setVirtualStickAdvancedModeEnabled(false);
            VirtualStickManager.getInstance().disableVirtualStick(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(@NonNull IDJIError error) {

                }
            });
            // 移除虚拟摇杆状态监听
            VirtualStickManager.getInstance().removeVirtualStickStateListener(new VirtualStickStateListener() {
                @Override
                public void onVirtualStickStateUpdate(VirtualStickState virtualStickState) {

                }

                @Override
                public void onChangeReasonUpdate(FlightControlAuthorityChangeReason flightControlAuthorityChangeReason) {

                }
            });

            // 清除所有虚拟摇杆状态监听
            VirtualStickManager.getInstance().clearAllVirtualStickStateListener();

        }
        if (taskInfo != null) {
            // Zeroing the stick values means that, if the timer fires once more before
            // cancellation, it sends no horizontal velocity.
            this.yaw = 0;
            this.roll = 0;
            this.pitch = 0;
            if (greenDaoManager != null) {
                // A breakpoint is saved only when latitude is not 181. It must be written before
                // greenDaoManager is cleared below. longitude is not read.
                if (latitude != 181) {//181 表示不记录断点的结束指令
                    taskInfo.setFly_spot("" + position);
                    taskInfo.setFly_breakpoint("" + position);
                    taskInfo.setBreakpoint("" + Cameranumber);
                    taskInfo.setIs_fly(2L);
                    greenDaoManager.Updatetask(taskInfo);
                }
            }
        }
        // After this, flyend, cancelfly and the progress write in flyCamera see a null manager and
        // skip every database update.
        if (greenDaoManager!= null) {
            greenDaoManager = null;
        }
        if (functionPoints != null) {
            functionPoints = null;
        }
        Cameranumber=1;
        if (sendVirtualStickDataTimer != null) {
            sendVirtualStickDataTimer.cancel();
            sendVirtualStickDataTimer=null;
        }if (sendVirtualStickDataTask != null) {
            sendVirtualStickDataTask.cancel();
            sendVirtualStickDataTask=null;
        }

    }
    /**
     * Marks the task as ended, then returns early when disconnected, which leaves the listeners
     * and timer in place. Otherwise it tears down without a breakpoint and requests go-home.
     * flyend is called here even when handleFlightEnd already called it, so the end time is
     * written again.
     */
    public void  FlyComplete() {
        flyend(greenDaoManager);

            //无人机断开连接时 也是返航的 但是不解绑
            if (!App.isConnect()) return;
          StartFlyFragment.isGohome = true;
        DestoryObserv(181,181);
            //无人机 返航指令  目前是任务完成后自动返航
            KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                @Override
                public void onSuccess(EmptyMsg emptyMsg) {
                    ProductType productType= KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                    if(productType!=null&&productType.name().equals("DJI_MINI_3")){
                        // The Mini 3 check compares the stored home coordinates with the current
                        // Zone coordinates in metres. Under 20 m, a "101" sticky event is posted
                        // before the usual "100".
                        float len= (float) TurfMeasurement.distance(Point.fromLngLat(Constants.homeLongitude, Constants.homeLatitude),Point.fromLngLat(Constants.ZoneLongitude, Constants.ZoneLatitude),"metres");
                        if(len< 20){
                            EventBus.getDefault().postSticky("101");
                        }
                    }
                    // 播放音乐
                    new PlayUtils().IsPlay(null, context, R.raw.zuoye);

                    yaw = 0;
                    roll = 0;
                    pitch = 0;
                    EventBus.getDefault().postSticky("100");//飞机飞行结束指令

                    //一定要是postSticky  不然发布的时候收不到
                }

                @Override
                public void onFailure(@NonNull IDJIError idjiError) {
                    Log.e("KeyStartGoHome", "GoHome=" + "自动返航失败");
                    yaw = 0;
                    roll = 0;
                    pitch = 0;
                    // 恢复电量预警
                    FlySecureUtil.restoreflySecure();
                    EventBus.getDefault().postSticky("101");//飞机飞行结束指令
                    //一定要是postSticky  不然发布的时候收不到
                }
            });
        }



    /**
     * 根据两点算取图标转过角度
     */
    public double Getangle(double lng1, double lat1, double lng2, double lat2) {
        // Projects both points with ConversionUtils.WGS84To2436, then takes atan of |Δx| / |Δy| of
        // the projected coordinates as the acute angle. The longitude and latitude comparisons
        // place that angle in a quadrant, giving degrees in [0, 360). For example, equal deltas
        // give 45° toward a higher lng and lat, 135° toward a higher lng and lower lat, 225°
        // toward both lower, and 315° toward a lower lng and higher lat. With Δy equal to 0 the
        // ratio is infinite and the result is 90° or 270°; identical points give 0/0, which is
        // NaN.
        double angle = 0;
        ProjCoordinate coord1 = ConversionUtils.WGS84To2436(lng1, lat1);
        ProjCoordinate coord2 = ConversionUtils.WGS84To2436(lng2, lat2);
        double y = Math.abs(coord1.x - coord2.x);
        double x = Math.abs(coord1.y - coord2.y);
        //通过三角函数算取角度。
        double jiao = Math.atan(y / x);
        if (lng2 >= lng1) {
            if (lat2 >= lat1) {
                angle = jiao;
            } else {
                angle = Math.PI - jiao;
            }
        } else {
            if (lat2 >= lat1) {
                angle = Math.PI * 2 - jiao;
            } else {
                angle = Math.PI + jiao;
            }
        }
        return angle * 180 / Math.PI;
    }

    /**
     * Clearing functionPoints makes the timer task skip the route logic until StartInit supplies a
     * route, while it keeps sending the zeroed stick values.
     */
    public void InitData(float throttle) {
        attitude=  KeyManager.getInstance().getValue(KeyTools.createKey(
                FlightControllerKey.KeyAircraftAttitude));

            this.pitch = 0;
            this.roll = 0;
            this.yaw = 0;

        this.functionPoints = null;
        this.throttle = throttle;
    }


    //拍照
    public void Photograph() {
        // The result is only logged, and flyCamera advances position whether or not the shot
        // succeeds.
        if (!(App.isConnect())) return;
        Log.e("执行了", "" + !App.isConnect());
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStartShootPhoto), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg emptyMsg) {
                Log.e("执行了", "拍照成功");
            }

            @Override
            public void onFailure(@NonNull IDJIError idjiError) {
                Log.e("执行了", "拍照失败" + idjiError.toString());
            }
        });
    }


    /**
     * Registers four kinds of listener: a shutter sound when shooting starts, a teardown when
     * go-home status becomes RETURNING_TO_HOME, a teardown plus Mini 3 warning when the remote's
     * go-home button is pressed, and a battery-warning restore on go-home COMPLETED. The listeners
     * are registered even when disconnected. Only the stick enabling and the timer depend on
     * App.isConnect.
     */
    public void InitFlySet(Activity context) {
        KeyManager.getInstance().listen(KeyTools.createKey(CameraKey.KeyIsShootingPhoto), "KeyIsShootingPhoto", new CommonCallbacks.KeyListener<Boolean>() {
            @Override
            public void onValueChange(@Nullable Boolean oldValue, @Nullable Boolean newValue) {
                Log.e("触发拍照","" + newValue);
                if (newValue != null && newValue.equals(true)) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {//主线程
                                // 播放音乐
                                playUtils = new PlayUtils();
                                playUtils.IsPlay(new CameraKey(), context, R.raw.paizhao);
                            }
                        });
                }
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyGoHomeStatus), "", new CommonCallbacks.KeyListener<GoHomeState>() {
            @Override
            public void onValueChange(GoHomeState oldValue, GoHomeState newValue) {
                if (newValue != null && newValue == GoHomeState.RETURNING_TO_HOME) {
                    // Passing 181 ends the run without writing a breakpoint.
                    DestoryObserv(181,181);
                    // 恢复电量预警
                    FlySecureUtil.restoreflySecure();
                }
            }
        });
        //按住遥控器的返航按钮
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyGoHomeButtonDown), "KeyGoHomeButtonDown", new CommonCallbacks.KeyListener<Boolean>() {
            @Override
            public void onValueChange(Boolean oldValue, Boolean newValue) {
                Log.e("当前状态", newValue + "");
                if (newValue != null && newValue == true) {
                    DestoryObserv(181,181);
                    ProductType productType= KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                    if(productType!=null&&productType.name().equals("DJI_MINI_3")){
                        float len= (float) TurfMeasurement.distance(Point.fromLngLat(Constants.homeLongitude, Constants.homeLatitude),Point.fromLngLat(Constants.ZoneLongitude, Constants.ZoneLatitude),"metres");
                        if(len< 20){
                            ToastUtils.showLong("MINI3 起飞点距离返航点不足20米自动返航无效");
                        }
                    }
                    // This nested listener is registered on every press of the go-home button.
                    KeyManager.getInstance().listen(KeyTools.createKey(FlightControllerKey.KeyGoHomeStatus), "", new CommonCallbacks.KeyListener<GoHomeState>() {
                        @Override
                        public void onValueChange(GoHomeState oldValue, GoHomeState newValue) {
                            if (newValue != null && newValue==GoHomeState.COMPLETED) {
                                // 恢复电量预警
                                FlySecureUtil.restoreflySecure();
                            }
                        }
                    });
                }
            }
        });
        // Stored statically for FlyComplete's sound; the listeners above use the captured
        // parameter instead.
        VirtualSticksUtils1.context = context;
        if (App.isConnect()) {
            // 启用虚拟摇杆
            VirtualStickManager.getInstance()
                    .enableVirtualStick(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            // Virtual stick enabled successfully.
                        }

                        @Override
                        public void onFailure(@NonNull IDJIError error) {
                        }
                    });

            // 设置虚拟摇杆高级模式
            VirtualStickManager.getInstance().setVirtualStickAdvancedModeEnabled(true);
            if (sendVirtualStickDataTimer == null) {
                sendVirtualStickDataTask = new SendVirtualStickDataTask();
                sendVirtualStickDataTimer = new Timer();
                // First run after 100 ms, then every 200 ms. At a flyspeed of 5 m/s, the aircraft
                // moves about 1 m per tick, so the ±1 m arrival windows in flyCamera last roughly
                // two ticks.
                sendVirtualStickDataTimer.schedule(sendVirtualStickDataTask, 100, 200);

            }
        }
    }

    /**
     * Resets the stick state, requests takeoff right away, and creates a
     * Downloads/sample-fly-app/<username> directory whose path is saved under "filesDir". The
     * state listener only inspects advanced mode and takes no action.
     */
    public void StartFly(float throttle) {
        if (App.isConnect()) {
            InitData(throttle);

            // 监听虚拟摇杆控制权状态变化
            VirtualStickManager.getInstance().setVirtualStickStateListener(new VirtualStickStateListener() {
                @Override
                public void onVirtualStickStateUpdate(VirtualStickState virtualStickState) {
                    if (!virtualStickState.isVirtualStickAdvancedModeEnabled()) {


                        return;
                    }
                }

                    @Override
                    public void onChangeReasonUpdate(FlightControlAuthorityChangeReason flightControlAuthorityChangeReason) {
                }
            });

            KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartTakeoff), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                @Override
                public void onSuccess(EmptyMsg emptyMsg) {
                }

                @Override
                public void onFailure(@NonNull IDJIError idjiError) {

                }
            });

            File fileDir= context.getFilesDir();
           String  username=SPUtils.getInstance().getString("username");
            File filedir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/sample-fly-app/",username);
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            SPUtils.getInstance().put("filesDir",filedir.getPath());
        }
    }
    /**
     * Unlike StartFly, this waits for takeoff: it requests takeoff from the state listener on
     * every update that reports the virtual sticks enabled.
     */
    public void StartMiniFly(float throttle) {
        if (App.isConnect()) {
            InitData(throttle);
            // 监听虚拟摇杆控制权状态变化
            VirtualStickManager.getInstance().setVirtualStickStateListener(new VirtualStickStateListener() {

                @Override
                public void onVirtualStickStateUpdate(VirtualStickState virtualStickState) {
                    Log.e("虚拟摇杆", "" + virtualStickState.isVirtualStickEnable());
                    if (virtualStickState.isVirtualStickEnable()) {

                        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartTakeoff), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                            @Override
                            public void onSuccess(EmptyMsg emptyMsg) {
                            }

                            @Override
                            public void onFailure(@NonNull IDJIError idjiError) {

                            }
                        });
                    }

                }

                @Override
                public void onChangeReasonUpdate(@Nullable FlightControlAuthorityChangeReason flightControlAuthorityChangeReason) {
                    Log.e("virtualStickManager", "FlightControlAuthorityChangeReason=" + flightControlAuthorityChangeReason);
                }
            });


        }
    }

    /**
     * Prepares a run without starting the timer, which InitFlySet must already have started.
     * flyspeed is the dynamic speed only for selectstatus 2. selectstatus 3 with a nonzero
     * continuefly argument seeds Cameranumber from it. A positive breakpointIndex enters resume
     * mode at that route index. The first target is the given coordinates when they are a
     * breakpoint or both positive, and otherwise the route point at position.
     */
    public void StartInit(int flyHeight,float defaultSpeed, float speed, double startlongitude, double startlatitude, double longitude, double latitude, List<FunctionPoint> functionPoints, float overlapRatio, int breakpointIndex, int selectstatus, int continuefly) {
        if (functionPoints == null) {
            ToastUtils.showLong("航线数据异常");
            return;
        }
        Point Flypoint=null;
        // isstop is 1 only while the timer is steering back to a breakpoint, so the original
        // resume target is kept instead of the new arguments.
        if (isstop == 1) {//前一个点
            longitude = firstLongitude;
            latitude = firstLatitude;
        }
        //记录第一个起飞点
        if (isstop == 0) {
            firstLongitude = longitude;
            firstLatitude = latitude;
        }


        // recordspeed below is always speed, so flyCamera's later restores use speed even when
        // defaultSpeed was chosen here.
        if(selectstatus==2){//动态航线规划航线才能设置动态飞行速度
           flyspeed = speed;
        }else{
            flyspeed = defaultSpeed;
        }

        if(selectstatus==3){
            if(continuefly!=0) {
              Cameranumber = continuefly;
            }
        }
        // position is static and is reset only for breakpointIndex == 0 with selectstatus 1.
        // Otherwise it carries over from the previous run.
        if(breakpointIndex==0&&selectstatus==1) {

            this. position = 0;
        }
        recordspeed=speed;

        this.functionPoints = functionPoints;
        // 创建 GreenDaoManager 实例并获取数据库实例
      greenDaoManager=new GreenDaoManager();
        pointstart = Point.fromLngLat(startlongitude, startlatitude);

        taskInfo  = greenDaoManager.Selecttask(Constants.taskid);


        // breakpointIndex > 0 resumes at route index breakpointIndex, and the timer first steers
        // to the breakpoint (continuefly = 1).
        if (breakpointIndex > 0) {//临时起飞点
            this.continuefly = 1;
            this.position = breakpointIndex;
            Flypoint=Point.fromLngLat(longitude, latitude);
        } else {
            if (latitude > 0 && longitude > 0) {

                Flypoint=Point.fromLngLat(longitude, latitude);
            } else {
                //此处严谨处理   防止超出点位
                if(this.position!=functionPoints.size())
                {
                    if(this.position<=functionPoints.size()){
                        Flypoint=Point.fromLngLat(functionPoints.get(this.position).getY(), functionPoints.get(this.position).getX());
                    }

                }
            }
        }

        //计算补点的距离差
        this.subdistance = (float) LineWeightUtil.getHxLen(flyHeight, overlapRatio, Constants.focal,Constants.cameraHeight, Constants.hccd);
        //计算从起点到航点的距离差
        distance = (float) TurfMeasurement.distance(pointstart, Flypoint, "metres");
        // Overrides the throttle set by InitData with flyHeight.
        this.throttle = flyHeight;
    }

    /**
     * Stops the send loop and saves a breakpoint only when Cameranumber is not 1, that is, when at
     * least one spacing photo has been counted on the current segment. It does not release the
     * sticks or the listeners.
     */
    public void cancelfly() {
        if (sendVirtualStickDataTask != null) {
            sendVirtualStickDataTask.cancel();
            sendVirtualStickDataTask=null;
        }
        if (sendVirtualStickDataTimer != null) {
            sendVirtualStickDataTimer.cancel();
            sendVirtualStickDataTimer=null;
        }
        // 记录断点
        if (greenDaoManager != null && Cameranumber != 1) {
            taskInfo.setFly_spot("" + position);
            taskInfo.setFly_breakpoint("" + position);
            taskInfo.setBreakpoint("" + Cameranumber);
            taskInfo.setIs_fly(2L);
            greenDaoManager.Updatetask(taskInfo);
        }
    }

    // 根据飞机当前位置判断是否到达拍照点或航点
    public void flyCamera() {
        // The current aircraft position is read from Constants.ZoneLongitude/ZoneLatitude. The
        // surround branch applies only when position exceeds the stored "functionsize"; the timer
        // task switches yaw to the surround center one index earlier, at position == functionsize.
        Point currentPoint = Point.fromLngLat(Constants.ZoneLongitude, Constants.ZoneLatitude);
        Point targetPoint = Point.fromLngLat(functionPoints.get(position).getY(), functionPoints.get(position).getX());
        if (App.FLY_MODE == FlyMode.SURROUND && SPUtils.getInstance().getInt("functionsize") < position) {
            // 环绕航线部分
            int currentPosition = position;
            if (continuefly == 1) {
                // In surround resume, arrival is a 1 m approach to pointstart itself.
                if (hasReachedPoint(currentPoint, pointstart)) {
                    continuefly = 0;
                    Cameranumber++;
                }
            } else if (currentPosition == 0) {
                if (hasReachedPoint(currentPoint, targetPoint)) {
                    position++;
                    Photograph();
                }
            } else {
                // An arrival photo resets Cameranumber, and reaching the end of the list hands off
                // to handleFlightEnd.
                Point previousPoint = Point.fromLngLat(functionPoints.get(currentPosition - 1).getY(), functionPoints.get(position - 1).getX());
                if (hasReachedPoint(currentPoint, targetPoint)) {
                    Photograph();
                    Cameranumber = 1;
                    if (++position == functionPoints.size()) {
                        handleFlightEnd();
                    }
                }
            }
        } else {
            if (continuefly == 1) {
                // 断点续飞，先飞回断点
                if (Math.abs((float) TurfMeasurement.distance(pointstart, currentPoint, "metres") - distance) < 1) {
                    continuefly = 0;
                    Cameranumber++;
                    flyspeed = 1.2f;
                }
            } else if (position != 0) {
                Point previousPoint = Point.fromLngLat(functionPoints.get(position - 1).getY(), functionPoints.get(position - 1).getX());
                // toPrevious and fromPrevious measure the same pair of points, so they are always
                // equal.
                float toPrevious = (float) TurfMeasurement.distance(currentPoint, previousPoint, "metres");
                float betweenPoints = (float) TurfMeasurement.distance(previousPoint, targetPoint, "metres");
                float fromPrevious = (float) TurfMeasurement.distance(previousPoint, currentPoint, "metres");
                float toTarget = (float) TurfMeasurement.distance(currentPoint, targetPoint, "metres");
                int number = Cameranumber;
                // Once the aircraft is more than 5 m past a waypoint with no spacing photo taken,
                // the speed returns from any 1.2 slow-down to recordspeed.
                if (number == 1 && fromPrevious > 5) {
                    flyspeed = recordspeed;
                }
                // A spacing photo is due when the aircraft is within 1 m of a multiple of
                // subdistance: with subdistance 20 and Cameranumber 2, any distance from 39 to 41
                // m after the previous waypoint fires it.
                if (Math.abs(toPrevious - subdistance * number) < 1) {
                    // 航线中间的拍照点
                    Log.e("执行了", "拍照2");
                    Photograph();
                    Cameranumber++;
                    // recordspeed is reapplied unless less than one spacing is left to the target,
                    // in which case flyspeed is left as it is.
                    if (!(toTarget < subdistance)) {
                        flyspeed = recordspeed;
                    }
                } else if (Math.abs(betweenPoints - fromPrevious) < 1) {
                    // 到达航点
                    Log.e("执行了", "拍照3");
                    Photograph();
                    Cameranumber = 1;
                    if (++position == functionPoints.size()) {
                        handleFlightEnd();
                    }
                }
            } else {
                // 飞往第一个航点
                float fromStart = (float) TurfMeasurement.distance(pointstart, currentPoint, "metres");
                if ((float) TurfMeasurement.distance(currentPoint, targetPoint, "metres") < 6) {
                    flyspeed = 1.2f;
                }
                if (Math.abs(fromStart - distance) < 1) {
                    position++;
                    Log.e("执行了", "拍照1");
                    Photograph();
                }
            }
        }
        // 记录当前飞行进度
        if (greenDaoManager != null && position > 0
                && (taskInfo.getFly_spot() == null || !taskInfo.getFly_spot().equals("" + position))) {
            taskInfo.setFly_spot("" + position);
            taskInfo.setFly_breakpoint("" + position);
            taskInfo.setBreakpoint("" + Cameranumber);
            greenDaoManager.Updatetask(taskInfo);
        }
    }

    /**
     * Reloads the task by Constants.taskid and marks it as edited ("2"), not flying (0), and
     * stamped with the current time in milliseconds.
     */
    public void flyend(GreenDaoManager manager) {
        if (manager != null) {
            task_info info = manager.Selecttask(Constants.taskid);
            info.setIs_edit("2");
            info.setFlyEndTime(String.valueOf(System.currentTimeMillis()));
            info.setIs_fly(0L);
            manager.Updatetask(info);
        }
    }

    // 定时发送虚拟摇杆数据
    public class SendVirtualStickDataTask extends TimerTask {
        /**
         * The private constructor limits creation to the outer class, as done in InitFlySet.
         */
        private SendVirtualStickDataTask() {
        }

        @Override
        public void run() {
            // Reading the field once means a DestoryObserv that nulls functionPoints on another
            // thread does not affect this tick's list.
            List<FunctionPoint> functionPoints = VirtualSticksUtils1.this.functionPoints;
            if (functionPoints != null) {
                Point targetPoint = null;
                // This reduces to position < size: with 4 points, positions 0 to 3 steer the
                // aircraft, while at 4 only the last stick values keep being sent.
                if (position != functionPoints.size() && position <= functionPoints.size()) {
                    float angle;
                    if (continuefly == 1) {
                        // Marks the return to the breakpoint so that StartInit keeps
                        // firstLongitude/firstLatitude.
                        isstop = 1;
                        angle = (float) Getangle(Constants.ZoneLongitude, Constants.ZoneLatitude, firstLongitude, firstLatitude);
                        targetPoint = Point.fromLngLat(firstLongitude, firstLatitude);
                    } else {
                        isstop = 0;
                        if (position <= 0 && position >= functionPoints.size()) {
                            angle = 0;
                        } else {
                            angle = (float) Getangle(Constants.ZoneLongitude, Constants.ZoneLatitude,
                                    functionPoints.get(position).getY(), functionPoints.get(position).getX());
                            targetPoint = Point.fromLngLat(functionPoints.get(position).getY(), functionPoints.get(position).getX());
                        }
                    }
                    Point currentPoint = Point.fromLngLat(Constants.ZoneLongitude, Constants.ZoneLatitude);
                    double bearing;
                    if (App.FLY_MODE == FlyMode.SURROUND && SPUtils.getInstance().getInt("functionsize") - 1 < position) {
                        // 环绕航线，机头朝向环绕中心点
                        double floor = Math.floor((position - SPUtils.getInstance().getInt("functionsize")) / SurroundConfig.SURROUND_ACQUISITION_RATE);
                        bearing = 0;
                        if (floor >= 0 && floor < RouteUtils.locations.size()) {
                            List<FunPoint> locations = RouteUtils.locations;
                            int index = (int) floor;
                            bearing = TurfMeasurement.bearing(currentPoint,
                                    Point.fromLngLat(locations.get(index).getPoint().longitude(), RouteUtils.locations.get(index).getPoint().latitude()));
                        } else {
                            Log.e("Error", "Invalid floor index: " + floor);
                        }
                        // "FLY_MODE" is stored true in surround mode and when position equals
                        // functionsize, and false otherwise.
                        SPUtils.getInstance().put("FLY_MODE", true);
                    } else {
                        if (SPUtils.getInstance().getInt("functionsize") == position) {
                            SPUtils.getInstance().put("FLY_MODE", true);
                        } else {
                            SPUtils.getInstance().put("FLY_MODE", false);
                        }
                        // Turf bearing gives degrees from -180 to 180; it is sent as an absolute
                        // heading, since YawControlMode is ANGLE.
                        bearing = TurfMeasurement.bearing(currentPoint, targetPoint);
                    }
                    yaw = (float) bearing;
                    // 按飞行方向分解速度
                    roll = (float) (flyspeed * Math.cos(Math.toRadians(angle)));
                    pitch = (float) (flyspeed * Math.sin(Math.toRadians(angle)));
                    flyCamera();
                }
            }
            // Commands are sent on every tick while connected, including when no route is loaded.
            if (App.isConnect()) {
                Double yawValue;
                // A yaw of exactly 0 is treated as "no heading", so a true bearing of 0 is also
                // replaced by the InitData attitude yaw.
                if (yaw == 0 && attitude != null && attitude.getYaw() != null) {
                    yawValue = attitude.getYaw();
                } else {
                    yawValue = (double) yaw;
                }
                // The argument order is pitch, roll, yaw, throttle, with velocity for the
                // horizontal axes, position for vertical and the ground coordinate system.
                VirtualStickFlightControlParam param = new VirtualStickFlightControlParam(Double.valueOf(pitch), Double.valueOf(roll), yawValue,
                        Double.valueOf(throttle), VerticalControlMode.POSITION, RollPitchControlMode.VELOCITY,
                        YawControlMode.ANGLE, FlightCoordinateSystem.GROUND);
                VirtualStickManager.getInstance().sendVirtualStickAdvancedParam(param);
            } else {
                ToastUtils.showLong("飞行器链接异常，请检查");
                // Tears down from inside the task, which cancels its own Timer; a later InitFlySet
                // is needed to resume sending.
                DestoryObserv(181,181);
            }
        }
    }
}

/*
 * Runs the mapping-flight screen for one stored task. It loads a task_info row through
 * GreenDaoManager, draws and edits the task's route on a Mapbox map, shows live aircraft telemetry
 * read from the DJI KeyManager, and uploads and starts the mission. setdata fills taskid, isnew
 * and coordinates, which initView reads to build the map, the route panel and the camera settings;
 * initPresenter supplies the views and helpers that initView uses. Route parameters live in fields
 * such as flyheight, speed, hx_ratio and px_ratio and are written back through UpdateFlyData,
 * while waypoints are shared through the static lists in RouteUtils and the static styles field.
 * FlyCameraNameType.containsKeyString(CameraName) picks one of two flight paths: virtual-stick
 * flying through the shared virtualSticksUtils1, or missions through the presenter and
 * FlightControlUtils. Results of either path come back through the listener callbacks this class
 * implements.
 */
package com.yt.ythyflylibrary.base.fragment.starttask;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.turf.TurfMeasurement;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.component.BaseFragment;
import com.yt.ythyflylibrary.base.data.LmitationLandBean;
import com.yt.ythyflylibrary.base.data.LocateInfo;
import com.yt.ythyflylibrary.base.data.MapLocationBean;
import com.yt.ythyflylibrary.base.data.MemberBean;
import com.yt.ythyflylibrary.base.data.ReturnLmitationBean;
import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.starttask.contract.StartFlyContract;
import com.yt.ythyflylibrary.base.fragment.starttask.presenter.StartFlyPresenter;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.kml.Coordinate;
import com.yt.ythyflylibrary.base.mapsetting.LineWeightUtil;
import com.yt.ythyflylibrary.base.mapsetting.implBean.FunctionPoint;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.rx.BaseResponse;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.surround.ProgressLoadingDialog;
import com.yt.ythyflylibrary.base.surround.PxEntity;
import com.yt.ythyflylibrary.base.surround.SurroundConfig;
import com.yt.ythyflylibrary.base.utils.CameraUtils;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.DensityUtil;
import com.yt.ythyflylibrary.base.utils.FlightControlUtils;
import com.yt.ythyflylibrary.base.utils.FlyCameraNameType;
import com.yt.ythyflylibrary.base.utils.FlySecureUtil;
import com.yt.ythyflylibrary.base.utils.GlobalDialogUtil;
import com.yt.ythyflylibrary.base.utils.IsMT300Utils;
import com.yt.ythyflylibrary.base.utils.LmitationLandUtils;
import com.yt.ythyflylibrary.base.utils.LoadingDialog;
import com.yt.ythyflylibrary.base.utils.MapUtils;
import com.yt.ythyflylibrary.base.utils.MissionUtils;
import com.yt.ythyflylibrary.base.utils.PlayUtils;
import com.yt.ythyflylibrary.base.utils.RouteCalculationUtils;
import com.yt.ythyflylibrary.base.utils.RouteUtils;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;
import com.yt.ythyflylibrary.base.utils.TestUtils;
import com.yt.ythyflylibrary.base.utils.ToastUtil;
import com.yt.ythyflylibrary.base.utils.ToastUtils;
import com.yt.ythyflylibrary.base.utils.UpLoadTaskUtils;
import com.yt.ythyflylibrary.base.utils.upload.UploadTaskUtil;
import com.yt.ythyflylibrary.base.utils.virtualsticks.ConversionUtils;
import com.yt.ythyflylibrary.base.utils.virtualsticks.VirtualSticksUtils1;
import com.yt.ythyflylibrary.base.utils.v5.DataProcessor;
import com.yt.ythyflylibrary.base.ux.core.widget.fpv.FPVWidget;
import com.yt.ythyflylibrary.base.widget.FlyleftEditView;
import com.yt.ythyflylibrary.base.widget.InitMapView;
import com.yt.ythyflylibrary.base.widget.RouteSettingView;
import com.yt.ythyflylibrary.base.widget.fly.FlyBatteryView;
import com.yt.ythyflylibrary.base.widget.fly.FlyCameraView;
import com.yt.ythyflylibrary.base.widget.fly.FlyControllerView;
import com.yt.ythyflylibrary.base.widget.fly.FlyGimBalView;

import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction;
import dji.sdk.keyvalue.value.flightcontroller.FlightMode;
import dji.sdk.keyvalue.value.flightcontroller.WindWarning;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.product.ProductType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.common.video.channel.VideoChannelState;
import dji.v5.common.video.channel.VideoChannelType;
import dji.v5.common.video.interfaces.IVideoChannel;
import dji.v5.common.video.interfaces.VideoChannelStateChangeListener;
import dji.v5.common.video.stream.StreamSource;
import dji.v5.manager.KeyManager;
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager;
import dji.v5.manager.datacenter.MediaDataCenter;
import dji.v5.manager.interfaces.ICameraStreamManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osgeo.proj4j.ProjCoordinate;

public class StartFlyFragment extends BaseFragment<StartFlyPresenter> implements  FlightControlUtils.OnSuccessListener, StartFlyContract.View, RouteSettingView.onScrollViewListener, FlyleftEditView.onFlyleftEditListener, InitMapView.onMapViewListener, TestUtils.OnTaskClickListener, MapUtils.setOnClickRouteLenter, CameraUtils.OnSuccessListener, InitMapView.SetonTouchListener, FlyControllerView.SetFlightControllerStateListener, FlyBatteryView.SetBatteryonListener, FlyCameraView.SetSystemStateListener, FlyCameraView.SetSignalQualityListener, FlyBatteryView.SetRemoteBatteryonListener, FlyBatteryView.SetSDListener, View.OnClickListener {
    /**
     * Static flag set from the server answer in getIsUpLoad. For tasks that are not finished, the
     * upload button checks it first, calls FlyNoMember and clears it, so the next press goes
     * through the normal upload checks.
     */
    public static boolean isGenerated;
    /**
     * Static flag cleared before each upload and handed to FlyComplete when a flight ends.
     */
    public static boolean isGohome;
    /**
     * Mapbox style kept as a static so every drawing helper works on the same map.
     * SetonMapViewListener and ReturnStyle set it and onDestroy nulls it, so most drawing paths
     * check it for null first.
     */
    public static Style styles;
    /**
     * One stick-flight helper shared by all instances of this fragment. initPresenter creates it
     * only while it is still null, so later instances reuse the same object.
     */
    public static VirtualSticksUtils1 virtualSticksUtils1;

    /**
     * Receives a CameraSource each time either FPV widget reports a new stream source; the
     * listeners are attached when the "1" connection event arrives. It starts at the UNKNOWN
     * position with the wide lens.
     */
    private final DataProcessor<CameraSource> cameraSourceProcessor = DataProcessor.create(new CameraSource(ComponentIndexType.UNKNOWN, CameraLensType.CAMERA_LENS_WIDE));
    /**
     * Views from here down are looked up in initPresenter and stay null until then, which is why
     * callbacks arriving from SDK threads check some of them before use.
     */
    public RelativeLayout fpvContainer;
    public HorizontalScrollView horizontalscrollView;
    public ImageView imgeBack;
    public LinearLayout imgeEdit;
    public ImageView imgeSwitch;
    public ImageView imgeUpload;
    public LinearLayout imgechouqu;
    public ImageView imgedianji;
    public ImageView imgeelectric;
    public ImageView imgeleft;
    public LinearLayout imgelogo;
    public ImageView imgeright;
    public ImageView imgesave;
    public ImageView imgesetting;
    public ImageView ivClose;
    public ImageView ivTakePhoto;
    public LinearLayout linAlert;
    public LinearLayout linFly;
    public LinearLayout linFlysee;
    public LinearLayout linFlystate;
    public LinearLayout linJisuan;
    public LinearLayout linLeft;
    public RelativeLayout linMap;
    public LinearLayout linOut;
    public LinearLayout linRight;
    public LinearLayout linSearchSmall;
    public LinearLayout linallright;
    public LinearLayout linbattary;
    public LinearLayout lincontent;
    public LinearLayout lindingwei;
    public LinearLayout linearLayoutSignal;
    public LinearLayout linflytime;
    public LinearLayout linmianji;
    public LinearLayout linquyu;
    public LinearLayout linselectmap;
    public LinearLayout lintools;
    public LinearLayout lintoolsleft;
    public FPVWidget previewerFpv;

    public FPVWidget previewerSurface;
    public RadioButton rbShootPhoto;
    public RadioButton rbVedio;
    public RadioGroup rgCamera;
    public RelativeLayout videoLin;
    public RelativeLayout mapContainer;
    public SeekBar seekbattery;
    public TextView tvContent;
    public TextView tvElectricOne;
    public TextView tvElectricTwo;
    public TextView tvFlyPattern;
    public TextView tvGsd;
    public TextView tvGund;
    public TextView tvHeight;
    public TextView tvMianji;
    public TextView tvPianhang;
    public TextView tvSatelliteNum;
    public TextView tvSpeed;
    public TextView tvTime;
    public View vRemoteControlSignal;
    public View vSatelliteSignal;
    public View vVedioSignal;
    public TextView tvVoltageOne;
    public TextView tvVoltageTwo;
    public TextView tvflyspeed;
    public LinearLayout viewback;

    /**
     * Telemetry widgets. Each reports back through one of the listener interfaces this class
     * implements and is initialised when the "1" event arrives, guarded by the isfly* flags.
     */
    public FlyBatteryView flybatteryview;
    public FlyGimBalView flygimbalview;
    public FlyControllerView flycontrollerView;
    public FlyCameraView flycameraView;

    /**
     * Set once the gimbal pitch comes within 5 degrees of SurroundConfig.PTZ_ANGLE during a
     * surround stick flight, which stops further rotation requests. Each press of the upload
     * button clears it.
     */
    public boolean hasExecuted;
    /**
     * Waypoint index a stick flight resumes from, taken from the integer part of fly_breakpoint
     * ("12.0" gives 12). 0 means the route starts at the first function point.
     */
    public long flybreakspot = 0;
    /**
     * Camera model picked in SetCameraDate. Whether FlyCameraNameType.containsKeyString accepts it
     * decides, throughout this class, between stick flying and mission upload.
     */
    public String CameraName = "";

    /**
     * Pause state of the running mission. It is 0 while flying, becomes 2 after a pause succeeds
     * (ReturnTaskState or OnTaskListener flag 0), and returns to 0 when ReturnResumeMission
     * succeeds; the lin_flystate button pauses on 0 and resumes on 2.
     */
    private int flystate = 0;
    /**
     * True while the map fills the screen (SetMapAndVideo(1)) and false while the video does
     * (SetMapAndVideo(2)).
     */
    private boolean switchview = true;

    /**
     * Mirrors of the camera state: isRecording follows ReturnUserPHOTO (0 on, 1 off) and
     * isTakePhotoMode follows ReturnSetPHOTO (0 or 1 photo, 2 video). Resuming reads them to end a
     * recording or to restore single-photo mode.
     */
    private boolean isRecording = false;
    private boolean isTakePhotoMode = true;
    private int photoNum = 0;
    /**
     * Set when a stick flight must first climb to flyheight. FlightControllerStateOnListener waits
     * until the altitude is within 5 m, clears the flag and starts the route, so the route start
     * happens once per climb.
     */
    private boolean flyinspect = false;
    /**
     * Marks that the pending climb began from a resume rather than from a fresh start; it is
     * cleared when the route starts.
     */
    private boolean isFlyPause = false;
    /**
     * Route defaults used until initdata copies the task's stored values: px_ratio 0.7, distance
     * 10, flyheight 100, hx_ratio 0.8 and speed 10.
     */
    private double px_ratio = 0.7;
    private int distance = 10;
    private int flyheight = 100;
    private double hx_ratio = 0.8;
    private float speed = 10;
    /**
     * Value chosen with settings type 5. It is stored as the task type, saved in SPUtils under
     * "flyaction" for stick flights, and passed to GetUploadData.
     */
    private int flyaction = 1;
    /**
     * Latch so that initcamera writes the route of a new task (isnew 2) to the database only once
     * per fragment instance.
     */
    private int IsConnect = 0;
    /**
     * Third comma field of setdata's argument. UpdateFlyData builds route_list from the map only
     * when it is 2, the back button offers saving for 2, and StartFlySet changes it to 1.
     */
    private int isnew = 0;
    /**
     * Becomes 1 when the user grabs a waypoint or opens the base-map picker. For an existing task
     * (isnew 1) it makes the back button offer to save.
     */
    private int UserMove = 0;
    /**
     * route_list and record_route as they were when initView loaded the task. Discarding in
     * ReturnSaveRoute writes them back.
     */
    private String RecordLastRoute = null;
    private String HistortyLastRoute = null;
    /**
     * 1 when setdata's fourth field is 1, or after StartFlySet. SetMapAndVideo then shows the
     * flight panel instead of the editing tools, and TouchListener refuses waypoint picks.
     */
    private int IsFly = 0;
    /**
     * Size of the small picture-in-picture window, read from the dp130 and dp80 dimensions in
     * initView; height is also passed to the presenter and to getroutelist.
     */
    private int width;
    private int height;
    private long lastupdate;
    /**
     * Size of the map render view, captured in paitroute. Its centre, for example (540, 360) on a
     * 1080 × 720 view, is where a new route is placed. Both stay 0 until paitroute runs, which
     * makes the centre the top-left corner.
     */
    private int mwidth;
    private int mheight;

    /**
     * One-shot flags: each widget's initdata is retried only until it returns true.
     */
    private boolean isflybattery;
    private boolean isflygimbal;
    private boolean isflycontroller;
    private boolean isflycamera;
    /**
     * Product type read when the "1" event arrives. SetCameraDate uses it to choose a default
     * camera when the task names none.
     */
    private ProductType flyProductType;

    /**
     * lmitationLandBeans holds the elevation results from Altitude and is cleared whenever a
     * waypoint moves. uploadlmitationLandBeans is the terrain-adjusted list built while uploading
     * a route type 2 task, and its size becomes sum_spot.
     */
    private List<LmitationLandBean> lmitationLandBeans = new ArrayList<>();
    private List<LmitationLandBean> uploadlmitationLandBeans = new ArrayList<>();
    /**
     * True from a touch that lands on a waypoint until the release event.
     */
    private boolean IsMove = false;
    private boolean isrecover = false;

    private LatLng airLatLng;
    private float airHeight;
    /**
     * Latest aircraft altitude from the location callback. It is compared with flyheight to decide
     * when a climb has finished and when the gimbal should be leveled.
     */
    private float uavflyheight = 0;
    /**
     * Aircraft position. The start value 181 lies outside both the latitude and the longitude
     * range. initView resets it to 0 unless it keeps the flight state, and each valid location
     * callback overwrites it.
     */
    private double initlat = 181;
    private double initlng = 181;
    /**
     * True once flyTime has computed the duration from the aircraft's position. Later estimates
     * are skipped until a route or parameter change resets it to false.
     */
    private boolean isCalTime = false;

    /**
     * Seconds elapsed since StartFlySet started the countdown; TimeCount subtracts it from the
     * estimate held in minute and second.
     */
    private long time = 0;

    /**
     * Estimated mission duration produced by flyTime; it is the starting value of the countdown.
     */
    private int minute;
    private int second;
    private FlyleftEditView flyleftEditView;

    private TextView tvCameraName;
    private RouteUtils routeUtils;
    private GreenDaoManager greenDaoManager;

    private TextView textView;
    private TextView tvmessage;
    private int UpLoadState = 0;
    private Integer Heightlimit = 0;
    private int surfacewidth = 0;
    private int surfaceheight = 0;
    private int MaxFlightRadius = 0;
    private RouteSettingView routeSettingView;
    private Dialog dialog;
    private task_info taskInfo;
    private PopupWindow popupWindow;
    private String taskid;
    private InitMapView initMapView;
    private FlightControlUtils flightControlUtils;

    private boolean isedit = false;
    private TestUtils testUtils;
    private boolean isSmartReturn = false;
    private boolean isHomeLocation = false;
    private boolean isFailSafeBehavior = false;
    private String strname;
    /**
     * Undo stack of route outlines. UpdateFlyData(3) and routeLenter push onto it,
     * SetonFlyleftEditListener pops through RouteBack, and ReturnRecovery and setdata empty it.
     */
    private List<List<LocateInfo>> regionlistLocateInfo = new ArrayList<>();
    private MapView mapView;
    private LocationEngine mLocationEngine;
    private MapUtils mapUtils;
    /**
     * True while the right-hand camera panel is hidden.
     */
    private boolean bchouqu = false;
    /**
     * Whether the no-fly overlay toggled by lin_alert is on.
     */
    private boolean NoFly = false;
    private SurfaceTexture surfaceTexture;
    private CameraUtils cameraUtils;

    private String flyangle;
    private RouteCalculationUtils routeCalculationUtils;
    private TextView tvaddspeed;
    private MapboxMap mapboxMap;
    /**
     * Last aircraft position. While it is null flyTime estimates from the route alone; afterwards
     * it estimates from the aircraft's position.
     */
    private Point point;
    /**
     * Terrain tile downloaded on a background thread when a route type 2 task is uploaded.
     * getroutelist reads it later on the upload thread.
     */
    private Bitmap initbitmap;
    private float initheight;
    /**
     * Fourth comma field of setdata's argument, 0 when that field is absent.
     */
    private long userisfly;
    /**
     * Countdown created in StartFlySet. It is canceled on pause and in onDestroy, and restarted by
     * resumeMission.
     */
    private TimeCount timecount;
    /**
     * Counter that makes panorama completion run once; it is reset to 0 before configPanorama.
     */
    private int Panorama = 0;//全景
    private List<camera_info> cameraInfos;

    private boolean memberStatus = false;
    private LocationEngineResult result;
    private ProgressLoadingDialog upLoadDialog;
    private String displayName;
    /**
     * Upload proceeds only while this is true. It takes the result of FlyErrorMessage, which each
     * controller callback asks again until it returns true, and it is cleared when the connection
     * drops.
     */
    private boolean flyerror;
    /**
     * Parsed from the JSON after "!" in setdata. While it is non-empty, touch editing of waypoints
     * is off and route_list is built from it.
     */
    private List<Coordinate> coordinates;//轨迹数据
    /**
     * Waypoint found under the last touch; position -1 means nothing was hit.
     */
    private MapLocationBean mapLocationBean;
    private PlayUtils playUtils;
    /**
     * Host activity saved in onAttach. It is used for runOnUiThread calls from SDK callback
     * threads.
     */
    private Activity activity;


    /**
     * Countdown that keeps tvTime showing the time left. StartFlySet builds it with 300000000 ms
     * in total (about 83 hours) and a 1020 ms tick, so onFinish is not reached in a normal flight.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
        }

        /**
         * Each tick makes two updates. While flying, the text in tvTime is parsed as mm:ss and
         * stepped back one second, so "01:00" becomes "00:59", and it stops at "00:00". Then, if
         * tvTime exists, time grows by one and the remaining minute * 60 + second - time is
         * written. This second value wins when both run: with minute 2, second 5 and time 10 it
         * shows "01:55". Once the remainder reaches 0, the first result stays on screen.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            if (App.isFlyIng()) {
                // tvTime must hold "mm:ss" here; any other text makes parseInt throw.
                int defen = Integer.parseInt(tvTime.getText().toString().split(":")[0]);
                int miao = Integer.parseInt(tvTime.getText().toString().split(":")[1]);
                if (defen == 0 && miao == 0) {
                    return;
                }
                if (miao > 0) {
                    miao--;
                } else {
                    defen--;
                    miao = 59;
                }
                String str1 = defen + "";
                String str2 = miao + "";
                if (defen < 10) {
                    str1 = "0" + defen;
                }
                if (miao < 10) {
                    str2 = "0" + miao;
                }
                tvTime.setText(str1 + ":" + str2);

            }

            if (null != tvTime) {
                time++;
                long temTime = minute * 60 + second - time;
                if (temTime <= 0) {
                    return;
                }
                int leftminute = (int) (temTime / 60);
                int leftsecond = (int) (temTime % 60);
                String str1 = leftminute + "";
                String str2 = leftsecond + "";
                if (leftminute < 10) {
                    str1 = "0" + leftminute;
                }
                if (leftsecond < 10) {
                    str2 = "0" + leftsecond;
                }
                tvTime.setText(str1 + ":" + str2);
            }
        }
    }

    /**
     * Resumes after 2 s on a Handler of the calling thread, so it must be called from a thread
     * with a Looper, as the click and UI-thread callbacks here are. Stick cameras resume through
     * flyresumeMission and others through resumeMission with the task. The countdown is restarted
     * afterwards.
     */
    private void resumeMission() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FlyCameraNameType.containsKeyString(CameraName)) {
                    mPresenter.flyresumeMission();
                } else {
                    mPresenter.resumeMission(taskInfo);
                }
                //重新计时
                if (null != timecount) {
                    timecount.start();
                }
            }
        }, 2000);
    }

    /**
     * Pair of camera position and lens type that is pushed into cameraSourceProcessor.
     */
    public static class CameraSource {
        public ComponentIndexType devicePosition;
        public CameraLensType lensType;

        public CameraSource(ComponentIndexType devicePosition, CameraLensType lensType) {
            this.devicePosition = devicePosition;
            this.lensType = lensType;
        }
    }


    /**
     * Camera list updates can arrive off the main thread, so the widget update is posted to the UI
     * thread. Each "1" event removes this listener before adding it, so it is registered once, and
     * onDestroy removes it.
     */
    private final ICameraStreamManager.AvailableCameraUpdatedListener availableCameraUpdatedListener =
            availableCameraList -> getActivity().runOnUiThread(() -> updateFPVWidgetSource(availableCameraList));

    /**
     * Picks the camera by fixed priority LEFT_OR_MAIN, RIGHT, UP, VISION_ASSIST, and falls back to
     * expected. For [UP, RIGHT] it returns RIGHT.
     */
    private ComponentIndexType getSuitableSource(List<ComponentIndexType> availableCameraList, ComponentIndexType expected) {
        if (availableCameraList.contains(ComponentIndexType.LEFT_OR_MAIN)) {
            return ComponentIndexType.LEFT_OR_MAIN;
        }
        if (availableCameraList.contains(ComponentIndexType.RIGHT)) {
            return ComponentIndexType.RIGHT;
        }
        if (availableCameraList.contains(ComponentIndexType.UP)) {
            return ComponentIndexType.UP;
        }
        if (availableCameraList.contains(ComponentIndexType.VISION_ASSIST)) {
            return ComponentIndexType.VISION_ASSIST;
        }
        return expected;
    }

    /**
     * Kept so that removeChannelStateListener removes the same lambda instance that was added.
     */
    private VideoChannelStateChangeListener primaryChannelStateListener = null;

    /**
     * Watches the primary video channel. When the channel turns ON with a stream source,
     * previewerSurface is pointed at LEFT_OR_MAIN on the UI thread. It also installs an empty
     * stream-source listener on that widget and captures the camera stream settings.
     */
    private void initChannelStateListener() {
        IVideoChannel primaryVideoStreamChannel =
                MediaDataCenter.getInstance().getVideoStreamManager().getAvailableVideoChannel(VideoChannelType.PRIMARY_STREAM_CHANNEL);
        if (primaryVideoStreamChannel != null) {
            primaryVideoStreamChannel.addVideoChannelStateChangeListener(primaryChannelStateListener = (channel, state) -> {
                StreamSource currentSource = primaryVideoStreamChannel.getStreamSource();
                if (VideoChannelState.ON == state) {
                    if (currentSource != null && getActivity() != null) {
                        getActivity().runOnUiThread(() -> previewerSurface.updateVideoSource(ComponentIndexType.LEFT_OR_MAIN));
                    }
                }
            });
        }
        previewerSurface.setOnFPVStreamSourceListener((devicePosition, widgetRole) -> {
        });
        CameraUtils.captureCameraStreamSettings();
    }

    private void removeChannelStateListener() {
        IVideoChannel primaryVideoStreamChannel =
                MediaDataCenter.getInstance().getVideoStreamManager().getAvailableVideoChannel(VideoChannelType.PRIMARY_STREAM_CHANNEL);
        if (primaryVideoStreamChannel != null) {
            primaryVideoStreamChannel.removeVideoChannelStateChangeListener(primaryChannelStateListener);
        }
    }

    /**
     * With one camera, both widgets show it; with several, both show the one getSuitableSource
     * prefers. A null or empty list changes nothing.
     */
    private void updateFPVWidgetSource(List<ComponentIndexType> availableCameraList) {
        if (availableCameraList == null) {
            return;
        }
        ArrayList<ComponentIndexType> usableCameras = new ArrayList<>(availableCameraList);
        if (usableCameras.isEmpty()) {
            return;
        }
        if (usableCameras.size() == 1) {
            previewerFpv.updateVideoSource(availableCameraList.get(0));
            previewerSurface.updateVideoSource(availableCameraList.get(0));
            return;
        }
        ComponentIndexType suitableSource = getSuitableSource(usableCameras, ComponentIndexType.LEFT_OR_MAIN);
        Log.e("获取的数据是否为null", suitableSource.name());
        previewerSurface.updateVideoSource(suitableSource);
        previewerFpv.updateVideoSource(suitableSource);
    }

    /**
     * Copies the route parameters into taskInfo as strings and saves it with Updatetask. Type 1
     * marks a settings change by setting is_edit to "1", and any other type sets "0", but only
     * when is_edit is empty, so "2" and "3" survive. Type 3 also pushes the current outline onto
     * the undo stack and into recovery_route. distance and flyheight are written from int fields,
     * so they come back as "10" and "100", which initdata's parseInt accepts.
     */
    public void UpdateFlyData(int type) {
        if (taskInfo == null) {
            return;
        }
        taskInfo.setB_distance(distance + "");
        taskInfo.setP_route(px_ratio + "");
        taskInfo.setH_route(hx_ratio + "");
        taskInfo.setFly_height(flyheight + "");
        taskInfo.setFly_speed(speed + "");

        if (type == 1) {
            if (TextUtils.isEmpty(taskInfo.getIs_edit())) {
                taskInfo.setIs_edit("1");
            }
        } else {
            if (TextUtils.isEmpty(taskInfo.getIs_edit())) {
                taskInfo.setIs_edit("0");
            }
        }

        // Any non-empty trajectory resets fly_breakpoint to "0".
        if (coordinates != null && coordinates.size() > 0) {
            taskInfo.setFly_breakpoint("0");
        }

        // Fills only a missing angle: PTZ_ANGLE in SURROUND mode, "-90" otherwise.
        if (TextUtils.isEmpty(taskInfo.getFlyangle())) {
            if (App.FLY_MODE == FlyMode.SURROUND) {
                taskInfo.setFlyangle(SurroundConfig.PTZ_ANGLE + "");
            } else {
                taskInfo.setFlyangle("-90");
            }
        }

        // route_list is rebuilt from the map only for new tasks. Route type 6 stores the single
        // point held in Constants.latLng, and for type 0 also stores it as the record and recovery
        // routes.
        if (isnew == 2) {
            Gson gson = new Gson();
            List<LocateInfo> locateInfos = new ArrayList<>();
            if ("6".equals(taskInfo.getRoute_type())) {
                LatLng latLng = Constants.latLng;
                if (latLng != null) {
                    locateInfos.add(new LocateInfo(latLng.getLatitude(), Constants.latLng.getLongitude()));
                    taskInfo.setRoute_list(gson.toJson(locateInfos));
                    if (type == 0) {
                        taskInfo.setRecovery_route(gson.toJson(locateInfos));
                        taskInfo.setRecord_route(gson.toJson(locateInfos));
                    }
                }

            } else {
                if (coordinates != null) {
                    if (coordinates.size() > 0) {
                        // The loop stops before the last coordinate, so 5 coordinates give 4
                        // entries. Y goes in as latitude and X as longitude.
                        for (int i = 0; i < coordinates.size() - 1; i++) {
                            locateInfos.add(new LocateInfo(coordinates.get(i).getY(), coordinates.get(i).getX()));

                        }
                        if (locateInfos.size() > 0) {
                            taskInfo.setRoute_list(gson.toJson(locateInfos));
                        }

                    }


                } else {
                    // Without a trajectory, the corner points are the beans with circulartype 0;
                    // beans of other types are skipped.
                    if (routeUtils != null && RouteUtils.mapCircularBeans != null) {
                        for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
                            if (RouteUtils.mapCircularBeans.get(i).circulartype == 0) {
                                locateInfos.add(new LocateInfo(RouteUtils.mapCircularBeans.get(i).latLng.latitude(), RouteUtils.mapCircularBeans.get(i).latLng.longitude()));
                            }
                        }

                        if (locateInfos.size() > 0) {
                            taskInfo.setRoute_list(gson.toJson(locateInfos));
                        }
                    }
                }
            }
        }

        if (type == 3) {
            // 保存当前航线，用于撤销恢复
            List<LocateInfo> locateInfos = new ArrayList<>();
            Gson gson = new Gson();
            // An empty outline is not pushed, so this path never adds an empty undo entry.
            if (routeUtils != null && RouteUtils.mapCircularBeans != null) {
                for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
                    if (RouteUtils.mapCircularBeans.get(i).circulartype == 0) {
                        locateInfos.add(new LocateInfo(RouteUtils.mapCircularBeans.get(i).latLng.latitude(), RouteUtils.mapCircularBeans.get(i).latLng.longitude()));
                    }

                }

                if (locateInfos.size() > 0) {
                    regionlistLocateInfo.add(locateInfos);
                    taskInfo.setRecovery_route(gson.toJson(locateInfos));
                }
                Log.e("执行了保存", "" + regionlistLocateInfo.size());
            }
        }
        // Every type ends by saving the row, including types that only filled defaults.
        greenDaoManager.Updatetask(taskInfo);

    }

    /**
     * Reloads the route parameters from taskInfo, falling back to 10, 100, 0.8 and 10, and for
     * px_ratio to 0.5 in SURROUND mode or 0.7 otherwise. flyangle is taken from SurroundConfig
     * rather than from the task. b_distance and fly_height must be integer strings, since parseInt
     * rejects "10.0". tvTime, tvGsd, tvSpeed and tvGund are reset, and nothing happens when
     * taskInfo is null.
     */
    public void initdata() {
        UserMove = 0;
        if (taskInfo != null) {
            flyangle = App.FLY_MODE == FlyMode.SURROUND ? SurroundConfig.PTZ_ANGLE + "" : SurroundConfig.CZ_ANGLE + "";
            distance = !TextUtils.isEmpty(taskInfo.getB_distance()) ? Integer.parseInt(taskInfo.getB_distance()) : 10;
            flyheight = !TextUtils.isEmpty(taskInfo.getFly_height()) ? Integer.parseInt(taskInfo.getFly_height()) : 100;
            hx_ratio = !TextUtils.isEmpty(taskInfo.getH_route()) ? Float.parseFloat(taskInfo.getH_route()) : 0.8;
            px_ratio = !TextUtils.isEmpty(taskInfo.getP_route()) ? Float.parseFloat(taskInfo.getP_route()) : App.FLY_MODE == FlyMode.SURROUND ? 0.5 : 0.7;
            speed = !TextUtils.isEmpty(taskInfo.getFly_speed()) ? Float.parseFloat(taskInfo.getFly_speed()) : 10;
            IsMove = false;
            tvTime.setText("00:00");
            tvGsd.setText("0");
            tvSpeed.setText("0");
            tvGund.setText("0");

        }

    }

    /**
     * Reloads the camera table and applies it through SetCameraDate. It shows the flight panel
     * when a breakpoint exists and IsFly is 1, asks testUtils for service data when the controller
     * is connected, and saves a new task's route once through UpdateFlyData(0).
     */
    public void initcamera() {
        cameraInfos = greenDaoManager.SelectCamera();
        SetCameraDate(cameraInfos);
        if (taskInfo != null) {
            if (!TextUtils.isEmpty(taskInfo.getFly_breakpoint())) {
                if (IsFly == 1) {
                    linFly.setVisibility(View.VISIBLE);
                }
            }
            if (FlightControlUtils.IsConnect()) {
                testUtils.getService(taskid, getActivity());
            }
            if (RouteUtils.mapCircularBeans != null && IsConnect == 0 && isnew == 2) {
                IsConnect = 1;

                UpdateFlyData(0);
            }

        }
    }

    /**
     * Builds the screen from the stored task. It runs again from onHiddenChanged, so each step
     * tolerates repeats: EventBus registration is checked first, an old MapView is torn down, and
     * the static waypoint list is cleared. The product connection check answers asynchronously: a
     * failure shows a toast, and on success an unsupported product gets a dialog whose button
     * posts "50". Setup inside the try stops at the first exception, which is only printed, and
     * the connection-dependent resets after it still run.
     */
    @Override
    public void initView() {
        KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyConnection),
                new CommonCallbacks.CompletionCallbackWithParam<Boolean>() {
                    @Override
                    public void onFailure(IDJIError error) {
                        ToastUtils.show(activity,"当前遥控器未连接");
                    }
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                        // The dialog is created through runOnUiThread, so it lands on the main
                        // thread whatever thread this callback runs on.
                        if( !App.isAdapterProduct(false)){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GlobalDialogUtil.showDialog(activity, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    EventBus.getDefault().post("50");
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });
        if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
        }
        // Text settings start at "85". A task locked with "1" turns on Constants.movement, which
        // makes TouchListener move points as type 3, and supplies its own sizes; otherwise both
        // sizes fall back to "85".
        String textLong = "85";
        try {
            greenDaoManager = new GreenDaoManager();
            taskInfo = greenDaoManager.Selecttask(taskid);
            //设置文本参数
            if (taskInfo.getIsLock() != null && taskInfo.getIsLock().equals("1")) {
                Constants.movement = true;
                Constants.textWint = taskInfo.getTextWide();
                textLong = taskInfo.getTextLong();
            } else {
                Constants.movement = false;
                Constants.textWint = "85";
            }
            Constants.textLong = textLong;
            //设置mode模式
            String  newRouteType = taskInfo.getNewRouteType();
            // A missing newRouteType, or one containing "LINE_POINT", selects LINE_POINT; any
            // other value selects SURROUND.
            App.FLY_MODE = newRouteType ==null || newRouteType.contains("LINE_POINT") ? FlyMode.LINE_POINT : FlyMode.SURROUND;
            Constants.taskid = taskid;
            if (taskInfo == null) {
                return;
            }
            Log.e("获取的getRelevanceId", taskInfo.getRelevanceId() + "======" + SharePreferenceUtils.getProjectId());
            // Keeps the task and the stored project id in step: a task without an id adopts the
            // stored one, otherwise the stored id is replaced with the task's.
            if (taskInfo.getRelevanceId() == null) {
                taskInfo.setRelevanceId(SharePreferenceUtils.getProjectId());
            } else {
                SharePreferenceUtils.saveProjectId(taskInfo.getRelevanceId());
            }
            // The same pairing for mode: the task's mode wins, else Constants.mode is copied into
            // the task. Both paths save it to preferences.
            if (taskInfo != null && taskInfo.getMode() != null) {
                Constants.mode = taskInfo.getMode();
                SharePreferenceUtils.savemode(Constants.mode);
            } else {
                taskInfo.setMode(Constants.mode);
                SharePreferenceUtils.savemode(Constants.mode);
            }

            Log.e("获取的mode", SharePreferenceUtils.getmode(getActivity()).toString());
            if (playUtils == null) {
                playUtils = new PlayUtils();
            }
            width = (int) getActivity().getResources().getDimension(R.dimen.dp130);
            height = (int) getActivity().getResources().getDimension(R.dimen.dp80);
            mapUtils = new MapUtils();
            mapUtils.setOnClickRouteLenter(this);
            initdata();
            //不可编辑
            if ("3".equals(taskInfo.getIs_edit()) || "2".equals(taskInfo.getIs_edit())) {
                // is_edit "3" (set by StartFlySet) or "2" (a finished task) gives UpLoadState 1,
                // which stops TouchListener from picking waypoints.
                UpLoadState = 1;
            } else {
                UpLoadState = 0;
            }
            if (taskInfo != null) {
                RecordLastRoute = taskInfo.getRoute_list();
                HistortyLastRoute = taskInfo.getRecord_route();
            }
            routeUtils = new RouteUtils();
            routeCalculationUtils = new RouteCalculationUtils();
            // Cleared before InitMap so that waypoints from an earlier task are not drawn on the
            // new map.
            RouteUtils.mapCircularBeans.clear();
            cameraUtils = new CameraUtils();
            cameraUtils.setOnListener(this);
            flybatteryview.SetSDListener(this);
            // h_route and p_route are re-read with Double.parseDouble, replacing initdata's
            // float-widened values. Float.parseFloat("0.8") widens to 0.800000011920929, while
            // this gives 0.8.
            String h_route = taskInfo.getH_route();
            if (!TextUtils.isEmpty(h_route)) {
                hx_ratio = Double.parseDouble(h_route);
            }
            String p_route = taskInfo.getP_route();
            if (!TextUtils.isEmpty(p_route)) {
                px_ratio = Double.parseDouble(p_route);
            }

            if (routeSettingView == null) {
                routeSettingView = new RouteSettingView();
            }
            routeSettingView.SetScrollViewListener(this);

            //地图绘制初始化
            if (mapView != null) {
                // A map left from an earlier initView call is paused, stopped and destroyed before
                // the new one takes linMap.
                mapView.onPause();
                mapView.onStop();
                mapView.onDestroy();
            }
            initMapView = new InitMapView();

            // InitMap reports its style and map back through SetonMapViewListener, which triggers
            // the first displayline.
            mapView = initMapView.InitMap(getActivity(), isnew, routeUtils, routeSettingView, taskInfo, linMap, 1L, coordinates);
            initMapView.SetMapViewListener(this);
            //编辑页面左侧
            if (flyleftEditView == null) {
                flyleftEditView = new FlyleftEditView();
            }
            // Editing tools appear only for tasks without a flight breakpoint, or when userisfly
            // is 1; the right column is hidden in that case.
            if (TextUtils.isEmpty(taskInfo.getFly_spot()) || userisfly == 1) {
                flyleftEditView.FlyleftEdit(getActivity(), lintoolsleft);
                flyleftEditView.SetScrollViewListener(this);
                linallright.setVisibility(View.GONE);
            }
            testUtils.SetOnTaskOnClickListener(this);
            // With no route, the camera panel stays hidden. Otherwise RouteSetting builds the
            // panel first, so tvCameraName exists when initcamera writes the camera model into it.
            if (TextUtils.isEmpty(taskInfo.getRoute_list())) {
                initcamera();
                linRight.setVisibility(View.GONE);
                bchouqu = true;
            } else {
                //设置相机内容
                tvCameraName = routeSettingView.RouteSetting(getActivity(), linRight, strname, 1L, taskInfo);
                initcamera();
                routeSettingView.Noslide();
            }
            // Route type 5 has no touch editing and shows linquyu instead. Other types get
            // waypoint touch handling and imgedianji, which enters edit mode and places a route at
            // the map centre.
            if (!"5".equals(taskInfo.getRoute_type())) {
                initMapView.SetonTouchListener(this);

                imgedianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isedit = true;
                        routeSettingView.slide();
                        imgesave.setImageResource(R.drawable.icon_save);
                        lintoolsleft.setVisibility(View.VISIBLE);
                        paitroute();
                    }
                });
            } else {
                linquyu.setVisibility(View.VISIBLE);
            }

            flightControlUtils = new FlightControlUtils();
            flightControlUtils.setOnListener(this);

            imgeUpload.bringToFront();
            imgeEdit.bringToFront();
            linbattary.bringToFront();
            linearLayoutSignal.bringToFront();
            mPresenter.SetPHOTO();
            linSearchSmall.setVisibility(View.INVISIBLE);
            rbShootPhoto.setChecked(true);
            // 切换拍照和录像模式
            rgCamera.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing photo ends a recording if one runs, or otherwise sets single-photo
                    // mode. Choosing video switches the camera to video.
                    if (checkedId == R.id.rb_shoot_photo) {
                        if (isRecording) {
                            mPresenter.EndVideo(getActivity(), 0);
                        } else {
                            mPresenter.SetSignalPHOTO(getActivity(), 0);
                        }
                    } else if (checkedId == R.id.rb_vedio) {
                        mPresenter.SetVideo(getActivity());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 已连接但飞控未连接或正在飞行时保留当前状态
        boolean keepFlightState = false;
        if (App.isConnect()) {
            if (!App.isFlightControllerConnected()) {
                keepFlightState = true;
            } else if (App.isFlyIng()) {
                isCalTime = false;
                keepFlightState = true;
            }
        }
        // Unless the flight state is kept, the stored aircraft position is reset to 0 and edit
        // mode is left, which restores the edit icon.
        if (!keepFlightState) {
            initlat = 0;
            initlng = 0;
            isedit = false;
            lintoolsleft.setVisibility(View.GONE);
            imgesave.setImageResource(R.drawable.icon_edit);
        }

        SetMapAndVideo(1);
        flycontrollerView.setFlightControllerStateListener(this);
        flybatteryview.setBatteryListener(this);
        flybatteryview.setRemoteBatteryListener(this);
        flycameraView.SetSystemStateListener(this);
        flycameraView.SetSignalQualityListener(this);

        // The planning tools show when not connected, or when connected with the aircraft on the
        // ground.
        if (!App.isConnect() || (App.isFlightControllerConnected() && !App.isFlyIng())) {
            SetFlyDisplay();
        }
        // A trajectory of more than 3 points is painted straight away.
        if (coordinates != null && coordinates.size() > 3) {
            paitroute();
        }
        // The generated flag is reset, and it is queried from the server again only when a project
        // id is stored.
        Constants.isGenerat = false;
        if (SharePreferenceUtils.getProjectId().length() > 0){

            getIsUpLoad(SharePreferenceUtils.getProjectId());
        }

    }


    /**
     * Places a route at the map centre and refreshes everything derived from it. It reads the
     * render view size, so the map must already be laid out. In SURROUND mode px_ratio is forced
     * to 0.5 and the acquisition rate recomputed. The route is created from the centre only when
     * there is no trajectory, and the centre is saved as interest_spot "lat,lng". Parameters are
     * saved with UpdateFlyData(2); area, time and the panel bars are refreshed; finally the
     * outline is pushed for undo with UpdateFlyData(3).
     */
    public void paitroute() {
        mheight = mapView.getRenderView().getHeight();
        mwidth = mapView.getRenderView().getWidth();
        //设置相机内容
        tvCameraName = routeSettingView.RouteSetting(getActivity(), linRight, strname, 1L, taskInfo);
        linRight.setVisibility(View.VISIBLE);
        bchouqu = false;
        if (App.FLY_MODE == FlyMode.SURROUND) {
            px_ratio = 0.5;
            SurroundConfig.getSurroundAcquisitionRate(flyheight, hx_ratio, px_ratio);
        }
        // Without a map or a style, only the camera setup and the undo push below run.
        if (mapboxMap != null && styles != null) {
            //获得地图的中心点画图
            LatLng latLng = mapboxMap.getProjection().fromScreenLocation(new PointF(mwidth / 2, mheight / 2));
            if (coordinates == null) {
                routeUtils.Initroute(getActivity(), mapboxMap, styles, latLng, 1L,coordinates);
            }
            taskInfo.setInterest_spot(latLng.getLatitude() + "," + latLng.getLongitude());


            linquyu.setVisibility(View.GONE);

            UpdateFlyData(2);
            routeCalculationUtils.CalculationArea(routeUtils, tvMianji);

            CommentTime();
            // The new panel's bars start from the height and forward overlap the route is planned with.
            routeSettingView.timeline.setProgress(flyheight);
            routeSettingView.seekbarOverlap.setProgress((int) Math.round(hx_ratio * 100));

        }

        initcamera();
        UpdateFlyData(3);
    }


    /**
     * Redraws the flight lines as route type 1 with the current distance, height and px_ratio. It
     * then recomputes the area and, after clearing isCalTime, the time estimate. Both styles and
     * routeUtils must be present.
     */
    public void displayline() {
        if (styles != null && routeUtils != null) {
            if (Long.parseLong("1") != 3) {
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), 1L);
                routeCalculationUtils.CalculationArea(routeUtils, tvMianji);
                isCalTime = false;
                CommentTime();
            }
        }
    }


    /**
     * Chooses one camera from the list and copies its geometry into Constants for GSD, line
     * spacing and speed. The task's own camera name wins. Otherwise a known product type picks a
     * fixed model, and other products are compared by name after trimming, lower-casing and
     * turning underscores into spaces, so "ABC_DEF" matches "abc def". The loops do not stop
     * early, so the last match wins; with no match, index 0 is used. The choice is saved to the
     * task, lines are redrawn, and, except for route types 3 and 6, the suggested speed is
     * recomputed.
     */
    public void SetCameraDate(List<camera_info> receiveData) {
        if (receiveData != null && receiveData.size() > 0) {
            int index = 0;
            //获取用户选择的相机型号
            if (taskInfo.getCamera_name() != null) {
                for (int i = 0; i < receiveData.size(); i++) {
                    if (taskInfo.getCamera_name().equals(receiveData.get(i).getCAMERA_MODEL())) {
                        index = i;
                    }
                }
            } else if (flyProductType != null) {
                if (Objects.equals(flyProductType.name(), ProductType.DJI_MATRICE_4_SERIES.name())) {
                    for (int i = 0; i < receiveData.size(); i++) {
                        if (receiveData.get(i).getCAMERA_MODEL().equals("M4T_广角相机")) {
                            index = i;
                        }
                    }
                } else if (Objects.equals(flyProductType.name(), ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES.name())) {
                    for (int i = 0; i < receiveData.size(); i++) {
                        if (receiveData.get(i).getCAMERA_MODEL().equals("M3T_广角相机")) {
                            index = i;
                        }
                    }
                } else if (Objects.equals(flyProductType.name(), ProductType.M300_RTK.name())) {
                    for (int i = 0; i < receiveData.size(); i++) {
                        if (receiveData.get(i).getCAMERA_MODEL().equals("Zenmuse H20 WIDE")) {
                            index = i;
                        }
                    }
                } else {

                    if (App.isConnect()) {

                        ProductType value = KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyProductType));
                        if (value != null) {
                            for (int i = 0; i < receiveData.size(); i++) {
                                if (value.name().replace("_", " ").trim().toLowerCase().equals(receiveData.get(i).getCAMERA_MODEL().replace("_", " ").trim().toLowerCase())) {
                                    index = i;
                                }
                            }
                        }
                    }
                }
            }

            //这里获取相机型号值
            Constants.focal = Double.parseDouble(receiveData.get(index).getFOCAL_LENGTH());
            // Each of these camera fields must parse as a number; parseDouble throws otherwise.
            Constants.cameraWidth = Double.parseDouble(receiveData.get(index).getIMAGE_W());
            Constants.cameraHeight = Double.parseDouble(receiveData.get(index).getIMAGE_H());
            Constants.hccd = Double.parseDouble(receiveData.get(index).getCCD_H());
            Constants.wccd = Double.parseDouble(receiveData.get(index).getCCD_W());
            Log.e("获取的xxxxxxxx", Constants.focal + "===" + Constants.cameraWidth + "===" + Constants.cameraHeight + "===" + Constants.hccd + "===" + Constants.wccd);
            if (tvCameraName != null) {

                tvCameraName.setText(receiveData.get(index).getCAMERA_MODEL());
            }
            CameraName = receiveData.get(index).getCAMERA_MODEL();
            Log.e("KeyCameraMode相机", receiveData.get(index).getCAMERA_MODEL());
            displayline();
            taskInfo.setCamera_name(receiveData.get(index).getCAMERA_MODEL());
            greenDaoManager.Updatetask(taskInfo);

            // route_type must be numeric text at this point.
            if (Long.parseLong(taskInfo.getRoute_type()) != 3 && Long.parseLong(taskInfo.getRoute_type()) != 6) {
                CalculationSpeed();
            }
        } else {
            ToastUtils.show(getActivity(), "获取相机参数异常");
        }
    }

    /**
     * Shows the planning tools and hides the flight panel.
     */
    public void SetFlyDisplay() {
        linFly.setVisibility(View.GONE);
        lintools.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_startflyq;

    }

    /**
     * Looks up every view and routes their clicks to onClick. It also creates testUtils and, if
     * none exists yet, the shared virtualSticksUtils1; initView relies on all of these.
     */
    @Override
    public void initPresenter() {
        flybatteryview = rootView.findViewById(R.id.flybatteryview);
        flycameraView = rootView.findViewById(R.id.flycameraView);
        flycontrollerView = rootView.findViewById(R.id.flycontrollerView);
        flygimbalview = rootView.findViewById(R.id.flygimbalview);
        fpvContainer = rootView.findViewById(R.id.fpv_container);
        fpvContainer.setOnClickListener(this);
        horizontalscrollView = rootView.findViewById(R.id.horizontalscrollView);
        imgeBack = rootView.findViewById(R.id.imge_back);
        imgeBack.setOnClickListener(this);
        imgeEdit = rootView.findViewById(R.id.lin_edit);
        imgeEdit.setOnClickListener(this);
        imgeSwitch = rootView.findViewById(R.id.imge_switch);
        imgeSwitch.setOnClickListener(this);
        imgeUpload = rootView.findViewById(R.id.imge_upload);
        imgeUpload.setOnClickListener(this);
        imgechouqu = rootView.findViewById(R.id.lin_chouqu);
        imgechouqu.setOnClickListener(this);
        imgedianji = rootView.findViewById(R.id.imge_dianji);
        imgeelectric = rootView.findViewById(R.id.imge_electric);
        imgeleft = rootView.findViewById(R.id.imge_left);
        imgeleft.setOnClickListener(this);
        imgelogo = rootView.findViewById(R.id.imge_logo);
        imgeright = rootView.findViewById(R.id.imge_right);
        imgeright.setOnClickListener(this);
        imgesave = rootView.findViewById(R.id.imge_save);
        imgesetting = rootView.findViewById(R.id.imge_setting);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivTakePhoto = rootView.findViewById(R.id.iv_take_photo);
        ivTakePhoto.setOnClickListener(this);
        linAlert = rootView.findViewById(R.id.lin_alert);
        linAlert.setOnClickListener(this);
        linFly = rootView.findViewById(R.id.lin_fly);
        linFlysee = rootView.findViewById(R.id.lin_flysee);
        linFlystate = rootView.findViewById(R.id.lin_flystate);
        linFlystate.setOnClickListener(this);
        linJisuan = rootView.findViewById(R.id.lin_jisuan);
        linLeft = rootView.findViewById(R.id.lin_left);
        linMap = rootView.findViewById(R.id.lin_map);
        linMap.setOnClickListener(this);
        linOut = rootView.findViewById(R.id.lin_out);
        linOut.setOnClickListener(this);
        // lin_out, which opens the simulator, shows only when Constants.simulate is "1".
        if (Constants.simulate.equals("1")) {
            linOut.setVisibility(View.VISIBLE);
        } else {
            linOut.setVisibility(View.GONE);

        }
        linRight = rootView.findViewById(R.id.lin_right);
        linSearchSmall = rootView.findViewById(R.id.lin_search_small);

        linallright = rootView.findViewById(R.id.lin_all_right);
        linbattary = rootView.findViewById(R.id.lin_battary);
        lincontent = rootView.findViewById(R.id.lin_content);
        lindingwei = rootView.findViewById(R.id.lin_dingwei);
        lindingwei.setOnClickListener(this);
        linearLayoutSignal = rootView.findViewById(R.id.linear_signal);
        linflytime = rootView.findViewById(R.id.lin_flytime);
        linmianji = rootView.findViewById(R.id.lin_mianji);
        linquyu = rootView.findViewById(R.id.lin_quyu);
        linselectmap = rootView.findViewById(R.id.lin_selectmap);
        linselectmap.setOnClickListener(this);
        lintools = rootView.findViewById(R.id.lin_tools);
        lintoolsleft = rootView.findViewById(R.id.lin_toolsleft);
        rbShootPhoto = rootView.findViewById(R.id.rb_shoot_photo);
        rbVedio = rootView.findViewById(R.id.rb_vedio);
        rgCamera = rootView.findViewById(R.id.rg_camera);
        seekbattery = rootView.findViewById(R.id.seekbattery);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvContent.setOnClickListener(this);
        tvElectricOne = rootView.findViewById(R.id.tv_electric_one);
        tvElectricTwo = rootView.findViewById(R.id.tv_electric_two);
        tvFlyPattern = rootView.findViewById(R.id.tv_fly_pattern);
        tvGund = rootView.findViewById(R.id.tv_gund);
        tvHeight = rootView.findViewById(R.id.tv_height);
        tvMianji = rootView.findViewById(R.id.tv_mianji);
        tvPianhang = rootView.findViewById(R.id.tv_pianhang);
        tvSatelliteNum = rootView.findViewById(R.id.tv_satellite_num);
        tvSpeed = rootView.findViewById(R.id.tv_speed);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvGsd = rootView.findViewById(R.id.tv_gsd);
        tvVoltageOne = rootView.findViewById(R.id.tv_voltage_one);
        tvVoltageTwo = rootView.findViewById(R.id.tv_voltage_two);
        tvflyspeed = rootView.findViewById(R.id.tv_flyspeed);
        vRemoteControlSignal = rootView.findViewById(R.id.v_remotecontrol_signal);
        vSatelliteSignal = rootView.findViewById(R.id.v_satellite_signal);
        vVedioSignal = rootView.findViewById(R.id.v_vedio_signal);
        previewerSurface = rootView.findViewById(R.id.video_previewer_surface);
        previewerFpv = rootView.findViewById(R.id.video_previewer_fpv);
        videoLin = rootView.findViewById(R.id.video_lin);
        mapContainer = rootView.findViewById(R.id.map_container);
        viewback = rootView.findViewById(R.id.viewback);
        viewback.setOnClickListener(this);
        vRemoteControlSignal = rootView.findViewById(R.id.v_remotecontrol_signal);
        vSatelliteSignal = rootView.findViewById(R.id.v_satellite_signal);
        vVedioSignal = rootView.findViewById(R.id.v_vedio_signal);
        previewerSurface = rootView.findViewById(R.id.video_previewer_surface);
        previewerFpv = rootView.findViewById(R.id.video_previewer_fpv);
        videoLin = rootView.findViewById(R.id.video_lin);
        mapContainer = rootView.findViewById(R.id.map_container);
        mPresenter.setVM(this);

        linFlystate.setSelected(false);
        linquyu.bringToFront();
        linJisuan.bringToFront();
        linallright.bringToFront();
        testUtils = new TestUtils();
        if (virtualSticksUtils1 == null) {
            virtualSticksUtils1 = new VirtualSticksUtils1();
        }
    }

    /**
     * Saves the activity for the UI-thread posts made from SDK callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Single click dispatcher for all wired views, branching on the view id.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the small video window swaps it to full screen, but only while the map is the
        // main view.
        if (id == R.id.fpv_container) {
            if (switchview) {
                SetMapAndVideo(2);
                switchview = false;
            }
        } else if (id == R.id.imge_back) {
            // Back acts only while connected. Virtual stick is enabled with its result ignored,
            // stick cameras stop their observers at the current position, the task is marked not
            // flying and saved, and BackOrigin runs.
            if (App.isConnect()) {
                VirtualStickManager.getInstance().enableVirtualStick(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(IDJIError error) {

                    }
                });
                if (FlyCameraNameType.containsKeyString(CameraName)) {
                    virtualSticksUtils1.DestoryObserv(initlng, initlat);
                }
                taskInfo.setIs_fly(0L);
                greenDaoManager.Updatetask(taskInfo);
                mPresenter.BackOrigin(greenDaoManager, taskInfo, activity, CameraName);

            }
        } else if (id == R.id.imge_left) {
            // HorizontalScrollView clamps the scroll position, so -10 lands at the left edge.
            horizontalscrollView.scrollTo(-10, 0);
        } else if (id == R.id.imge_right) {
            horizontalscrollView.scrollTo(1000, 0);
        } else if (id == R.id.imge_switch) {
            if (switchview) {
                SetMapAndVideo(2);
                lintoolsleft.setVisibility(View.GONE);
                switchview = false;
            } else {
                SetMapAndVideo(1);
                if (isedit) {
                    lintoolsleft.setVisibility(View.VISIBLE);
                }
                switchview = true;
            }
        } else if (id == R.id.imge_upload) {
            if (taskInfo != null && "2".equals(taskInfo.getIs_edit())) {
                if (taskInfo.getPullImgage() == null) {
                    new UploadTaskUtil(0, getActivity().getWindow(), imgeUpload, getActivity(), greenDaoManager.Selecttask(taskid)).setonBreak(() -> {
                    });
                } else {
                    if (taskInfo.getPullImgage().equals("1")) {
                        new UploadTaskUtil(0, getActivity().getWindow(), imgeUpload, getActivity(), greenDaoManager.Selecttask(taskid)).setonBreak(() -> {
                        });
                    } else if (taskInfo.getPullImgage().equals("2")) {
                        com.blankj.utilcode.util.ToastUtils.showLong("当前图片已经上传完成");
                    } else if (taskInfo.getPullImgage().equals("3")) {
                        com.blankj.utilcode.util.ToastUtils.showLong("当前项目已经在建模。");
                    }
                }

            } else if(isGenerated){
                mPresenter.FlyNoMember(activity.getWindow(), activity, imgeUpload, 0, activity);
                isGenerated = false;
            }else {

                hasExecuted = false;
                // flyerror must be true here, meaning FlyErrorMessage accepted the aircraft state.
                if (!flyerror) {
                    ToastUtils.show(getActivity(), "飞机有错误信息,不能起飞");
                    return;
                }

                if ("2".equals(taskInfo.getIs_edit())) {
                    new UploadTaskUtil(300, getActivity().getWindow(), imgeUpload, activity, greenDaoManager.Selecttask(taskid));
                    return;
                }
                // With no route, the "Intersecting" preference is set to "2"; a stored "1" blocks
                // upload.
                if (TextUtils.isEmpty(taskInfo.getRoute_list())) {
                    ToastUtils.show(getActivity(),"请先生成航线");
                    SPUtils.getInstance().put("Intersecting", "2");
                    return;
                }
                if (SPUtils.getInstance().getString("Intersecting").equals("1")) {
                    ToastUtils.show(getActivity(),"航线存在相交点,请正确设置航线");
                    return;
                }
                if (CameraName == null) {
                    ToastUtils.show(getActivity(),"飞行器相机参数异常");
                    return;
                }

                if (App.isFlyIng()) {
                    ToastUtils.show(getActivity(),"飞机正在飞行,无法上传任务");
                    return;
                }

                // The task is re-read from the database, replacing the in-memory object, so the
                // checks below see what is stored.
                taskInfo = greenDaoManager.Selecttask(taskid);
                isGohome = false;

                if (taskInfo != null) {

                    // Route type 2 needs terrain. A loading dialog opens, a zoom-15 tile around
                    // the GPS position is downloaded on a new thread into initbitmap, and Altitude
                    // computes the point elevations, receiving the dialog.
                    if ("2".equals(taskInfo.getRoute_type())) {
                        dialog = LoadingDialog.showDialogForLoading(getActivity(), "拉取高程值中", true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }


                        });
                        LmitationLandUtils lmitationLandUtils = new LmitationLandUtils();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                //拉取地形瓦片
                                initbitmap = lmitationLandUtils.returnBitMap("https://api.mapbox.com/v4/mapbox.terrain-rgb/" + lmitationLandUtils.getTileNumber(Constants.GPSLatitude, Constants.GPSLongitude, 15) + ".pngraw?access_token=YOUR_MAPBOX_ACCESS_TOKEN", getActivity());
                            }
                        }.start();
                        Altitude();
                    }

                    if (taskInfo != null) {
                        if ("2".equals(taskInfo.getIs_edit())) {
                            ToastUtils.show(getActivity(), "任务已完成,不能上传任务,如需上传请重置任务");
                            return;
                        }
                        mPresenter.UpLoadTask(getActivity().getWindow(), getActivity(), imgeUpload);
                    }
                }

            }
        } else if (id == R.id.iv_close) {
            linFlysee.setVisibility(View.GONE);
        } else if (id == R.id.iv_take_photo) {
            mPresenter.UserPHOTO(getActivity(), isTakePhotoMode, isRecording);
        } else if (id == R.id.lin_alert) {
            // The first press switches the map source to 2, removes a map listener and moves the
            // map; the next press restores source 1.
            if (!NoFly) {
                linAlert.setBackgroundResource(R.drawable.shape_jftools);
                mapUtils.SetMapSo(2, styles);
                mapUtils.RemoveListener(1, mapboxMap, mapView, styles, getActivity());
                mapUtils.MoveMap(mapboxMap, getActivity(), styles);
                NoFly = true;
            } else if (NoFly) {
                linAlert.setBackgroundResource(R.drawable.shape_tools);
                mapUtils.SetMapSo(1, styles);
                NoFly = false;
            }
        } else if (id == R.id.lin_chouqu) {
            //摄像机详情
            if (!bchouqu) {
                // Toggles both right-hand panels together.
                linRight.setVisibility(View.GONE);
                linallright.setVisibility(View.GONE);
                bchouqu = true;
            } else if (bchouqu) {
                linRight.setVisibility(View.VISIBLE);
                linallright.setVisibility(View.VISIBLE);
                bchouqu = false;
            }
        } else if (id == R.id.lin_dingwei) {
            mPresenter.SelectLocation(getActivity().getWindow(), getActivity(), lindingwei);
        } else if (id == R.id.lin_edit) {
            // Only tasks without a flight breakpoint can be edited. Leaving edit mode saves the
            // parameters with type 0 and then pushes the outline for undo with type 3.
            if (TextUtils.isEmpty(taskInfo.getFly_spot())) {
                if (!isedit) {
                    lintoolsleft.setVisibility(View.VISIBLE);
                    isedit = true;
                    routeSettingView.slide();
                    imgesave.setImageResource(R.drawable.icon_save);
                } else {
                    if (isedit) {
                        isedit = false;
                        UpdateFlyData(0);
                        routeSettingView.Noslide();
                        lintoolsleft.setVisibility(View.GONE);
                        imgesave.setImageResource(R.drawable.icon_edit);
                        UpdateFlyData(3);
                    }
                }
            }
        } else if (id == R.id.lin_flystate) {
            // Opens a loading dialog that ReturnTaskState or ReturnResumeMission closes. With
            // flystate 0 the countdown is canceled and the mission paused; with 2 it is resumed.
            dialog = LoadingDialog.showDialogForLoading(getActivity(), "加载中", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            if (flystate == 0) {
                if (timecount != null) {
                    timecount.cancel();
                }
                if (FlyCameraNameType.containsKeyString(CameraName)) {
                    mPresenter.flypauseMission();
                } else {
                    mPresenter.pauseMission(taskInfo, greenDaoManager);
                }
            }

            // On resume, a running recording is ended, or video mode is switched back to single
            // photo.
            if (flystate == 2) {
                resumeMission();
                if (isRecording) {
                    mPresenter.EndVideo(getActivity(), 1);
                } else if (!isTakePhotoMode) {
                    mPresenter.SetSignalPHOTO(getActivity(), 1);
                }

            }
        } else if (id == R.id.lin_map) {
            if (!switchview) {
                SetMapAndVideo(1);
                switchview = true;
            }
        } else if (id == R.id.lin_out) {
            mPresenter.Flysimulator(getActivity().getWindow(), getActivity(), imgeUpload,CameraName);
        } else if (id == R.id.lin_selectmap) {
            if (mapboxMap == null || styles == null) {
                return;
            }
            mPresenter.SelectMap(getActivity().getWindow(), getActivity(), linselectmap,mapboxMap,styles);
        } else if (id == R.id.tv_content) {
            //禁飞区信息详情
            linFlysee.setVisibility(View.VISIBLE);
            linFlysee.bringToFront();
        } else if (id == R.id.viewback) {
            taskInfo = greenDaoManager.Selecttask(Constants.taskid);
            linFlysee.setVisibility(View.GONE);
            if (!App.isFlyIng()) {
                if (taskInfo == null) {
                    EventBus.getDefault().post("10");
                    return;
                }
                if (!TextUtils.isEmpty(taskInfo.getRoute_list())) {
                    if (isnew == 2) {
                        UpdateFlyData(3);
                        mPresenter.SaveRoute(getActivity().getWindow(), getActivity(), imgeUpload);
                        return;
                    }
                    //  如果是从空任务进去，再次进去后编辑了某条航点之后
                    if (isnew == 1 && UserMove > 0) {
                        UpdateFlyData(3);
                        mPresenter.SaveRoute(getActivity().getWindow(), getActivity(), imgeUpload);
                        return;
                    }

                    if (mapboxMap != null && routeUtils != null && TextUtils.isEmpty(taskInfo.getImge_address())&&!TextUtils.isEmpty(taskInfo.getRoute_list())) {
                        flyleftEditView.BackDrawImge(getActivity(), routeUtils, mapboxMap, greenDaoManager, taskInfo, mapUtils);
                    }

                    EventBus.getDefault().post("10");
                    return;
                }
                //  在点击返回按钮后，保存地图图片到本地后再保存
                if (mapboxMap != null && routeUtils != null && TextUtils.isEmpty(taskInfo.getImge_address())&&!TextUtils.isEmpty(taskInfo.getRoute_list())) {
                    flyleftEditView.BackDrawImge(getActivity(), routeUtils, mapboxMap, greenDaoManager, taskInfo, mapUtils);
                }
                EventBus.getDefault().post("10");
                return;
            }
            if (App.isFlyIng()) {
                UpdateFlyData(3);
                mPresenter.SaveFlyRoute(getActivity().getWindow(), getActivity(), imgeUpload);
            }
        }
    }

    /**
     * 飞后数据
     */
    @Override
    public void ReturnImageUploadSuccess() {
        // Takes a map snapshot on the UI thread and saves it as a PNG in flyimages under the app's
        // external Pictures folder, named by yyyy-MM-dd-HH-mm-ss. The path goes into the task,
        // is_fly is set to 1 when disconnected while App.isFlyIng reports flying, and "10" is
        // posted.
        getActivity().runOnUiThread(() -> {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

            String imageAddress = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/flyimages/" + simpleDateFormat.format(date) + ".png";
            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    MapUtils.savePic(bitmap, imageAddress);
                    //  将数据保存到数据库中
                    if (taskInfo != null) {
                        if (!App.isConnect() && App.isFlyIng()) {
                            taskInfo.setIs_fly(1L);
                        }
                        taskInfo.setImge_address(imageAddress);
                        greenDaoManager.Updatetask(taskInfo);
                        EventBus.getDefault().post("10");
                    } else {
                        Log.d("onSnapshotReady: ", "taskInfo为空");
                    }


                }
            });

        });


        // ImmersionBar hides the status and navigation bars again.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }


    /**
     * Mapbox's MapView must receive the host lifecycle calls. onPause also closes any open loading
     * dialog.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        if (dialog != null) {
            LoadingDialog.cancelDialogForLoading(dialog);

        }
        super.onPause();
    }

    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
        super.onStart();
    }

    /**
     * The navigation bar is hidden again on every resume.
     */
    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        TestUtils.hideNavigationBar(getActivity().getWindow());
        super.onResume();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    /**
     * Teardown mirrors the registrations: EventBus, the static style, the stick observers (given
     * 181, 181, which is no valid position), the map, the countdown and both video listeners.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            //将订阅者注销
            EventBus.getDefault().unregister(this);
        }
        if (styles != null) {
            styles = null;
        }
        if (virtualSticksUtils1 != null) {
            virtualSticksUtils1.DestoryObserv(181, 181);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (timecount != null) {
            timecount.cancel();
        }
        MediaDataCenter.getInstance().getCameraStreamManager()
                .removeAvailableCameraUpdatedListener(availableCameraUpdatedListener);
        removeChannelStateListener();
        super.onDestroy();
    }


    /**
     * Showing the fragment again empties the containers that InitMap and the panels fill and runs
     * initView anew, rebuilding the screen from the stored task. Hiding it only closes the no-fly
     * details.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            linFlysee.setVisibility(View.GONE);

        } else {
            linMap.removeAllViews();
            lintoolsleft.removeAllViews();
            linRight.removeAllViews();
            initView();
        }
    }

    /**
     * Recomputes elevations for all function points; without routeUtils the list stays empty.
     */
    public void Altitude() {
        lmitationLandBeans.clear();
        if (routeUtils != null) {
            LmitationLandUtils lmitationLandUtils = new LmitationLandUtils();
            lmitationLandBeans = lmitationLandUtils.Altitude(RouteUtils.functionPoints, getActivity(), dialog);

        }
    }

    @Override
    public void ReturnInfo(MemberBean bean) {
        memberStatus = bean.isMemberStatus();
    }

    /**
     * Updates GSD, duration, waypoint count and photo count for the points from breakPoint on. GSD
     * is hccd × flyheight / (focal × cameraWidth) × 100, so 13.2, 100, 8.8 and 5472 give "2.74".
     * The duration comes from the route while point is null, or from MissionUtils once the
     * aircraft reports positive latitude and longitude: 245 s shows "04:05", and stick cameras add
     * a minute. After an aircraft-based estimate, isCalTime skips further estimates.
     */
    public void flyTime(int breakPoint, List<FunctionPoint> mlist) {
        String gsd = String.format("%.2f", Constants.hccd * flyheight / (Constants.focal * Constants.cameraWidth) * 100.0);
        tvGsd.setText(gsd);
        // The early return keeps GSD current while the duration stays fixed.
        if (isCalTime) {
            return;
        }
        if (point == null) {
            routeCalculationUtils.CalculationArea(routeUtils, tvMianji);
            routeCalculationUtils.CalculationTime(routeUtils, tvTime, 1L, speed, breakPoint, mlist);
        } else {
            // A position with latitude or longitude at or below 0 leaves the previous estimate in
            // place.
            if (point.latitude() > 0 && point.longitude() > 0) {
                if (mlist == null) return;
                if (mlist.size() == 0) return;
                MissionUtils.missionSpeed = speed;
                MissionUtils.mlist = mlist;
                MissionUtils.missionHeight = flyheight;
                long seconds = MissionUtils.calMissionTime(MissionUtils.missionSpeed, point.latitude(), point.longitude(), uavflyheight, breakPoint);
                minute = (int) (seconds / 60);
                if (FlyCameraNameType.containsKeyString(CameraName)) {
                    minute++;
                }
                second = (int) (seconds % 60);
                String str1 = minute + "";
                String str2 = second + "";
                if (minute < 10) {
                    str1 = "0" + minute;
                }
                if (second < 10) {
                    str2 = "0" + second;
                }
                tvTime.setText(str1 + ":" + str2);
                isCalTime = true;
            }
        }
        Log.e("是否进入这个方法123", mlist.size() + "");
        Log.e("是否进入这个方法", mlist.size() + "");

        // Legs are measured in meters with Turf. Mission cameras show total length ÷ hxLen; stick
        // cameras sum floor((d + 2) ÷ hxLen) + 1 over the legs and subtract 2. With hxLen 20 and
        // legs of 100 and 50, 150 ÷ 20 gives 7, and 6 + 3 - 2 also gives 7.
        if (App.FLY_MODE == FlyMode.LINE_POINT) {
            tvSpeed.setText(mlist.size() + "");

            float hxLen = (float) LineWeightUtil.getHxLen(flyheight, hx_ratio, Constants.focal, Constants.cameraHeight, Constants.hccd);
            float num0 = 0;//航线总距离
            for (int i = breakPoint; i < mlist.size() - 1; i++) {
                num0 += (float) TurfMeasurement.distance(Point.fromLngLat(mlist.get(i).getLatLng().getLongitude(), mlist.get(i).getLatLng().getLatitude()), Point.fromLngLat(mlist.get(i + 1).getLatLng().getLongitude(), mlist.get(i + 1).getLatLng().getLatitude()), "meters");
            }

            int num1 = 0;
            for (int i = breakPoint; i < mlist.size() - 1; i++) {
                //两点之间拍照数量
                num1 += (int) (((float) TurfMeasurement.distance(Point.fromLngLat(mlist.get(i).getLatLng().getLongitude(), mlist.get(i).getLatLng().getLatitude()), Point.fromLngLat(mlist.get(i + 1).getLatLng().getLongitude(), mlist.get(i + 1).getLatLng().getLatitude()), "meters") + 2) / hxLen) + 1;
            }

            if (FlyCameraNameType.containsKeyString(CameraName)) {
                if (num1 != 0) {
                    num1 = num1 - 2;
                    tvGund.setText(num1 + "");
                } else {
                    tvGund.setText("0");
                }
            } else {
                if (num0 == 0) {
                    tvGund.setText("0");
                } else {
                    tvGund.setText((int) (num0 / hxLen) + "");
                }
            }
        } else {
            // For three-dimensional routes, only the first functionsize + 1 legs (the value stored
            // in SPUtils) are measured. The list must be longer than functionsize + 1, or nothing
            // past the waypoint count is updated.
            tvSpeed.setText(mlist.size() + "");
            float hxLen = (float) LineWeightUtil.getHxLen(flyheight, hx_ratio, Constants.focal, Constants.cameraHeight, Constants.hccd);
            if (mlist.size() <= SPUtils.getInstance().getInt("functionsize") + 1) {
                return;
            }
            float num0 = 0;
            for (int i = 0; i < SPUtils.getInstance().getInt("functionsize") + 1; i++) {
                num0 += (float) TurfMeasurement.distance(Point.fromLngLat(mlist.get(i).getLatLng().getLongitude(), mlist.get(i).getLatLng().getLatitude()), Point.fromLngLat(mlist.get(i + 1).getLatLng().getLongitude(), mlist.get(i + 1).getLatLng().getLatitude()), "meters");
            }
            int num1 = 0;
            for (int i = 0; i < SPUtils.getInstance().getInt("functionsize") + 1; i++) {
                num1 += (int) (((float) TurfMeasurement.distance(Point.fromLngLat(mlist.get(i).getLatLng().getLongitude(), mlist.get(i).getLatLng().getLatitude()), Point.fromLngLat(mlist.get(i + 1).getLatLng().getLongitude(), mlist.get(i + 1).getLatLng().getLatitude()), "meters") + 2) / hxLen) + 1;
            }

            if (FlyCameraNameType.containsKeyString(CameraName)) {
                if (num1 == 0) {
                    tvGund.setText("0");
                    return;
                }
                if (RouteUtils.locations == null || RouteUtils.locations.size() <= 0) {
                    return;
                }
                // The numbers are added before the text conversion because + runs left to right:
                // num1 plus the number of locations times the acquisition rate.
                tvGund.setText(num1 + RouteUtils.locations.size() * SurroundConfig.SURROUND_ACQUISITION_RATE + "");
            } else {
                if (num0 == 0) {
                    tvGund.setText("0");
                    return;
                }
                if (RouteUtils.locations == null) {
                    return;
                }
                // Here too the three numbers are summed first: 7 from the length, 4 locations at
                // rate 3, and a functionsize of 2 give 21.
                tvGund.setText((int) (num0 / hxLen) + RouteUtils.locations.size() * SurroundConfig.SURROUND_ACQUISITION_RATE + SPUtils.getInstance().getInt("functionsize") + "");
            }
        }
    }

    /**
     * Parses the launch argument "taskid,name,isnew[,userisfly]", optionally followed by "!" and a
     * JSON list of Coordinate. The fourth field is read only when the split yields exactly four
     * parts, and coordinates stays null without JSON. The undo stack and the static waypoint list
     * are emptied, and empty text changes nothing. initView reads the fields set here.
     */
    public void setdata(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(",");

            taskid = split[0];
            strname = split[1];
            isnew = Integer.parseInt(split[2]);
            coordinates = null;
            if (str.contains("!")) {
                String[] split1 = str.split("!");
                if (!TextUtils.isEmpty(split1[1])) {
                    Gson gson = new Gson();

                    String lastdata = split1[1];
                    List<Coordinate> receiveData = gson.fromJson(lastdata, new TypeToken<List<Coordinate>>() {
                    }.getType());
                    coordinates = receiveData;

                }

            }
            userisfly = 0;
            if (split.length == 4) {
                userisfly = Integer.parseInt(split[3]);
            }
            if (userisfly == 1) {
                IsFly = 1;
            } else {
                IsFly = 0;
            }

            regionlistLocateInfo.clear();
            RouteUtils.mapCircularBeans.clear();
        }
    }

    /**
     * EventBus delivers a new px_ratio on the main thread. The panel is updated and the task is
     * saved as a settings change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitPx(PxEntity mPpx) {
        px_ratio = mPpx.getPx_ratio();
        routeSettingView.SetPx(px_ratio);
        UpdateFlyData(1);
    }

    /**
     * Sticky, so the last posted String reaches this fragment as soon as it registers. "1" means
     * connected: the product type is read, each widget is initialised until it succeeds, signal
     * quality is started, the camera listener is re-added after removal, both FPV widgets feed
     * cameraSourceProcessor, and the camera list is reapplied. "0" resets the status area to
     * disconnected and clears flyerror, which blocks upload. "100", "101" and "103" hand over to
     * the presenter's completion and error prompts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

        if ("1".equals(event)) {

            lincontent.setBackgroundResource(R.mipmap.zaixian);
            flyProductType = KeyManager.getInstance()
                    .getValue(KeyTools.createKey(ProductKey.KeyProductType));

            if (!isflybattery && flybatteryview != null) {
                isflybattery = flybatteryview.initdata(activity);
            }

            if (!isflygimbal && flygimbalview != null) {
                isflygimbal = flygimbalview.initdata(activity);
            }

            if (!isflycontroller && flycontrollerView != null) {
                isflycontroller = flycontrollerView.initdata(activity);
            }
            if (!isflycamera && flycameraView != null) {
                isflycamera = flycameraView.initdata(activity);
            }

            if (vVedioSignal != null) {
                mPresenter.SignalDownQuality(activity, vVedioSignal);
            }
            // 初始化视频监听
            MediaDataCenter.getInstance().getCameraStreamManager()
                    .removeAvailableCameraUpdatedListener(availableCameraUpdatedListener);
            MediaDataCenter.getInstance().getCameraStreamManager()
                    .addAvailableCameraUpdatedListener(availableCameraUpdatedListener);

            previewerSurface.setOnFPVStreamSourceListener(
                    (position, widgetRole) -> cameraSourceProcessor.onNext(new CameraSource(position, widgetRole)));
            previewerFpv.setOnFPVStreamSourceListener(
                    (position, widgetRole) -> cameraSourceProcessor.onNext(new CameraSource(position, widgetRole)));

            // 初始化相机UI数据
            initcamera();

        } else if ("0".equals(event)) {
            if (tvContent != null) {
                lincontent.setBackgroundResource(R.mipmap.zucenter);
                tvContent.setTextColor(Color.parseColor("#FF0000"));
                tvContent.setText("未连接");

                vRemoteControlSignal.setBackground(activity.getDrawable(R.mipmap.identification1));
                vVedioSignal.setBackground(activity.getDrawable(R.mipmap.identification1));
                vSatelliteSignal.setBackground(activity.getDrawable(R.mipmap.identification1));


                tvSatelliteNum.setText("");

                tvFlyPattern.setText("N/N");
                tvPianhang.setText("0m");
                tvflyspeed.setText("0m/s");
                flyerror = false;
                tvFlyPattern.setTextColor(Color.parseColor("#d81e06"));
                tvElectricOne.setText("N/N");
                tvElectricOne.setTextColor(Color.parseColor("#d81e06"));
                tvElectricTwo.setText("N/N");
                tvElectricTwo.setTextColor(Color.parseColor("#d81e06"));

            }
        } else if ("100".equals(event)) {

            mPresenter.FlyComplete(getActivity(), getActivity().getWindow(), getActivity(), imgeUpload, linFly, isGohome);
        } else if ("101".equals(event)) {

            mPresenter.FlyExceptionPrompt(getActivity().getWindow(), getActivity(), imgeUpload);
        } else if ("103".equals(event)) {

            mPresenter.FlyExceptionholder(getActivity().getWindow(), getActivity(), imgeUpload, CameraName, height);
        }
    }

    /**
     * Completes a panorama task. The first time progress reaches 100, photoNum takes the panorama
     * count, and fly_spot and fly_breakpoint become "26", matching the sum_spot set before
     * configPanorama. The task is marked finished ("2") and not flying, BackOrigin and FlyComplete
     * run, and it is saved. Panorama then blocks repeats, and missing key values count as 0.
     */
    @Override
    public void SystemStateOnListener() {
        Integer progress = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyPhotoPanoramaProgress));
        progress = progress == null ? 0 : progress;
        Integer PanoramaNum = KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyCurrentPanoramaPhotoCount));
        PanoramaNum = PanoramaNum == null ? 0 : PanoramaNum;

        if (progress == 100 && Panorama == 0) {
            photoNum = PanoramaNum;
            taskInfo.setFly_spot("26");
            taskInfo.setFly_breakpoint("26");

            taskInfo.setIs_edit("2");
            taskInfo.setIs_fly(0L);
            mPresenter.BackOrigin(greenDaoManager, taskInfo, getActivity(), null);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.FlyComplete(getActivity(), getActivity().getWindow(), getActivity(), imgeUpload, linFly, isGohome);
                }
            });
            greenDaoManager.Updatetask(taskInfo);
            Panorama++;
        }
    }

    /**
     * When flybatteryview's SD listener fires, the UI thread pauses a running mission or resumes a
     * paused one, cancels the countdown, and shows the presenter's alert.
     */
    @Override
    public void SDListener(int sdState) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flystate == 0) {

                    mPresenter.pauseMission(taskInfo, greenDaoManager);
                }

                if (flystate == 2) {
                    resumeMission();
                    if (isRecording) {
                        mPresenter.EndVideo(getActivity(), 1);
                    } else if (!isTakePhotoMode) {
                        mPresenter.SetSignalPHOTO(getActivity(), 1);
                    }
                }
                if (timecount != null) {
                    timecount.cancel();
                }
                mPresenter.Flyalert(activity.getWindow(), activity, imgeBack, greenDaoManager, taskInfo);
            }
        });
    }

    /**
     * Posts a visibility change to linFly only when it differs, using INVISIBLE so the panel keeps
     * its layout space.
     */
    public void flyDisplay() {
        if (App.isFlyIng()) {
            if (linFly != null && linFly.getVisibility() != View.VISIBLE) {
                linFly.post(() -> {
                    linFly.setVisibility(View.VISIBLE);
                });
            }
        } else {
            if (linFly != null && linFly.getVisibility() != View.INVISIBLE) {
                linFly.post(() -> {
                    linFly.setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    /**
     * Switches the screen into flying. is_edit becomes "3", so a later initView blocks edits; the
     * flight panel comes on, the planning tools go off, and IsFly and isnew become 1. Route type 6
     * has no pause button. For route types 1 and 2 the countdown restarts from time 0.
     */
    public void StartFlySet() {
        taskInfo.setIs_edit("3");
        greenDaoManager.Updatetask(taskInfo);
        linFly.setVisibility(View.VISIBLE);
        linallright.setVisibility(View.GONE);
        imgesetting.setImageResource(R.mipmap.zunosetting);
        linRight.setVisibility(View.GONE);
        imgeEdit.setVisibility(View.GONE);
        lintools.setVisibility(View.GONE);

        if ("6".equals(taskInfo.getRoute_type())) {
            linFlystate.setVisibility(View.GONE);
        }
        bchouqu = true;
        IsFly = 1;

        isnew = 1;
        UserMove = 0;
        greenDaoManager.Updatetask(taskInfo);
        LoadingDialog.cancelDialogForLoading(dialog);
        if ("1".equals(taskInfo.getRoute_type()) || "2".equals(taskInfo.getRoute_type())) {
            if (timecount != null) {
                timecount.cancel();
            }
            time = 0;
            timecount = new TimeCount(300000000, 1020);
            timecount.start();
        }
    }

    /**
     * Arranges the two layers: type 1 puts the map full screen with video in the small window, and
     * type 2 does the reverse. M300 products keep the same video surface and switch its Z-order
     * flags. Other products size videoLin to width × height with 5 dp margins, or move
     * previewerFpv into it. Panels are then shown by route type, breakpoint and IsFly, and type 2
     * hides every editing and flying panel.
     */
    public void SetMapAndVideo(int type) {

        if (taskInfo == null) {
            return;
        }

        if("3".equals(taskInfo.getRoute_type())||"6".equals(taskInfo.getRoute_type())||"5".equals(taskInfo.getRoute_type())){
            linJisuan.setVisibility(View.GONE);
        }else {
            linJisuan.setVisibility(View.VISIBLE);
            linJisuan.bringToFront();
        }
        linFly.bringToFront();
        linLeft.bringToFront();
        linearLayoutSignal.bringToFront();
        imgeUpload.bringToFront();
        linbattary.bringToFront();
        seekbattery.setEnabled(false);
        if (taskInfo == null) return;
        //设置视频SurfaceView的位置
        if (type == 1) {
            if (IsMT300Utils.isM300Product()) {
                // A SurfaceView draws in its own window layer, so Z-order flags, not bringToFront,
                // decide whether it covers the map.
                previewerSurface.setSurfaceViewZOrderOnTop(true);
                previewerSurface.setSurfaceViewZOrderMediaOverlay(true);
                videoLin.setVisibility(View.GONE);

            } else {
                int marginright = (int) getActivity().getResources().getDimension(R.dimen.dp5);
                int marginbotteom = (int) getActivity().getResources().getDimension(R.dimen.dp5);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoLin.getLayoutParams();
                layoutParams1.width = width;
                layoutParams1.height = height;
                layoutParams1.bottomMargin = marginbotteom;
                layoutParams1.leftMargin = marginright;
                videoLin.setLayoutParams(layoutParams1);

                previewerSurface.setVisibility(View.VISIBLE);
                fpvContainer.setVisibility(View.VISIBLE);
                videoLin.setVisibility(View.VISIBLE);
            }
            mPresenter.SwitchSize(getActivity(), fpvContainer, mapContainer, width, height);
            //将用来放置地图的和载入视频的视图返回到初始状态，避免重复绑定
            mapContainer.removeView(linMap);
            mapContainer.addView(linMap);

            // addView throws while the child still has a parent, so each view is removed first;
            // re-adding also places it last in its container.
            fpvContainer.removeView(previewerSurface);
            fpvContainer.addView(previewerSurface);

            fpvContainer.bringToFront();

            lintools.bringToFront();
            lintoolsleft.bringToFront();
            linallright.bringToFront();
            imgeEdit.bringToFront();
            imgeUpload.bringToFront();
            fpvContainer.bringToFront();

            if (taskInfo == null) return;


            if ("5".equals(taskInfo.getRoute_type())) {
                imgeUpload.setVisibility(View.GONE);
                linallright.setVisibility(View.GONE);
                lintools.setVisibility(View.VISIBLE);
                linLeft.bringToFront();
                linLeft.setVisibility(View.VISIBLE);
                rgCamera.bringToFront();

            } else {
                // linquyu shows only when there is neither a route nor a trajectory.
                if (TextUtils.isEmpty(taskInfo.getRoute_list()) && coordinates == null) {
                    linquyu.bringToFront();
                    linquyu.setVisibility(View.VISIBLE);

                } else {
                    linquyu.setVisibility(View.GONE);
                }
                //已有飞行断点时按是否在飞行切换界面
                if (!TextUtils.isEmpty(taskInfo.getFly_spot())) {
                    if (IsFly == 1) {
                        lintoolsleft.setVisibility(View.GONE);
                        linallright.setVisibility(View.GONE);
                        linFly.setVisibility(View.VISIBLE);
                        lintools.setVisibility(View.GONE);
                    } else {
                        linallright.setVisibility(View.GONE);
                        linFly.setVisibility(View.GONE);
                        lintools.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (IsFly != 1) {
                        imgeEdit.setVisibility(View.VISIBLE);
                        imgeUpload.setVisibility(View.VISIBLE);
                        linallright.setVisibility(View.VISIBLE);
                        imgesetting.setImageResource(R.mipmap.zusetting);

                        lintools.setVisibility(View.VISIBLE);
                        linFly.setVisibility(View.GONE);
                    } else {

                        lintoolsleft.setVisibility(View.GONE);
                        imgeEdit.setVisibility(View.GONE);
                        imgeUpload.setVisibility(View.GONE);
                        linallright.setVisibility(View.GONE);
                        linFly.setVisibility(View.VISIBLE);
                        lintools.setVisibility(View.GONE);
                    }
                }
                linLeft.setVisibility(View.GONE);

                // Upload is made visible at the end of every non-type-5 layout, whatever the
                // branches above chose.
                imgeUpload.setVisibility(View.VISIBLE);
            }

        } else if (type == 2) {
            if (IsMT300Utils.isM300Product()) {
                previewerSurface.setSurfaceViewZOrderOnTop(false);
                previewerSurface.setSurfaceViewZOrderMediaOverlay(false);
                videoLin.setVisibility(View.GONE);
                mPresenter.SwitchSize(getActivity(), mapContainer, fpvContainer, width, height);
                //将用来放置地图的和载入视频的视图返回到初始状态，避免重复绑定
                mapContainer.removeView(linMap);
                mapContainer.addView(linMap);

                fpvContainer.removeView(previewerSurface);
                fpvContainer.addView(previewerSurface);
                mapContainer.bringToFront();
            } else {
                videoLin.setVisibility(View.VISIBLE);

                fpvContainer.setVisibility(View.GONE);
                previewerSurface.setVisibility(View.GONE);
                previewerFpv.setVisibility(View.VISIBLE);

                mPresenter.SwitchSize(getActivity(), mapContainer, videoLin, width, height);
                videoLin.removeView(previewerFpv);
                videoLin.addView(previewerFpv);

                //将用来放置地图的和载入视频的视图返回到初始状态，避免重复绑定
                mapContainer.removeView(linMap);
                mapContainer.addView(linMap);
            }
            linquyu.setVisibility(View.GONE);
            linFly.setVisibility(View.GONE);
            lintools.setVisibility(View.GONE);
            linallright.setVisibility(View.GONE);
            imgeEdit.setVisibility(View.GONE);
            imgeUpload.setVisibility(View.GONE);
        }
        linallright.bringToFront();
        imgelogo.bringToFront();
        imgeSwitch.bringToFront();

    }

    /**
     * Type 1 events hit-test and drag waypoints, and type 2 ends a drag; any type 2 while the
     * video is main first restores the map. Editing needs edit mode and no trajectory. Picking a
     * point also needs no flight breakpoint, UpLoadState 0, IsFly other than 1, one finger, and x
     * beyond 10 dp from the edge (30 px at density 3).
     */
    @Override
    public void TouchListener(double x, MotionEvent event, int type) {

        if (type == 2 && !switchview) {

            SetMapAndVideo(1);
            switchview = true;
        }
        if (coordinates != null && coordinates.size() > 0) {
            return;
        }
        if (!isedit) {
            return;
        }
        if (type == 1) {

            if (IsMove && event.getPointerCount() == 1 && mapLocationBean != null) {

                linRight.setVisibility(View.GONE);
                bchouqu = true;
                // With a locked task (Constants.movement) the grabbed point always moves as type
                // 3, otherwise as the type the hit reported. Stored elevations are dropped because
                // the route changes.
                if (Constants.movement) {
                    if (mapboxMap != null && styles != null) {
                        lmitationLandBeans.clear();
                        routeUtils.MoveSpot(styles, mapboxMap, 3, mapLocationBean.position, event, getActivity(), distance, flyheight, px_ratio, Long.parseLong(taskInfo.getRoute_type()));
                    }
                } else {
                    if (mapboxMap != null && styles != null) {
                        lmitationLandBeans.clear();
                        routeUtils.MoveSpot(styles, mapboxMap, mapLocationBean.type, mapLocationBean.position, event, getActivity(), distance, flyheight, px_ratio, Long.parseLong(taskInfo.getRoute_type()));

                    }
                }
            }

            if (taskInfo != null) {
                //断点飞行中不允许编辑
                if (TextUtils.isEmpty(taskInfo.getFly_spot()) && UpLoadState == 0 && IsFly != 1) {
                    if (event.getPointerCount() == 1) {
                        if (x > DensityUtil.dip2px(getActivity(), 10)) {
                            if (mapboxMap != null) {
                                mapLocationBean = mapUtils.GetMapLocation(mapboxMap, RouteUtils.mapCircularBeans, event, getActivity());
                            }
                            //触碰到了航线某个点
                            if (mapLocationBean != null && mapLocationBean.position != -1) {
                                IsMove = true;
                                UserMove = 1;
                                isCalTime = false;
                            }
                        }
                    }
                }
            }
        } else if (type == 2) {
            // After a drag, the time estimate, area and route centre are recomputed; IsMove is
            // cleared on every release.
            if (IsMove) {
                Log.e("获取的", "执行了移动");
                isCalTime = false;
                CommentTime();
                routeCalculationUtils.CalculationArea(routeUtils, tvMianji);
                mapUtils.RouteCenter(RouteUtils.mapCircularBeans, getActivity(), RouteUtils.functionPoints);
            }
            IsMove = false;
        }
    }

    /**
     * firstBatteryPercent is battery 0 and the second value is shown as battery 1's percentage. Voltage
     * arrives in mV: 15400 shows "V15.4".
     */
    @Override
    public void BatteryOnListener(Integer firstBatteryPercent, Integer secondBatteryPercent) {
        if (imgeelectric == null) {
            return;
        }
        if (firstBatteryPercent != null) {

            seekbattery.setProgress(firstBatteryPercent);
            if (firstBatteryPercent > 70) {
                imgeelectric.setImageResource(R.mipmap.zumdianci);
            } else if (firstBatteryPercent > 50) {
                imgeelectric.setImageResource(R.mipmap.zumtwodianci);
            } else if (firstBatteryPercent > 20) {
                imgeelectric.setImageResource(R.mipmap.zutdianci);
            } else {
                imgeelectric.setImageResource(R.mipmap.zunodianci);
            }

            // The percent text is posted to the UI thread; the other views in this method are set
            // directly.
            TextView electricText = tvElectricTwo;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    electricText.setText(firstBatteryPercent + "%");
                }
            });
            // Below 20 percent, both the percent and the voltage text turn red.
            if (firstBatteryPercent < 20) {
                tvElectricTwo.setTextColor(Color.parseColor("#FF0000"));
                tvVoltageTwo.setTextColor(Color.parseColor("#FF0000"));
            } else {
                tvElectricTwo.setTextColor(Color.parseColor("#1296db"));
                tvVoltageTwo.setTextColor(Color.parseColor("#1296db"));
            }

            Integer voltage = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyVoltage, 0));
            if (voltage == null) return;
            tvVoltageTwo.setText("V" + String.format("%.1f", voltage / 1000.0F));

        } else {
            // The second battery is shown only when the first value is null. With both null, the
            // display shows N/A and the no-battery icon.
            if (secondBatteryPercent == null) {
                tvElectricTwo.setText("N/A");
                tvElectricTwo.setTextColor(Color.parseColor("#FF0000"));
                tvVoltageOne.setTextColor(Color.parseColor("#FF0000"));
                tvVoltageOne.setText("N/A");
                tvVoltageTwo.setVisibility(View.GONE);
                imgeelectric.setImageResource(R.mipmap.nodianci);
            } else {
                imgeelectric.setImageResource(R.mipmap.dianci2);
                tvElectricOne.setVisibility(View.VISIBLE);
                tvVoltageOne.setVisibility(View.VISIBLE);
                tvElectricOne.setText(secondBatteryPercent + "%");


                if (secondBatteryPercent < 20) {
                    tvElectricOne.setTextColor(Color.parseColor("#FF0000"));
                    tvVoltageOne.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    tvElectricOne.setTextColor(Color.parseColor("#1296db"));
                    tvVoltageOne.setTextColor(Color.parseColor("#1296db"));
                }

                Integer voltage = KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyVoltage, 1));
                if (voltage == null) return;
                tvVoltageOne.setText("V" + String.format("%.1f", voltage / 1000.0F));
            }
        }
    }

    @Override
    public void RemoteBatteryOnListener(Integer batteryState) {


    }

    /**
     * Handles each aircraft location report. While connected, it records the home point and the
     * aircraft position, makes sure a home point and the go-home failsafe are set, ends stick
     * observers on GO_HOME, levels the gimbal and starts pending stick routes near flyheight, and
     * refreshes speed, distance, map icon, GPS level and time on the UI thread. Flight mode, wind
     * warning and error checks follow. When disconnected, the status shows disconnected and
     * flyerror is cleared.
     */
    @Override
    public void FlightControllerStateOnListener(LocationCoordinate3D locationCoordinate) {
        if (FlightControlUtils.IsConnect()) {
            //获取无人机模式状态
            FlightMode flightMode = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyFlightMode));

            // lng and lat stay 0 when the home location is unknown.
            double lng = 0;
            double lat = 0;
            LocationCoordinate2D homeLocation = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyHomeLocation));
            if (homeLocation != null) {
                lng = homeLocation.getLongitude();
                lat = homeLocation.getLatitude();

                Constants.homeLongitude = lng;
                Constants.homeLatitude = lat;

            }

            if (locationCoordinate != null) {
                // NaN coordinates skip the position update and everything in this block that
                // depends on it.
                if (!locationCoordinate.getLongitude().isNaN() && !locationCoordinate.getLatitude().isNaN()) {
                    uavflyheight = locationCoordinate.getAltitude().floatValue();
                    initlat = locationCoordinate.getLatitude();
                    initlng = locationCoordinate.getLongitude();

                    Constants.ZoneLatitude = initlat;
                    Constants.ZoneLongitude = initlng;

                    if (!App.isFlyIng()) {
                        // 设置返航相关
                        if (!isSmartReturn) {
                            // Sets home to the aircraft's position when none is set. isSmartReturn
                            // latches after a success or when home was already set, so this
                            // repeats until one of those happens.
                            Boolean aBoolean = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyIsHomeLocationSet));
                            if (Boolean.FALSE.equals(aBoolean)) {
                                LocationCoordinate2D coordinate2D = new LocationCoordinate2D();
                                coordinate2D.setLatitude(locationCoordinate.getLatitude());
                                coordinate2D.setLongitude(locationCoordinate.getLongitude());
                                KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyHomeLocation), coordinate2D, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onFailure(IDJIError djiError) {
                                        isSmartReturn = false;

                                    }

                                    @Override
                                    public void onSuccess() {
                                        isSmartReturn = true;

                                    }
                                });
                            } else {
                                isSmartReturn = true;
                            }
                        }

                        // Home counts as correct when either its longitude or its latitude exactly
                        // equals the aircraft's. Otherwise, or with no home at all, home is moved
                        // to the aircraft; success plays a sound and latches isHomeLocation.
                        if (!isHomeLocation) {
                            LocationCoordinate2D coordinate2D = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyHomeLocation));
                            if (coordinate2D != null) {
                                if (coordinate2D.getLongitude() == initlng || coordinate2D.getLatitude() == initlat) {
                                    isHomeLocation = false;
                                } else {
                                    coordinate2D = new LocationCoordinate2D();
                                    coordinate2D.setLatitude(initlat);
                                    coordinate2D.setLongitude(initlng);
                                    KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyHomeLocation), coordinate2D, new CommonCallbacks.CompletionCallback() {
                                        @Override
                                        public void onFailure(IDJIError djiError) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                            isHomeLocation = true;
                                            playUtils.IsPlay(null, activity, R.raw.fanghangd);
                                        }
                                    });
                                }
                            } else {
                                coordinate2D = new LocationCoordinate2D();
                                coordinate2D.setLatitude(initlat);
                                coordinate2D.setLongitude(initlng);
                                KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyHomeLocation), coordinate2D, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onFailure(IDJIError djiError) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        isHomeLocation = true;
                                        playUtils.IsPlay(null, activity, R.raw.fanghangd);
                                    }
                                });
                            }
                        }
                    }

                    // Go-home as the failsafe action is requested on every valid report until the
                    // SDK confirms it.
                    if (!isFailSafeBehavior) {
                        KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyFailsafeAction), FailsafeAction.GOHOME, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                isFailSafeBehavior = true;

                            }

                            @Override
                            public void onFailure(IDJIError djiError) {
                                isFailSafeBehavior = false;
                            }
                        });
                    }
                }

                // On GO_HOME the stick-flight observers stop at the last aircraft position.
                if (flightMode == FlightMode.GO_HOME) {
                    virtualSticksUtils1.DestoryObserv(Constants.ZoneLongitude, Constants.ZoneLatitude);
                }

                // The two zeros of an unknown home are inside this range, so homeLatLng becomes
                // (0, 0) in that case.
                if (lng > -180 && lng < 180 && lat > -90 && lat < 90) {
                    MissionUtils.homeLatLng = new LatLng(lat, lng);
                }

                //镜头转正
                if (Math.abs(flyheight - uavflyheight) < 10 && !hasExecuted) {
                    // Within 10 m of flyheight, a stick camera in SURROUND mode with the FLY_MODE
                    // preference set turns a downward gimbal (|pitch| between 85 and 95) to
                    // PTZ_ANGLE. It latches hasExecuted once |pitch| is within 5 of |PTZ_ANGLE|,
                    // which for -45 means 40 to 50.
                    if (FlyCameraNameType.containsKeyString(CameraName)) {
                        Attitude value1 = KeyManager.getInstance().getValue(KeyTools.createKey(GimbalKey.KeyGimbalAttitude));

                        if (App.FLY_MODE == FlyMode.SURROUND && SPUtils.getInstance().getBoolean("FLY_MODE")) {
                            if (value1 != null && (Math.abs(value1.getPitch()) < 95) && (Math.abs(value1.getPitch()) > 85)) {
                                //当前镜头是向下的
                                MissionUtils missionUtils = new MissionUtils();
                                missionUtils.setGimbalRotate(SurroundConfig.PTZ_ANGLE);
                            } else if (value1 != null && (Math.abs(value1.getPitch()) < Math.abs(SurroundConfig.PTZ_ANGLE) + 5) && (Math.abs(value1.getPitch()) > Math.abs(SurroundConfig.PTZ_ANGLE) - 5)) {
                                hasExecuted = true;
                            }
                        }
                    }
                }

                //到达飞行高度后重新下发任务
                if (Math.abs(flyheight - uavflyheight) < 5 && flyinspect) {
                    // When the climb flagged by flyinspect comes within 5 m of flyheight, the
                    // stick route starts once: from the breakpoint if flybreakspot > 0, else from
                    // the first function point in mode 1.
                    if (flyinspect) {
                        flyinspect = false;

                        if (flybreakspot > 0) {
                            if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getBreakpoint())) {
                                String[] split;
                                int isR;
                                // A breakpoint without a comma holds a number n. The start is
                                // moved (n - 1) × hxLen from point flybreakspot - 1 along 90 -
                                // angele in the projected plane, cos giving the x step and sin the
                                // y step. "4" with hxLen 20 moves 60; with angele 90 only x
                                // changes. A breakpoint with a comma holds two coordinates, and
                                // isR is 0.
                                if (!taskInfo.getBreakpoint().contains(",")) {
                                    float hxLen = (float) LineWeightUtil.getHxLen(flyheight, hx_ratio, Constants.focal, Constants.cameraHeight, Constants.hccd);
                                    float angele = (float) virtualSticksUtils1.Getangle(RouteUtils.functionPoints.get((int) flybreakspot - 1).getY(), RouteUtils.functionPoints.get((int) flybreakspot - 1).getX(), RouteUtils.functionPoints.get((int) flybreakspot).getY(), RouteUtils.functionPoints.get((int) flybreakspot).getX());
                                    if (!TextUtils.isEmpty(taskInfo.getBreakpoint())) {
                                        isR = Integer.parseInt(taskInfo.getBreakpoint()) - 1;
                                    } else {
                                        isR = 1;
                                    }

                                    hxLen = hxLen * isR;

                                    ProjCoordinate wgs84To2436 = ConversionUtils.WGS84To2436(RouteUtils.functionPoints.get((int) flybreakspot - 1).getY(), RouteUtils.functionPoints.get((int) flybreakspot - 1).getX());
                                    double a = (90 - angele);
                                    ProjCoordinate target = ConversionUtils.WGS2436To84(wgs84To2436.x + hxLen * Math.cos(Math.toRadians(a)), wgs84To2436.y + hxLen * Math.sin(Math.toRadians(a)), RouteUtils.functionPoints.get((int) flybreakspot - 1).getY());
                                    // The target is stored as y then x, the same order as the
                                    // comma form, so split[0] goes where initlat goes and split[1]
                                    // where initlng goes.
                                    split = new String[]{target.y + "", target.x + ""};

                                } else {

                                    split = taskInfo.getBreakpoint().split(",");
                                    isR = 0;
                                }

                                if (isFlyPause) {

                                    virtualSticksUtils1.StartInit(flyheight, 5, speed, initlng, initlat, Double.parseDouble(split[1]), Double.parseDouble(split[0]), RouteUtils.functionPoints, (float) hx_ratio, (int) flybreakspot, 3, isR);
                                    isFlyPause = false;
                                } else {
                                    virtualSticksUtils1.StartInit(flyheight, 5, speed, initlng, initlat, Double.parseDouble(split[1]), Double.parseDouble(split[0]), RouteUtils.functionPoints, (float) hx_ratio, (int) flybreakspot, 3, isR);
                                }
                            }
                        } else {
                            virtualSticksUtils1.StartInit(flyheight, 5, speed, initlng, initlat, RouteUtils.functionPoints.get(0).getY(), RouteUtils.functionPoints.get(0).getX(), RouteUtils.functionPoints, (float) hx_ratio, 0, 1, 1);
                        }
                    }
                }

                // Speed is the magnitude of the 3D velocity, so (3, 4, 0) shows "5.0m/s". The
                // distance shown is between home and aircraft, in metres.
                Velocity3D velocity3D = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyAircraftVelocity));
                if (velocity3D != null) {
                    double finalLng = lng;
                    double finalLat = lat;
                    activity.runOnUiThread(() -> {
                        float flyspeed = (float) Math.sqrt(Math.pow(velocity3D.getX().floatValue(), 2) + Math.pow(velocity3D.getY().floatValue(), 2) + Math.pow(velocity3D.getZ().floatValue(), 2));
                        if (tvflyspeed == null) return;
                        tvflyspeed.setText(String.format("%.1f", flyspeed) + "m/s");


                        float flydistance = (float) TurfMeasurement.distance(Point.fromLngLat(finalLng, finalLat),
                                Point.fromLngLat(initlng, initlat),
                                "metres");
                        tvPianhang.setText(String.format("%.1f", flydistance) + "m");
                        // Each report moves point, so the next CommentTime uses the aircraft-based
                        // estimate.
                        point = Point.fromLngLat(locationCoordinate.getLongitude(), locationCoordinate.getLatitude());
                        if (styles != null && mapUtils != null) {
                            Attitude value1 = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyAircraftAttitude));
                            if (value1 != null && value1.getYaw() != null) {
                                mapUtils.DrawLocationIcon(point, styles, activity, mapboxMap, value1.getYaw());
                                GimbalAngleRotation rotation = new GimbalAngleRotation();
                                rotation.setYawIgnored(true);
                            }
                        }

                        airLatLng = new LatLng(locationCoordinate.getLatitude(), locationCoordinate.getLongitude());
                        mPresenter.SetGpsLevel(activity, vSatelliteSignal, tvSatelliteNum);

                        if (tvHeight != null) {
                            tvHeight.setText("" + locationCoordinate.getAltitude().floatValue());
                        }
                        if (RouteUtils.functionPoints != null && point != null) {
                            CommentTime();
                        }
                    });
                }
            }
            // Battery widget initialisation is retried here until it succeeds.
            activity.runOnUiThread(() -> {
                if (!isflybattery && flybatteryview != null) {
                    isflybattery = flybatteryview.initdata(activity);
                }
                if (tvFlyPattern == null) {
                    return;
                }
                tvFlyPattern.setTextColor(Color.parseColor("#ffffff"));
                tvFlyPattern.setText(flightMode != null ? flightMode.name() : "N/A");
                // A level-2 wind warning shows a toast on every report while it lasts.
                if (KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyWindWarning)) == WindWarning.LEVEL_2) {
                    ToastUtil.showLong(getActivity(), "大风谨慎飞行，确保无人机在视线范围内");
                }
                if (tvContent == null) {
                    return;
                }
                // FlyErrorMessage is asked until it returns true; after that flyerror stays true
                // until a disconnect.
                if (!flyerror) {
                    flyerror = mPresenter.FlyErrorMessage(activity, tvContent, Heightlimit);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flyerror = false;
                    if (tvContent != null) {
                        tvContent.setText("未连接");
                        tvContent.setTextColor(Color.parseColor("#d81e06"));
                    }
                    if (tvFlyPattern != null) {
                        tvFlyPattern.setTextColor(Color.parseColor("#d81e06"));
                        tvFlyPattern.setText("N/A");
                    }
                }
            });


        }

    }

    /**
     * Refreshes the time, GSD and count displays from the static function points, starting at the
     * stored fly_spot, which must be integer text. Route types 3, 5 and 6 skip this.
     */
    public void CommentTime() {
        if (taskInfo == null) {
            return;
        }
        int breakPoint = 0;
        //断点是记录飞行过程中
        if (!TextUtils.isEmpty(taskInfo.getFly_spot())) {
            breakPoint = Integer.parseInt(taskInfo.getFly_spot());
        }
        if ("3".equals(taskInfo.getRoute_type()) || "6".equals(taskInfo.getRoute_type()) || "5".equals(taskInfo.getRoute_type())) {
            return;
        }
        if (RouteUtils.functionPoints != null) {
            flyTime(breakPoint, RouteUtils.functionPoints);
        }
    }

    /**
     * 根据航带间隔计算建议飞行速度
     */
    public void CalculationSpeed() {
        // Needs tvaddspeed, which arrives only through settings types 0 and 4, and a focal length
        // above 0.
        if (tvaddspeed == null) {
            return;
        }

        if (Constants.focal <= 0) {
            return;
        }
        // Speed is the line length divided by hZip (2.3, or 5 for stick cameras), capped at 15 and
        // raised to 1.2 when below 1. A length of 23 gives 10.0, or 4.6 for stick cameras.
        float hZip = 2.3f;
        if (FlyCameraNameType.containsKeyString(CameraName)) {
            hZip = 5f;
        }
        float divisor;
        if (App.FLY_MODE == FlyMode.SURROUND) {
            divisor = (float) LineWeightUtil.getHxLen(flyheight, hx_ratio, Constants.focal, Constants.cameraWidth, Constants.hccd);
        } else {
            //图片宽度
            divisor = (float) LineWeightUtil.getHxLen(flyheight, hx_ratio, Constants.focal, Constants.cameraHeight, Constants.hccd);
        }

        float speed = divisor / hZip;

        if (speed > 15) {
            speed = 15;
        }
        if (speed < 1) {
            speed = 1.2f;
        }

        tvaddspeed.setText(String.format("%.1f", speed));
        if (routeSettingView != null) {
            // Locale.ROOT keeps "." as the separator, so parseFloat accepts the text; 4.6 becomes
            // progress 46. The local speed shadows the field, hence this.speed for the value
            // Setprogress returns.
            int taskSpeed = (int) (Float.parseFloat(String.format(Locale.ROOT, "%.1f", speed)) * 10);
            String flySpeed = TextUtils.isEmpty(taskInfo.getFly_speed()) ? "5" : taskInfo.getFly_speed();
            this.speed = routeSettingView.Setprogress(taskSpeed,flySpeed);
        }


    }


    @Override
    public void ReturnSetPHOTO(int num) {
        if (num == 0 || num == 1) {
            isTakePhotoMode = true;
        } else if (num == 2) {
            isTakePhotoMode = false;
        }
    }

    @Override
    public void ReturnUserPHOTO(int num) {
        if (num == 0) {
            isRecording = true;
        } else if (num == 1) {
            isRecording = false;
        }
    }

    /**
     * The angle reaches taskInfo only in memory; the next Updatetask saves it.
     */
    @Override
    public void ReturnAngele(PopupWindow popupWindow, String flyangle) {
        popupWindow.dismiss();
        this.flyangle = flyangle;
        taskInfo.setFlyangle(flyangle);
    }

    /**
     * 0 discards: an existing task (isnew 1) gets back the route it had when loaded, a new task
     * (isnew 2) is deleted, and both then post "10"; any other isnew does nothing. 1 saves the
     * task and draws its map picture, 3 only closes, and 4 posts "10" and then draws the picture.
     */
    @Override
    public void ReturnSaveRoute(PopupWindow popupWindow, int number) {
        if (number == 0) {
            popupWindow.dismiss();

            if (isnew == 1) {
                if (!TextUtils.isEmpty(RecordLastRoute)) {
                    if (taskInfo != null) {
                        taskInfo.setRoute_list(RecordLastRoute);
                        taskInfo.setRecord_route(HistortyLastRoute);
                        greenDaoManager.Updatetask(taskInfo);
                        EventBus.getDefault().post("10");
                    }
                    return;
                }
            } else {
                if (isnew != 2) {
                    return;
                }
                greenDaoManager.getDaoSession().getTask_infoDao().delete(taskInfo);
            }
            EventBus.getDefault().post("10");

        } else if (number == 1) {
            if (mapboxMap != null) {
                greenDaoManager.Updatetask(taskInfo);
            }
            flyleftEditView.BackDrawImge(getActivity(), routeUtils, mapboxMap, greenDaoManager, taskInfo, mapUtils);
            popupWindow.dismiss();
        } else if (number == 3) {
            popupWindow.dismiss();
        } else if (number == 4) {
            //在点击返回按钮后，保存地图图片到本地后再保存
            EventBus.getDefault().post("10");
            if (mapboxMap != null && routeUtils != null) {
                flyleftEditView.BackDrawImge(getActivity(), routeUtils, mapboxMap, greenDaoManager, taskInfo, mapUtils);
            }
            popupWindow.dismiss();
        }
    }

    /**
     * 1 centres the map on the route, except for route type 5 and only with the map ready; 2
     * centres it on the user's location.
     */
    @Override
    public void ReturnLocation(PopupWindow popupWindow, int id) {
        if (id == 1) {
            popupWindow.dismiss();
            if ("5".equals(taskInfo.getRoute_type())) return;
            if (routeUtils == null || styles == null || mapboxMap == null) {
                return;
            }
            flyleftEditView.CenterPoint(routeUtils, mapboxMap, Long.parseLong(taskInfo.getRoute_type()));

        } else if (id == 2) {

            popupWindow.dismiss();
            if (styles != null && mapboxMap != null) {
                initMapView.UserLocation(styles);
            }
        }
    }

    /**
     * 1 restores recovery_route, 2 re-reads route_list, and any other value only empties the undo
     * stack. The list must hold at least one point because the ring is closed with the first
     * point. Both cases then store the drawn outline as the route. popupWindow may be null.
     */
    @Override
    public void ReturnRecovery(PopupWindow popupWindow, int type) {
        Gson gson = new Gson();
        regionlistLocateInfo.clear();
        List<LocateInfo> locateInfos;
        if (type == 1) {
            locateInfos = gson.fromJson(taskInfo.getRecovery_route(), new TypeToken<List<LocateInfo>>() {
            }.getType());
        } else if (type == 2) {
            locateInfos = gson.fromJson(taskInfo.getRoute_list(), new TypeToken<List<LocateInfo>>() {
            }.getType());
        } else {
            locateInfos = null;
        }
        if (locateInfos != null) {
            ArrayList<Point> points = new ArrayList<>();
            for (int i = 0; i < locateInfos.size(); i++) {
                points.add(Point.fromLngLat(locateInfos.get(i).getLongitude(), locateInfos.get(i).getLatitude()));
            }
            points.add(points.get(0));
            routeUtils.DrawRange(points, styles, 10.0F, 8.0F, 5.0F, Long.parseLong(taskInfo.getRoute_type()), getActivity(), mapboxMap);
            taskInfo.setRecord_route(gson.toJson(locateInfos));
            taskInfo.setRoute_list(gson.toJson(locateInfos));
            greenDaoManager.Updatetask(taskInfo);
            // Flight lines are redrawn for every route type except 3.
            if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Redraws the stored route once a style is ready. Beans with circulartype 0 form the outline,
     * drawn as a line and as markers (icons for route type 3, circles otherwise); circulartype 1
     * beans become small circles, then flight lines follow except for type 3. Nothing is drawn for
     * route type 5 or an empty list.
     */
    @Override
    public void ReturnStyle(Style styles) {
        StartFlyFragment.styles = styles;

        if (styles == null || taskInfo == null || "5".equals(taskInfo.getRoute_type())) {
            return;
        }
        if (RouteUtils.mapCircularBeans.size() == 0) {
            return;
        }
        ArrayList<Point> mp = new ArrayList<>();
        for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
            if (RouteUtils.mapCircularBeans.get(i).circulartype == 0) {
                mp.add(RouteUtils.mapCircularBeans.get(i).latLng);
            }
        }
        // The first point is appended only to close the line, and it is removed again before the
        // markers are drawn.
        mp.add(mp.get(0));
        MapUtils.DrawLine(mp, styles, 5);
        mp.remove(mp.size() - 1);
        if (Long.parseLong(taskInfo.getRoute_type()) == 3) {
            MapUtils.DrawRouteSpotIcon(mp, styles, getActivity());
        } else {

            MapUtils.DrawCircle(mp, styles, 10);
        }
        ArrayList<Point> mp2 = new ArrayList<>();
        for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
            if (RouteUtils.mapCircularBeans.get(i).circulartype == 1) {
                mp2.add(RouteUtils.mapCircularBeans.get(i).latLng);
            }
        }

        MapUtils.DrawSmallCircle(mp2, styles, 8);
        if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
            routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
        }
    }

    /**
     * Result 0 returns to the flying state once Headcheck passes. Stick cameras re-initialise and
     * parse the breakpoint ("12.0" gives 12). When more than 1.5 m from flyheight they climb
     * first, leaving the route start to the location callback; otherwise they start at once in
     * mode 2. Result 1 shows the SDK error.
     */
    @Override
    public void ReturnResumeMission(int result, IDJIError error) {
        if (result == 0) {
            flystate = 0;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (FlySecureUtil.Headcheck(getActivity(), flyheight, CameraName, null, imgeUpload)) {

                        linFlystate.setSelected(false);
                        LoadingDialog.cancelDialogForLoading(dialog);
                        ToastUtils.show(getActivity(), "恢复任务");
                        linSearchSmall.setVisibility(View.INVISIBLE);

                        if (FlyCameraNameType.containsKeyString(CameraName)) {
                            virtualSticksUtils1.InitFlySet(activity);
                            String breakspot = taskInfo.getFly_breakpoint();
                            flybreakspot = 0;
                            if (TextUtils.isEmpty(breakspot)) {
                            } else if (breakspot.contains(".")) {
                                flybreakspot = Long.parseLong(breakspot.substring(0, breakspot.indexOf(".")));
                            } else {
                                flybreakspot = Long.parseLong(breakspot);
                            }
                            if (Math.abs(flyheight - uavflyheight) > 1.5) {
                                flyinspect = true;
                                isFlyPause = true;
                                virtualSticksUtils1.StartMiniFly(flyheight);
                            } else {
                                flyinspect = false;
                                isFlyPause = false;
                                virtualSticksUtils1.StartInit(flyheight, 5, speed, initlng, initlat, 0.0d, 0.0d, RouteUtils.functionPoints, (float) hx_ratio, 0, 2, 1);
                            }
                        }
                    }

                }
            });


        } else if (result == 1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.cancelDialogForLoading(dialog);
                    ToastUtils.show(getActivity(), error.description());
                }
            });

        }
    }

    /**
     * Type 1 reports a pause: success sets flystate 2, cancels the stick flight and shows the
     * search panel. Type 2 returns to photo mode. Type 3 sets photo mode and turns the gimbal to
     * PTZ_ANGLE or -90. With num 1 the SDK error is shown, so error must be non-null then.
     */
    @Override
    public void ReturnTaskState(int type, int num, IDJIError error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (num == 0) {
                        linFlystate.setSelected(true);
                        flystate = 2;
                        LoadingDialog.cancelDialogForLoading(dialog);
                        if (FlyCameraNameType.containsKeyString(CameraName)){
                            virtualSticksUtils1.cancelfly();
                        }
                        ToastUtils.show(getActivity(), "暂停任务");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linSearchSmall.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (num == 1) {
                        LoadingDialog.cancelDialogForLoading(dialog);
                        ToastUtils.show(getActivity(), "当前无法执行暂停动作，请使用遥控器控制" + error.description());
                    }
                } else if (type == 2) {
                    if (num == 0) {
                        isTakePhotoMode = true;
                        rbShootPhoto.setChecked(true);
                        LoadingDialog.cancelDialogForLoading(dialog);
                    } else if (num == 1) {
                        LoadingDialog.cancelDialogForLoading(dialog);
                        ToastUtils.show(getActivity(), error.description());
                    }
                } else if (type == 3) {
                    if (num == 0) {
                        isTakePhotoMode = true;
                        if (App.FLY_MODE == FlyMode.SURROUND) {
                            mPresenter.setGimbalRotate(SurroundConfig.PTZ_ANGLE, 2);
                        } else {
                            mPresenter.setGimbalRotate(-90, 2);
                        }
                    } else if (num == 1) {
                        LoadingDialog.cancelDialogForLoading(dialog);
                        ToastUtils.show(getActivity(), error.description());
                    }
                }
            }
        });
    }

    /**
     * number 0 starts the flight; any other value runs the safety check, and 1 uploads on a new
     * thread. Stick flights set the go-home height to flyheight, note the start time and clear the
     * undo routes. Missions set sum_spot and build the upload data, and route type 2 also needs
     * the takeoff altitude. Route type 6 configures a panorama around interest_spot. On start,
     * stick cameras climb through StartFly and leave the route to the location callback, while
     * route type 6 and other missions use FlyStart with modes 2 and 1.
     */
    @Override
    public void ReturnUpLoadTask(int number, TextView tvname, TextView tvmess, PopupWindow popupWindow, int flagcircle) {

        textView = tvname;
        this.popupWindow = popupWindow;
        this.tvmessage = tvmess;
        if (number != 0) {
            FlySecureUtil.flySecure(getActivity(), Integer.parseInt(taskInfo.getFly_height()), CameraName);
            //上传任务
            if (number == 1 && taskInfo != null) {
                if (!FlyCameraNameType.containsKeyString(CameraName)) {
                    // The dialog is built here on the calling thread, before the worker starts.
                    upLoadDialog = new ProgressLoadingDialog(getContext());
                }
                new Thread(() -> {
                    long breakspot = 0;
                    if (FlyCameraNameType.containsKeyString(CameraName)) {
                        task_info mtaskInfo = greenDaoManager.Selecttask(taskid);
                        String breakpoint = mtaskInfo.getFly_breakpoint();

                        flybreakspot = 0;
                        if (!TextUtils.isEmpty(breakpoint)) {
                            flybreakspot = breakpoint.contains(".") ? Long.parseLong(breakpoint.substring(0, breakpoint.indexOf("."))) : Long.parseLong(breakpoint);
                        } else if ("1".equals(mtaskInfo.getRoute_type())) {
                            mtaskInfo.setSum_spot((long) RouteUtils.functionPoints.size());
                            greenDaoManager.Updatetask(mtaskInfo);
                        }

                        // 设置返航高度
                        KeyManager.getInstance().setValue(KeyTools.createKey(FlightControllerKey.KeyGoHomeHeight), flyheight,
                                new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }
                                    @Override
                                    public void onFailure(IDJIError error) {
                                        activity.runOnUiThread(() -> ToastUtils.show(activity, "设置返航高度失败"));
                                    }
                                });

                        virtualSticksUtils1.InitFlySet(activity);
                        // The start time is recorded only when taskInfo has no fly_breakpoint.
                        if (greenDaoManager != null && TextUtils.isEmpty(taskInfo.getFly_breakpoint())) {
                            mtaskInfo.setFlyStratTime(System.currentTimeMillis() + "");
                            greenDaoManager.Updatetask(mtaskInfo);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvname.setText("开始飞行");
                            }
                        });
                        // Undo snapshots are cleared once the stick flight is prepared.
                        mtaskInfo.setRecord_route(null);
                        mtaskInfo.setRecovery_route(null);
                        greenDaoManager.Updatetask(mtaskInfo);
                        SPUtils.getInstance().put("flyaction", flyaction);
                    } else if (!TextUtils.isEmpty(taskInfo.getRoute_list())) {
                        if (!"6".equals(taskInfo.getRoute_type())) {
                            if ("2".equals(taskInfo.getRoute_type())) {
                                // Route type 2 points are adjusted with the terrain tile and the
                                // elevations, and initheight from the result feeds the upload.
                                ReturnLmitationBean returnLmitationBean = new LmitationLandUtils().getroutelist(initbitmap, height, hx_ratio, RouteUtils.functionPoints, lmitationLandBeans);
                                uploadlmitationLandBeans = returnLmitationBean.getLmitationLandBeans();
                                initheight = returnLmitationBean.getInitheight();
                            }
                            task_info mtaskInfo = greenDaoManager.Selecttask(taskid);
                            if (mtaskInfo == null) return;
                            String breakpoint = mtaskInfo.getFly_breakpoint();

                            if (!TextUtils.isEmpty(breakpoint)) {
                                mtaskInfo.setFly_breakpoint(breakpoint);
                                if (breakpoint.contains(".")) {
                                    breakspot = Long.parseLong(breakpoint.substring(0, breakpoint.indexOf(".")));
                                } else {
                                    breakspot = Long.parseLong(breakpoint);
                                }

                            } else {
                                // With no breakpoint, sum_spot is set per route type: the adjusted
                                // points for type 2, the function points for type 1, and half the
                                // beans for type 3 (8 give 4).
                                if ("2".equals(mtaskInfo.getRoute_type())) {
                                    mtaskInfo.setSum_spot((long) uploadlmitationLandBeans.size());
                                    greenDaoManager.Updatetask(mtaskInfo);
                                } else if ("1".equals(mtaskInfo.getRoute_type())) {
                                    //航点模式
                                    mtaskInfo.setSum_spot((long) RouteUtils.functionPoints.size());
                                    greenDaoManager.Updatetask(mtaskInfo);
                                } else if ("3".equals(mtaskInfo.getRoute_type())) {
                                    //环绕模式
                                    mtaskInfo.setSum_spot(RouteUtils.mapCircularBeans.size() / 2L);
                                    greenDaoManager.Updatetask(mtaskInfo);
                                }

                            }
                            UpLoadTaskUtils upLoadTaskUtils = new UpLoadTaskUtils();
                            if (routeUtils != null) {
                                if (App.FLY_MODE == FlyMode.LINE_POINT) {
                                    if (RouteUtils.functionPoints != null) {
                                        upLoadTaskUtils.GetUploadData(getActivity(), uploadlmitationLandBeans, flyheight, speed, flightControlUtils, hx_ratio, flyaction, (int) breakspot, getActivity(), initheight, RouteUtils.functionPoints, mtaskInfo.getRoute_type(), RouteUtils.mapCircularBeans, mtaskInfo.getBreakpoint(), flyangle, taskInfo, upLoadDialog);
                                    }
                                    if ("3".equals(mtaskInfo.getRoute_type())) {
                                        upLoadTaskUtils.GetUploadData(getActivity(), uploadlmitationLandBeans, flyheight, speed, flightControlUtils, hx_ratio, flyaction, (int) breakspot, getActivity(), initheight, RouteUtils.functionPoints, mtaskInfo.getRoute_type(), RouteUtils.mapCircularBeans, mtaskInfo.getBreakpoint(), flyangle, taskInfo, upLoadDialog);
                                    }
                                } else {
                                    if (RouteUtils.functionPoints != null) {
                                        upLoadTaskUtils.GetUploadDataSurround(getActivity(), speed, flightControlUtils, getActivity(), RouteUtils.functionPoints, taskInfo, upLoadDialog);

                                    }
                                }
                            }
                            //拉取高程数据
                            if (routeUtils != null) {
                                activity.runOnUiThread(() -> routeSettingView.Noslide());
                                // A takeoff altitude of 0, the default when none is read, stops
                                // here with a toast; this check comes after the upload call.
                                if ("2".equals(mtaskInfo.getRoute_type())) {
                                    Constants.GPSAltitude = KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyTakeoffLocationAltitude), 0.0);
                                    if (Constants.GPSAltitude == 0) {
                                        com.blankj.utilcode.util.ToastUtils.showLong("无法获取您的海拔高度");
                                        return;
                                    }
                                }
                            }
                        } else if (FlightControlUtils.IsConnect()) {
                            activity.runOnUiThread(() -> {
                            dialog = LoadingDialog.showDialogForLoading(getActivity(), "上传中", true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                            // Panorama tasks count 26 spots, and interest_spot "lat,lng" gives the
                            // centre.
                            taskInfo.setSum_spot(26L);
                            greenDaoManager.Updatetask(taskInfo);
                            String targetPoint = taskInfo.getInterest_spot();
                            if (TextUtils.isEmpty(targetPoint)) {
                                return;
                            }

                            String[] point = targetPoint.split(",");
                            Panorama = 0;
                            flightControlUtils.configPanorama(getActivity(), Double.parseDouble(point[0]), Double.parseDouble(point[1]), flyheight, getActivity());
                            });

                        } else {
                            activity.runOnUiThread(() -> ToastUtils.show(getActivity(), "请先链接无人机"));
                        }
                        // Re-registered so that later FlightControlUtils results arrive here.
                        flightControlUtils.setOnListener(this);
                    } else {
                        activity.runOnUiThread(() -> ToastUtils.show(getActivity(), "请先划航线"));
                    }
                }).start();
            }
        } else if (taskInfo != null) {
            routeSettingView.Noslide();
            isedit = false;
            lintoolsleft.setVisibility(View.GONE);
            flystate = 0;
            linFlystate.setSelected(false);
            if (FlyCameraNameType.containsKeyString(CameraName)) {
                if (FlySecureUtil.Headcheck(getActivity(), flyheight, CameraName, tvmess, imgeUpload)) {
                    Log.e("FlyStart", "摇杆模式执行" + CameraName);
                    flyinspect = true;
                    virtualSticksUtils1.StartFly(flyheight);
                    CommentTime();
                    StartFlySet();
                    popupWindow.dismiss();
                }
            } else if ("6".equals(taskInfo.getRoute_type())) {
                flightControlUtils.FlyStart(taskInfo, 2, getActivity(), popupWindow, getActivity());
            } else if (FlySecureUtil.Waypointcheck(getActivity(), flyheight, CameraName, tvmess, imgeUpload)) {
                Log.e("FlyStart", "航点模式执行");
                lintoolsleft.setVisibility(View.GONE);
                flystate = 0;
                linFlystate.setSelected(false);
                flightControlUtils.FlyStart(taskInfo, 1, getActivity(), popupWindow, getActivity());
            }
        }

    }

    /**
     * "0" means the upload finished: the start time is recorded when there is no breakpoint,
     * dialogs close, and the label switches to start flight for UpLoadState other than 0 or for
     * route types 6 and 2. "1" means the flight started and runs StartFlySet. "11" means failure
     * and resets state and label. "10" shows the error. textView comes from ReturnUpLoadTask.
     */
    @Override
    public void Listener(String type, IDJIError code) {

        if ("0".equals(type) && textView != null) {
            task_info mtaskInfo = greenDaoManager.Selecttask(taskid);
            if (greenDaoManager != null && TextUtils.isEmpty(taskInfo.getFly_breakpoint())) {
                mtaskInfo.setFlyStratTime(System.currentTimeMillis() + "");
                greenDaoManager.Updatetask(mtaskInfo);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }

            if (upLoadDialog != null) {
                upLoadDialog.dismiss();
                upLoadDialog.cancel();
            }
            if (UpLoadState != 0) {
                textView.setText("开始飞行");
            }
            if ("6".equals(taskInfo.getRoute_type()) || "2".equals(taskInfo.getRoute_type())) {
                textView.setText("开始飞行");
            }
        }

        if ("1".equals(type)) {
            StartFlySet();
        }

        if ("11".equals(type)) {
            UpLoadState = 0;
            if (code != null) {
                tvmessage.setText(code.description());
            }
            LoadingDialog.cancelDialogForLoading(dialog);
            textView.setText("上传任务");
        }

        if ("10".equals(type)) {
            if (code != null) {
                tvmessage.setText(code.description());
                ToastUtils.show(getActivity(), code.description());
            }
            LoadingDialog.cancelDialogForLoading(dialog);
        }
    }

    /**
     * Flag 0 shows the paused state. Flag 1 means upload done: UpLoadState becomes 1, the undo
     * routes are cleared and the label is set. Flag 2 shows progress as sum_spot - fly_spot, so 40
     * and 12 give 28. Flag 3 with taskCode 1 ends the mission.
     */
    @Override
    public void OnTaskListener(int flag, long number, int taskCode) {
        if (flag == 0) {
            flystate = 2;
            linFlystate.setSelected(true);
        } else if (flag == 1) {
            UpLoadState = 1;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (textView != null) {
                        taskInfo.setRecord_route(null);
                        taskInfo.setRecovery_route(null);
                        greenDaoManager.Updatetask(taskInfo);
                        textView.setText("开始飞行");
                    }
                }
            });
        } else if (flag == 2) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task_info mtaskInfo = greenDaoManager.Selecttask(taskid);
                    if (mtaskInfo != null) {
                        String breakpoint = mtaskInfo.getFly_spot();
                        Long sum_spot = mtaskInfo.getSum_spot();
                        if (!TextUtils.isEmpty(breakpoint) && sum_spot != null) {

                            long surplusspot = sum_spot - Long.parseLong(breakpoint);
                            if (tvSpeed != null) {
                                tvSpeed.setText(surplusspot + "");

                            }

                        }
                    }
                }
            });
        } else if (flag == 3) {
            if (taskCode == 1) {
                task_info mtaskInfo = greenDaoManager.Selecttask(taskid);
                if (mtaskInfo == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (linFly != null) {
                            linFly.setVisibility(View.GONE);
                        }
                        if (getActivity() == null) return;

                        //任务执行完了清除断点
                        if (mtaskInfo.getSum_spot() != null && number == mtaskInfo.getSum_spot() - 1) {
                            // The breakpoint is cleared only when the last index was reached, 39
                            // for sum_spot 40. In the other branch, an empty fly_spot returns
                            // before FlyComplete.
                            mtaskInfo.setBreakpoint(null);
                            greenDaoManager.Updatetask(mtaskInfo);
                        } else if (initlat != 0 && initlng != 0) {
                            if (TextUtils.isEmpty(mtaskInfo.getFly_spot())) {
                                return;
                            }
                            Integer.parseInt(mtaskInfo.getFly_spot());
                        }

                        mPresenter.FlyComplete(getActivity(), getActivity().getWindow(), getActivity(), imgeUpload, linFly, isGohome);

                    }
                });

            }
        }
    }

    /**
     * Keeps the map objects from InitMap and draws the flight lines now that a style exists.
     */
    @Override
    public void SetonMapViewListener(Style style, MapboxMap map, LocationEngine mLocationEngine) {
        StartFlyFragment.styles = style;
        this.mapboxMap = map;
        this.mLocationEngine = mLocationEngine;
        displayline();
    }

    /**
     * Single entry point for route-panel changes, chosen by type. 105 places a route at the map
     * centre. 1000 sets the gimbal angle to minus value ("45" gives -45). 102 and 103 switch to
     * LINE_POINT (px 0.7, -90) or SURROUND (px 0.5). 0 sets the height, keeping the integer part
     * ("120.5" gives 120). 1, 2, 3 and 4 set hx_ratio, px_ratio, distance and speed. 5 sets the
     * action, 100 opens the camera picker, and 101 hides the panel. Types 1000 and 0 to 4 end by
     * saving and re-estimating the time.
     */
    @Override
    public void SetonScrollViewListener(int type, String value, TextView tvaddspeed) {
        if (type == 105) {
            LatLng latLng = mapboxMap.getProjection().fromScreenLocation(new PointF(mwidth / 2, mheight / 2));
            routeUtils.Initroute(getActivity(), mapboxMap, styles, latLng, 1L, coordinates);
            return;
        }
        if (type == 1000) {
            if (value == null) {
                return;
            }
            isCalTime = false;
            SurroundConfig.PTZ_ANGLE = Integer.parseInt("-" + value);
            flyangle = "" + SurroundConfig.PTZ_ANGLE;
            routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), 1L);
        } else if (type == 102) {
            if (App.FLY_MODE == FlyMode.LINE_POINT) {
                com.blankj.utilcode.util.ToastUtils.showLong("当前就是二维航线");
                return;
            }
            taskInfo.setNewRouteType("" + FlyMode.LINE_POINT);
            App.FLY_MODE = FlyMode.LINE_POINT;
            px_ratio = 0.7;
            flyangle = "-90";
            routeUtils.updateFlightLine(distance, flyheight, 0.7, styles, getActivity(), 1L);
            return;
        } else if (type == 103) {
            if (App.FLY_MODE == FlyMode.SURROUND) {
                com.blankj.utilcode.util.ToastUtils.showLong("当前就是三维航线");
                return;
            }
            App.FLY_MODE = FlyMode.SURROUND;
            px_ratio = 0.5;
            taskInfo.setNewRouteType("" + FlyMode.SURROUND);
            flyangle = "" + SurroundConfig.PTZ_ANGLE;
            routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), 1L);
            return;
        } else if (type == 0) {
            //飞行高度
            isCalTime = false;
            this.tvaddspeed = tvaddspeed;
            if (TextUtils.isEmpty(value)) {
                return;
            }
            flyheight = value.contains(".") ? Integer.parseInt(value.substring(0, value.indexOf("."))) : Integer.parseInt(value);
            // The suggested speed is recalculated for the new height, except for route types 3 and
            // 6.
            if (Long.parseLong(taskInfo.getRoute_type()) != 3 && Long.parseLong(taskInfo.getRoute_type()) != 6) {
                CalculationSpeed();
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
            }
        } else if (type == 1) {
            //航向重叠率
            isCalTime = false;
            hx_ratio = Double.parseDouble(value);
            SurroundConfig.getSurroundAcquisitionRate(flyheight, hx_ratio, px_ratio);
            if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
            }
        } else if (type == 2) {
            //旁向重叠率
            isCalTime = false;
            px_ratio = Double.parseDouble(value);
            if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
            }
        } else if (type == 3) {
            isCalTime = false;
            distance = value.contains(".") ? Integer.parseInt(value.substring(0, value.indexOf("."))) : Integer.parseInt(value);
            if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
                routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
            }
        } else if (type == 4) {
            //飞行速度
            isCalTime = false;
            this.tvaddspeed = tvaddspeed;
            speed = Float.parseFloat(value);
        } else if (type == 5) {
            flyaction = Integer.parseInt(value);
            Log.e("获取到的状态", String.valueOf(flyaction));
            taskInfo.setTask_type("" + flyaction);
            UpdateFlyData(1);
            return;
        } else if (type == 100) {
            cameraUtils.GetCamera(getActivity().getWindow(), getActivity(), linallright, greenDaoManager.GETCamera(), tvaddspeed);
            return;
        } else if (type == 101) {
            linRight.setVisibility(View.GONE);
            bchouqu = true;
            return;
        } else {
            return;
        }
        UpdateFlyData(1);
        CommentTime();
    }

    /**
     * A camera picked in the dialog is applied on its own. In SURROUND mode px_ratio is reloaded
     * (0.5 by default) and the rate and time are recomputed.
     */
    @Override
    public void SuccessListener(camera_info receiveData) {
        if (receiveData != null) {
            List<camera_info> camera_list = new ArrayList<>();
            camera_list.add(receiveData);
            SetCameraDate(camera_list);
            if (App.FLY_MODE == FlyMode.SURROUND) {
                px_ratio = !TextUtils.isEmpty(taskInfo.getP_route()) ? Float.parseFloat(taskInfo.getP_route()) : 0.5;
                SurroundConfig.getSurroundAcquisitionRate(flyheight, hx_ratio, px_ratio);
                isCalTime = false;
                CommentTime();
            }
        }
    }

    /**
     * Re-reads the task. Type 1 restores its route_list, which clears the undo stack. Other types
     * copy the outline into route_list in memory only and push it, even when it is empty.
     */
    @Override
    public void routeLenter(int type) {
        taskInfo = greenDaoManager.Selecttask(taskid);
        if (type == 1) {
            ReturnRecovery(null, 2);
        } else if (taskInfo != null) {
            List<LocateInfo> locateInfos = new ArrayList<>();
            Gson gson = new Gson();
            if (RouteUtils.mapCircularBeans != null) {
                for (int i = 0; i < RouteUtils.mapCircularBeans.size(); i++) {
                    if (RouteUtils.mapCircularBeans.get(i).circulartype == 0) {
                        locateInfos.add(new LocateInfo(RouteUtils.mapCircularBeans.get(i).latLng.latitude(), RouteUtils.mapCircularBeans.get(i).latLng.longitude()));
                    }
                }
                if (locateInfos.size() > 0) {
                    taskInfo.setRoute_list(gson.toJson(locateInfos));
                }
                regionlistLocateInfo.add(locateInfos);
                Log.e("执行了保存", regionlistLocateInfo.size() + "+++++");
            }
        }
    }

    /**
     * Calls getIsUploadPictures on an io thread and applies the answer on the main thread. A
     * non-null answer sets both flags, while an error clears only isGenerated.
     */
    public void getIsUpLoad(String relevanceId) {
        UploadApi.getRxApi().getIsUploadPictures(relevanceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse result) {
                if (result.getData() != null) {
                    isGenerated = (Boolean) result.getData();
                    Constants.isGenerat = (Boolean) result.getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                isGenerated = false;
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Resumes 2 s after a successful rotate reported with flag 1.
     */
    @Override
    public void ReturnRotate(int flag, IDJIError djiError) {
        if (flag == 1 && djiError == null) {
            resumeMission();
        }
    }

    @Override
    public void SignalQualityOnListener(int signalQuality) {
        mPresenter.SignalQuality(activity, vRemoteControlSignal, signalQuality);
    }

    /**
     * 0 opens the base-map picker and marks a change. 1 undoes: with nothing stored it shows a
     * toast, with one entry it restores recovery_route through ReturnRecovery, and with more it
     * goes through RouteBack, which returns the shortened stack; lines are then redrawn except for
     * type 3.
     */
    @Override
    public void SetonFlyleftEditListener(int num, LinearLayout linquyu) {

        if (num == 0) {
            UserMove = 1;

            mPresenter.OriginalMap(getActivity().getWindow(), getActivity(), linquyu);
        } else if (num == 1) {
            Log.e("获取的长度 ", regionlistLocateInfo.size() + "");
            if (regionlistLocateInfo.size() == 0) {
                ToastUtils.show(activity, "没有任何记录");
            } else if (regionlistLocateInfo.size() == 1) {
                ReturnRecovery(popupWindow, 1);
            } else {
                UserMove = 1;
                taskInfo = greenDaoManager.Selecttask(taskid);
                if (taskInfo == null) return;
                if (styles == null) return;
                if (routeUtils == null) return;
                if (greenDaoManager == null) return;
                regionlistLocateInfo = flyleftEditView.RouteBack(taskInfo, styles, routeUtils, greenDaoManager, getActivity(), regionlistLocateInfo);
                if (Long.parseLong(taskInfo.getRoute_type()) != 3) {
                    routeUtils.updateFlightLine(distance, flyheight, px_ratio, styles, getActivity(), Long.parseLong(taskInfo.getRoute_type()));
                }
            }
        }

    }

}

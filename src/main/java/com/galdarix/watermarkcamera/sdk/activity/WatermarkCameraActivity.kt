/*
 * Runs a full-screen camera screen that takes a photo stamped with a photo name, location,
 * coordinates, weather, azimuth and time, and returns the result through an ActivityResult.
 * onCreate reads a JSON WatermarkConfig from the launch Intent, pushes its network settings onto
 * RetrofitClient and NetworkConfig, registers the permission launcher, wires the UI and then
 * checks permissions. Once permissions pass, initializeAll starts the camera, loads album media,
 * starts location and orientation tracking, and sets up zoom and focus gestures. Location and
 * weather updates are written both to the on-screen labels and to cameraManager's watermarkConfig,
 * which takePhoto fills in further before calling takePicture.
 */
package com.galdarix.watermarkcamera.sdk.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.galdarix.camerawithwatermark.config.EndpointConfig
import com.galdarix.camerawithwatermark.config.ResponseEnvelopeConfig
import com.galdarix.camerawithwatermark.config.WatermarkConfig
import com.galdarix.camerawithwatermark.config.formatMax6DecimalNoRound
import com.galdarix.camerawithwatermark.manager.PermissionManager
import com.galdarix.camerawithwatermark.util.CommonUtils
import com.galdarix.watermarkcamera.sdk.R
import com.galdarix.watermarkcamera.sdk.databinding.WatermarkSdkActivityWatermarkCameraBinding
import com.galdarix.watermarkcamera.sdk.http.NetworkConfig
import com.galdarix.watermarkcamera.sdk.http.RetrofitClient
import com.galdarix.watermarkcamera.sdk.http.WatermarkNetwork
import com.galdarix.watermarkcamera.sdk.manager.AMapLocationHelper
import com.galdarix.watermarkcamera.sdk.manager.ActionSoundManager
import com.galdarix.watermarkcamera.sdk.manager.CameraManager
import com.galdarix.watermarkcamera.sdk.manager.GlideEngine
import com.galdarix.watermarkcamera.sdk.manager.OrientationSensorHelper
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel
import com.galdarix.watermarkcamera.sdk.model.WatermarkInfo
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 水印相机Activity
 */
class WatermarkCameraActivity : AppCompatActivity() {

    /**
     * Holds the Intent and result keys shared with callers, the factory that builds the launch
     * Intent, and the type strings stored in the returned CameraFileModel.
     */
    companion object {
        /**
         * Log tag used for most Log calls in this class.
         */
        const val TAG = "www"

        // ==================== ActivityResult Intent 常量 ====================
        
        /** Intent Extra: 水印相机配置（JSON 字符串） */
        const val EXTRA_WATERMARK_CONFIG = "watermark_config"

        /** Activity Result Key: 结果图片路径（CameraFileModel） */
        const val RESULT_IMAGE_PATH = "result_image_path"

        // ==================== 工厂方法：创建启动 Intent ====================

        /**
         * 创建水印相机 Intent（推荐使用方式）
         * Kotlin 示例: val intent = WatermarkCameraActivity.createIntent(this, config)
         * Java 示例: Intent intent = WatermarkCameraActivity.Companion.createIntent(this, config);
         */
        fun createIntent(context: Context, config: WatermarkConfig): Intent {
            // The config travels as a JSON string under EXTRA_WATERMARK_CONFIG, and onCreate
            // parses it back with WatermarkConfig.fromJson.
            return Intent(context, WatermarkCameraActivity::class.java).apply {
                putExtra(EXTRA_WATERMARK_CONFIG, config.toJson())
            }
        }
        /**
         * These values become the type field of the returned CameraFileModel; openImageList passes
         * TYPE_ALBUM for a gallery pick.
         */
        const val TYPE_PHOTO = "photograph"
        const val TYPE_ALBUM = "photoalbum"
        
        // 保存实例状态用的 Key
        private const val STATE_PHOTO_NAME = "state_photo_name"
    }

    // ==================== 核心组件 ====================
    
    internal lateinit var binding: WatermarkSdkActivityWatermarkCameraBinding
    /**
     * The manager and helpers are internal so other code in the module can reach them; they stay
     * null until initializeAll runs after the permission check.
     */
    internal var cameraManager: CameraManager? = null
    internal var locationHelper: AMapLocationHelper? = null
    internal var orientationHelper: OrientationSensorHelper? = null
    internal var actionSoundManager: ActionSoundManager? = null
    private var orientationCollectJob: Job? = null
    /**
     * Assigned in onCreate from the Intent extra, or from a fallback built with an empty token and
     * map key when parsing throws.
     */
    internal lateinit var watermarkConfig: WatermarkConfig

    // for Location
    /** 上次刷新时的定位精度，用于避免重复刷新地址 */
    private var lastRefreshAccuracy: Float? = null
    /**
     * Makes refineLocation run only once, on the first accepted location fix.
     */
    private var hasRefinedLocation = false

    // ==================== 状态变量 ====================
    
    private var hasCameraPermission = false
    /**
     * Holds whatever cameraManager.takePicture returned for the most recent shot.
     */
    private var imagePath: String? = null

    // for ScaleGestureDetector 手势缩放相关字段
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * onScale returns false at once while this is false, so pinching then leaves the zoom
     * unchanged.
     */
    private var pinchToZoomEnabled: Boolean = true

    /** 当前设备方向（精确角度：0/90/180/270） */
    internal var currentDeviceOrientation = 0

    /** 是否正在拍照 */
    private var isTakingPhoto = false

    // for ActivityResultContracts
    // 权限申请启动器（Activity 初始化时必须创建）
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /** 相册中的媒体列表，用于预览 */
    internal val allPhotoList = ArrayList<LocalMedia>()
    
    /**
     * The order matters: the network layer is configured before any request can start, and the
     * permission launcher must be registered before the activity reaches STARTED, which the
     * ActivityResult API requires. setupUI runs before checkPermissions so the buttons already
     * have listeners when the camera comes up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 初始化数据（全屏、沉浸式状态栏）
        initData()

        // 2. 初始化视图绑定
        binding = WatermarkSdkActivityWatermarkCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 3. 接收水印配置
        intent.getStringExtra(EXTRA_WATERMARK_CONFIG)?.let {
            Log.i(TAG, "json length = ${it.length}")
            // 解析失败时使用默认配置
            try {
                // A JSON parse failure does not end the activity; the catch below swaps in a
                // minimal config instead.
                watermarkConfig = WatermarkConfig.fromJson(it)
            } catch (e: Exception) {
                watermarkConfig = WatermarkConfig.Builder()
                    .accessToken("")
                    .mapAppKey("")
                    .build()
            }
        }

        // 使用 WatermarkConfig 接收相机参数，并初始化 SDK 内部网络配置
        val profile = watermarkConfig.apiProfile
        // Values from apiProfile win over the top-level config fields; for the base URL the chain
        // falls back to a JVM system property and then to a built-in default.
        val tokenForNetwork = profile?.accessToken ?: watermarkConfig.accessToken
        val baseUrlForNetwork = profile?.baseUrl ?: watermarkConfig.baseUrl ?: System.getProperty("watermark.baseUrl", "https://api-test.example")
        // RetrofitClient gets the token and base URL here, ahead of any weather or upload request
        // made later by this screen.
        RetrofitClient.init(tokenForNetwork, baseUrlForNetwork)

        // Missing profile sections are replaced by default-constructed EndpointConfig and
        // ResponseEnvelopeConfig objects and an empty header map, so NetworkConfig never receives
        // null for these three settings.
        val endpoints = profile?.endpoints ?: EndpointConfig()
        NetworkConfig.endpointOverrides = endpoints

        // 用户代理与自定义请求头（可选）
        NetworkConfig.customUserAgent = profile?.userAgent
        val headers = profile?.customHeaders ?: emptyMap()
        NetworkConfig.customHeaders = headers

        // 信封配置
        val env = profile?.envelope ?: ResponseEnvelopeConfig()
        NetworkConfig.envelope = env

        // 为 SDK 网络层注入宿主侧实现（可选）
        profile?.networkAdapter?.let { WatermarkNetwork.adapter = it }
        
        // 4. 初始化权限系统
        initPermissionLauncher()
        
        // 5. 设置UI组件
        setupUI()
        
        // 6. 检查并请求权限
        checkPermissions()
    }
    
    // ==================== 初始化方法 ====================
    
    /**
     * 初始化全屏和沉浸式状态栏
     */
    private fun initData() {
        // 设置全屏
        ScreenUtils.setFullScreen(this)
        // Hides the navigation bar and makes the status bar transparent so the preview fills the
        // screen.
        BarUtils.setNavBarVisibility(this, false)
        // 设置状态栏透明
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
    }

    /**
     * Only a zoom above 1.0 is pushed back to the camera, taking the top picker's value as the
     * source; for example 2.0 is reapplied to the camera and all four pickers, while 1.0 is
     * skipped.
     */
    override fun onResume() {
        super.onResume()
        val currentZoom = binding.zoomScalePickerTop.getCurrentZoom()
        // 仅在缩放大于 1 时恢复缩放
        if (currentZoom > 1.0f) {
            cameraManager?.setZoomRatio(currentZoom)
            binding.zoomScalePickerTop.setZoom(currentZoom)
            binding.zoomScalePickerBottom.setZoom(currentZoom)
            binding.zoomScalePickerLeft.setZoom(currentZoom)
            binding.zoomScalePickerRight.setZoom(currentZoom)
        }
    }

    /**
     * The callback turns the permission map into a list of denied names through
     * handlePermissionResult.
     */
    private fun initPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            handlePermissionResult(permissions)
        }
    }

    // ==================== 权限管理方法 ====================
    
    /**
     * 检查并请求权限
     */
    private fun checkPermissions() {
        // The two lambdas give the same outcomes as handlePermissionResult: full initialisation
        // when everything is granted, otherwise the denied list goes to handleDeniedPermissions.
        PermissionManager.checkAndRequestCameraPermissions(
            this,
            permissionLauncher,
            {
                // 所有权限通过，初始化相机和位置
                hasCameraPermission = true
                initializeAll()
            },
            { deniedPermissions ->
                // 处理被拒绝的权限
                handleDeniedPermissions(deniedPermissions)
            }
        )
    }

    /**
     * 处理权限申请结果
     */
    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        // Keeps only the keys whose value is false; an empty map therefore counts as all granted.
        val deniedPermissions = permissions.filter { !it.value }.map { it.key }

        if (deniedPermissions.isEmpty()) {
            // 所有权限已授予
            hasCameraPermission = true
            initializeAll()
        } else {
            // 有权限被拒绝
            handleDeniedPermissions(deniedPermissions)
        }
    }

    /**
     * 处理被拒绝的权限
     * 关键权限：相机 / 次要权限：定位/存储
     */
    private fun handleDeniedPermissions(deniedPermissions: List<String>) {
        // Only CAMERA counts as critical; every other denied permission lets the screen start with
        // reduced features.
        val criticalPermissions = deniedPermissions.filter {
            it == Manifest.permission.CAMERA
        }

        // Example: denying only ACCESS_FINE_LOCATION leaves this list empty, so the else branch
        // still calls initializeAll and just logs that some functions are limited.
        if (criticalPermissions.isNotEmpty()) {
            // 关键权限被拒绝，显示手动设置对话框
            showCriticalPermissionDialog()
        } else {
            // 次要权限被拒绝，继续初始化可用功能
            hasCameraPermission = true
            // hasCameraPermission is set true here too, because the camera itself was granted.
            initializeAll()
            Log.i(TAG, StringUtils.getString(R.string.watermark_sdk_some_functions_limited))
        }
    }

    // ==================== UI设置方法 ====================
    
    /**
     * 设置所有UI组件
     */
    private fun setupUI() {
        // 1. 同步照片名称
        watermarkConfig.photoName?.let {
            syncPhotoNameToAll(it)
        }

        // The label and the click action below both depend on isSaveLocal: when it is true the
        // button previews local media, otherwise it opens the gallery.
        binding.tvLocalPhoto.text = if (watermarkConfig.isSaveLocal) {
            "预览"
        } else {
            "相册"
        }

        // The button is shown if either local saving or album picking is enabled, and hidden when
        // both are off.
        if (watermarkConfig.isSaveLocal || watermarkConfig.isSupportAlbum) {
            binding.llLocalPhoto.visibility = View.VISIBLE
        } else {
            binding.llLocalPhoto.visibility = View.GONE
        }

        // 2. 设置返回按钮
        binding.llBack.setOnClickListener {
            // Cancelling sets RESULT_CANCELED with no data Intent.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        
        // 3. 设置拍照按钮
        binding.ringView.setDebouncedOnClickListener {
            // Without the camera permission a tap shows a toast and starts the permission check
            // again instead of taking a photo.
            if (hasCameraPermission) {
                takePhoto()
            } else {
                if (!hasCameraPermission) {
                    showToast(StringUtils.getString(R.string.watermark_sdk_please_grant_camera_permission))
                    checkPermissions() // 重新检查权限
                }
            }
        }
        
        // 4. 设置闪光灯按钮
        binding.llFlash.setDebouncedOnClickListener {
            if (hasCameraPermission) {
                toggleFlash()
            }
        }
        
        // 5. 设置切换相机按钮
        binding.llSwitchCamera.setDebouncedOnClickListener {
            if (hasCameraPermission) {
                // After switching lens the preview is restarted so that the other camera gets
                // bound.
                cameraManager?.switchCamera()
                // 切镜后需重新绑定相机
                cameraManager?.restartCameraPreview(this)
            }
        }

        // 7. 相册 预览
        binding.llLocalPhoto.setDebouncedOnClickListener {
            val mSelectorStyle = PictureSelectorStyle()
            // isSaveLocal is checked first, so when both flags are set the button previews
            // allPhotoList and never opens the gallery.
            if (watermarkConfig.isSaveLocal) {       // 预览本地图片
                previewAllPhotoList()
            } else {       // 相册
                if (watermarkConfig.isSupportAlbum) {
                    openImageList(mSelectorStyle)   // 打开相册
                }
            }
        }

    }

    /**
     * A missing locationResult compares null with 0.0, which is false, so this check only catches
     * a fix whose latitude is exactly 0.0.
     */
    private fun noGps(): Boolean {
        return watermarkConfig.locationResult?.latitude == 0.0
    }

    /**
     * With a null locationResult, null != 0.0 is true and the empty address is also true, so a
     * missing result is rejected here already. A real fix with a blank address is rejected here
     * too.
     */
    private fun getGpsNoAddress(): Boolean {
        return watermarkConfig.locationResult?.latitude != 0.0
                && StringUtils.isEmpty(watermarkConfig.locationResult?.address)
    }

    /**
     * Opens the gallery for images only, allowing one selection and hiding the camera tile.
     */
    private fun openImageList(mSelectorStyle: PictureSelectorStyle) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())        // 使用 GlideEngine 加载图片
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Picks are ignored when local saving is on; otherwise the first item's real path
                // is returned with TYPE_ALBUM and the activity finishes. An empty or null result
                // leaves the screen open.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (watermarkConfig.isSaveLocal) {
                        return
                    }

                    if (result != null) {
                        if (result.size > 0) {
                            // returnPhotoPath only sets the result, so finish must follow it for
                            // the caller to receive the picked image.
                            returnPhotoPath(CommonUtils.getRealPath(result[0]), TYPE_ALBUM)
                            finish()
                        }
                    }
                }

                override fun onCancel() {
                    // 取消
                }
            })
    }

    /**
     * The preview opens at index 0 of allPhotoList, which also holds the item used for the
     * thumbnail.
     */
    private fun previewAllPhotoList() {
        // The list shown is the one loadLatestAlbumImage filled, and the preview opens at its
        // first item.
        PictureSelector.create(this)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .startActivityPreview(0, false, allPhotoList)
    }

    /**
     * Sets RESULT_OK with a CameraFileModel holding the path, type and a WatermarkInfo snapshot;
     * the activity is not finished here.
     */
    internal fun returnPhotoPath(imagePath: String, type: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(
            RESULT_IMAGE_PATH, CameraFileModel(
                imagePath,
                type,
                makeWatermarkInfo()
            )
        )
        setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun makeWatermarkInfo(): WatermarkInfo {
        // Prefers cameraManager's config, which location, weather and takePhoto update, and falls
        // back to the activity's config when no camera manager exists yet.
        val currentConfig = cameraManager?.watermarkConfig ?: watermarkConfig
        val locationAddress = currentConfig.locationResult?.address
        val photoTime = currentConfig.time
        val wgs84Longitude = currentConfig.locationResult?.wgs84Longitude?.formatMax6DecimalNoRound()
        val wgs84Latitude = currentConfig.locationResult?.wgs84Latitude?.formatMax6DecimalNoRound()
        // Coordinates are cut to at most six decimals by formatMax6DecimalNoRound, and a null or
        // blank uuid becomes a null photoCode.
        return WatermarkInfo(
            address = locationAddress,
            photoTime = photoTime,
            wgs84Longitude = wgs84Longitude,
            wgs84Latitude = wgs84Latitude,
            weather = currentConfig.weatherResult,
            photoAzimuth = currentConfig.azimuth,
            photoName = currentConfig.photoName,
            photoCode = currentConfig.uuid.takeIf { !it.isNullOrBlank() }
        )
    }

    // ==================== 初始化方法 ====================
    
    /**
     * 初始化所有功能（相机 + GPS）
     */
    private fun initializeAll() {
        // 1. 初始化相机管理器
        initializeCamera()

        // 2. 加载相册最新图片
        loadLatestAlbumImage()

        // 3. 创建并初始化音效管理器
        actionSoundManager = ActionSoundManager().apply {
            init()
        }

        // 4. 初始化高德地图定位
        locationHelper = AMapLocationHelper.getInstance(applicationContext, watermarkConfig.mapAppKey)
        
        // Each accepted fix updates the address and WGS84 coordinate labels of all four panels,
        // stores the result for the watermark and requests weather for that position.
        locationHelper?.startLocation(object : AMapLocationHelper.LocationCallback {
            override fun onLocationSuccess(result: AMapLocationHelper.LocationResult) {
                // Refresh rule: the first fix always passes; a later one passes only if its
                // accuracy is positive and below 0.7 of the last accepted one. Example: previous
                // 20, new 12 is below 14 and refreshes; new 15 is skipped.
                val acc = result.accuracy
                val threshold = 0.7f
                val prev = lastRefreshAccuracy
                // 精度明显提升时才刷新
                if (prev != null && !(acc > 0 && acc < prev * threshold)) return

                // 接收到定位成功回调后，更新水印UI
                binding.tvPhotoLocationTop.text = result.address

                binding.tvPhotoLocationBottom.text = result.address

                binding.tvPhotoLocationLeft.text = result.address

                binding.tvPhotoLocationRight.text = result.address

                binding.tvPhotoLatitudeTop.text = result.wgs84Latitude.formatMax6DecimalNoRound()
                binding.tvPhotoLatitudeBottom.text = result.wgs84Latitude.formatMax6DecimalNoRound()
                binding.tvPhotoLatitudeLeft.text = result.wgs84Latitude.formatMax6DecimalNoRound()
                binding.tvPhotoLatitudeRight.text = result.wgs84Latitude.formatMax6DecimalNoRound()

                binding.tvPhotoLongitudeTop.text = result.wgs84Longitude.formatMax6DecimalNoRound()
                binding.tvPhotoLongitudeBottom.text = result.wgs84Longitude.formatMax6DecimalNoRound()
                binding.tvPhotoLongitudeLeft.text = result.wgs84Longitude.formatMax6DecimalNoRound()
                binding.tvPhotoLongitudeRight.text = result.wgs84Longitude.formatMax6DecimalNoRound()

                // 同时更新CameraManager内的位置信息，用于拍照时水印使用
                cameraManager?.watermarkConfig?.locationResult = result

                // 定位成功后，更新天气
                getWeather(result.latitude, result.longitude)

                // A non-positive accuracy is not stored, so while lastRefreshAccuracy stays null
                // every later fix keeps passing the check above.
                if (acc > 0) lastRefreshAccuracy = acc

                // Asks the helper to refine the location once, passing this same callback so
                // refined fixes go through the accuracy rule too.
                if (!hasRefinedLocation) {
                    hasRefinedLocation = true
                    locationHelper?.refineLocation(this)
                }
            }

            // On failure the address, latitude and longitude labels of all four panels show the
            // same failure text; the stored locationResult is left as it was.
            override fun onLocationFailed(errorCode: Int, errorInfo: String) {
                binding.tvPhotoLocationTop.text = "定位失败"

                binding.tvPhotoLocationBottom.text = "定位失败"

                binding.tvPhotoLocationLeft.text = "定位失败"

                binding.tvPhotoLocationRight.text = "定位失败"

                binding.tvPhotoLatitudeTop.text = "定位失败"
                binding.tvPhotoLatitudeBottom.text = "定位失败"
                binding.tvPhotoLatitudeLeft.text = "定位失败"
                binding.tvPhotoLatitudeRight.text = "定位失败"

                binding.tvPhotoLongitudeTop.text = "定位失败"
                binding.tvPhotoLongitudeBottom.text = "定位失败"
                binding.tvPhotoLongitudeLeft.text = "定位失败"
                binding.tvPhotoLongitudeRight.text = "定位失败"
            }
        })

        // ===== 初始化 OrientationSensorHelper =====
        // 创建传感器辅助类实例
        orientationHelper = OrientationSensorHelper(applicationContext).apply {
            // The sensor helper is created and initialised before startListening, and its data is
            // then collected in orientationCollectJob.
            init() // 初始化传感器
        }
        // 启动传感器监听
        orientationHelper?.startListening()

        // 订阅方向数据
        orientationCollectJob = lifecycleScope.launch {
            // 监听方向角度数据流（角度变化 5°、间隔 1000ms 的阈值）
            launch { collectBearing(Ref.ObjectRef(), 5f, Ref.LongRef(), 1000L) }
            // 监听设备方向变化
            launch { collectOrientation() }
        }
        
        // 5. 设置缩放控件
        setupZoomAndFocusControls()


    }

    /**
     * Example: a tap at x = 300 with an 80-pixel-wide indicator gives translationX 260, so the
     * indicator's center lands on the tap when its layout origin matches the preview's. It then
     * shrinks from 1.5x to 1x over 200 ms and hides 500 ms later.
     */
    private fun showFocusIndicator(x: Float, y: Float) {
        val iv = binding.ivFocusIndicator
        iv.visibility = android.view.View.VISIBLE
        // 居中定位
        iv.translationX = x - iv.width / 2f
        iv.translationY = y - iv.height / 2f
        iv.scaleX = 1.5f
        iv.scaleY = 1.5f
        iv.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .withEndAction {
                // 显示一会儿后隐藏
                iv.postDelayed({ iv.visibility = android.view.View.GONE }, 500)
            }
            .start()
    }

    /**
     * Used by the four zoom pickers; besides changing the zoom it shows the value as a toast, such
     * as 2.0x.
     */
    private fun setZoomRatio(zoomRatio: Float) {
        cameraManager?.setZoomRatio(zoomRatio)
        // 显示缩放提示
        showToast("${zoomRatio}x")
    }

    /**
     * Only the zoom label in the first visible panel, checked in the order top, bottom, left,
     * right, follows the flag; the other three labels are always hidden.
     */
    private fun setZoomVisibility(visibility: Boolean) {
        if (binding.llTop.visibility == View.VISIBLE) {
            binding.tvZoomTop.visibility = if (visibility) View.VISIBLE else View.GONE
            binding.tvZoomBottom.visibility = View.GONE
            binding.tvZoomLeft.visibility = View.GONE
            binding.tvZoomRight.visibility = View.GONE
        } else if (binding.llBottom.visibility == View.VISIBLE) {
            binding.tvZoomTop.visibility = View.GONE
            binding.tvZoomBottom.visibility = if (visibility) View.VISIBLE else View.GONE
            binding.tvZoomLeft.visibility = View.GONE
            binding.tvZoomRight.visibility = View.GONE
        } else if (binding.llLeft.visibility == View.VISIBLE) {
            binding.tvZoomTop.visibility = View.GONE
            binding.tvZoomBottom.visibility = View.GONE
            binding.tvZoomLeft.visibility = if (visibility) View.VISIBLE else View.GONE
            binding.tvZoomRight.visibility = View.GONE
        } else if (binding.llRight.visibility == View.VISIBLE) {
            binding.tvZoomTop.visibility = View.GONE
            binding.tvZoomBottom.visibility = View.GONE
            binding.tvZoomLeft.visibility = View.GONE
            binding.tvZoomRight.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each picker applies its zoom and then updates the other three, so all four always show the
     * same value whichever panel is visible.
     */
    private fun setupZoomAndFocusControls() {
        // 设置缩放控件监听
        binding.zoomScalePickerTop.setOnZoomChangeListener { zoom ->
            setZoomRatio(zoom)
            binding.zoomScalePickerLeft.setZoom(zoom)
            binding.zoomScalePickerRight.setZoom(zoom)
            binding.zoomScalePickerBottom.setZoom(zoom)
        }
        binding.zoomScalePickerBottom.setOnZoomChangeListener { zoom ->
            setZoomRatio(zoom)
            binding.zoomScalePickerTop.setZoom(zoom)
            binding.zoomScalePickerLeft.setZoom(zoom)
            binding.zoomScalePickerRight.setZoom(zoom)
        }
        binding.zoomScalePickerLeft.setOnZoomChangeListener { zoom ->
            setZoomRatio(zoom)
            binding.zoomScalePickerTop.setZoom(zoom)                // 其他三个都更新！
            binding.zoomScalePickerBottom.setZoom(zoom)
            binding.zoomScalePickerRight.setZoom(zoom)
        }
        binding.zoomScalePickerRight.setOnZoomChangeListener { zoom ->
            setZoomRatio(zoom)
            binding.zoomScalePickerTop.setZoom(zoom)                // 其他三个都更新！
            binding.zoomScalePickerLeft.setZoom(zoom)
            binding.zoomScalePickerBottom.setZoom(zoom)
        }
        
        // 设置缩放手势检测
        scaleGestureDetector = ScaleGestureDetector(
            this,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Holds the ratio at the start of the gesture and after each step, because
                // scaleFactor is relative to the previous scale event, not to the start.
                private var lastZoomRatio = 1f

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    if (!pinchToZoomEnabled) return false
                    val scaleFactor = detector.scaleFactor
                    // Example: lastZoomRatio 2.0 and scaleFactor 1.2 give 2.4, which is then kept
                    // inside the camera's zoom range, or 0.5 to 10 when there is no camera
                    // manager.
                    val zoom = lastZoomRatio * scaleFactor
                    val clamped = zoom.coerceIn(cameraManager?.minZoomRatio ?: 0.5f, cameraManager?.maxZoomRatio ?: 10f)
                    cameraManager?.setZoomRatio(clamped)
                    binding.zoomScalePickerTop.setZoom(clamped)
                    binding.zoomScalePickerBottom.setZoom(clamped)
                    binding.zoomScalePickerLeft.setZoom(clamped)
                    binding.zoomScalePickerRight.setZoom(clamped)
                    lastZoomRatio = clamped
                    return true
                }
                // Shows the zoom label and re-reads the camera's real zoom, so a pinch continues
                // from changes made by the pickers.
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    setZoomVisibility(true)
                    lastZoomRatio = cameraManager?.getCurrentZoomRatio() ?: 1f
                    return true
                }
                // Hides the zoom label and resyncs lastZoomRatio with the camera's actual ratio.
                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    setZoomVisibility(false)
                    lastZoomRatio = cameraManager?.getCurrentZoomRatio() ?: 1f
                }
            }
        )
        
        // 设置PreviewView的触摸事件（用于手动对焦和缩放）
        var isScaling = false
        // These locals are captured by the touch listener below and keep its tap-versus-pinch
        // state between events.
        var lastActionDownTime = 0L
        var lastActionDownX = 0f
        var lastActionDownY = 0f
        var pendingFocusRunnable: Runnable? = null
        // A tap focuses at the touch point; any second finger or move cancels the pending focus
        // and feeds the scale detector. The listener returns true so the preview consumes every
        // event.
        binding.previewView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isScaling = false
                    lastActionDownTime = System.currentTimeMillis()
                    lastActionDownX = event.x
                    lastActionDownY = event.y
                    scaleGestureDetector?.onTouchEvent(event)
                    // 短按且未缩放时才执行手动对焦
                    pendingFocusRunnable = Runnable {
                        // The focus runs 100 ms after ACTION_DOWN and only if no scaling has
                        // started and that check falls within 200 ms of the press. ACTION_UP does
                        // not remove the callback, so a quick lift still gets focus.
                        if (!isScaling && (System.currentTimeMillis() - lastActionDownTime < 200) && scaleGestureDetector?.isInProgress != true) {
                            val x = lastActionDownX
                            val y = lastActionDownY
                            cameraManager?.setManualFocusPoint(x, y)
                            showFocusIndicator(x, y)
                        }
                    }
                    // The delay gives a second finger time to arrive; ACTION_POINTER_DOWN removes
                    // this runnable if it does.
                    binding.previewView.postDelayed(pendingFocusRunnable, 100)
                }
                // A second finger marks the gesture as scaling and drops the pending tap focus.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    scaleGestureDetector?.onTouchEvent(event)
                    isScaling = true
                    pendingFocusRunnable?.let { binding.previewView.removeCallbacks(it) }
                }
                // Every move event counts as scaling, so dragging a single finger also cancels the
                // tap focus; the zoom labels are refreshed from the camera's current ratio.
                MotionEvent.ACTION_MOVE -> {
                    isScaling = true
                    scaleGestureDetector?.onTouchEvent(event)
                    val zoom = cameraManager?.getCurrentZoomRatio() ?: 1f
                    // Example: a ratio of 2.345 is shown as 2.3x, using one decimal in the default
                    // locale.
                    val textZoom = String.format("%.1f", zoom) + "x"
                    binding.tvZoomTop.text = textZoom
                    binding.tvZoomBottom.text = textZoom
                    binding.tvZoomLeft.text = textZoom
                    binding.tvZoomRight.text = textZoom
                    pendingFocusRunnable?.let { binding.previewView.removeCallbacks(it) }
                }
                // Clears isScaling so the next ACTION_DOWN starts a fresh gesture.
                MotionEvent.ACTION_UP -> {
                        scaleGestureDetector?.onTouchEvent(event)
                        isScaling = false
                    }
                // A cancelled gesture removes the pending focus and resets the scale detector with
                // the same event.
                MotionEvent.ACTION_CANCEL -> {
                    isScaling = false
                    pendingFocusRunnable?.let { binding.previewView.removeCallbacks(it) }
                    scaleGestureDetector?.onTouchEvent(event)
                }
                else -> {
                    scaleGestureDetector?.onTouchEvent(event)
                }
            }
            // Consuming every event keeps the preview receiving the full gesture, including moves
            // and ups.
            true
        }
        
        // 禁用父容器拦截触摸事件
        binding.previewView.parent?.requestDisallowInterceptTouchEvent(true)
    }

    // 根据设备方向切换水印布局
    internal fun updateUILayoutForOrientation(deviceOrientation: Int) {
        // Before any panel is hidden, the name typed in the currently visible panel is copied to
        // all four edit texts, so the text carries over to the panel shown next.
        KeyboardUtils.hideSoftInput(this)       // 收起键盘
        syncPhotoNameToAll(getPhotoName())

        // Exactly one of the four panels stays visible for 0, 90, 180 or 270; any other value
        // leaves the visibility as it was.
        when (deviceOrientation) {
            0 -> { // 上
                binding.llTop.visibility = View.VISIBLE
                binding.llBottom.visibility = View.GONE
                binding.llLeft.visibility = View.GONE
                binding.llRight.visibility = View.GONE
            }
            90 -> { // 左
                binding.llTop.visibility = View.GONE
                binding.llBottom.visibility = View.GONE
                binding.llLeft.visibility = View.VISIBLE
                binding.llRight.visibility = View.GONE
            }
            180 -> { // 下
                binding.llTop.visibility = View.GONE
                binding.llBottom.visibility = View.VISIBLE
                binding.llLeft.visibility = View.GONE
                binding.llRight.visibility = View.GONE
            }
            270 -> { // 右
                binding.llTop.visibility = View.GONE
                binding.llBottom.visibility = View.GONE
                binding.llLeft.visibility = View.GONE
                binding.llRight.visibility = View.VISIBLE
            }
        }

    }

    /**
     * 获取天气
     */
    private fun getWeather(latitude: Double, longitude: Double) {
        // Runs loadWeather in lifecycleScope, so a pending weather request is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            loadWeather(latitude, longitude)
        }
    }


    /**
     * Shows the same text in all four weather labels and stores it in cameraManager's config for
     * the watermark and for makeWatermarkInfo.
     */
    internal fun setWeatherResult(weatherResult: String?) {
        // 显示天气结果
        binding.tvPhotoWeatherTop.text = weatherResult
        binding.tvPhotoWeatherBottom.text = weatherResult
        binding.tvPhotoWeatherLeft.text = weatherResult
        binding.tvPhotoWeatherRight.text = weatherResult
        cameraManager?.watermarkConfig?.weatherResult = weatherResult
    }

    private fun initializeCamera() {
        // The manager gets the activity's watermarkConfig, which the location, weather and
        // takePhoto code later update through cameraManager.watermarkConfig.
        cameraManager = CameraManager(this, binding.previewView)

        // 传递水印配置给 CameraManager
        cameraManager?.watermarkConfig = watermarkConfig

        // The capture callback is moved to the UI thread, and from there the upload starts on
        // Dispatchers.IO in lifecycleScope; any exception is only printed.
        cameraManager?.setOnCaptureSuccessListener { filePath ->
            runOnUiThread {
                Log.i(TAG, "水印图片大小" + FileUtils.getSize(filePath))

                // Being in lifecycleScope, the upload is cancelled if the activity is destroyed
                // first.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        uploadWatermarkedImage(filePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // On a capture error the message is shown as a toast, the spinner is stopped and a
        // RESULT_OK is recorded with an empty path and type; the activity stays open.
        cameraManager?.setOnCaptureErrorListener { exception ->
            runOnUiThread {
                showToast(exception.message.toString())
                stopLoading()
                returnPhotoPath("", "")
            }
        }


        // This scope is not bound to the lifecycle, so initialisation and the camera start
        // continue even if the activity goes away meanwhile.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // 处理 initialize 返回值（可能为 false）
                val success = cameraManager?.initialize() ?: false

                // The shutter, flash and switch buttons are enabled only after initialize returns
                // true and startCamera has been called; on failure or an exception their enabled
                // state is left as it was and only a log line is written.
                if (success) {
                    cameraManager?.startCamera(this@WatermarkCameraActivity)

                    // 相机就绪后启用按钮
                    binding.ringView.isEnabled = true
                    binding.llFlash.isEnabled = true
                    binding.llSwitchCamera.isEnabled = true

                    Log.i(TAG, StringUtils.getString(R.string.watermark_sdk_camera_ready))
                } else {
                    Log.i(TAG, StringUtils.getString(R.string.watermark_sdk_camera_init_failed))
                }
            } catch (e: Exception) {
                Log.i(TAG, StringUtils.getString(R.string.watermark_sdk_camera_init_failed) + ": ${e.message}")
            }
        }
    }

    /**
     * isTakingPhoto set here makes takePhoto refuse a second shot until stopLoading clears it.
     */
    private fun startLoading() {
        Log.i(TAG, "开始拍照")
        isTakingPhoto = true
        binding.ringView.startRotate()      // 开始旋转动画
    }

    /**
     * 停止拍照
     */
    internal fun stopLoading() {
        // Clears the busy flag and stops the ring animation; it is internal, so callers outside
        // this class may also end a capture.
        isTakingPhoto = false

        binding.ringView.stopRotate()
    }

    /**
     * Reads the name from the visible panel, checked top, bottom, left, right, and falls back to
     * the top field when none is visible; surrounding spaces are trimmed.
     */
    private fun getPhotoName(): String {
        return when {
            binding.llTop.visibility == View.VISIBLE -> binding.etPhotoNameTop.text.toString().trim()
            binding.llBottom.visibility == View.VISIBLE -> binding.etPhotoNameBottom.text.toString().trim()
            binding.llLeft.visibility == View.VISIBLE -> binding.etPhotoNameLeft.text.toString().trim()
            binding.llRight.visibility == View.VISIBLE -> binding.etPhotoNameRight.text.toString().trim()
            else -> binding.etPhotoNameTop.text.toString().trim()
        }
    }

    /**
     * Keeps all four name fields the same so that rotating between panels shows the same text.
     */
    private fun syncPhotoNameToAll(name: String) {
        binding.etPhotoNameTop.setText(name)
        binding.etPhotoNameBottom.setText(name)
        binding.etPhotoNameLeft.setText(name)
        binding.etPhotoNameRight.setText(name)
    }


    /**
     * Only the photo name is kept across recreation; zoom, flash and location state are not saved
     * here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前照片名称
        outState.putString(STATE_PHOTO_NAME, getPhotoName())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Applies the saved name to all four fields after the views are restored.
        savedInstanceState.getString(STATE_PHOTO_NAME)?.let { photoName ->
            syncPhotoNameToAll(photoName)
        }
    }

    /**
     * The checks run in order: permission, a capture already running, latitude 0, missing address
     * or result, then an empty name. Each one stops with a toast before any camera state changes.
     */
    private fun takePhoto() {
        if (!hasCameraPermission) {
            showToast(StringUtils.getString(R.string.watermark_sdk_camera_permission_denied))
            return
        }

        if (isTakingPhoto) {
            showToast(StringUtils.getString(R.string.watermark_sdk_take_photo_wait_msg))
            return
        }

        // The location checks read the activity's watermarkConfig, the same object handed to
        // cameraManager in initializeCamera.
        if (noGps()) {
            showToast("当前无法获取定位信息，无法拍摄，请稍后再试！")
            return
        }

        // This also stops a missing locationResult, so the explicit null check below is reached
        // only when a result exists.
        if (getGpsNoAddress()) {
            showToast("当前无法获取定位信息，无法拍摄，请稍后再试！")
            return
        }
        
        // 拍摄时，判断定位信息是否存在
        watermarkConfig.locationResult ?: run {
            showToast("当前无法获取定位信息，无法拍摄，请稍后再试！")
            return
        }
        
        // An empty or whitespace-only name is refused because getPhotoName trims the text.
        val photoName = getPhotoName()
        if (StringUtils.isEmpty(photoName)) {
            showToast(StringUtils.getString(R.string.watermark_sdk_please_input_photo_name))
            return
        }
        
        // The name, time, azimuth and a new unique code are written to cameraManager's config
        // before takePicture, so the watermark and makeWatermarkInfo use this shot's values.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                startLoading()
                cameraManager?.watermarkConfig?.photoName = photoName
                cameraManager?.watermarkConfig?.time = TimeUtils.getNowString(
                    SimpleDateFormat(watermarkConfig.timeFormat ?: "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                )
                // The azimuth is taken from the top panel's label text whichever panel is visible.
                cameraManager?.watermarkConfig?.azimuth = binding.tvPhotoAzimuthTop.text.toString()

                // A new code is generated for every shot; makeWatermarkInfo returns it as
                // photoCode unless it is blank.
                cameraManager?.watermarkConfig?.uuid = CommonUtils.generateUniqueCode()

                // Here the spinner is only stopped when this block throws; otherwise it keeps
                // running until stopLoading is called from the capture result path.
                imagePath = cameraManager?.takePicture()
            } catch (e: Exception) {
                showToast(StringUtils.getString(R.string.watermark_sdk_photo_failed) + ": ${e.message}")
                stopLoading()   // 如果拍照失败，则停止旋转动画
            }
        }
    }

    /**
     * The flash state lives in the icon's tag; an unset tag counts as off, so the first tap turns
     * the flash on.
     */
    private fun toggleFlash() {
        val currentFlashState = binding.ivFlash.tag as? Boolean ?: false
        val newFlashState = !currentFlashState
        
        if (newFlashState) {
            binding.ivFlash.setImageResource(R.drawable.watermark_sdk_ic_flash_on)
            binding.tvFlash.text = StringUtils.getString(R.string.watermark_sdk_flash_on)
        } else {
            binding.ivFlash.setImageResource(R.drawable.watermark_sdk_ic_flash_off)
            binding.tvFlash.text = StringUtils.getString(R.string.watermark_sdk_flash_off)
        }
        binding.ivFlash.tag = newFlashState
        // The camera receives 1 for the on state and 2 for the off state, in step with the icon
        // and label set above.
        cameraManager?.setFlashMode(if (newFlashState) 1 else 2)
        showToast(if (newFlashState) StringUtils.getString(R.string.watermark_sdk_flash_light_on) else StringUtils.getString(R.string.watermark_sdk_flash_light_off))
    }

    // ==================== 权限管理方法 ====================
    
    /**
     * 显示关键权限被拒绝对话框
     */
    private fun showCriticalPermissionDialog() {
        // The dialog cannot be dismissed without a choice: one button opens the app's settings
        // page, the other finishes the activity.
        AlertDialog.Builder(this)
            .setTitle(StringUtils.getString(R.string.watermark_sdk_camera_permission_required))
            .setMessage(StringUtils.getString(R.string.watermark_sdk_camera_permission_required_content))
            .setPositiveButton(StringUtils.getString(R.string.watermark_sdk_set_up_permission)) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(StringUtils.getString(R.string.watermark_sdk_quit)) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }
    
    /**
     * 打开应用设置页面
     */
    private fun openAppSettings() {
        // Opens this app's details page in system settings through a package URI built from
        // packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }
    
    
    // ==================== 工具方法 ====================
    
    /**
     * 显示Toast消息
     */
    internal fun showToast(message: String) {
        // Shows a centered toast with the SDK's black background and white text; the empty
        // argument array means the message is shown as it is, with no format arguments.
        ToastUtils.getDefaultMaker()
            .setGravity(Gravity.CENTER, 0, 0)
            .setBgColor(ColorUtils.getColor(R.color.watermark_sdk_black))
            .setTextColor(ColorUtils.getColor(R.color.watermark_sdk_white))
            .show(message, *arrayOf<Any>())
    }
    
    /**
     * 加载相册最新图片
     */
    private fun loadLatestAlbumImage() {
        // Starts the media query from an IO coroutine; the try only catches errors thrown while
        // the request is being set up.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 从相册中获取最新图片
                PictureSelector.create(this@WatermarkCameraActivity)
                    .dataSource(SelectMimeType.ofAll())
                    .isPageStrategy(false) // 不分页，获取全部数据
                    .obtainMediaData {
                        // 获取到相册回调
                        allPhotoList.clear()
                        // The list is replaced, not appended to, so repeated loads do not pile up
                        // duplicates for previewAllPhotoList.
                        allPhotoList.addAll(it)
                        
                        Log.i("picture path", "size = ${allPhotoList.size}")
                        
                        // 取出最新一张图片
                        if (allPhotoList.isNotEmpty()) {
                            // The first item is treated as the newest and stays in the list,
                            // so later previews of allPhotoList start with it.
                            val latestImagePath = allPhotoList[0].availablePath
                            
                            Log.i("yulan", "latestImagePath: $latestImagePath")
                            // 在主线程中更新UI
                            lifecycleScope.launch(Dispatchers.Main) {
                                // The thumbnail update is sent to the main thread because views
                                // must not be touched from the media callback.
                                loadLatestAlbumImage(latestImagePath)
                            }
                        } else {
                            Log.i(TAG, "相册中没有图片")
                        }
                    }
                
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "加载相册图片失败", e)
            }
        }
    }
    
    /**
     * 从相册获取最新图片路径
     */
    private fun getLatestImageFromGallery(): String? {
        // Queries external images sorted by DATE_ADDED descending and returns the DATA path of the
        // first row; null if the query returns no cursor, no rows, no such column, or throws.
        return try {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
            )
            
            // No selection is given, so every external image is considered and only the first row
            // after sorting is read.
            val cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )
            
            // use closes the cursor on every exit, including the early return from inside the
            // block.
            cursor?.use {
                if (it.moveToFirst()) {
                    val dataColumn = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (dataColumn != -1) {
                        // Returning from inside use still closes the cursor, because use closes it
                        // in a finally block.
                        return it.getString(dataColumn)
                    }
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 更新缩略图
     */
    internal fun updateLocalPhotoThumbnail(imagePath: String) {
        // Loads the image as a 100 by 100 center-cropped thumbnail, showing the local-photo icon
        // if loading fails.
        try {
            Glide.with(this)
                .load(imagePath)
                .centerCrop()
                .override(100, 100)
                .error(R.drawable.watermark_sdk_ic_local_photo)
                .transition(GenericTransitionOptions.with(R.anim.watermark_sdk_zoom_in))
                .into(binding.ivLocalPhoto)
            
            // Glide loads asynchronously, so this log means the request was started, not that the
            // image has been shown.
            Log.i(TAG, "更新缩略图成功: $imagePath")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "更新缩略图失败", e)
        }
    }
    
    /**
     * 显示上传超时对话框
     */
    internal fun showUploadTimeoutDialog(watermarkedImagePath: String) {
        // "是" only closes the dialog and keeps waiting; "否" deletes the watermarked file and stops
        // the spinner. The dialog cannot be cancelled by touching outside or pressing back.
        AlertDialog.Builder(this)
            .setTitle("上传提示")
            .setMessage("检测到拍摄时间较长，是否继续等待？")
            .setPositiveButton("是") { di, _ ->
                di.dismiss()
            }
            .setNegativeButton("否") { dialog, _ ->
                dialog.dismiss()
                
                // 删除水印图片
                FileUtils.delete(watermarkedImagePath)
                
                // 停止加载动画
                stopLoading()
            }
            .setCancelable(false)
            .show()
    }
    
    // ==================== 生命周期方法 ====================
    
    override fun onDestroy() {
        // Teardown runs after super.onDestroy: keyboard, touch listener, orientation job, camera,
        // location, orientation sensor and sound.
        super.onDestroy()

        // 收起输入法并清除焦点
        try {
            // Hides the keyboard for the focused view, if any, and clears its focus; any exception
            // is only printed so the rest of the teardown still runs.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val view = currentFocus
            if (view != null) {
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
                view.clearFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 解绑触摸监听
        binding.previewView.setOnTouchListener(null)
        
        // 取消方向订阅并释放CameraManager资源
        orientationCollectJob?.cancel()
        // The orientation job is cancelled explicitly before the sensor helper is destroyed
        // further down.
        orientationCollectJob = null
        // cameraManager is released but not set to null, unlike actionSoundManager below.
        cameraManager?.release()
        
        // 停止定位
        locationHelper?.destroy()
        
        // 解绑并销毁方向助手
        orientationHelper?.destroy()
        
        // 释放音效管理
        actionSoundManager?.release()
        // Dropping the reference keeps a released sound manager from being used again.
        actionSoundManager = null
    }
}

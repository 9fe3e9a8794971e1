/*
 * Wraps one AMap location client in a process-wide singleton that runs three modes on that client:
 * a warmup that starts continuous positioning and throws its fixes away, a single-fix request with
 * up to two delayed retries, and a GPS-first refine that keeps the most accurate fix for up to 8
 * s. Every SDK callback is reposted to a main-thread Handler, where the isWarmingUp and isRefining
 * flags decide whether a fix is dropped, kept as a candidate or delivered. Each mode swaps the
 * client's option and restarts it, and starting a request or a refine first ends any warmup. Fixes
 * become Parcelable LocationResult objects carrying both GCJ-02 and WGS-84 coordinates, while a
 * WeatherSearch listener maps live weather into WeatherResult for a registered WeatherCallback.
 * destroy releases the client and clears the singleton, so getInstance then builds a new helper.
 */
package com.galdarix.watermarkcamera.sdk.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.galdarix.watermarkcamera.sdk.util.CoordinateTransformUtils

 /**
  * The constructor is private, so instances come only from getInstance; the init block runs
  * initLocation at once, so the client, its default option and the listener registration exist
  * before any public call, or locationClient stays null if that setup threw.
  */
 class AMapLocationHelper private constructor(context: Context, private val appKey: String?) :
    AMapLocationListener {
    /**
     * Live weather values, each a nullable String copied as-is from the live search result, made
     * Parcelable so they can travel in an Intent or Bundle.
     */
    data class WeatherResult(
        var reportTime: String? = "",//天气数据发布时间
        var weather: String? = "",//天气文字描述
        var temperature: String? = "",//气温
        var windDirection: String? = "",//风向描述
        var windPower: String? = "",//风力级别
        var humidity: String? = ""//空气湿度
    ) : Parcelable {
        /**
         * Reads the six strings back in the order writeToParcel writes them; reordering either
         * side shifts every value into the wrong property, and a null read is accepted by the
         * nullable fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /** 天气与气温的显示文案，例如“晴    24℃” */
        val weatherContent: String
            get() = "$weather    $temperature℃"

        /**
         * Writes in declaration order, which is also the parameter order the Parcel constructor
         * relies on.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reportTime)
            parcel.writeString(weather)
            parcel.writeString(temperature)
            parcel.writeString(windDirection)
            parcel.writeString(windPower)
            parcel.writeString(humidity)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WeatherResult> {
                override fun createFromParcel(parcel: Parcel): WeatherResult {
                    return WeatherResult(parcel)
                }

                // Returns an array of nulls of the requested size for the platform to fill.
                override fun newArray(size: Int): Array<WeatherResult?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Snapshot of one AMap fix plus its WGS-84 conversion; string fields are non-null, holding an
     * empty string where the SDK gave none. It round-trips through Parcel as 22 values in
     * declaration order.
     */
    data class LocationResult(
        // GCJ-02 坐标
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        // WGS-84 坐标
        var wgs84Latitude: Double = 0.0,
        var wgs84Longitude: Double = 0.0,
        // 基础信息
        var accuracy: Float = 0f,//定位精度半径，单位米
        var country: String = "",//国家
        var province: String = "",//省份
        var city: String = "",//城市
        var district: String = "",//区县
        var street: String = "",//街道
        var streetNum: String = "",//门牌号
        var address: String = "",//地址
        var cityCode: String = "",//城市编码
        var adCode: String = "",//区域编码

        var time: Long = 0,//定位完成的时间
        var altitude: Double = 0.0,//海拔
        var speed: Float = 0f,//速度

        var bearing: Float = 0f,//方向, 手机行走方向
        var errorCode: Int = 0,
        var errorInfo: String = "",

        // 定位类型（用于日志分析：GPS/网络/缓存）
        var locationType: Int = -1,
        var locationDetail: String = ""
    ) : Parcelable {
        /**
         * The reads mirror writeToParcel type for type; each string is asserted non-null with !!,
         * which holds for parcels written by this class because every String property is non-null,
         * while a parcel from another writer with a null string throws here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readFloat(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        /**
         * This order defines the layout: four coordinate doubles, accuracy, nine address strings,
         * then time through locationDetail.
         */
        override fun writeToParcel(parcel: Parcel, p1: Int) {
            parcel.writeDouble(latitude)
            parcel.writeDouble(longitude)
            parcel.writeDouble(wgs84Latitude)
            parcel.writeDouble(wgs84Longitude)
            parcel.writeFloat(accuracy)
            parcel.writeString(country)
            parcel.writeString(province)
            parcel.writeString(city)
            parcel.writeString(district)
            parcel.writeString(street)
            parcel.writeString(streetNum)
            parcel.writeString(address)
            parcel.writeString(cityCode)
            parcel.writeString(adCode)
            parcel.writeLong(time)
            parcel.writeDouble(altitude)
            parcel.writeFloat(speed)
            parcel.writeFloat(bearing)
            parcel.writeInt(errorCode)
            parcel.writeString(errorInfo)
            parcel.writeInt(locationType)
            parcel.writeString(locationDetail)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Replaces the generated data-class toString so log lines show only coordinates, accuracy,
         * city, district, address and the error pair; WGS-84 values, street fields, time and
         * location type are left out.
         */
        override fun toString(): String {
            return "LocationResult(latitude=$latitude, longitude=$longitude, accuracy=$accuracy, city='$city', district='$district', address='$address', errorCode=$errorCode, errorInfo='$errorInfo')"
        }

        companion object {
            //Parcelable.Creator<LocationResult> 类型的常量 CREATOR
            @JvmField
            val CREATOR = object : Parcelable.Creator<LocationResult> {
                override fun createFromParcel(parcel: Parcel): LocationResult {
                    return LocationResult(parcel)
                }

                override fun newArray(size: Int): Array<LocationResult?> {
                    return arrayOfNulls(size)
                }
            }

            // 从高德地图的 AMapLocation 转换为包含所有字段的 LocationResult
            // 同时按 GCJ-02 -> WGS-84 坐标系规则转换坐标
            fun fromAMapLocation(location: AMapLocation?): LocationResult? {
                // A null location yields null rather than an empty result. Otherwise the GCJ-02
                // pair from the SDK is converted once, with longitude passed before latitude, both
                // pairs are stored, and nullable text fields fall back to an empty string so the
                // non-null properties hold.
                return location?.let {
                    val wgs84Location =
                        CoordinateTransformUtils.gcj02ToWGS84(it.longitude, it.latitude)
                    LocationResult(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        wgs84Latitude = wgs84Location.latitude,
                        wgs84Longitude = wgs84Location.longitude,
                        accuracy = it.accuracy,
                        country = it.country ?: "",
                        province = it.province ?: "",
                        city = it.city ?: "",
                        district = it.district ?: "",
                        street = it.street ?: "",
                        streetNum = it.streetNum ?: "",
                        address = it.address ?: "",
                        cityCode = it.cityCode ?: "",
                        adCode = it.adCode ?: "",
                        time = it.time,
                        altitude = it.altitude,
                        speed = it.speed,
                        bearing = it.bearing,
                        errorCode = it.errorCode,
                        errorInfo = it.errorInfo ?: "",
                        locationType = it.locationType,
                        locationDetail = it.locationDetail
                    )
                }
            }
        }
    }

    /**
     * Receives the outcome of startLocation and refineLocation; a refine reports only
     * onLocationSuccess, while a single-fix request reports failures with the SDK error code or
     * this class's own negative codes, -1 to -6.
     */
    interface LocationCallback {
        fun onLocationSuccess(result: LocationResult)
        fun onLocationFailed(errorCode: Int, errorInfo: String)
    }

    /**
     * The one client every mode shares; each mode replaces its option and restarts it. Null means
     * initialization failed or destroy ran.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Holds only the default option built at init; later modes set their options directly on the
     * client without updating this field.
     */
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Set by startLocation and kept after the fix is delivered; while it is non-null, warmup
     * returns at once.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * Pending end-of-warmup timer on mainHandler, kept so stopWarmup can cancel it.
     */
    private var warmupTimeoutRunnable: Runnable? = null

    /**
     * Pending refine deadline; removeRefineTimeout cancels it so a refine that already finished is
     * not closed again when the deadline would fire.
     */
    private var refineTimeoutRunnable: Runnable? = null

    // 自动重试次数
    private var retryCount = 0
    /**
     * With a limit of 2, a single-fix request makes at most three attempts: the first, then
     * retries after 500 ms and 1000 ms.
     */
    private var maxRetryCount = 2

    /**
     * Read from the SDK once during initLocation; stays null if that call threw.
     */
    var deviceId: String? = null
        private set

    // 补定位/预热状态
    private var isRefining = false

    /**
     * While true, every SDK callback is logged and dropped without a retry or a callback.
     */
    private var isWarmingUp = false

    /**
     * Receiver of the refine outcome; finishRefine clears it before calling it.
     */
    private var refineCallback: LocationCallback? = null

    /**
     * Most accurate fix of the current refine; replaced only by a fix whose accuracy is at least 1
     * m and no larger than the current one.
     */
    private var refineBest: LocationResult? = null

    /**
     * Handler on the main looper, so listener results, warmup and refine deadlines and retries run
     * one at a time on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        initLocation(context)
    }

    private fun initLocation(context: Context) {
        // 设置 高德地图 App Key
        AMapLocationClient.setApiKey(appKey)
        // The privacy display and consent flags are set to true here, before the client is
        // constructed below.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        // An exception in this block leaves locationClient null or only partly configured, and the
        // public methods treat a null client as not initialized.
        try {
            // The application context is used so the singleton holds no Activity.
            locationClient = AMapLocationClient(context.applicationContext)
            locationOption = getDefaultOption()
            locationClient?.setLocationOption(locationOption)
            locationClient?.setLocationListener(this)

            // 获取设备ID
            deviceId = try {
                // A failure to read the device id is logged and yields null without aborting
                // setup.
                AMapLocationClient.getDeviceId(context.applicationContext)
            } catch (e: Exception) {
                Log.e(TAG, "获取设备ID失败: ${e.message}", e)
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "初始化定位失败", e)
        }
    }

    // 生成默认定位选项（最终定位使用）
    private fun getDefaultOption(): AMapLocationClientOption {
        // 直接返回“单次定位”配置（后续需要多次可改为 buildContinuousOption）
        return buildOnceOption(gpsFirst = false, httpTimeoutMs = 8000L)
    }

    // 选优补定位参数：每 1 秒持续补点，提高最终精度（优先 GPS）
    private fun getGpsRefineOption(): AMapLocationClientOption {
        // GPS-first continuous updates every REFINE_INTERVAL_MS (1 s) with a 15 s network timeout,
        // so the 8 s refine window gets up to about eight candidates.
        return buildContinuousOption(gpsFirst = true, httpTimeoutMs = 15000L, intervalMs = REFINE_INTERVAL_MS)
    }

    // 预热参数：用于提前冷启动定位（更快拿到首座标）
    private fun getWarmupOption(): AMapLocationClientOption {
        // Network-first continuous updates every 2 s; over the 8 s warmup that is about four
        // fixes, all discarded by onLocationChanged.
        return buildContinuousOption(gpsFirst = false, httpTimeoutMs = 8000L, intervalMs = WARMUP_INTERVAL_MS)
    }

    // 构建单次定位参数（只拿“当前最准的一个点”）
    private fun buildOnceOption(
        gpsFirst: Boolean,
        httpTimeoutMs: Long
    ): AMapLocationClientOption {
        // Single-fix option in high-accuracy mode with address lookup; startLocation uses it, and
        // the retries in handleFailure run with it too because they restart the client without
        // resetting its option.
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isGpsFirst = gpsFirst
            httpTimeOut = httpTimeoutMs
            isNeedAddress = true
            isOnceLocation = true
            isOnceLocationLatest = true
            applyCommonOption(this)
        }
    }

    // 构建持续定位参数（用于预热/补定位选优，多次回调持续变好）
    private fun buildContinuousOption(
        gpsFirst: Boolean,
        httpTimeoutMs: Long,
        intervalMs: Long
    ): AMapLocationClientOption {
        // Same settings as the single-fix option except for the interval, and with once-location
        // off, so the client keeps delivering fixes until stopLocation is called.
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isGpsFirst = gpsFirst
            httpTimeOut = httpTimeoutMs
            interval = intervalMs
            isNeedAddress = true
            isOnceLocation = false
            isOnceLocationLatest = false
            applyCommonOption(this)
        }
    }

    // 统一设置定位协议和常用能力（WiFi 扫描、行为感知等）
    private fun applyCommonOption(mOption: AMapLocationClientOption) {
        // setLocationProtocol is a static setter, so it applies to the SDK as a whole rather than
        // to mOption, and it runs again each time an option is built.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
        mOption.isSensorEnable = true          // 开启传感器辅助定位（方向、气压等）
        mOption.isWifiScan = true              // WiFi 扫描：提升室内定位精度
        // Cache reuse is disabled here, and onLocationChanged still rejects fixes whose type marks
        // them as cached.
        mOption.isLocationCacheEnable = false  // 关闭缓存定位（可选）
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
    }

    // 冷启动预热：提前开始拿 GPS 首个点，降低后续正式定位等待时间
    fun warmup() {
        // 主线程有预热定时器，不能和补定位并发
        if (locationClient == null || isWarmingUp || isRefining || locationCallback != null) return

        // The guard above also skips warmup once startLocation has set locationCallback, which
        // stays set until clearCallback or destroy. If starting fails, the flag is reset and no
        // timer is posted.
        isWarmingUp = true
        try {
            locationClient?.setLocationOption(getWarmupOption())
            locationClient?.startLocation()
            Log.i(TAG, "开始 GPS 预热，最长 ${WARMUP_DURATION_MS}ms")
        } catch (e: Exception) {
            Log.e(TAG, "GPS 预热启动失败: ${e.message}", e)
            isWarmingUp = false
            return
        }

        // The deadline runs stopWarmup, which cancels this runnable and stops the client;
        // startLocation or refineLocation before then ends warmup the same way.
        warmupTimeoutRunnable = Runnable { stopWarmup() }
        mainHandler.postDelayed(warmupTimeoutRunnable!!, WARMUP_DURATION_MS)
    }

    // 结束预热：清理超时回调并停止定位客户端
    private fun stopWarmup() {
        // Guarded by the flag, so a call with no active warmup does nothing and does not stop a
        // client that another mode started.
        if (!isWarmingUp) return
        isWarmingUp = false

        warmupTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        warmupTimeoutRunnable = null

        stopLocation()
        Log.i(TAG, "GPS 预热结束")
    }

    /**
     * Begins a single-fix request: ends warmup, drops any refine in progress without calling its
     * callback, and resets the retry budget before starting the client with the default option.
     */
    fun startLocation(callback: LocationCallback) {
        // 启动新一轮定位前先停止预热（避免占用定位资源）
        stopWarmup()
        locationCallback = callback
        isRefining = false
        refineCallback = null
        refineBest = null
        refineTimeoutRunnable?.let(mainHandler::removeCallbacks)
        refineTimeoutRunnable = null

        retryCount = 0

        // 未初始化完成时直接回调失败，避免空指针
        if (locationClient == null) {
            // -1 means no client exists; no retry is attempted.
            callback.onLocationFailed(-1, "定位服务初始化失败")
            return
        }

        try {
            locationClient?.setLocationOption(getDefaultOption())
            locationClient?.startLocation()
        } catch (e: Exception) {
            // -2 is reported directly when startLocation throws, without using the retry budget.
            callback.onLocationFailed(-2, "启动定位失败: ${e.message}")
        }
    }

    /**
     * 受控补定位（GPS 优先）：持续回调并选优
     * - 为避免占用定位资源，内置 8000ms 超时；超时后用当前最优一次性结束
     */
    fun refineLocation(callback: LocationCallback) {
        // 补定位主要是提高精度，用 GPS 更稳；同时设置超时防止一直占用
        if (locationClient == null) return
        // Unlike startLocation, a missing client returns without calling the callback. Warmup is
        // stopped first because both modes reconfigure the same client.
        stopWarmup()

        // Set before starting, so every fix from now on is treated as a candidate instead of being
        // delivered.
        isRefining = true
        refineCallback = callback
        refineBest = null

        try {
            locationClient?.setLocationOption(getGpsRefineOption())
            locationClient?.startLocation()
            Log.i(TAG, "开始 GPS 优先连续选优，最长 ${REFINE_DURATION_MS}ms")
        } catch (e: Exception) {
            Log.e(TAG, "启动补定位失败: ${e.message}", e)
            // finishRefine(false) stops the client and clears refine state; the callback is not
            // told about the failure.
            finishRefine(false)
            return
        }

        // At the deadline the refine ends with the best fix so far, or only logs if none was
        // accepted. Example: fixes of 40 m, 25 m and 30 m within 8 s end with the 25 m fix
        // delivered.
        refineTimeoutRunnable = Runnable {
            finishRefine(refineBest != null)
        }
        mainHandler.postDelayed(refineTimeoutRunnable!!, REFINE_DURATION_MS)
    }

    //撤销选优时间超时回调。
    private fun removeRefineTimeout() {
        // Does nothing when no deadline is pending.
        refineTimeoutRunnable?.let(mainHandler::removeCallbacks)
        refineTimeoutRunnable = null
    }

    // 收尾补定位：停止定位并回调最终结果
    private fun finishRefine(hasResult: Boolean) {
        removeRefineTimeout()
        stopLocation()

        // Best fix and callback are captured before the state is cleared, so the callback sees
        // isRefining false and may start a new refine or request from inside onLocationSuccess.
        val best = refineBest
        val cb = refineCallback
        isRefining = false
        refineCallback = null
        refineBest = null

        // hasResult is checked together with best, so a deadline that fires with no accepted fix
        // only logs.
        if (hasResult && best != null) {
            Log.i(TAG, "补定位选优完成，最优精度：${best.accuracy}m")
            cb?.onLocationSuccess(best)
        } else {
            Log.w(TAG, "补定位无有效结果，忽略")
        }
    }

    private fun stopLocation() {
        // Stops only a client that reports itself started, and a failing stop is logged rather
        // than thrown, so callers invoke it unconditionally.
        locationClient?.let { client ->
            if (client.isStarted) {
                try {
                    client.stopLocation()
                } catch (e: Exception) {
                    Log.e(TAG, "停止定位失败", e)
                }
            }
        }
    }

    /**
     * Timers are cancelled and the client stopped before onDestroy, and instance is cleared so the
     * next getInstance builds a fresh helper with a new client. An exception is logged and the
     * remaining resets are skipped.
     */
    fun destroy() {
        try {
            // 先结束预热和补定位，再释放定位客户端
            stopWarmup()
            removeRefineTimeout()
            stopLocation()
            locationClient?.onDestroy()
            locationClient = null
            locationOption = null
            instance = null
            isRefining = false
            isWarmingUp = false
            retryCount = 0
            refineBest = null
            locationCallback = null
            refineCallback = null
        } catch (e: Exception) {
            Log.e(TAG, "销毁定位服务失败", e)
        }
    }

    /**
     * Listener for every SDK fix in all three modes; the work is reposted to the main thread so it
     * runs in order with the timers and retries.
     */
    override fun onLocationChanged(location: AMapLocation?) {

        mainHandler.post {
            try {
                if (location != null) {
                    Log.i(
                        TAG,
                        "errorCode = ${location.errorCode}, warmingUp=$isWarmingUp, refining=$isRefining"
                    )

                    if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                        Log.d(TAG, "定位成功 - 类型：${location.locationType}, 详情：${location.locationDetail}")

                        // 预热阶段只用来提升首次定位速度，不回调、不触发重试，避免干扰正式流程
                        if (isWarmingUp) return@post

                        //是否是缓存定位结果（类型 2、4）
                        val isCacheResult =
                            location.locationType == AMapLocation.LOCATION_TYPE_SAME_REQ ||
                                    location.locationType == AMapLocation.LOCATION_TYPE_FIX_CACHE
                        // Cached fixes are ignored while refining; in single-fix mode they use up
                        // a retry, so a cached answer three times in a row reports -6.
                        if (isCacheResult) {
                            // 缓存结果不使用，按失败处理（补定位阶段继续等待，首定位走重试）
                            Log.w(TAG, "拒绝缓存定位结果，类型：${location.locationType}")
                            // While refining, handleFailure returns before using the callback, so
                            // the value passed matters only in single-fix mode, where it is
                            // locationCallback.
                            handleFailure(
                                isRefining,
                                (if (isRefining) refineCallback else null) ?: locationCallback,
                                -6,
                                "缓存定位结果，不使用"
                            )
                            return@post
                        }

                        // location is non-null here, so fromAMapLocation returns a result; the
                        // null checks below only guard its nullable return type.
                        val result = LocationResult.fromAMapLocation(location)
                        if (isRefining) {
                            if (result != null) {
                                val best = refineBest
                                // Example: with a best of 30 m, a new 20 m fix lies in 1.0..30 and
                                // replaces it, while a 0 m or 35 m fix does not.
                                val shouldReplace =
                                    best == null ||
                                            (result.accuracy in 1.0f..best.accuracy) // 只接受更准的点

                                // 只有当新点更准才替换缓存，避免被“变差”的点覆盖最优
                                if (shouldReplace) {
                                    refineBest = result
                                    Log.d(TAG, "补定位更新最优候选，精度：${result.accuracy}m")

                                    // 已经很准了，提前结束补定位，减少等待时间
                                    if (result.accuracy in 1.0f..REFINE_GOOD_ENOUGH_ACCURACY) {
                                        Log.i(
                                            TAG,
                                            "补定位精度达标(${result.accuracy}m < ${REFINE_GOOD_ENOUGH_ACCURACY}m)，提前收尾"
                                        )
                                        // A candidate from 1 m to 15 m ends the refine at once
                                        // instead of waiting for the 8 s deadline.
                                        finishRefine(hasResult = true)
                                    }
                                }
                            }
                            // In refine mode a fix is never delivered here; delivery happens only
                            // in finishRefine.
                            return@post
                        }

                        val callback = locationCallback
                        if (result != null) {
                            callback?.onLocationSuccess(result)
                            // After delivery the client is stopped and the retry count reset;
                            // locationCallback itself stays set.
                            finishCurrentPhase(refining = false)
                        } else {
                            handleFailure(
                                refining = false,
                                callback = callback,
                                errorCode = -3,
                                errorInfo = "解析定位结果失败"
                            )
                        }
                    } else {
                        // SDK errors follow the same rules as cached fixes: ignored while
                        // refining, retried and then reported in single-fix mode, with the SDK's
                        // own code passed through.
                        Log.e(
                            TAG,
                            "定位失败，错误码：${location.errorCode}, 错误信息：${location.errorInfo}"
                        )
                        // 预热阶段失败不回调也不重试，错误会在后续正式定位里真实暴露
                        if (isWarmingUp) return@post

                        handleFailure(
                            refining = isRefining,
                            callback = (if (isRefining) refineCallback else null) ?: locationCallback,
                            errorCode = location.errorCode,
                            errorInfo = location.errorInfo ?: "未知错误"
                        )
                    }
                } else {
                    // A null location is dropped during warmup and otherwise handled as error -4.
                    if (isWarmingUp) return@post
                    handleFailure(
                        refining = isRefining,
                        callback = (if (isRefining) refineCallback else null) ?: locationCallback,
                        errorCode = -4,
                        errorInfo = "定位结果为空"
                    )
                }
            } catch (e: Exception) {
                // An exception during this handling becomes error -5 under the same warmup and
                // refine rules.
                Log.e(TAG, "处理定位结果异常", e)
                if (isWarmingUp) return@post
                handleFailure(
                    refining = isRefining,
                    callback = (if (isRefining) refineCallback else null) ?: locationCallback,
                    errorCode = -5,
                    errorInfo = "处理定位结果异常: ${e.message}"
                )
            }
        }
    }

    /**
     * Central failure path: refine failures are ignored, so the deadline or a later fix decides
     * the outcome, while single-fix failures use the retry budget before reaching the callback.
     */
    private fun handleFailure(
        refining: Boolean,
        callback: LocationCallback?,
        errorCode: Int,
        errorInfo: String
    ) {
        if (refining) {
            // 补定位失败不重试，直接等待下一次点或超时
            Log.w(TAG, "补定位单次失败，继续等待：$errorCode $errorInfo")
            return
        }

        // 自动重试兜底
        if (retryCount < maxRetryCount) {
            // The delay grows linearly: the first retry after 500 ms, the second after 1000 ms.
            retryCount++
            val delayMs = 500L * retryCount
            Log.i(TAG, "${delayMs}ms 后重试 ($retryCount/$maxRetryCount)：$errorCode $errorInfo")

            // The client is stopped first so the delayed startLocation restarts it with the option
            // already set.
            stopLocation()
            mainHandler.postDelayed({
                try {
                    locationClient?.startLocation()
                } catch (e: Exception) {
                    Log.e(TAG, "重试启动失败: ${e.message}", e)
                    // A failed restart reports -2 to locationCallback directly and is not retried.
                    locationCallback?.onLocationFailed(-2, "重试启动失败: ${e.message}")
                }
            }, delayMs)
            return
        }

        // Once the budget is spent, the last error is reported and the retry count reset, so the
        // next failure sequence starts from zero.
        callback?.onLocationFailed(errorCode, errorInfo)
        finishCurrentPhase(refining = false)
    }

    /**
     * With refining true it clears refine state, and with false it only resets the retry count;
     * both paths stop the client.
     */
    private fun finishCurrentPhase(refining: Boolean) {
        stopLocation()
        if (refining) {
            isRefining = false
            refineCallback = null
            refineBest = null
        } else {
            retryCount = 0
        }
    }

    /**
     * Reflects the client's own started flag, so it is also true during warmup and refine, and
     * false when the client is null.
     */
    fun isLocating(): Boolean = locationClient?.isStarted == true

    /**
     * Drops both callbacks and refine state without stopping the client or cancelling the refine
     * deadline; when that deadline fires it finds no best fix and only stops the client. Clearing
     * locationCallback also lets warmup run again.
     */
    fun clearCallback() {
        locationCallback = null
        refineCallback = null
        refineBest = null
        isRefining = false
    }

    // 初始化天气查询
    private var mWeatherSearch: WeatherSearch? = null
    /**
     * Creates the WeatherSearch and its listener; until this runs, mWeatherSearch is null and
     * queryWeather's safe calls do nothing.
     */
    private fun initWeather( context: Context) {
        mWeatherSearch = WeatherSearch(context)

        mWeatherSearch?.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(weatherLiveResult: LocalWeatherLiveResult?, rCode: Int) {
                // liveResult is read before the code check so one condition covers both a null
                // result object and a missing live entry.
                val liveResult = weatherLiveResult?.liveResult
                // An error code or an absent live result is reported as a failure.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || liveResult == null) {
                    weatherCallback?.onWeatherFailed(rCode, null)
                    return
                }
                // The result goes out before the logging; with no weatherCallback it is built and
                // only logged.
                weatherCallback?.onWeatherSuccess(WeatherResult(
                    reportTime = liveResult.reportTime,
                    weather = liveResult.weather,
                    temperature = liveResult.temperature,
                    windDirection = liveResult.windDirection,
                    windPower = liveResult.windPower,
                    humidity = liveResult.humidity
                ))
                Log.i(TAG, "${liveResult.reportTime}发布")
                Log.i(TAG, "${liveResult.weather}")
                Log.i(TAG, "${liveResult.temperature}°")
                Log.i(TAG, "${liveResult.windDirection}风     ${liveResult.windPower}级")
                Log.i(TAG, "湿度         ${liveResult.humidity}%")
            }

            override fun onWeatherForecastSearched(forecastResult: LocalWeatherForecastResult?, rCode: Int) {
                // Forecast answers are passed to onWeatherFailed with the code and the raw
                // forecast result.
                weatherCallback?.onWeatherFailed(rCode, forecastResult)
            }
        })

    }

    private var mWeatherQuery: WeatherSearchQuery? = null
    /**
     * Starts an asynchronous live-weather query for an area code; the answer arrives through the
     * listener set in initWeather and is passed to weatherCallback.
     */
    private fun queryWeather(adcode: String) {
        // adcode: 这里加入用户定位返回的 LocationResult 的 adCode
        mWeatherQuery = WeatherSearchQuery(adcode, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        mWeatherSearch?.query = mWeatherQuery
        mWeatherSearch?.searchWeatherAsyn()
    }

    /**
     * Set by startWeather and read when a weather answer arrives, so it must be set before the
     * query completes.
     */
    private var weatherCallback: WeatherCallback? = null

    interface WeatherCallback {
        fun onWeatherSuccess(result: WeatherResult)
        /**
         * The second argument is null for live-query failures and holds the forecast result for
         * forecast answers.
         */
        fun onWeatherFailed(errorCode: Int, errorInfo: LocalWeatherForecastResult?)
    }

    /**
     * Only registers the callback; it starts no query.
     */
    fun startWeather(callback: WeatherCallback) {
        this.weatherCallback = callback
    }

    companion object {
        private const val TAG = "www"
        private const val REFINE_DURATION_MS = 8000L
        /**
         * Accuracy radius in metres at or below which a refine ends early.
         */
        private const val REFINE_GOOD_ENOUGH_ACCURACY = 15.0f
        private const val REFINE_INTERVAL_MS = 1_000L
        private const val WARMUP_DURATION_MS = 8000L
        private const val WARMUP_INTERVAL_MS = 2_000L

        @Volatile
        private var instance: AMapLocationHelper? = null

        // 获取实例，需要提供 Context
        fun getInstance(context: Context, appKey: String?): AMapLocationHelper {
            // Double-checked locking takes the lock only while instance is null. An existing
            // instance is returned as is, so the context and appKey of later calls are ignored
            // until destroy clears it.
            return instance ?: synchronized(this) {
                instance ?: AMapLocationHelper(
                    context.applicationContext,
                    appKey
                ).also { instance = it }
            }
        }
    }
}

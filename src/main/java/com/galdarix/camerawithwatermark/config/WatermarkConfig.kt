/*
 * Carries the watermark camera's settings, from map key, token and text style to location, weather
 * and API profile, and moves them between components as a Parcel or as Gson JSON. Builder
 * assembles an instance with style defaults and refuses to build without a map key and token.
 * fromJson falls back to a fixed default instance whenever parsing fails. writeToParcel and
 * Creator list the fields in the same order, with a 1 or 0 int flag before each of the two
 * optional nested objects.
 */
package com.galdarix.camerawithwatermark.config

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.galdarix.watermarkcamera.sdk.manager.AMapLocationHelper
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat

// Formats with six decimal places, truncating instead of rounding
fun Double.formatMax6DecimalNoRound(): String {
    // Pattern "#" lets a zero integer part vanish, so 0.5 gives ".500000". The six zeros force
    // exactly six digits: 116.4074589 gives "116.407458", and -39.9042109 gives "-39.904210"
    // because DOWN truncates toward zero. The decimal separator follows the default locale.
    return DecimalFormat("#.000000").apply {
        roundingMode = RoundingMode.DOWN
        isGroupingUsed = false
    }.format(this)
}

/**
 * Text style, location, weather, photo name, azimuth and isSaveLocal have no defaults, so direct
 * construction must supply them. Builder and the fromJson fallback both do.
 */
data class WatermarkConfig(
    // 高德地图Key（必传）
    var mapAppKey: String?,
    // 令牌（必传）
    var accessToken: String?,
    //时间格式
    var timeFormat: String? = "yyyy-MM-dd HH:mm:ss",
    //水印文件上传时间
    var time: String? = "",
    //文字大小
    var contentTextSize: Float,
    //文字颜色
    var contentTextColor: Int,
    //文字透明度
    var contentTextAlpha: Float,
    //文字左右边距
    var contentTextMarginX: Float,
    //文字上下边距
    var contentTextMarginY: Float,
    //LOGO名称
    var logoName: String?,
    //定位信息
    var locationResult: AMapLocationHelper.LocationResult?,
    //天气信息
    var weatherResult: String?,
    //名称信息
    var photoName: String?,
    //方位结果
    var azimuth: String?,
    //拍照完成后是否需要本地保存  true=是 false=否
    var isSaveLocal: Boolean,
    //水印文件UUID
    var uuid: String? = "",
    var baseUrl: String? = System.getProperty("watermark.baseUrl", "https://apitest.example"),
    var h5BaseUrl: String? = System.getProperty("watermark.h5BaseUrl", "https://h5test.example"),
    //是否开启相册功能
    var isSupportAlbum: Boolean = true,
    //Api 接口信息
    var apiProfile: WatermarkApiProfile? = null,
) : Parcelable {

    /**
     * 返回带 "Bearer " 前缀的令牌
     */
    fun getAccessTokenString(): String = "Bearer $accessToken"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkConfig> = Creator()

        /**
         * Any exception, including the explicit throw for a null result, yields the fallback
         * instead of propagating. The fallback has an empty key and token, white 24f text at alpha
         * 1.0, margins 18 and 25, and local saving on. Its base URLs come from the system
         * properties or their literal defaults. time, uuid, album support and apiProfile take the
         * constructor defaults.
         */
        fun fromJson(json: String): WatermarkConfig {
            return try {
                Gson().fromJson(json, WatermarkConfig::class.java)
                    ?: throw IllegalArgumentException("JSON解析返回null")
            } catch (e: Exception) {
                // 解析失败时返回默认配置
                WatermarkConfig(
                    mapAppKey = "",
                    accessToken = "",
                    timeFormat = "yyyy-MM-dd HH:mm:ss",
                    contentTextSize = 24f,
                    contentTextColor = Color.WHITE,
                    contentTextAlpha = 1.0f,
                    contentTextMarginX = 18f,
                    contentTextMarginY = 25f,
                    logoName = null,
                    locationResult = null,
                    weatherResult = null,
                    photoName = null,
                    azimuth = null,
                    isSaveLocal = true,
                    baseUrl = System.getProperty("watermark.baseUrl", "https://apitest.example"),
                    h5BaseUrl = System.getProperty("watermark.h5BaseUrl", "https://h5test.example")
                )
            }
        }
    }

    class Creator : Parcelable.Creator<WatermarkConfig> {
        /**
         * Reads in exactly the writeToParcel order. Each nested object is read only when its
         * preceding int flag is non-zero, and booleans come back from ints, with non-zero meaning
         * true.
         */
        override fun createFromParcel(parcel: Parcel): WatermarkConfig {
            return WatermarkConfig(
                mapAppKey = parcel.readString(),
                accessToken = parcel.readString(),
                timeFormat = parcel.readString(),
                time = parcel.readString(),
                contentTextSize = parcel.readFloat(),
                contentTextColor = parcel.readInt(),
                contentTextAlpha = parcel.readFloat(),
                contentTextMarginX = parcel.readFloat(),
                contentTextMarginY = parcel.readFloat(),
                logoName = parcel.readString(),
                locationResult = if (parcel.readInt() != 0)
                    AMapLocationHelper.LocationResult.CREATOR.createFromParcel(parcel) else null,
                weatherResult = parcel.readString(),
                photoName = parcel.readString(),
                azimuth = parcel.readString(),
                isSaveLocal = parcel.readInt() != 0,
                uuid = parcel.readString(),
                baseUrl = parcel.readString(),
                h5BaseUrl = parcel.readString(),
                isSupportAlbum = parcel.readInt() != 0,
                apiProfile = if (parcel.readInt() != 0) {
                    // The profile reader consumes its own flagged fields; its network adapter is
                    // not restored.
                    WatermarkApiProfile.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<WatermarkConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Gson serializes the properties reflectively, including the nested profile but not that
     * profile's transient network adapter.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write pairs with a read in Creator.createFromParcel. Adding, removing or reordering a
     * field here without the same change there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mapAppKey)
        parcel.writeString(accessToken)
        parcel.writeString(timeFormat)
        parcel.writeString(time)
        parcel.writeFloat(contentTextSize)
        parcel.writeInt(contentTextColor)
        parcel.writeFloat(contentTextAlpha)
        parcel.writeFloat(contentTextMarginX)
        parcel.writeFloat(contentTextMarginY)
        parcel.writeString(logoName)
        // Writes flag 1 and then the location's own fields, or only flag 0 when the location is
        // null. Here let returns Unit, so the elvis branch runs only for null.
        locationResult?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(weatherResult)
        parcel.writeString(photoName)
        parcel.writeString(azimuth)
        parcel.writeInt(if (isSaveLocal) 1 else 0)
        parcel.writeString(uuid)
        parcel.writeString(baseUrl)
        parcel.writeString(h5BaseUrl)
        parcel.writeInt(if (isSupportAlbum) 1 else 0)
        // Uses the same flag scheme as the location, and the profile writes its own nested flags
        // inside.
        apiProfile?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    /**
     * Collects settings through chained setters, each returning this same builder via apply,
     * starting from the same style values as the fromJson fallback. build leaves time and uuid to
     * the constructor defaults.
     */
    class Builder {
        private var mapAppKey: String? = null
        private var accessToken: String? = null
        private var timeFormat: String? = "yyyy-MM-dd HH:mm:ss"
        private var contentTextSize: Float = 24f
        private var contentTextColor: Int = Color.WHITE
        private var contentTextAlpha: Float = 1.0f
        private var contentTextMarginX: Float = 18f
        private var contentTextMarginY: Float = 25f
        private var locationResult: AMapLocationHelper.LocationResult? = null
        private var weatherResult: String? = null
        private var photoName: String? = null
        private var azimuth: String? = null
        private var isSave: Boolean = true
        /**
         * Read once when the builder is created: the system property if set, otherwise the literal
         * default. baseUrl() or h5BaseUrl() overrides it.
         */
        private var baseUrl: String? = System.getProperty("watermark.baseUrl", "https://apitest.example")
        private var h5BaseUrl: String? = System.getProperty("watermark.h5BaseUrl", "https://h5test.example")
        private var isSupportAlbum: Boolean = true
        private var logoName: String? = null
        private var apiProfile: WatermarkApiProfile? = null

        fun mapAppKey(mapAppKey: String) = apply { this.mapAppKey = mapAppKey }
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun timeFormat(timeFormat: String) = apply { this.timeFormat = timeFormat }
        fun contentTextSize(size: Float) = apply { this.contentTextSize = size }
        fun contentTextColor(color: Int) = apply { this.contentTextColor = color }
        fun contentTextAlpha(alpha: Float) = apply { this.contentTextAlpha = alpha }
        fun contentTextMarginX(margin: Float) = apply { this.contentTextMarginX = margin }
        fun contentTextMarginY(margin: Float) = apply { this.contentTextMarginY = margin }
        fun locationResult(location: AMapLocationHelper.LocationResult?) = apply { this.locationResult = location }
        fun weatherResult(weather: String?) = apply { this.weatherResult = weather }
        fun photoName(photoName: String?) = apply { this.photoName = photoName }
        fun azimuth(azimuth: String?) = apply { this.azimuth = azimuth }
        /**
         * Stored as isSave here but passed to the constructor as isSaveLocal.
         */
        fun isSave(isSave: Boolean) = apply { this.isSave = isSave }
        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }
        fun h5BaseUrl(h5BaseUrl: String) = apply { this.h5BaseUrl = h5BaseUrl }
        fun isSupportAlbum(isSupportAlbum: Boolean) = apply { this.isSupportAlbum = isSupportAlbum }
        fun apiProfile(apiProfile: WatermarkApiProfile?) = apply { this.apiProfile = apiProfile }

        /**
         * checkNotNull throws IllegalStateException with this message if the key or token was
         * never set. Empty strings still pass.
         */
        fun build(): WatermarkConfig {
            checkNotNull(mapAppKey) { "mapAppKey 不能为空，请通过 builder.mapAppKey() 设置" }
            checkNotNull(accessToken) { "accessToken 不能为空，请通过 builder.accessToken() 设置" }
            return WatermarkConfig(
                mapAppKey = mapAppKey,
                accessToken = accessToken,
                timeFormat = timeFormat,
                contentTextSize = contentTextSize,
                contentTextColor = contentTextColor,
                contentTextAlpha = contentTextAlpha,
                contentTextMarginX = contentTextMarginX,
                contentTextMarginY = contentTextMarginY,
                logoName = logoName,
                locationResult = locationResult,
                weatherResult = weatherResult,
                photoName = photoName,
                azimuth = azimuth,
                isSaveLocal = isSave,
                baseUrl = baseUrl,
                h5BaseUrl = h5BaseUrl,
                isSupportAlbum = isSupportAlbum,
                apiProfile = apiProfile
            )
        }
    }
}

/*
 * Returns each endpoint's path, read from the current overrides on every call, or else a built-in
 * path. Built-in paths start with a slash, so they resolve from the host root and drop any path in
 * the base URL.
 */
package com.galdarix.watermarkcamera.sdk.http

/**
 * SDK 内置请求地址（相对路径，拼接在 baseUrl 之后）；
 * 若 [NetworkConfig.endpointOverrides] 中设置了对应值，则优先使用该值。
 */
object NetworkApi {

    fun getWeatherUrl(): String =
        NetworkConfig.endpointOverrides.weather
            ?: "/merchant/lightOperationProvider/weatherByCoordinates.do"

    fun getUploadFileUrl(): String =
        NetworkConfig.endpointOverrides.uploadFile
            ?: "/merchant/oss/file/upload.do"

    fun getSaveWatermarkImageUrl(): String =
        NetworkConfig.endpointOverrides.saveWatermarkImage
            ?: "/merchant/light/imageVerify/save"

    fun getVerifyWatermarkImageUrl(): String =
        NetworkConfig.endpointOverrides.verifyWatermarkImage
            ?: "/merchant/light/imageVerify/verify"
}

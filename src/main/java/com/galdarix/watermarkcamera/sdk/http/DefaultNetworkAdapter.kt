/*
 * Implements the network adapter by forwarding each call unchanged to UrlService, except that
 * weather coordinates are first converted from strings to doubles.
 */
package com.galdarix.watermarkcamera.sdk.http

import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import com.galdarix.watermarkcamera.sdk.model.WeatherModel

/**
 * 默认适配器：直接调用 [UrlService] 的天气、文件上传、水印保存接口。
 */
internal class DefaultNetworkAdapter : WatermarkNetworkAdapter {
    override suspend fun fetchWeather(lat: String, lng: String): WeatherModel? =
        UrlService.getWeather(lat.toDouble(), lng.toDouble())

    override suspend fun uploadFile(imagePath: String): List<FileUploadResult>? =
        UrlService.upLoadFile(imagePath)

    override suspend fun saveWatermarkImage(params: SaveWatermarkParams): Boolean =
        UrlService.saveWatermarkImage(params)

}

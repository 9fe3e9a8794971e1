/*
 * Declares the upload, weather and record-saving calls that any adapter stored in WatermarkNetwork
 * must provide, with coordinates passed as strings.
 */
package com.galdarix.watermarkcamera.sdk.http

import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import com.galdarix.watermarkcamera.sdk.model.WeatherModel

interface WatermarkNetworkAdapter {

  suspend fun uploadFile(imagePath: String): List<FileUploadResult>?

  suspend fun fetchWeather(lat: String, lng: String): WeatherModel?

  suspend fun saveWatermarkImage(params: SaveWatermarkParams): Boolean
}

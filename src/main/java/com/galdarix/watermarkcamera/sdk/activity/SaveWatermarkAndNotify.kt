/*
 * Records a successfully uploaded watermarked image on the server, then reports the outcome on the
 * main thread. It gathers location, time and direction from the camera manager's watermark config,
 * plus the activity's uuid and device id, into SaveWatermarkParams and sends them through the
 * network adapter. The response goes to handleUploadResult, and any exception goes to
 * uploadExceptionHandler instead. uploadResultHandler launches it on Dispatchers.IO.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.galdarix.camerawithwatermark.config.formatMax6DecimalNoRound
import com.galdarix.watermarkcamera.sdk.http.SaveWatermarkParams
import com.galdarix.watermarkcamera.sdk.http.WatermarkNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存水印图片信息到服务端，并在主线程处理保存结果
 */
suspend fun saveWatermarkAndNotify(activity: WatermarkCameraActivity, fileUrl: String?, watermarkedImagePath: String) {
    // Errors from reading the config, building params, the request or handleUploadResult all
    // reach uploadExceptionHandler on Main.
    try {
        //水印图片保存到服务端
        val cameraWatermarkConfig = activity.cameraManager?.watermarkConfig
        // When the camera manager or its config is null, all location fields, time and direction
        // stay null.
        val locationResult = cameraWatermarkConfig?.locationResult
        val params = SaveWatermarkParams(
            uniqueCode = activity.watermarkConfig.uuid,
            imageUrl = fileUrl,
            address = locationResult?.address,
            latitude = locationResult?.latitude?.formatMax6DecimalNoRound(),
            longitude = locationResult?.longitude?.formatMax6DecimalNoRound(),
            wgs84Latitude = locationResult?.wgs84Latitude?.formatMax6DecimalNoRound(),
            wgs84Longitude = locationResult?.wgs84Longitude?.formatMax6DecimalNoRound(),
            time = cameraWatermarkConfig?.time,
            direction = cameraWatermarkConfig?.azimuth,
            deviceId = activity.locationHelper?.deviceId,
            locationType = locationResult?.locationType,
            locationDetail = locationResult?.locationDetail
        )
        val saveWatermarkResult = WatermarkNetwork.adapter.saveWatermarkImage(params)
        withContext(Dispatchers.Main) {
            // A null fileUrl is passed on as an empty string here, while the params above keep it
            // null.
            activity.handleUploadResult(saveWatermarkResult, fileUrl.orEmpty(), watermarkedImagePath)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            uploadExceptionHandler(e, activity)
        }
    }
}

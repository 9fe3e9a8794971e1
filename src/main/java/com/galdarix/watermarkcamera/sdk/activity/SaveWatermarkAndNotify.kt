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
    // Errors from reading the config, building params, the request or updateWatermarkState all
    // reach uploadExceptionHandler on Main.
    try {
        //水印图片保存到服务端
        val cameraWatermarkConfig = activity.cameraManager?.getWatermarkConfig()
        // With no camera manager or no location result, every location field is sent as null.
        val locationResult = cameraWatermarkConfig?.locationResult
        val params = SaveWatermarkParams(
            objectId = activity.watermarkConfig.uuid,
            filePath = fileUrl,
            addrText = locationResult?.address,
            gcjLatitude = locationResult?.let { formatMax6DecimalNoRound(it.latitude) },
            gcjLongitude = locationResult?.let { formatMax6DecimalNoRound(it.longitude) },
            wgsLatitude = locationResult?.let { formatMax6DecimalNoRound(it.wgs84Latitude) },
            wgsLongitude = locationResult?.let { formatMax6DecimalNoRound(it.wgs84Longitude) },
            shootTime = cameraWatermarkConfig?.time,
            azimuth = cameraWatermarkConfig?.azimuth,
            gpsId = activity.locationHelper?.deviceId,
            shootTool = locationResult?.locationType,
            dataSource = locationResult?.locationDetail
        )
        // Runs on the caller's dispatcher; uploadResultHandler starts this on IO.
        val saveWatermarkResult = WatermarkNetwork.adapter.saveWatermarkImage(params)
        // Result handling acts on the activity, so it is switched to Main.
        withContext(Dispatchers.Main) {
            updateWatermarkState(saveWatermarkResult, activity, fileUrl, watermarkedImagePath)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            uploadExceptionHandler(e, activity)
        }
    }
}

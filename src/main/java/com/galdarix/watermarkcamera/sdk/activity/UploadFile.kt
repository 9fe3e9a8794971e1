/*
 * Uploads the watermarked image by path through the network adapter and returns its possibly null
 * result list.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.galdarix.watermarkcamera.sdk.http.WatermarkNetwork
import com.galdarix.watermarkcamera.sdk.model.FileUploadResult

internal suspend fun uploadWatermarkedFile(watermarkedImagePath: String): List<FileUploadResult>? =
    WatermarkNetwork.adapter.uploadFile(watermarkedImagePath)

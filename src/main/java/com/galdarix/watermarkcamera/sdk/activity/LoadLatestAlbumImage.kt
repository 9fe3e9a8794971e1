/*
 * Refreshes the activity's local photo thumbnail from the given album image path, then logs
 * success.
 */
package com.galdarix.watermarkcamera.sdk.activity

import android.util.Log

/**
 * 用最新的相册图片更新本地照片缩略图
 */
internal suspend fun WatermarkCameraActivity.loadLatestAlbumImage(latestImagePath: String) {
    updateLocalPhotoThumbnail(latestImagePath)
    Log.i("www", "加载最新相册图片成功: $latestImagePath")
}

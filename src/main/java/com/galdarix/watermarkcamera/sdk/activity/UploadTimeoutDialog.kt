/*
 * Asks the activity to show the upload-timeout dialog for this image path.
 */
package com.galdarix.watermarkcamera.sdk.activity

/**
 * 图片上传超时弹框
 */
fun uploadTimeoutDialog(activity: WatermarkCameraActivity, watermarkedImagePath: String) {
    activity.showUploadTimeoutDialog(watermarkedImagePath)
}

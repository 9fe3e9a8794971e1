/*
 * Handles a failed upload request by logging the exception, showing the upload-failed toast,
 * deleting the local watermarked image and ending loading.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.galdarix.watermarkcamera.sdk.R

/**
 * 处理上传请求的异常
 */
internal fun uploadFailureHandler(e: Exception, activity: WatermarkCameraActivity, watermarkedImagePath: String) {
    e.printStackTrace()
    //提示上传失败，删除临时文件
    activity.showToast(StringUtils.getString(R.string.watermark_sdk_file_upload_failed))
    FileUtils.delete(watermarkedImagePath)
    activity.stopLoading()
}

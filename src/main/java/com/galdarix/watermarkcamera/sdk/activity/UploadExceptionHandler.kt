/*
 * Logs an exception from saving upload info and ends the activity's loading state.
 */
package com.galdarix.watermarkcamera.sdk.activity

/**
 * 处理上传水印图片到服务端保存信息时的异常
 */
fun uploadExceptionHandler(e: Exception, activity: WatermarkCameraActivity) {
    e.printStackTrace()
    activity.stopLoading()
}

/*
 * Ends the loading indicator and shows the upload-failed toast after an unsuccessful upload.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.blankj.utilcode.util.StringUtils
import com.galdarix.watermarkcamera.sdk.R

internal fun WatermarkCameraActivity.reportUploadFailure() {
    stopLoading()
    showToast(StringUtils.getString(R.string.watermark_sdk_file_upload_failed))
}

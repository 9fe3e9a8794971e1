/*
 * Decides what follows a file upload from its result list. A non-empty list counts as success, and
 * the first entry's fileUrl goes to saveWatermarkAndNotify. A null or empty list deletes the local
 * image, ends loading and shows the upload-failed toast.
 */
package com.galdarix.watermarkcamera.sdk.activity

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.galdarix.camerawithwatermark.util.isNotEmptyList
import com.galdarix.watermarkcamera.sdk.R
import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 处理上传结果（上传失败或者上传成功）
 */
internal fun uploadResultHandler(result: List<FileUploadResult>?, activity: WatermarkCameraActivity, watermarkedImagePath: String) {
    // This can still be null when the first entry has no fileUrl.
    val fileUrl = result?.firstOrNull()?.fileUrl
    //文件上传是否成功
    if (isNotEmptyList(result)) {
        //文件上传成功，保存水印图片信息
        activity.lifecycleScope.launch(Dispatchers.IO) {
            saveWatermarkAndNotify(activity, fileUrl, watermarkedImagePath)
        }
    } else {
        FileUtils.delete(watermarkedImagePath)
        activity.stopLoading()
        //上传文件到服务器失败
        activity.showToast(StringUtils.getString(R.string.watermark_sdk_file_upload_failed))
    }
}

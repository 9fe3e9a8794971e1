/*
 * Uploads a watermarked image while a sibling coroutine in the same supervisor scope watches the
 * elapsed time and warns the user if it runs long. The upload's result decides what happens next.
 * A non-null result goes to the result handler on the main thread. A null result deletes the local
 * file and reports failure. Any exception cancels the remaining children and goes to the failure
 * handler.
 */
package com.galdarix.watermarkcamera.sdk.activity

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 上传水印图片
 */
internal suspend fun WatermarkCameraActivity.uploadWatermarkedImage(watermarkedImagePath: String) = supervisorScope {
    // 用于跟踪Toast是否已显示
    var timeoutToastShown = false
    // 用于跟踪对话框是否已显示
    var timeoutDialogShown = false
    // 用于跟踪上传任务
    var uploadJob: Deferred<List<FileUploadResult>?>? = null
    try {
        // 启动超时监控：5秒后显示Toast提示，再过15秒后显示对话框提示
        val timeoutMonitorJob = launch {
            delay(5000)
            // 上传仍在进行，且没有显示过超时提示
            if (!timeoutToastShown && uploadJob?.isActive == true) {
                timeoutToastShown = true
                withContext(Dispatchers.Main) {
                    // 显示超时提示
                    networkUnstableToast(this@uploadWatermarkedImage)
                }
            }
            // The second wait means the dialog appears about 20 seconds after the start, which is
            // 15 seconds after the toast.
            delay(15000)
            // 上传仍在进行，且没有显示过超时对话框
            if (!timeoutDialogShown && uploadJob?.isActive == true) {
                timeoutDialogShown = true
                withContext(Dispatchers.Main) {
                    // 显示超时对话框
                    uploadTimeoutDialog(this@uploadWatermarkedImage, watermarkedImagePath)
                }
            }
        }
        
        // 上传图片
        val job = async {
            uploadWatermarkedFile(watermarkedImagePath)
        }
        uploadJob = job
        
        val uploadResult = job.await()
        
        // Cancelling here stops any pending toast or dialog once the upload has returned.
        timeoutMonitorJob.cancel()
        
        if (uploadResult != null) {
            Log.i("www", "上传结束")
            // 如果上传成功，确保在Main线程中执行
            withContext(Dispatchers.Main) {
                uploadResultHandler(uploadResult, this@uploadWatermarkedImage, watermarkedImagePath)
            }
        } else {
            /**
             * 上传失败  删除本地图片
             * */
            FileUtils.delete(watermarkedImagePath)
            withContext(Dispatchers.Main) {
                reportUploadFailure()
            }
            Log.i("www", "上传失败")
        }
    } catch (e: Exception) {
        // This stops the timeout monitor and any unfinished upload before the error is reported.
        coroutineContext.cancelChildren()
        withContext(Dispatchers.Main) {
            uploadFailureHandler(e, this@uploadWatermarkedImage, watermarkedImagePath)
        }
    }
}

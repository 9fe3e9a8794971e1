/*
 * Finishes a capture after an upload. On success it returns the uploaded URL and adds the local
 * image to the photo list; on failure it deletes the local file and shows a toast.
 */
package com.galdarix.watermarkcamera.sdk.activity

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.galdarix.watermarkcamera.sdk.R
import com.luck.picture.lib.entity.LocalMedia

internal fun WatermarkCameraActivity.handleUploadResult(
    allSuccess: Boolean,
    uploadedFileUrl: String,
    watermarkedImagePath: String?,
) {
    if (allSuccess) {
        returnPhotoPath(uploadedFileUrl, "photograph")
        if (!watermarkConfig.isSaveLocal) {
            // Closes the activity unless local saving is on, though the steps below still run in
            // this call.
            finish()
        }
        Log.i("www", "唯一码" + watermarkConfig.uuid + "保存成功")

        watermarkedImagePath?.let { oriPath ->
            val localMedia = LocalMedia().apply {
                path = oriPath
            }
            // Index 0 puts the newest photo first, and the thumbnail is then set to it.
            allPhotoList.add(0, localMedia)
            updateLocalPhotoThumbnail(oriPath)
            actionSoundManager?.playShutter() // 播放快门音效
        }
        stopLoading()
    } else {
        // Failure discards the watermarked file, passing the path even when it is null.
        FileUtils.delete(watermarkedImagePath)
        stopLoading()
        showToast(StringUtils.getString(R.string.watermark_sdk_file_upload_failed))
    }
}

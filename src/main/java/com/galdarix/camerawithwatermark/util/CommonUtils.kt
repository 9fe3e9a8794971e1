/*
 * Small camera-side helpers: a null-or-empty list test, choosing a path for a gallery pick, a
 * per-photo code, and a readable bitmap memory size.
 */
package com.galdarix.camerawithwatermark.util

import android.graphics.Bitmap
import com.blankj.utilcode.util.ConvertUtils
import com.galdarix.watermarkcamera.sdk.global.CommonConstant
import com.luck.picture.lib.entity.LocalMedia
import java.util.UUID

fun isNotEmptyList(list: List<*>?): Boolean = !list.isNullOrEmpty()

object CommonUtils {

    /**
     * 相册所选图片的文件路径：优先真实路径
     */
    fun getRealPath(media: LocalMedia): String =
        media.realPath?.takeIf { it.isNotEmpty() } ?: media.availablePath ?: ""

    /**
     * 每张照片的唯一码
     */
    fun generateUniqueCode(): String = CommonConstant.getImageUuid() + UUID.randomUUID().toString().replace("-", "")

    // Measures allocationByteCount, the bitmap's allocated memory, not the size of any saved file.
    fun getBitmapFileSize(bitmap: Bitmap): String = ConvertUtils.byte2FitMemorySize(bitmap.allocationByteCount.toLong())
}

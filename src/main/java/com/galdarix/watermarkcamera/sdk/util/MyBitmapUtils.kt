/*
 * Saves a bitmap as a JPEG. It goes either to the shared Pictures folder, followed by a media scan
 * so galleries list it, or to the app's own Pictures folder, and the methods return the file or
 * null.
 */
package com.galdarix.watermarkcamera.sdk.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * 水印图片保存：相册（公共 Pictures 目录并通知媒体库）或应用私有目录；失败返回 null
 */
object MyBitmapUtils {

    fun saveBitmapToGalleryWithFile(context: Context, bitmap: Bitmap, name: String): File? {
        val file = saveJpeg(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
            ?: return null
        // The scan runs asynchronously with no callback, so the file is returned before the media
        // library indexes it.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        return file
    }

    fun saveBitmapToAppDir(context: Context, bitmap: Bitmap, name: String): File? =
        saveJpeg(bitmap, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, name)

    private fun saveJpeg(bitmap: Bitmap, dir: File, name: String): File? = try {
        dir.mkdirs()
        // Slashes become underscores so the name stays one path segment, and a millisecond stamp
        // keeps repeat saves apart: name a/b becomes a_b_<millis>.jpg.
        val file = File(dir, "${name.replace('/', '_')}_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    } catch (e: Exception) {
        Log.e("www", "保存图片失败", e)
        null
    }
}

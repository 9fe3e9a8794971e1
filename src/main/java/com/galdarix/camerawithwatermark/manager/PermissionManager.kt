/*
 * Checks every permission in PermissionEnum's list against what the activity holds. When none are
 * missing it calls onGranted at once. Otherwise it launches a request for only the missing ones,
 * and the launcher's own callback gets the result.
 */
package com.galdarix.camerawithwatermark.manager

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.galdarix.watermarkcamera.sdk.util.PermissionEnum

/**
 * 相机页权限：全部已授予时直接回调，否则通过 launcher 申请缺少的权限（结果由 launcher 的回调处理）
 */
object PermissionManager {
    fun checkAndRequestCameraPermissions(
        activity: Activity,
        launcher: ActivityResultLauncher<Array<String>>,
        onGranted: () -> Unit,
        onDenied: (List<String>) -> Unit
    ) {
        val missing = PermissionEnum.getPermissionStringArray().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // Here onDenied runs only when launch throws, and it receives the same missing list.
        try {
            launcher.launch(missing.toTypedArray())
        } catch (e: Exception) {
            // 无法弹出权限申请时按被拒绝处理
            onDenied(missing)
        }
    }
}

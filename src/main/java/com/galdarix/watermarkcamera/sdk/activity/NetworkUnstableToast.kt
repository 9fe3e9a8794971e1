/*
 * Shows a fixed network warning toast through the activity's showToast.
 */
package com.galdarix.watermarkcamera.sdk.activity

/**
 * 网络不稳定的ui提示
 */

internal fun networkUnstableToast(activity: WatermarkCameraActivity) {
    activity.showToast("网络不稳定，请检查网络")
}

/*
 * Relays device orientation changes to the activity's layout update.
 */
package com.galdarix.watermarkcamera.sdk.activity

import kotlinx.coroutines.flow.FlowCollector

internal class OrientationCollector(private val activity: WatermarkCameraActivity) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Repeated values are ignored, so the layout is redone only when orientation changes.
        if (value == activity.currentDeviceOrientation) return
        activity.currentDeviceOrientation = value
        activity.updateUILayoutForOrientation(activity.currentDeviceOrientation)
    }
}

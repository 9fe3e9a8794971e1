/*
 * Starts collecting compass bearings into a BearingCollector that shares the caller's last-bearing
 * and last-update-time refs.
 */
package com.galdarix.watermarkcamera.sdk.activity

import kotlin.jvm.internal.Ref

internal suspend fun WatermarkCameraActivity.collectBearing(
    lastBearingRef: Ref.ObjectRef<Float?>,
    bearingUpdateThreshold: Float,
    lastUpdateTimeRef: Ref.LongRef,
    timeUpdateThreshold: Long,
) {
    // Suspends while collecting; returns at once if the helper or flow is null.
    orientationHelper?.bearing?.collect(
        BearingCollector(
            this,
            lastBearingRef,
            bearingUpdateThreshold,
            lastUpdateTimeRef,
            timeUpdateThreshold,
        ),
    )
}

/*
 * Throttles compass bearing updates before writing one direction label to the four azimuth text
 * views. Each bearing is compared with the last shown one through shared refs, and the labels
 * change on the first value or when both thresholds are met.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.galdarix.watermarkcamera.sdk.manager.toDirectionString
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector

internal class BearingCollector(
    private val activity: WatermarkCameraActivity,
    private val lastBearingRef: Ref.ObjectRef<Float?>,
    private val bearingUpdateThreshold: Float,
    private val lastUpdateTimeRef: Ref.LongRef,
    private val timeUpdateThreshold: Long,
) : FlowCollector<Float?> {
    override suspend fun emit(value: Float?) {
        // Null bearings are dropped without touching either ref.
        val bearing = value ?: return
        val currentTimeMillis = System.currentTimeMillis()

        val lastBearing = lastBearingRef.element
        var shouldUpdate = false
        if (lastBearing == null) {
            shouldUpdate = true
        } else {
            // Shortest angular distance on the compass circle
            var angleDiff = abs(bearing - lastBearing)
            // Wraps across north: 350 and 10 differ by 340 raw, so this gives 20.
            if (angleDiff > 180) {
                angleDiff = 360f - angleDiff
            }
            // Both thresholds must hold, so a large turn inside the time window waits for a later
            // emission.
            if (angleDiff >= bearingUpdateThreshold &&
                (currentTimeMillis - lastUpdateTimeRef.element >= timeUpdateThreshold)
            ) {
                shouldUpdate = true
            }
        }

        if (shouldUpdate) {
            val directionStr = toDirectionString(bearing)
            activity.binding.tvPhotoAzimuthTop.text = directionStr
            activity.binding.tvPhotoAzimuthBottom.text = directionStr
            activity.binding.tvPhotoAzimuthLeft.text = directionStr
            activity.binding.tvPhotoAzimuthRight.text = directionStr
            // The refs change only with the labels, so later checks compare against the displayed
            // bearing.
            lastBearingRef.element = bearing
            lastUpdateTimeRef.element = currentTimeMillis
        }
    }
}

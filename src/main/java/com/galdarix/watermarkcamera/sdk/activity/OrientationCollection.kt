/*
 * Pipes device orientation values into an OrientationCollector while the flow exists.
 */
package com.galdarix.watermarkcamera.sdk.activity

internal suspend fun WatermarkCameraActivity.collectOrientation() {
    orientationHelper?.deviceOrientation?.collect(OrientationCollector(this))
}

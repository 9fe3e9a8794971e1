/*
 * Converts GCJ-02 coordinates to approximate WGS-84. It computes the GCJ offset at the given point
 * and subtracts it, and points outside a rough China rectangle come back unchanged.
 */
package com.galdarix.watermarkcamera.sdk.util

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换：GCJ-02（高德）转 WGS-84，中国境外坐标不变
 */
object CoordinateTransformUtils {
    data class LngLat(val longitude: Double, val latitude: Double)

    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    fun gcj02ToWGS84(lng: Double, lat: Double): LngLat {
        // This is a plain rectangle test; for example, longitude 139.7 at latitude 35.7 is outside
        // it and is returned as given.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return LngLat(lng, lat)
        val radLat = lat / 180.0 * PI
        val magic = 1 - EE * sin(radLat) * sin(radLat)
        val sqrtMagic = sqrt(magic)
        // Polynomial offsets measured from 105°E 35°N become degrees by dividing by the meridian
        // radius for latitude and the parallel radius for longitude, both built from A and EE.
        val dLat = transformLat(lng - 105.0, lat - 35.0) * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        val dLng = transformLng(lng - 105.0, lat - 35.0) * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        // The offset is evaluated once at the GCJ point itself, with no iteration, so the result
        // is approximate.
        return LngLat(lng - dLng, lat - dLat)
    }

    private fun transformLat(x: Double, y: Double): Double =
        -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x)) +
            (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
            (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0 +
            (160.0 * sin(y / 12.0 * PI) + 320.0 * sin(y * PI / 30.0)) * 2.0 / 3.0

    private fun transformLng(x: Double, y: Double): Double =
        300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x)) +
            (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
            (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0 +
            (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
}

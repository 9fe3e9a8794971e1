/*
 * Turns accelerometer and magnetometer events into two StateFlows: a coarse device orientation
 * from gravity alone, and a compass bearing once both sensors have reported. Call init before
 * startListening, because both use the SensorManager that init fetches, and call destroy to
 * unregister. Each event first stores its sensor's latest values in the shared gravity or
 * geomagnetic array and then recomputes the bearing from both.
 */
package com.galdarix.watermarkcamera.sdk.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 方位角文字，例如 "东北 45°"
 */
fun toDirectionString(bearing: Float): String {
    // Rounds, then folds negatives into 0..359: -30.4 rounds to -30, -30 % 360 stays -30, adding
    // 360 gives 330, and % 360 keeps 330.
    val degrees = ((bearing.roundToInt() % 360) + 360) % 360
    val names = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
    // Adding 22.5 centres each 45-degree sector on its name: 330 gives 352.5/45 = 7, the eighth
    // name, and 350 gives 8, which % 8 wraps back to north.
    return "${names[((degrees + 22.5) / 45).toInt() % 8]} $degrees°"
}

/**
 * 方向传感器：加速度计 + 磁力计
 * - [bearing]：镜头朝向的方位角（0~360，正北为 0），竖持手机时有效
 * - [deviceOrientation]：设备方向 0/90/180/270（与 CameraManager 的拍照方向判断一致）
 */
class OrientationSensorHelper(private val context: Context) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    private val bearingState = MutableStateFlow<Float?>(null)
    val bearing: StateFlow<Float?> = bearingState

    private val orientationState = MutableStateFlow(0)
    val deviceOrientation: StateFlow<Int> = orientationState

    fun init() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    fun startListening() {
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            sensorManager?.getDefaultSensor(type)?.let {
                sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    fun destroy() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                gravity = event.values.clone()
                val x = event.values[0]
                val y = event.values[1]
                // One axis above 4 with the other under 4 picks the pose. A flat or diagonal hold
                // matches no case and keeps the previous value.
                orientationState.value = when {
                    abs(x) < 4 && y > 4 -> 0
                    abs(x) < 4 && y < -4 -> 180
                    x > 4 && abs(y) < 4 -> 90
                    x < -4 && abs(y) < 4 -> 270
                    else -> orientationState.value
                }
            }
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.clone()
        }
        // No bearing is produced until each sensor has reported at least once.
        val g = gravity ?: return
        val m = geomagnetic ?: return
        val rotation = FloatArray(9)
        if (!SensorManager.getRotationMatrix(rotation, null, g, m)) return
        // 镜头（设备 -Z 轴）所指方向：按竖持手机重映射坐标系
        val remapped = FloatArray(9)
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped)
        val angles = SensorManager.getOrientation(remapped, FloatArray(3))
        // The azimuth arrives in radians from -π to π; adding 360 degrees and taking % 360 turns
        // -90 into 270.
        bearingState.value = ((Math.toDegrees(angles[0].toDouble()) + 360) % 360).toFloat()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

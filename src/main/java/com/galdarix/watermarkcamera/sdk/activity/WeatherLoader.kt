/*
 * Fetches weather for a coordinate pair and passes either its content text or a fixed failure text
 * to setWeatherResult.
 */
package com.galdarix.watermarkcamera.sdk.activity

import com.galdarix.watermarkcamera.sdk.http.WatermarkNetwork

internal suspend fun WatermarkCameraActivity.loadWeather(latitude: Double, longitude: Double) {
    val weather = WatermarkNetwork.adapter.fetchWeather(latitude.toString(), longitude.toString())
    if (weather != null) {
        // A missing weather1 or missing content falls back to the same failure text as a null
        // response.
        val formattedWeather = weather.weather1?.weatherContent ?: "天气查询失败"
        setWeatherResult(formattedWeather)
    } else {
        setWeatherResult("天气查询失败")
    }
}

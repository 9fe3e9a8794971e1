/*
 * Carries the values for saving a watermarked image. Only uniqueCode and imageUrl must be passed;
 * every other field defaults to null.
 */
package com.galdarix.watermarkcamera.sdk.http

data class SaveWatermarkParams(
    val uniqueCode: String?,
    val imageUrl: String?,
    val address: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val wgs84Latitude: String? = null,
    val wgs84Longitude: String? = null,
    val time: String? = null,
    val direction: String? = null,
    val deviceId: String? = null,
    val locationType: Int? = null,
    val locationDetail: String? = null
)

/*
 * Eight preformatted strings shown in a photo's watermark, carried between components through a
 * Parcel.
 */
package com.galdarix.watermarkcamera.sdk.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 照片上的水印内容（坐标为 WGS-84，已格式化）
 */
data class WatermarkInfo(
    var address: String?,
    var photoTime: String?,
    var wgs84Longitude: String?,
    var wgs84Latitude: String?,
    var weather: String?,
    var photoAzimuth: String?,
    var photoName: String?,
    var photoCode: String?
) : Parcelable {

    /**
     * Writes the eight strings in declaration order. createFromParcel reads them back by position,
     * so adding or reordering a field means changing both lists together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(photoTime)
        parcel.writeString(wgs84Longitude)
        parcel.writeString(wgs84Latitude)
        parcel.writeString(weather)
        parcel.writeString(photoAzimuth)
        parcel.writeString(photoName)
        parcel.writeString(photoCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WatermarkInfo> {
        /**
         * The reads fill constructor parameters by position, with address first and photoCode
         * last, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): WatermarkInfo = WatermarkInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<WatermarkInfo?> = arrayOfNulls(size)
    }
}

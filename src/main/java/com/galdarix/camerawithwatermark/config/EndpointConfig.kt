/*
 * Holds four nullable endpoint path strings and carries them across Android parcels. The prefix
 * factory fills all four by joining one given prefix to the matching default path. The parcel
 * writer and the CREATOR reader handle the four strings in the same fixed order.
 */
package com.galdarix.camerawithwatermark.config

import android.os.Parcel
import android.os.Parcelable

data class EndpointConfig(
    var weather: String? = null,
    var uploadFile: String? = null,
    var saveWatermarkImage: String? = null,
    var verifyWatermarkImage: String? = null
) : Parcelable {
    /**
     * The order here must match createFromParcel exactly. Null strings pass through, because
     * writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weather)
        parcel.writeString(uploadFile)
        parcel.writeString(saveWatermarkImage)
        parcel.writeString(verifyWatermarkImage)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val DEFAULT_WEATHER = "/merchant/lightOperationProvider/weatherByCoordinates.do"
        const val DEFAULT_UPLOAD_FILE = "/merchant/oss/file/upload.do"
        const val DEFAULT_SAVE = "/merchant/light/imageVerify/save"
        const val DEFAULT_VERIFY = "/merchant/light/imageVerify/verify"

        /**
         * This is plain concatenation with no separator added: prefix "/api" gives uploadFile
         * "/api/merchant/oss/file/upload.do".
         */
        fun prefix(prefix: String): EndpointConfig {
            return EndpointConfig(
                weather = "$prefix$DEFAULT_WEATHER",
                uploadFile = "$prefix$DEFAULT_UPLOAD_FILE",
                saveWatermarkImage = "$prefix$DEFAULT_SAVE",
                verifyWatermarkImage = "$prefix$DEFAULT_VERIFY"
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EndpointConfig> = object : Parcelable.Creator<EndpointConfig> {
            override fun createFromParcel(parcel: Parcel): EndpointConfig {
                return EndpointConfig(
                    weather = parcel.readString(),
                    uploadFile = parcel.readString(),
                    saveWatermarkImage = parcel.readString(),
                    verifyWatermarkImage = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EndpointConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}

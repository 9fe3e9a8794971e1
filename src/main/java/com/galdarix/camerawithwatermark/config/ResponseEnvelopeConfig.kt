/*
 * Holds two key strings and a list of accepted values, with defaults "result", "success" and
 * ["true"], and copies them through Android parcels in a fixed order.
 */
package com.galdarix.camerawithwatermark.config

import android.os.Parcel
import android.os.Parcelable

data class ResponseEnvelopeConfig(
    var dataKey: String = "result",
    var successKey: String = "success",
    var successValues: List<String> = listOf("true")
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataKey)
        parcel.writeString(successKey)
        parcel.writeStringList(successValues)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseEnvelopeConfig> = object : Parcelable.Creator<ResponseEnvelopeConfig> {
            // The non-null assertions rely on writeToParcel, which writes only non-null
            // properties. A parcel carrying null in these slots makes this throw.
            override fun createFromParcel(parcel: Parcel): ResponseEnvelopeConfig {
                return ResponseEnvelopeConfig(
                    dataKey = parcel.readString()!!,
                    successKey = parcel.readString()!!,
                    successValues = parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<ResponseEnvelopeConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}

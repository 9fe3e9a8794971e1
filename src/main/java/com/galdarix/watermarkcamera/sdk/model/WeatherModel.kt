/*
 * Wraps an optional Weather1 for passing through Android Parcels. An int flag is written before
 * the nested fields so that a missing forecast can be rebuilt as null.
 */
package com.galdarix.watermarkcamera.sdk.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherModel(
    var weather1: Weather1?,
):Parcelable {

    // A presence flag precedes the nested weather fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local value lets the null check smart-cast it.
        val weather1 = this.weather1
        if (weather1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weather1.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherModel> {
        override fun createFromParcel(parcel: Parcel): WeatherModel {
            // A flag of 0 restores null. Any other value reads the Weather1 fields that follow
            // directly in the same parcel.
            return WeatherModel(
                if (parcel.readInt() == 0) null else Weather1.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WeatherModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "WeatherModel(weather1=$weather1)"
    }


}

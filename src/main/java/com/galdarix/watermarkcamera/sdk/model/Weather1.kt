/*
 * Holds one day's weather forecast as nullable strings and moves it across Android Parcels.
 * writeToParcel writes all nineteen fields in constructor order, and CREATOR.createFromParcel
 * reads them back positionally into the constructor. Both lists must therefore stay in step:
 * adding, removing or reordering a field in one place and not the other shifts every later value
 * into the wrong property. weatherContent builds a short display text from the daytime fields.
 */
package com.galdarix.watermarkcamera.sdk.model

import android.os.Parcel
import android.os.Parcelable

/**
 * ziwaixian has no default, so every constructor call must pass it, even if only as null.
 */
data class Weather1 (
    var air_press: String? = null,
    var badWeather: String? = null,
    var day: String? = null,
    var day_air_temperature: String? = null,
    var day_weather: String? = null,
    var day_weather_code: String? = null,
    var day_weather_pic: String? = null,
    var day_wind_direction: String? = null,
    var day_wind_power: String? = null,
    var jiangshui: String? = null,
    var night_air_temperature: String? = null,
    var night_weather: String? = null,
    var night_weather_code: String? = null,
    var night_weather_pic: String? = null,
    var night_wind_direction: String? = null,
    var night_wind_power: String? = null,
    var sun_begin_end: String? = null,
    var weekday: String? = null,
    var ziwaixian: String?
):Parcelable  {

    /**
     * Null fields are interpolated as the text "null". For example, day_weather "Sunny" with
     * day_air_temperature "25" gives "Sunny  25℃", with two spaces; a missing temperature gives
     * "Sunny  null℃".
     */
    val weatherContent: String
        get() = "$day_weather  $day_air_temperature℃"

    /**
     * flags is not used. A null field is written as a null string, and readString returns it as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(air_press)
        parcel.writeString(badWeather)
        parcel.writeString(day)
        parcel.writeString(day_air_temperature)
        parcel.writeString(day_weather)
        parcel.writeString(day_weather_code)
        parcel.writeString(day_weather_pic)
        parcel.writeString(day_wind_direction)
        parcel.writeString(day_wind_power)
        parcel.writeString(jiangshui)
        parcel.writeString(night_air_temperature)
        parcel.writeString(night_weather)
        parcel.writeString(night_weather_code)
        parcel.writeString(night_weather_pic)
        parcel.writeString(night_wind_direction)
        parcel.writeString(night_wind_power)
        parcel.writeString(sun_begin_end)
        parcel.writeString(weekday)
        parcel.writeString(ziwaixian)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR when reading a Parcelable. WeatherModel also
     * calls it directly to read a nested instance.
     */
    companion object CREATOR : Parcelable.Creator<Weather1> {
        override fun createFromParcel(parcel: Parcel): Weather1 {
            // Each readString fills the next constructor parameter, in the same order that
            // writeToParcel used.
            return Weather1(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Weather1?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Replaces the data-class default, wrapping each value in quotes, so a null field prints as
     * 'null'.
     */
    override fun toString(): String {
        return "Weather1(air_press='$air_press', badWeather='$badWeather', day='$day', day_air_temperature='$day_air_temperature', day_weather='$day_weather', day_weather_code='$day_weather_code', day_weather_pic='$day_weather_pic', day_wind_direction='$day_wind_direction', day_wind_power='$day_wind_power', jiangshui='$jiangshui', night_air_temperature='$night_air_temperature', night_weather='$night_weather', night_weather_code='$night_weather_code', night_weather_pic='$night_weather_pic', night_wind_direction='$night_wind_direction', night_wind_power='$night_wind_power', sun_begin_end='$sun_begin_end', weekday='$weekday', ziwaixian='$ziwaixian')"
    }


}

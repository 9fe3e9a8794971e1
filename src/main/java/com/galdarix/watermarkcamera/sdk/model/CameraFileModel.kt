/*
 * Result handed back by the camera: an image path, a type tag and the watermark details, sent as
 * JSON or through a Parcel.
 */
package com.galdarix.watermarkcamera.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 相机返回结果：拍照为上传后的文件地址（photograph），相册为所选图片路径（photoalbum），附带水印信息
 */
data class CameraFileModel(
    var imagePath: String?,
    var type: String?,
    var watermarkInfo: WatermarkInfo?
) : Parcelable {

    fun toJson(): String = Gson().toJson(this)

    /**
     * Parcel values are positional, so this write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(type)
        parcel.writeParcelable(watermarkInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CameraFileModel> {
        /**
         * The class-loader form of readParcelable is deprecated on newer Android levels, and the
         * suppression keeps that call quiet.
         */
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): CameraFileModel = CameraFileModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(WatermarkInfo::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<CameraFileModel?> = arrayOfNulls(size)
    }
}

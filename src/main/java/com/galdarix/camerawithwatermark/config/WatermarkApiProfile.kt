/*
 * Bundles a base URL, a token, endpoint paths, a user agent, extra headers and envelope settings
 * into one parcelable profile. Each nested config and the header map is preceded by an int flag, 1
 * when present and 0 when null, so the reader knows whether to consume it. createFromParcel must
 * read values in exactly the order writeToParcel wrote them. The network adapter lives only in
 * memory and is never parcelled.
 */
package com.galdarix.camerawithwatermark.config

import android.os.Parcel
import android.os.Parcelable
import com.galdarix.watermarkcamera.sdk.http.WatermarkNetworkAdapter
import java.util.LinkedHashMap

data class WatermarkApiProfile(
    var baseUrl: String? = null,
    var accessToken: String? = null,
    var endpoints: EndpointConfig? = null,
    var userAgent: String? = null,
    var customHeaders: Map<String, String>? = null,
    var envelope: ResponseEnvelopeConfig? = null
) : Parcelable {

    @Transient
    var networkAdapter: WatermarkNetworkAdapter? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseUrl)
        parcel.writeString(accessToken)
        if (endpoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            endpoints!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(userAgent)
        // The layout is the flag, then the count, then alternating key and value strings in the
        // map's iteration order. An empty map still writes flag 1 and count 0.
        if (customHeaders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customHeaders!!.size)
            customHeaders!!.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        if (envelope == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            envelope!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkApiProfile> = object : Parcelable.Creator<WatermarkApiProfile> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): WatermarkApiProfile {
                val baseUrl = parcel.readString()
                val accessToken = parcel.readString()
                val hasEndpoints = parcel.readInt() != 0
                // Delegates to EndpointConfig's reader, which consumes exactly its four strings
                // before the user agent is read.
                val endpoints = if (hasEndpoints) EndpointConfig.CREATOR.createFromParcel(parcel) else null
                val userAgent = parcel.readString()
                val hasHeaders = parcel.readInt() != 0
                val customHeaders = if (hasHeaders) {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the pairs in parcelled order, and the size argument only
                    // presizes the table. Keys and values are read as nullable and then cast to
                    // the non-null map type without a check.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        map[key] = value
                    }
                    map as Map<String, String>
                } else {
                    null
                }
                val hasEnvelope = parcel.readInt() != 0
                val envelope = if (hasEnvelope) ResponseEnvelopeConfig.CREATOR.createFromParcel(parcel) else null
                return WatermarkApiProfile(
                    baseUrl = baseUrl,
                    accessToken = accessToken,
                    endpoints = endpoints,
                    userAgent = userAgent,
                    customHeaders = customHeaders,
                    envelope = envelope
                )
            }

            override fun newArray(size: Int): Array<WatermarkApiProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}

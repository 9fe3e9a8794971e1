/*
 * Gson deserializer that builds a BaseModel from a JSON object, using the keys and success values
 * configured in NetworkConfig.envelope.
 */
package com.galdarix.watermarkcamera.sdk.model

import com.galdarix.watermarkcamera.sdk.http.NetworkConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 按 NetworkConfig.envelope 的字段映射解析响应信封
 */
class BaseModelDeserializer : JsonDeserializer<BaseModel<*>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseModel<*> {
        val envelope = NetworkConfig.envelope
        val body = json.asJsonObject
        // A JSON true and a string "true" both give the string true here. A missing or
        // non-primitive field gives null, so success is false unless successValues contains null.
        val success = body.get(envelope.successKey)?.takeIf { it.isJsonPrimitive }?.asString in envelope.successValues
        // The data type is BaseModel's type argument; a raw type falls back to Any.
        val dataType = (typeOfT as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
        val data = body.get(envelope.dataKey)?.takeIf { !it.isJsonNull }
        // The error text is read from error, or from message when error is absent.
        val error = (body.get("error") ?: body.get("message"))?.takeIf { it.isJsonPrimitive }?.asString
        return BaseModel<Any>(success, data?.let { context.deserialize(it, dataType) }, error)
    }
}

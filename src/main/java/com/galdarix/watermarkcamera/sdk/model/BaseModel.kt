package com.galdarix.watermarkcamera.sdk.model

/**
 * 响应信封：由 [BaseModelDeserializer] 按 NetworkConfig.envelope 解析
 */
class BaseModel<T>(
    private val success: Boolean,
    val result: T?,
    val error: String?
) {
    fun isEnvelopeSuccess(): Boolean = success

    /**
     * false for 0, false, "0" and "false"; null when the data is absent or tells nothing.
     */
    fun isDataTruthy(): Boolean? = when (val data = result) {
        is Boolean -> data
        is Number -> data.toDouble() != 0.0
        is String -> when (data.trim().lowercase()) {
            "0", "false" -> false
            "1", "true" -> true
            else -> null
        }
        else -> null
    }
}

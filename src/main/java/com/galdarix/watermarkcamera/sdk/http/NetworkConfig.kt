/*
 * Holds process-wide header and endpoint settings that RetrofitClient's interceptor reads on each
 * request. The fields are volatile, so a write on one thread is seen by the next request on
 * another.
 */
package com.galdarix.watermarkcamera.sdk.http

import com.galdarix.camerawithwatermark.config.EndpointConfig
import com.galdarix.camerawithwatermark.config.ResponseEnvelopeConfig

/**
 * 全局网络开关：UA / 默认请求头 / 接口路径 / 信封解析。
 *
 * - [customUserAgent]：替换默认值后无需改 SDK 源码。
 * - [customHeaders]：业务自己的请求头。
 * - [endpointOverrides]：覆盖具体接口路径。
 * - [envelope]：响应信封字段映射。
 *
 * 修改这些字段都直接生效，拦截器在每次请求时读取最新的请求头。
 */
internal object NetworkConfig {
    internal const val DEFAULT_USER_AGENT = "NH_APP_GREENERGY/ANDROID"

    /** 替换 `User-Agent` 请求头 */
    @Volatile var customUserAgent: String? = null

    /** 追加自定义 header，每次请求被拦截器合并进请求 */
    @Volatile var customHeaders: Map<String, String> = emptyMap()

    /** 覆盖具体接口路径 */
    @Volatile var endpointOverrides: EndpointConfig = EndpointConfig()

    /** 非标准响应信封映射 */
    @Volatile var envelope: ResponseEnvelopeConfig = ResponseEnvelopeConfig()
    fun getEffectiveUserAgent(): String = customUserAgent ?: DEFAULT_USER_AGENT

    /** 拼装 OkHttp 拦截器要写入的请求头 */
    fun mergedHeaders(token: String?): Map<String, String> = buildMap {
        put("User-Agent", getEffectiveUserAgent())
        put("Authorization", "Bearer ${token ?: ""}")
        putAll(customHeaders)
    }

    /** 清空所有自定义项 */
    fun resetToDefault() {
        customUserAgent = null
        customHeaders = emptyMap()
        endpointOverrides = EndpointConfig()
        envelope = ResponseEnvelopeConfig()
    }
}

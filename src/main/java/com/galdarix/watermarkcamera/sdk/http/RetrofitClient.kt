/*
 * Builds and caches one OkHttpClient and one Retrofit instance, and hands out ApiService proxies
 * from them. The client's first interceptor writes NetworkConfig's headers, with the stored token,
 * into every request. A logging interceptor then prints full bodies with Authorization redacted.
 * init replaces the token and base URL and drops both caches, so the next getRetrofit call
 * rebuilds them.
 */
package com.galdarix.watermarkcamera.sdk.http

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galdarix.watermarkcamera.sdk.model.BaseModel
import com.galdarix.watermarkcamera.sdk.model.BaseModelDeserializer
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitClient {
    private var accessToken: String? = null
    /**
     * The default base URL comes from a JVM system property when one is set; init overwrites it.
     */
    private var baseUrl: String = System.getProperty("watermark.baseUrl", "https://apitest.example")
    private val gson: Gson = GsonBuilder()
        .registerTypeHierarchyAdapter(BaseModel::class.java, BaseModelDeserializer())
        .create()

    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null

    private fun getOkHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            val logging = HttpLoggingInterceptor { message -> Log.i("api", message) }
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader("Authorization")

            // The header interceptor is added before the logging one, so logged requests already
            // carry the injected headers.
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS) // 连接超时时间
                .readTimeout(60, TimeUnit.SECONDS)    // 读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)   // 写入超时时间
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // 通过统一拦截器把 token / UA / 自定义 header 注入到每条请求
                        val original = chain.request()
                        val builder = original.newBuilder()
                        // header() replaces any existing value case-insensitively, so when two
                        // keys differ only in case, the later map entry, from customHeaders, wins.
                        NetworkConfig.mergedHeaders(getToken()).forEach { (k, v) ->
                            builder.header(k, v)
                        }
                        return chain.proceed(builder.build())
                    }
                })
                .addInterceptor(logging)
                .build()
        }
        return okHttpClient!!
    }

    internal fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit!!
    }

    /**
     * Each access creates a new proxy from the cached Retrofit, so it picks up the rebuild after
     * init.
     */
    val apiService: ApiService
        get() = getRetrofit().create(ApiService::class.java)

    internal fun getToken(): String = accessToken ?: ""

    fun init(accessToken: String?, baseUrl: String) {
        this.accessToken = accessToken
        this.baseUrl = baseUrl
        okHttpClient = null
        retrofit = null
    }
}

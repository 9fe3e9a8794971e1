/*
 * Declares the Retrofit endpoints; each takes its full path through @Url, which Retrofit resolves
 * against the base URL. Every method suspends and returns a Response, so HTTP error codes come
 * back as values to inspect rather than as thrown exceptions.
 */
package com.galdarix.watermarkcamera.sdk.http

import com.galdarix.watermarkcamera.sdk.model.BaseModel
import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import com.galdarix.watermarkcamera.sdk.model.WeatherModel
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 网络接口定义：
 * 1. getWeather：按经纬度查询天气。
 * 2. upLoadFile：文件上传。
 * 3. saveUUID / imageVerify：以 JSON 请求体提交水印图片数据。
 */
internal interface ApiService {

    @GET
    suspend fun getWeather(
        @Url url: String,
        @Query("lat") lat: String,
        @Query("lng") lng: String
    ): Response<BaseModel<WeatherModel>>

    @Multipart
    @POST
    suspend fun upLoadFile(
        @Url url: String,
        @Part file: MultipartBody.Part
    ): Response<BaseModel<List<FileUploadResult>>>

    @POST
    suspend fun saveUUID(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<BaseModel<Int>>

    @POST
    suspend fun imageVerify(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<BaseModel<Int>>
}

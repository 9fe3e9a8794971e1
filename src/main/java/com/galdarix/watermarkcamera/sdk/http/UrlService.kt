/*
 * Wraps the watermark server's HTTP endpoints: weather lookup, saving an image record, verifying
 * an image, and uploading a file. Each method gets its URL from NetworkApi and calls the Retrofit
 * service. A result counts only when the HTTP status succeeds and the response envelope reports
 * success. Otherwise the method returns null or false instead of throwing, and caught exceptions
 * are logged.
 */
package com.galdarix.watermarkcamera.sdk.http

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdarix.watermarkcamera.sdk.model.FileUploadResult
import com.galdarix.watermarkcamera.sdk.model.WeatherModel
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object UrlService {
  /**
   * Taken from RetrofitClient on every call, so a base URL given later to RetrofitClient.init applies.
   */
  private val apiService get() = RetrofitClient.apiService
  
  /**
   * 天气查询
   */
  suspend fun getWeather(latitude: Double, longitude: Double): WeatherModel? {
    // The coordinates are sent as plain strings, so 31.5 becomes "31.5". Every failure path ends
    // in null, so callers cannot tell a network error from a business error.
    return try {
      val response = apiService.getWeather(
        NetworkApi.getWeatherUrl(),
        latitude.toString(),
        longitude.toString()
      )
      if (response.isSuccessful) {
        val body = response.body()
        if (body != null && body.isEnvelopeSuccess()) {
          body.result
        } else {
          // The fallback message covers both a missing body and a body with no error text.
          val errorMsg = body?.error ?: "未知错误"
          Log.e("UrlService", "天气查询业务失败：$errorMsg")
          null
        }
      } else {
        Log.e("UrlService", "天气查询响应失败：错误码=${response.code()}")
        null
      }
    } catch (e: Exception) {
      Log.e("UrlService", "天气查询异常：${e.message}", e)
      null
    }
  }
  
  /**
   * UUID保存
   */
  suspend fun saveWatermarkImage(params: SaveWatermarkParams): Boolean {
    return try {
      // The keys are the server's field names, and null parameter values stay in the map as null
      // entries.
      val map = mutableMapOf<String, Any?>()
      map["uniqueImageKey"] = params.uniqueCode
      map["imageUrl"] = params.imageUrl
      map["address"] = params.address
      map["latitude"] = params.latitude
      map["longitude"] = params.longitude
      map["wgs84Latitude"] = params.wgs84Latitude
      map["wgs84Longitude"] = params.wgs84Longitude
      map["time"] = params.time
      map["direction"] = params.direction
      
      val brand = DeviceUtils.getManufacturer()
      val model = DeviceUtils.getModel()
      // This already starts with "android", so the info string reads "系统:android;系统版本:android…".
      val systemVersion = "android" + DeviceUtils.getSDKVersionName()
      // For example, a versionName of "1.2.0" with versionCode 12 gives "1.2.0+12", which is sent
      // as "app版本:v1.2.0+12".
      val appVersion = AppUtils.getAppVersionName() + "+" + AppUtils.getAppVersionCode()
      val deviceId = params.deviceId ?: ""
      // A missing location source is reported as -1, and missing text fields as empty strings.
      val type = params.locationType ?: -1
      val locationDetail = params.locationDetail ?: ""
      
      // The device details are joined into one semicolon-separated string of label:value pairs and
      // sent as the single systemInfo field.
      val systemInfo = "品牌:" + brand + ";" +
              "型号:" + model + ";" +
              "系统:android" + ";" +
              "系统版本:" + systemVersion + ";" +
              "app版本:v" + appVersion + ";" +
              "deviceId:" + deviceId + ";" +
              "定位来源:" + type + ";" +
              "定位详情:" + locationDetail
      
      map["systemInfo"] = systemInfo
      val response = apiService.saveUUID(NetworkApi.getSaveWatermarkImageUrl(), map)
      if (response.isSuccessful) {
        val body = response.body()
        if (body != null && body.isEnvelopeSuccess()) {
          // When isDataTruthy gives null, the envelope's success alone counts as a saved record.
          body.isDataTruthy() ?: true
        } else {
          false
        }
      } else {
        false
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      Log.e("UrlService", "UUID保存异常：${e.message}", e)
      false
    }
  }
  
  /**
   * 图片校验
   */
  suspend fun imageVerify(uuid: String, imageUrl: String): Boolean {
    return try {
      val map = mutableMapOf<String, Any?>()
      map["uniqueImageKey"] = uuid
      map["imageUrl"] = imageUrl
      val response = apiService.imageVerify(NetworkApi.getVerifyWatermarkImageUrl(), map)
      if (response.isSuccessful) {
        val body = response.body()
        if (body != null && body.isEnvelopeSuccess()) {
          body.isDataTruthy() ?: true
        } else {
          // The server's error text is shown to the user as a long toast, and the empty array
          // supplies no format arguments.
          ToastUtils.showLong(body?.error, *emptyArray<Any>())
          false
        }
      } else {
        false
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      Log.e("UrlService", "图片校验异常：${e.message}", e)
      false
    }
  }
  
  /**
   * 上传文件
   */
  suspend fun upLoadFile(filePath: String): List<FileUploadResult>? {
    return try {
      val file = File(filePath)
      // A missing file returns null before any request is made.
      if (!file.exists()) return null
      // The part is always labelled image/jpeg, whatever the file's extension, and is sent under
      // form field "file" with the file's own name.
      val fileBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
      val imagePart = MultipartBody.Part.createFormData(
        name = "file",
        filename = file.name,
        body = fileBody
      )
      val response = apiService.upLoadFile(NetworkApi.getUploadFileUrl(), imagePart)
      if (response.isSuccessful) {
        val body = response.body()
        if (body != null && body.isEnvelopeSuccess()) {
          body.result
        } else {
          null
        }
      } else {
        null
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      Log.e("UrlService", "文件上传异常：${e.message}", e)
      null
    }
  }
}

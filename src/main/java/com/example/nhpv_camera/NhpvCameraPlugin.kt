/*
 * Bridges a Flutter method channel to a watermark camera SDK: Dart calls open the SDK camera
 * screen, warm up the SDK with a map key, or read the Android release. The plugin holds two pieces
 * of shared state: the current Activity, set and cleared by the ActivityAware callbacks, and
 * pendingResult, the one Dart call still waiting for the camera. Opening the camera stores that
 * call and starts WatermarkCameraActivity under REQUEST_SDK_CODE. onActivityResult later answers
 * it and clears it. Both SDK calls need an attached Activity, and the result listener is
 * registered only when an Activity attaches.
 */
package com.example.nhpv_camera

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.NonNull
import com.galdarix.camerawithwatermark.config.EndpointConfig
import com.galdarix.camerawithwatermark.config.ResponseEnvelopeConfig
import com.galdarix.camerawithwatermark.config.WatermarkApiProfile
import com.galdarix.camerawithwatermark.config.WatermarkConfig
import com.galdarix.watermarkcamera.sdk.CameraWithWatermarkModule
import com.galdarix.watermarkcamera.sdk.activity.WatermarkCameraActivity
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class NhpvCameraPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    // 关键变量存储
    private var activity: Activity? = null
    /**
     * Holds the Dart call waiting for the camera screen; openSdkCamera sets it and
     * onActivityResult answers it and then sets it to null.
     */
    private var pendingResult: Result? = null

    override fun onAttachedToEngine(
        @NonNull flutterPluginBinding: FlutterPluginBinding
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(
        @NonNull binding: FlutterPluginBinding
    ) {
        // Only the handler is removed, so calls arriving on this channel afterwards reach no
        // plugin code.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "openWatermarkCamera" -> openSdkCamera(call, result)
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "warmup" -> warmupGps(call, result)
            else -> result.notImplemented()
        }
    }

    private fun openSdkCamera(call: MethodCall, result: Result) {
        // Activity 由 ActivityAware 回调维护
        activity?.let {
            // 提取参数（统一设置默认值，避免 null）
            val mapAppKey = call.argument<String?>("mapAppKey") ?: ""
            val accessToken = call.argument<String?>("accessToken") ?: ""
            val baseUrl = call.argument<String?>("baseUrl") ?: ""
            val h5BaseUrl = call.argument<String?>("h5BaseUrl") ?: ""
            val photoName = call.argument<String?>("photoName") ?: ""
            val isSaveLocal = call.argument<Boolean?>("isSaveLocal") ?: true
            val isSupportAlbum = call.argument<Boolean?>("isSupportAlbum") ?: true
            // Stays null when the caller sends no apiProfile map, so the builder gets a null
            // profile.
            val apiProfile = parseApiProfile(call.argument<Map<String, Any?>?>("apiProfile"))

            // 参数校验
            if (mapAppKey.isBlank() || accessToken.isBlank()) {
                // The method returns here before pendingResult is touched, so a camera call that
                // is already waiting keeps its reply slot.
                result.error("PARAM_ERROR", "mapAppKey和accessToken不能为空", null)
                return
            }
            // A call still waiting from an earlier open is failed here before being replaced, so
            // every Dart call gets exactly one reply.
            pendingResult?.error("OPEN_ERROR", "相机已被重新打开", null)
            pendingResult = result

            // 构建水印配置
            val config = WatermarkConfig.Builder()
                .mapAppKey(mapAppKey)
                .accessToken(accessToken)
                .h5BaseUrl(h5BaseUrl)
                .baseUrl(baseUrl)
                .photoName(photoName)
                .isSave(isSaveLocal)
                .isSupportAlbum(isSupportAlbum)
                .apiProfile(apiProfile)
                .build()
            val configJson = config.toJson()

            // 启动水印相机
            val intent = Intent(it, WatermarkCameraActivity::class.java).apply {
                putExtra("watermark_config", configJson)
                putExtra("BASEURL", baseUrl)
            }
            // startActivityForResult returns Unit, so the elvis below fires only when activity is
            // null.
            it.startActivityForResult(intent, REQUEST_SDK_CODE)
        } ?: result.error("NO_ACTIVITY", "Activity未绑定", null)
    }

    /**
     * 解析平台侧 ApiProfile JSON 为 SDK 的 WatermarkApiProfile。
     */
    private fun parseApiProfile(dict: Map<String, Any?>?): WatermarkApiProfile? {
        if (dict == null) return null
        @Suppress("UNCHECKED_CAST")
        val endpointsDict = dict["endpoints"] as? Map<String, Any?>
        val endpoints = endpointsDict?.let { e ->
            // prefix 形态下用 prefix(...) 作为基准对齐命名，再以显式字段覆盖
            val base = (e["prefix"] as? String)?.let { EndpointConfig.prefix(it) } ?: EndpointConfig()
            base.copy(
                weather = (e["weather"] as? String) ?: base.weather,
                uploadFile = (e["uploadFile"] as? String) ?: base.uploadFile,
                saveWatermarkImage = (e["saveWatermarkImage"] as? String) ?: base.saveWatermarkImage,
                verifyWatermarkImage = (e["verifyWatermarkImage"] as? String) ?: base.verifyWatermarkImage,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val envelopeDict = dict["envelope"] as? Map<String, Any?>
        val envelope = envelopeDict?.let { v ->
            @Suppress("UNCHECKED_CAST")
            ResponseEnvelopeConfig(
                dataKey = (v["dataKey"] as? String) ?: "result",
                successKey = (v["successKey"] as? String) ?: "success",
                successValues = (v["successValues"] as? List<Any>)?.mapNotNull { it.toString() } ?: listOf("true"),
            )
        }
        @Suppress("UNCHECKED_CAST")
        val headersDict = dict["customHeaders"] as? Map<String, Any>
        // Each top-level field is null when its key is missing or not of the cast type; the SDK is
        // left to decide what null means.
        return WatermarkApiProfile(
            baseUrl = dict["baseUrl"] as? String,
            accessToken = dict["accessToken"] as? String,
            endpoints = endpoints,
            userAgent = dict["userAgent"] as? String,
            customHeaders = headersDict?.mapValues { it.value.toString() },
            envelope = envelope,
        )
    }

    /**
     * Unlike the camera call, this does not use pendingResult. It replies success(null) as soon as
     * the SDK warmup call returns.
     */
    private fun warmupGps(call: MethodCall, result: Result) {
        val act = activity
        if (act == null) {
            result.error("NO_ACTIVITY", "Activity未绑定", null)
            return
        }
        val mapAppKey = call.argument<String?>("mapAppKey") ?: ""
        if (mapAppKey.isBlank()) {
            result.error("PARAM_ERROR", "mapAppKey不能为空", null)
            return
        }
        // SDK 暴露的 warmup 入口
        CameraWithWatermarkModule.warmup(act, mapAppKey)
        result.success(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Activity 已绑定，存储引用+添加结果监听
        activity = binding.activity
        // Without this registration onActivityResult is never invoked for this plugin.
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // pendingResult is kept, so a camera result delivered after the rebuild still answers
        // the waiting call.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        // The listener is added again because the binding is new after a configuration change.
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        // Activity 解绑，清空引用
        activity = null
        // The waiting call is dropped here without a reply being sent.
        pendingResult = null
    }

    /**
     * Results with a different request code are left untouched; any other camera result code
     * is reported as an error before pendingResult is cleared below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false for other request codes leaves them to the other registered listeners.
        if (requestCode != REQUEST_SDK_CODE) return false
        when (resultCode) {
            RESULT_OK -> {
                // 使用deprecated方法
                @Suppress("DEPRECATION")
                val cameraFile = data?.getParcelableExtra<CameraFileModel>(
                    "result_image_path"
                )
                Log.d(TAG, "原生相机返回成功，照片路径：$cameraFile")

                if (cameraFile == null) {
                    pendingResult?.error("return error", "图片url为空或无效", null)
                } else {
                    // The camera file goes back to Dart as the string produced by
                    // CameraFileModel.toJson.
                    pendingResult?.success(cameraFile.toJson())
                }
            }

            RESULT_CANCELED -> pendingResult?.error("OPEN_ERROR", "用户取消拍摄", null)

            else -> {
                // An optional "msg" extra from the camera screen becomes the error message;
                // without it a fixed message is used.
                val errorMsg = data?.getStringExtra("msg") ?: "相机操作取消/失败"
                Log.e(TAG, "原生相机返回失败：$errorMsg")
                pendingResult?.error("OPEN_ERROR", errorMsg, null)
            }
        }
        // 清空pendingResult
        pendingResult = null
        // False is returned even after handling, so the registry still offers this result to the
        // other listeners.
        return false
    }

    /**
     * CHANNEL must match the channel name used on the Dart side. REQUEST_SDK_CODE links
     * startActivityForResult to the filter in onActivityResult.
     */
    companion object {
        const val TAG = "www"
        const val CHANNEL = "com.galdarix.flutter_camera/watermark_camera"
        const val REQUEST_CODE = 1000
        const val REQUEST_SDK_CODE = 10001
    }
}

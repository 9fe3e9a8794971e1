/*
 * Connects a Flutter method channel named "log_report_plugin" to Bugly crash reporting. When the
 * engine attaches the plugin, it keeps the application context and registers itself as the
 * channel's handler. onMethodCall then dispatches by method name. "init" sets up Bugly, and
 * "reportError" posts a Flutter exception to it; each reads its arguments from the call and
 * answers 0.
 */
package com.galdarix.nahui.log_report_plugin

import android.content.Context
import android.os.Build
import android.util.Log

import com.tencent.bugly.crashreport.CrashReport

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** LogReportPlugin */
class LogReportPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * Captured in onAttachedToEngine before the handler is registered, so every handled call sees
     * it set.
     */
    private lateinit var applicationContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "log_report_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Unknown method names get notImplemented, which the Dart side receives as a
        // missing-plugin error.
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "init" -> init(call, result)
            "reportError" -> reportError(call, result)
            else -> result.notImplemented()
        }
    }

    private fun init(call: MethodCall, result: Result) {
        Log.d("log_report_plugin", "init call:$call result:$result")
        // 从传递的参数中获取 appId 和 isDebug
        val appId: String? = call.argument<String>("appID")
        // The Dart caller must use the key "appID" exactly. A missing isDebug becomes false below.
        val isDebug: Boolean? = call.argument<Boolean>("isDebug")

        // 设置设备标识，Bugly 需要用唯一标识，不要用隐私数据
        CrashReport.setDeviceId(applicationContext, "nahui_bugly")

        // appId is null when the argument is absent and is passed on unchanged.
        CrashReport.initCrashReport(applicationContext, appId, isDebug ?: false)

        // Answers 0 whatever Bugly did; no failure is reported back to Dart.
        result.success(0)
    }

    private fun reportError(call: MethodCall, result: Result) {
        Log.d("log_report_plugin", "reportError call:$call result:$result")
        // 从传递的参数中获取异常、堆栈信息
        val exception: String? = call.argument<String>("exception")
        val stackTrace: String? = call.argument<String>("stackTrace")

        // Either argument is null when the Dart side omitted it, and both are forwarded as they
        // are.
        CrashReport.postException(
            4,                          // 异常分类
            "Flutter Exception",          // 错误类型
            exception,            // 异常消息
            stackTrace,           // 堆栈信息（可选）
            null                           // extraMessage，可选
        )

        result.success(0)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the channel field keeps its object until the next attach
        // replaces it.
        channel.setMethodCallHandler(null)
    }
}

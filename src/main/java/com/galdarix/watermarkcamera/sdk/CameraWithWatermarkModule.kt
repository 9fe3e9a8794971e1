/*
 * A singleton that holds the state needed to open WatermarkCameraActivity and hand its photo back
 * through a callback. initCamera, run in onCreate, shows a toast if the map key or access token is
 * missing. It registers a result launcher once per activity and stores the config. openCamera
 * stores the callback, puts the config as JSON in the intent and launches. handleCameraResult
 * turns the returned result into one success or failure call and clears the callback.
 */
package com.galdarix.watermarkcamera.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.lang.ref.WeakReference

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdarix.camerawithwatermark.config.WatermarkConfig
import com.galdarix.watermarkcamera.sdk.activity.WatermarkCameraActivity
import com.galdarix.watermarkcamera.sdk.http.WatermarkNetwork
import com.galdarix.watermarkcamera.sdk.http.WatermarkNetworkAdapter
import com.galdarix.watermarkcamera.sdk.manager.AMapLocationHelper
import com.galdarix.watermarkcamera.sdk.model.CameraFileModel

object CameraWithWatermarkModule {

    /**
     * Null until initCamera runs and again after release. openCamera then launches nothing and the
     * callback is never called.
     */
    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Weak so the singleton does not keep the activity alive. It is only compared against the
     * activity passed to the next initCamera.
     */
    private var launcherOwner: WeakReference<ComponentActivity>? = null
    /**
     * Only one pending callback is held. A second openCamera before the result replaces the first,
     * which then never hears back.
     */
    private var cameraCallback: CameraResultCallback? = null
    private var watermarkConfig: WatermarkConfig? = null

    /**
     * 初始化摄影SDK，请在 onCreate 执行
     */
    fun initCamera(activity: ComponentActivity, config: WatermarkConfig) {
        // These checks only show a toast; setup carries on with the empty values.
        if (config.mapAppKey.isNullOrEmpty()) {
            ToastUtils.showShort(StringUtils.getString(R.string.watermark_sdk_map_app_key_error_message))
        }
        if (config.accessToken.isNullOrEmpty()) {
            ToastUtils.showShort(StringUtils.getString(R.string.watermark_sdk_access_token_error_message))
        }
        // Registered once per activity, so a later initCamera with another activity gets its own
        // launcher. Registering after the activity has started throws.
        if (cameraLauncher == null || launcherOwner?.get() !== activity) {
            launcherOwner = WeakReference(activity)
            cameraLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleCameraResult(it)
            }
        }
        // The config is replaced on every call, even when the existing launcher is reused.
        watermarkConfig = config
    }

    /**
     * 预热定位，在 Application 初始化后调用
     *
     * @param context applicationContext 或 Activity Context
     * @param appKey 高德定位 appkey
     */
    fun warmup(context: Context, appKey: String?)  {
        // A null or empty key skips the warmup silently.
        if (appKey.isNullOrEmpty()) return
        AMapLocationHelper.getInstance(context, appKey).warmup();
    }

    /**
     * 设置网络请求适配器
     */
    fun setNetworkAdapter(adapter: WatermarkNetworkAdapter) {
        WatermarkNetwork.adapter = adapter
    }

    /**
     * 打开相机页面
     */
    fun openCamera(context: Context, callback: CameraResultCallback) {
        cameraCallback = callback
        // If initCamera never ran, watermarkConfig is null and the extra is null too.
        val intent = Intent(context, WatermarkCameraActivity::class.java)
            .putExtra("watermark_config", watermarkConfig?.toJson())
        cameraLauncher?.launch(intent) // 启动并通过 launcher 拿结果
    }

    private fun handleCameraResult(result: ActivityResult) {
        // Without a pending callback the result is dropped.
        val cb = cameraCallback ?: return
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                // The extra under "result_image_path" is a Parcelable CameraFileModel, not a path
                // string.
                val cameraFile: CameraFileModel? = result.data?.getParcelableExtra("result_image_path")
                if (cameraFile != null) {
                    cb.onCameraSuccess(cameraFile)
                } else {
                    cb.onCameraFailure("图片url为空或无效")
                }
            } else {
                // Every non-OK code, including a cancel, is reported as a failure.
                cb.onCameraFailure("用户取消拍照或拍照流程异常")
            }
        } finally {
            // Cleared in finally even if the callback throws, so each launch calls back at most
            // once.
            cameraCallback = null
        }
    }

    /**
     * 释放 Launcher（防泄露可在 Activity/Fragment onDestroy 调用）
     */
    fun release() {
        // Only the launcher is dropped. launcherOwner and the config remain, and the next
        // initCamera registers again because cameraLauncher is null.
        cameraLauncher = null
    }

}

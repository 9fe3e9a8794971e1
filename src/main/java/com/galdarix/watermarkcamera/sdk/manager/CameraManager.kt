/*
 * Wraps CameraX to show a preview, take a JPEG, turn it upright using accelerometer tilt, draw
 * text, logo and QR watermarks on it and save the result. initialize() must run first: it obtains
 * the camera provider, starts the tilt listener and builds the preview and capture use cases
 * without binding them. startCamera() binds them to a lifecycle and pre-creates the output file.
 * takePicture() writes the JPEG on cameraExecutor, decodes and rotates it there, then moves
 * watermarking and saving to watermarkExecutor, returning the saved path or "" through the
 * suspended call and the listeners. Lens facing, flash mode, watermarkConfig and the last tilt
 * persist across calls until release() tears them down.
 */
package com.galdarix.watermarkcamera.sdk.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Environment
import android.util.Log
import android.util.Size

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.galdarix.camerawithwatermark.config.WatermarkConfig
import com.galdarix.camerawithwatermark.config.formatMax6DecimalNoRound
import com.galdarix.camerawithwatermark.util.CommonUtils
import com.galdarix.watermarkcamera.sdk.R
import com.galdarix.watermarkcamera.sdk.util.MyBitmapUtils
import com.galdarix.watermarkcamera.sdk.util.WatermarkUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

/**
 * previewView is optional; without it the preview gets no surface and manual focus only logs and
 * returns.
 */
class CameraManager (
    private val context: Context, private val previewView: PreviewView? = null
) {
    // 1. 核心组件
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    /**
     * Must be set before takePicture; when it is null the capture reports an error and returns ""
     * instead of throwing.
     */
    var watermarkConfig: WatermarkConfig? = null

    // 2. 线程池（退出时关闭，防资源泄漏）
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor() // 相机操作线程
    /**
     * Three threads do watermark drawing and saving so the single camera thread is freed after
     * decoding; release() shuts both executors down and they cannot be restarted.
     */
    private val watermarkExecutor: ExecutorService = Executors.newFixedThreadPool(3) // 水印处理线程池

    /**
     * These callbacks fire in addition to the suspend result and run on executor threads, not the
     * main thread: success on a watermark thread, errors on the camera or watermark thread.
     */
    private var onCaptureSuccess: ((String) -> Unit)? = null
    private var onCaptureError: ((Exception) -> Unit)? = null

    // 3.设置相机状态
    private var lensFacing = CameraSelector.LENS_FACING_BACK // 当前使用的摄像头面
    private var isUsingUltraWide = false // 是否处于超广角模式

    // 4.变焦比例属性
    private var currentZoomRatio: Float = 1.0f
    /**
     * The limits are refreshed from the bound camera's zoom state on each startCamera and stay at
     * 1.0 before the first bind.
     */
    var minZoomRatio = 1.0f
        private set
    var maxZoomRatio = 1.0f
        private set


    /**
     * Kept so initialize() builds ImageCapture with a mode chosen earlier through setFlashMode.
     */
    private var flashMode =  ImageCapture.FLASH_MODE_OFF

    // 方向传感器
    private var sensorManager: SensorManager? = null
    private var orientationSensor: Sensor? = null
    /**
     * Written by the sensor callback and always one of 0, 90, 180 or 270.
     */
    private var lastOrientationDegrees: Float = 0f // 上一次的方向角度
    /**
     * takePicture copies the live tilt here when it starts, so turning the phone while the photo
     * is saved does not change the rotation applied in decodeAndRotateBitmap.
     */
    private var photoOrientationDegrees: Float = 0f  // 拍照时的方向
    private var orientationListener: SensorEventListener? = null

    // 预创建的输出文件
    private var preCreatedOutputFile: File? = null
    /**
     * Deletes a pre-created file that was never used, then creates a fresh empty one so the next
     * capture can skip file creation.
     */
    private fun prepareOutputFile() {
        preCreatedOutputFile?.delete()
        preCreatedOutputFile = createImageFile()
    }

    // 初始化方向传感器
    private fun initializeOrientationSensor() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // Gravity is classified with a threshold of 4 on the x and y axes. Upright gives x≈0,
        // y≈9.8 → 0; x≈9.8, y≈0 → 90. Lying flat gives x≈0, y≈0, which also matches the first case
        // → 0. Readings that fit no case keep the previous angle.
        orientationListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event ?: return
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]

                lastOrientationDegrees = when {
                    abs(x) < 4 && y > -4 -> 0f       // 竖屏
                    abs(x) < 4 && y < -4 -> 180f     // 倒竖
                    x > 4 && abs(y) < 4 -> 90f       // 右侧在下
                    x < -4 && abs(y) < 4 -> 270f    // 左侧在下
                    else -> lastOrientationDegrees // 保持上一次
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        // If the device has no accelerometer, nothing is registered and every photo is treated as
        // tilt 0.
        orientationSensor?.let {
            sensorManager?.registerListener(
                orientationListener, it, SensorManager.SENSOR_DELAY_UI
            )
        }
    }

    // 根据设备方向和摄像头方向计算实际旋转角度
    private fun getRotationDegreesForOrientation(orientationDegrees: Float, exifOrientation: Int): Float {
       // Only EXIF UNDEFINED vs. anything else matters; the EXIF value itself is not used further.
       // With EXIF present, the back camera gives (90 − tilt) mod 360, e.g. 180 → 270, and the
       // front camera gives (tilt + 270) mod 360, e.g. 90 → 0. With UNDEFINED, the back camera
       // gives (360 − tilt) mod 360 and the front camera returns the tilt unchanged. Any tilt
       // outside the four angles yields 0.
       return when (exifOrientation) {
            ExifInterface.ORIENTATION_UNDEFINED -> { //exif方向未定义
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) { // 前置摄像头
                    when (orientationDegrees) {
                        0f -> 0f
                        90f -> 90f
                        180f -> 180f
                        270f -> 270f
                        else -> 0f
                    }
                } else {
                    when (orientationDegrees) {
                        0f -> 0f
                        90f -> 270f
                        180f -> 180f
                        270f -> 90f
                        else -> 0f
                    }
                }
            }
            else -> {  //exif有方向信息
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) { // 前置摄像头
                    when (orientationDegrees) {
                        0f -> 270f   // 竖屏
                        90f -> 0f   // 右侧在下
                        180f -> 90f // 倒竖
                        270f -> 180f  // 左侧在下
                        else -> 0f
                    }
                } else {
                    when (orientationDegrees) {
                        0f -> 90f   // 竖屏
                        90f -> 0f   // 右侧在下
                        180f -> 270f // 倒竖
                        270f -> 180f  // 左侧在下
                        else -> 0f
                    }
                }
            }
        }
    }

    // 初始化相机
    suspend fun initialize(): Boolean = suspendCoroutine { continuation ->
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // Runs on the main executor once the provider future completes; the continuation resumes
        // with true, or with the exception thrown by get() or the builders.
        cameraProviderFuture.addListener(
            {
                try {
                   // 1.获取cameraProvider
                    cameraProvider = cameraProviderFuture.get()

                    // 初始化方向传感器
                    initializeOrientationSensor()

                    // 2.配置预览(仅UI显示，无拍照逻辑)
                    val preview = Preview.Builder().build().apply {
                        // With no previewView the Preview use case is still built and bound, but
                        // it has nowhere to render.
                        previewView?.let { this.setSurfaceProvider(it.surfaceProvider) }
                    }

                    // 赋值给当前类的共享变量
                    this.preview = preview

                    // 3. 底层实例化imageCapture
                    imageCapture = ImageCapture.Builder().apply {
                        setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        // A requested size; CameraX picks the closest resolution the device
                        // supports.
                        setTargetResolution(Size(2565, 3420))
                        setFlashMode(flashMode)
                        // Quality applies to the intermediate JPEG on disk, which is decoded again
                        // before watermarking.
                        setJpegQuality( 85)
                    }.build()

                    // 4.返回初始化结果
                    continuation.resume(true)


                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }, ContextCompat.getMainExecutor(context)
        )
    }

    // 单独开启相机预览方法
    fun startCamera(lifecycleOwner: LifecycleOwner) {
        // Returns silently if initialize() has not finished, because the provider is still null.
        val provider = cameraProvider ?: return

        // 绑定生命周期和摄像头
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        try {
            // Unbinding first lets the same preview and capture use cases be rebound with the new
            // lens after switchCamera.
            provider.unbindAll() // 解绑之前的所有用例
            camera = provider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageCapture
            )
            // 获取当前相机的变焦范围
            camera?.cameraInfo?.zoomState?.value?.let { zoomState ->
                minZoomRatio = zoomState.minZoomRatio
                maxZoomRatio = zoomState.maxZoomRatio
                currentZoomRatio = 1.0f
            }

            // 准备私有目录空位
            prepareOutputFile()
        } catch (e: Exception) {
            // A bind failure is only printed; camera keeps whatever it held before.
            e.printStackTrace()
        }
    }

    /**
     * x and y are in PreviewView coordinates; the view's metering point factory maps them onto the
     * sensor, and the focus request uses the builder's default modes.
     */
    fun setManualFocusPoint(x: Float, y: Float) {
        val previewView = this.previewView ?: run {
            Log.e("CameraManager", "PreviewView is null, cannot set manual focus")
            return
        }
        val camera = this.camera ?: run {
            Log.e("CameraManager", "Camera is null, cannot set manual focus")
            return
        }

        // 将触摸坐标转换为相机传感器坐标（自动处理比例差异）
        val point = previewView.meteringPointFactory.createPoint(x, y)

        // 构建对焦动作
        val action = FocusMeteringAction.Builder(point)
            .build()

        // 发起对焦请求
        camera.cameraControl.startFocusAndMetering(action)
    }

    // 设置变焦比例
    fun setZoomRatio(zoomRatio: Float) {
        // Clamped to the live zoom range, e.g. with a range of 1.0 to 8.0 a request of 12 is sent
        // as 8.0; nothing happens before a camera is bound.
        val zoomState = camera?.cameraInfo?.zoomState?.value ?: return
        // 限制在有效范围内
        val newRatio = zoomRatio.coerceIn(
            zoomState.minZoomRatio,
            zoomState.maxZoomRatio
        )
        camera?.cameraControl?.setZoomRatio(newRatio)
        currentZoomRatio = newRatio
    }

    // 获取当前相机缩放比例
    fun getCurrentZoomRatio(): Float {
        // Reads the camera's live zoom rather than currentZoomRatio, so changes made outside
        // setZoomRatio are included; returns 1.0 when unbound.
        return camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1.0f
    }

    // 停止相机(仅解绑)
    fun stopCamera() {
        // Leaves the provider and use cases in place so startCamera can bind again.
        cameraProvider?.unbindAll()
    }

    // 切换相机（仅改状态）
    fun switchCamera() {
        // Only flips the stored lens; it takes effect on the next startCamera or
        // restartCameraPreview.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        isUsingUltraWide = false // 切换摄像头时退出超广角模式
    }

    /**
     * 重启相机预览
     */
    fun restartCameraPreview(lifecycleOwner: LifecycleOwner) {
        stopCamera() // 关闭相机
        startCamera(lifecycleOwner) //重启相机
        Log.i("www", "相机预览已重启")
    }

    /**
     * Applies at once if the capture use case exists; otherwise it is stored for initialize().
     */
    fun setFlashMode(mode: Int) {
        this.flashMode = mode
        imageCapture?.flashMode = mode
    }

    fun setOnCaptureSuccessListener(callback: (String) -> Unit) {
        onCaptureSuccess = callback
    }

    fun setOnCaptureErrorListener(callback: (Exception) -> Unit) {
        onCaptureError = callback
    }

    // 拍照核心方法（suspendCoroutine方案）
    suspend fun takePicture(): String = suspendCoroutine { continuation ->
        Log.i("www", "拍照中。。。")

        // 拍照方向
        photoOrientationDegrees = lastOrientationDegrees

        // 校验核心组件非空
        val localCapture = imageCapture ?: run {
            // Without a capture use case, before initialize or after release, the call returns ""
            // rather than failing.
            continuation.resume("")
            return@suspendCoroutine
        }

        // 使用预创建的输出文件，提升速度
        val photoFile = preCreatedOutputFile ?: createImageFile()
        // 清空preCreatedOutputFile，为下次拍照做准备
        preCreatedOutputFile = null

        // 构建输出选项
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // 拍照操作（异步）
        localCapture.takePicture(
            outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // Runs on cameraExecutor. The pre-created file has been taken and cleared, so a
                // later capture without a new startCamera creates its own file.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    val originalImagePath = photoFile.absolutePath
                    Log.i(
                        "www",
                        "拍照成功，${FileUtils.getSize(originalImagePath)},原始照片地址=${originalImagePath}"
                    )

                    // 取出共享的水印配置
                    val config = watermarkConfig ?: run {
                        // A missing config is reported through the error listener and an empty
                        // result; the JPEG just written is not deleted here.
                        Log.e("www", "水印配置为空，拍照失败")
                        onCaptureError?.invoke(RuntimeException("水印配置为空"))
                        continuation.resume("")
                        return
                    }

                    // Decoding and rotation happen on the camera thread; if either throws, the
                    // original JPEG is deleted and the error is reported below.
                    try {
                        // 加载并旋转照片到正确方向
                        val bitmap = decodeAndRotateBitmap(originalImagePath)
                        Log.i("www", "旋转后大小 ${CommonUtils.getBitmapFileSize(bitmap)}")

                        // 添加水印
                        watermarkExecutor.execute {
                            // saveWatermarkedBitmapAsync calls its callback on this same thread
                            // before returning, so the finally block recycles the rotated bitmap
                            // only after the watermarked copy has been drawn and saved.
                            try {
                                saveWatermarkedBitmapAsync(
                                    bitmap, config
                                ) { savedFilePath ->
                                    if (savedFilePath != null) {
                                        // 回传给原有的回调接口
                                        onCaptureSuccess?.invoke(savedFilePath)
                                        // 返回给内部的拍照成功
                                        continuation.resume(savedFilePath)
                                    } else {
                                        // A failed save deletes the original JPEG and resumes with
                                        // "".
                                        Log.e("www", "水印图片保存失败，原始照片地址=${originalImagePath}")
                                        FileUtils.delete(originalImagePath)

                                        // 原有的拍照异常回调
                                        onCaptureError?.invoke(RuntimeException("水印图片保存失败"))
                                        continuation.resume("")

                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                FileUtils.delete(originalImagePath)

                                // 原有的拍照异常回调
                                onCaptureError?.invoke(e)
                                continuation.resume("")

                            } finally {
                                // 确保bitmap被回收以避免内存泄漏
                                if (!bitmap.isRecycled) {
                                    // addWatermark drew on a copy, so the decoded bitmap is no
                                    // longer needed once saving has finished.
                                    bitmap.recycle()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FileUtils.delete(originalImagePath)
                        onCaptureError?.invoke(e)
                        continuation.resume("")
                    }
                }

                // Unlike the other failure paths, which resume with "", a capture error resumes
                // with an exception, so callers must handle both outcomes.
                override fun onError(exception: ImageCaptureException) {
                    // 原有的拍照异常回调
                    onCaptureError?.invoke(exception)
                    // 返回给内部的拍照异常
                    continuation.resumeWithException(exception)
                }
            })
    }


    // 异步保存带水印的Bitmap
    private fun saveWatermarkedBitmapAsync(
        originalBitmap: Bitmap,
        config: WatermarkConfig,
        onComplete: (String?) -> Unit
    ) {
        // Despite its name, it runs synchronously on the calling thread and reports through
        // onComplete: the saved file's absolute path, or null if drawing or saving throws or the
        // save returns null.
        var watermarkedBitmap: Bitmap? = null
        try {
            // 压缩获取水印图片
            watermarkedBitmap = addWatermark(
                originalBitmap, config
            )
            Log.i("www", "添加水印成功")

            try {
                // 保存水印图到指定路径
                val saved = if(config.isSaveLocal){
                    MyBitmapUtils.saveBitmapToGalleryWithFile(context,watermarkedBitmap,
                        config.photoName ?: "IMG_${System.currentTimeMillis()}")
                }else {
                    MyBitmapUtils.saveBitmapToAppDir(context,watermarkedBitmap,
                        config.photoName ?: "IMG_${System.currentTimeMillis()}")
                }

               onComplete(saved?.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("www", "保存失败", e)
                onComplete(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("www", "压缩失败", e)
            onComplete(null)
        } finally {
            // 确保bitmap被回收以避免内存泄漏
            watermarkedBitmap?.recycle()
        }
    }

    // 给Bitmap添加水印
    private fun addWatermark(
        bitmap: Bitmap,
        config: WatermarkConfig
    ): Bitmap {
        // 转化为可绘制添加水印的位图格式
        val drawableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        // Decoded bitmaps are normally immutable, so drawing happens on a mutable ARGB_8888 copy;
        // the caller recycles both bitmaps.
        val canvas = Canvas(drawableBitmap)
        // 配置画笔
        val paint = Paint().apply {
            // 配置水印文字的属性
            color = config.contentTextColor
            textSize = config.contentTextSize
            // Set after color, so it replaces the color's own alpha; contentTextAlpha 0.6 gives
            // (255 × 0.6).toInt() = 153.
            alpha = (255 * config.contentTextAlpha).toInt()
            isAntiAlias = true
            isDither = true
        }

        val imageWidth = drawableBitmap.width // 位图的宽度
        val imageHeight = drawableBitmap.height // 位图的高度

        //处理水印文本
        val textContent = mutableListOf<String>()
        // Six lines in fixed order: name, location, time, weather, longitude with latitude on one
        // line, and azimuth. A missing value shows the placeholder text.
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_name) + "    ${(config.photoName ?: "未知名称")}")
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_location) + "    ${(config.locationResult?.address ?: "未知位置")}")
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_time) + "    ${config.time}")
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_weather) + "    ${(config.weatherResult ?:  "未知天气")}")
        val longitude = config.locationResult?.wgs84Longitude?.formatMax6DecimalNoRound() ?: "未知位置"
        val latitude = config.locationResult?.wgs84Latitude?.formatMax6DecimalNoRound() ?: "未知位置"
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_longitude) + "    $longitude        ${StringUtils.getString(R.string.watermark_sdk_photo_latitude)}    $latitude")
        textContent.add(StringUtils.getString(R.string.watermark_sdk_photo_azimuth) + "    ${(config.azimuth ?: "未知方位")}")

        // The text is drawn before the shadow layer is set, so only the logo and QR code use the
        // shadowed paint.
        WatermarkUtils.addTextWatermark(
            canvas,
            config,
            paint,
            imageWidth,
            imageHeight,
            textContent.toTypedArray()
        )

        // 给画笔前端添加投影特效
        paint.setShadowLayer(8f, 2f, 2f, Color.BLACK)

        // 添加logo水印
        val logoBitmap = ImageUtils.getBitmap(R.drawable.watermark_sdk_ic_logo)
        // The logo is loaded from resources on every capture.
        WatermarkUtils.addLogoWatermark(
            canvas,
            logoBitmap,
            config,
            paint,
            drawableBitmap.width,
            drawableBitmap.height
        )

        // 添加二维码水印
        WatermarkUtils.addQRCodeWatermark(
            canvas,
            config,
            paint,
            drawableBitmap.width,
            drawableBitmap.height
        )

        // The returned copy is recycled by saveWatermarkedBitmapAsync.
        return drawableBitmap
    }

    // 创建图像文件（保存到应用私有目录）
    private fun createImageFile(): File {
        // 创建时间戳
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // 获取随机数
        val randomString: String = UUID.randomUUID().toString().substring(0, 8) // 取前8位作为随机数
        // 获取应用私有图片目录
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: context.filesDir // 兜底用内部存储

        // createTempFile makes the empty file on disk at once and adds its own unique digits
        // between the prefix and ".jpg". The directory is app-specific external Pictures, or
        // internal filesDir when external storage is unavailable.
        return File.createTempFile(
            "Haier_${timeStamp}_${randomString}", // 文件名前缀（时间戳+随机数）
            ".jpg", // 文件后缀
            storageDir // 目录
        )
    }

    /**
     * 解码图片并按拍照方向旋转
     */
    private fun decodeAndRotateBitmap(filePath: String): Bitmap {
        // A missing orientation tag reads as NORMAL, so only an explicit UNDEFINED value takes the
        // UNDEFINED branch of getRotationDegreesForOrientation.
        val exif = ExifInterface(filePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        val originalBitmap = BitmapFactory.decodeFile(filePath)

        // 计算旋转角度
        val rotationDegrees = getRotationDegreesForOrientation(photoOrientationDegrees, orientation)
        // With no rotation the decoded bitmap is returned as is and the file's EXIF is left
        // untouched.
        if (rotationDegrees == 0f) return originalBitmap

        // 创建旋转矩阵
        val matrix = Matrix().apply {
            postRotate(rotationDegrees)
        }

        // 应用旋转
        val rotatedBitmap = Bitmap.createBitmap(
            originalBitmap,
            0,
            0,
            originalBitmap.width,
            originalBitmap.height,
            matrix,
            true
        )
        // The matrix is not identity here, so createBitmap returned a new bitmap and the decoded
        // one can be recycled.
        originalBitmap.recycle() // 回收原Bitmap

        // 更新EXIF方向信息，避免重复旋转
         try {
             // Resets the file's EXIF orientation to NORMAL so viewers of the original JPEG do not
             // rotate it again; a failure is only printed and the rotated bitmap is still
             // returned.
             val newExif = ExifInterface(filePath)
             newExif.setAttribute(
                 ExifInterface.TAG_ORIENTATION,
                 ExifInterface.ORIENTATION_NORMAL.toString()
             )
             newExif.saveAttributes()
         } catch (e: Exception) {
             e.printStackTrace()
         }
        return rotatedBitmap
    }

    /**
     * shutdownNow interrupts running tasks, and the cleared use cases make startCamera and
     * takePicture no-ops until initialize() runs again. The executors cannot be restarted, so this
     * instance should be discarded after release.
     */
    fun release(){
        try {
            if (!cameraExecutor.isTerminated) {
                cameraExecutor.shutdownNow()
            }

            if (!watermarkExecutor.isTerminated) {
                watermarkExecutor.shutdownNow()
            }

            cameraProvider?.unbindAll()

            orientationListener?.let {
                sensorManager?.unregisterListener(it)
                orientationListener = null
            }
            sensorManager = null
            orientationSensor = null

            camera = null
            imageCapture = null
            preview = null
            cameraProvider = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

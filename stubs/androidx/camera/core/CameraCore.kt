// Stand-in for CameraX core (androidx.camera:camera-core): the camera is a device and the served CameraX gives no picture
// here, so a capture copies the image file named by the setting camera.picture (default stubs/data/camera.jpg).
package androidx.camera.core

import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.LiveData
import java.io.File
import java.util.concurrent.Executor

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

interface CameraInfo {
    val zoomState: LiveData<ZoomState>
}

interface CameraControl {
    /**
     * This returns nothing in this stub, unlike CameraX, where setZoomRatio and
     * startFocusAndMetering return a ListenableFuture.
     */
    fun setZoomRatio(ratio: Float)
    fun startFocusAndMetering(action: FocusMeteringAction)
}

interface ZoomState {
    val zoomRatio: Float
    val minZoomRatio: Float
    val maxZoomRatio: Float
}

class CameraSelector private constructor() {
    class Builder {
        /**
         * The lens facing is ignored in this stub, unlike CameraX, which adds it as a filter on
         * the camera it selects.
         */
        fun requireLensFacing(lensFacing: Int) = this
        fun build() = CameraSelector()
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}

abstract class UseCase {
    internal var bound = false
}

class Preview private constructor() : UseCase() {
    /** Receives the frames the camera shows. */
    fun interface SurfaceProvider {
        /**
         * In this stub it receives a finished Bitmap, unlike CameraX, whose SurfaceProvider
         * receives a SurfaceRequest to supply a surface for.
         */
        fun onSurfaceRequested(frame: Bitmap)
    }

    internal var provider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageCapture private constructor(var flashMode: Int) : UseCase() {
    class Builder {
        private var flashMode = FLASH_MODE_OFF
        fun setCaptureMode(mode: Int) = this
        fun setTargetResolution(size: Size) = this
        fun setFlashMode(mode: Int) = apply { flashMode = mode }
        fun setJpegQuality(quality: Int) = this
        fun build() = ImageCapture(flashMode)
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val bound = bound
        executor.execute {
            val picture = File(cameraPicture())
            when {
                !bound -> callback.onError(ImageCaptureException("Not bound to a valid Camera", null))
                !picture.isFile -> callback.onError(ImageCaptureException("No picture: $picture", null))
                else -> try {
                    picture.copyTo(options.file, overwrite = true)
                    callback.onImageSaved(OutputFileResults())
                } catch (e: Exception) {
                    callback.onError(ImageCaptureException("Failed to write ${options.file}", e))
                }
            }
        }
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_OFF = 2
    }
}

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)

/** The picture file the camera shows and captures: the setting camera.picture. */
internal fun cameraPicture(): String = System.getProperty("camera.picture", "stubs/data/camera.jpg")

/** A point on the preview (the stand-in camera has no focus to move). */
class MeteringPoint

class MeteringPointFactory {
    fun createPoint(x: Float, y: Float) = MeteringPoint()
}

class FocusMeteringAction private constructor() {
    class Builder(point: MeteringPoint) {
        fun build() = FocusMeteringAction()
    }
}

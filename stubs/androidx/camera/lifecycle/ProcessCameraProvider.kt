// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle): binds the use cases to one camera that
// shows the picture of the setting camera.picture (default stubs/data/camera.jpg, a sensor image with its EXIF
// orientation, as a camera writes it) and keeps its zoom (1x to 10x).
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.cameraPicture
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val useCases = mutableListOf<UseCase>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg cases: UseCase?): Camera {
        val cases = cases.filterNotNull()
        cases.forEach { it.bound = true }
        useCases += cases
        // the picture is read only for a preview that shows it
        val providers = cases.filterIsInstance<Preview>().mapNotNull { it.provider }
        if (providers.isNotEmpty()) {
            val picture = cameraPicture()
            BitmapFactory.decodeFile(picture)?.let { sensor ->
                // the preview shows the sensor's picture the right way up
                val upright = Matrix().apply { postRotate(ExifInterface(picture).rotationDegrees.toFloat()) }
                val frame = Bitmap.createBitmap(sensor, 0, 0, sensor.width, sensor.height, upright, true)
                providers.forEach { it.onSurfaceRequested(frame) }
            }
        }
        return BoundCamera()
    }

    fun unbindAll() {
        useCases.forEach { it.bound = false }
        useCases.clear()
    }

    private class BoundCamera : Camera, CameraInfo, CameraControl {
        private val zoom = MutableLiveData<ZoomState>(Zoom(1f))
        override val cameraInfo: CameraInfo get() = this
        override val cameraControl: CameraControl get() = this
        override val zoomState: LiveData<ZoomState> get() = zoom

        override fun setZoomRatio(ratio: Float) {
            zoom.value = Zoom(ratio.coerceIn(1f, 10f))
        }

        override fun startFocusAndMetering(action: FocusMeteringAction) {}

        private class Zoom(override val zoomRatio: Float) : ZoomState {
            override val minZoomRatio = 1f
            override val maxZoomRatio = 10f
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}

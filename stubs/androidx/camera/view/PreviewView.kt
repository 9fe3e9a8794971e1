// Stand-in for CameraX's PreviewView (androidx.camera:camera-view): shows the frame the stand-in camera hands its preview.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }

    val surfaceProvider = Preview.SurfaceProvider { setImageBitmap(it) }

    val meteringPointFactory: MeteringPointFactory
        get() = MeteringPointFactory()
}

/*
 * Draws its children rotated about its own center by rotationDegrees, and maps touch points back
 * through the inverse rotation so a touch reaches the child part drawn under the finger. Children
 * are measured and laid out unrotated, centered in the box of the largest child. Only measurement
 * takes the angle into account, by swapping the reported size at 90 or 270. dispatchDraw and
 * rotatePointBack both pivot on width/2 and height/2, so drawing and touch mapping use the same
 * center.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.galdarix.watermarkcamera.sdk.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * 旋转容器，按 rotationDegrees 围绕中心旋转绘制子 View，
 * 并把触摸坐标反旋转回子 View 的坐标系。
 */
class RotateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Positive values turn clockwise, as Canvas.rotate does; only exactly 90 or 270 swap the
     * measured size, so -90 or 450 rotate the drawing without swapping.
     */
    var rotationDegrees: Int = 0
        set(value) {
            field = value
            // Layout is requested as well as a redraw, because switching between quarter turns
            // swaps the measured width and height.
            requestLayout()
            invalidate()
        }

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.watermark_sdk_RotateLayout)
            rotationDegrees = ta.getInt(R.styleable.watermark_sdk_RotateLayout_watermark_sdk_rotation, 0)
            ta.recycle()
        }
        clipChildren = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxW = 0
        var maxH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            maxW = maxOf(maxW, child.measuredWidth)
            maxH = maxOf(maxH, child.measuredHeight)
        }

        val w = maxW + paddingLeft + paddingRight
        val h = maxH + paddingTop + paddingBottom

        // 90/270 时宽高互换
        val (mw, mh) = if (rotationDegrees == 90 || rotationDegrees == 270) h to w else w to h
        val measuredW = FrameLayout.resolveSize(mw, widthMeasureSpec)
        val measuredH = FrameLayout.resolveSize(mh, heightMeasureSpec)
        setMeasuredDimension(measuredW, measuredH)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentW = width - paddingLeft - paddingRight
        val parentH = height - paddingTop - paddingBottom

        // 找到最大子元素尺寸
        var maxW = 0
        var maxH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            maxW = maxOf(maxW, child.measuredWidth)
            maxH = maxOf(maxH, child.measuredHeight)
        }

        // This can go negative on a swapped axis: a 200x100 container holding a 100x200 child
        // gives left 50 and top -50, and the rotation about the center then brings the child back
        // inside the container.
        val left = paddingLeft + (parentW - maxW) / 2
        val top = paddingTop + (parentH - maxH) / 2

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            val cl = left + (maxW - cw) / 2
            val ct = top + (maxH - ch) / 2
            child.layout(cl, ct, cl + cw, ct + ch)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        val px = width / 2f
        val py = height / 2f
        canvas.rotate(rotationDegrees.toFloat(), px, py)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (rotationDegrees == 0) return super.dispatchTouchEvent(ev)

        // 反旋转触摸坐标到非旋转坐标系
        val ox = ev.x
        val oy = ev.y
        val (x, y) = rotatePointBack(ox, oy)
        ev.setLocation(x, y)
        val handled = super.dispatchTouchEvent(ev)
        // The original coordinates are put back because the event object belongs to the caller,
        // which may still read it after dispatch returns.
        ev.setLocation(ox, oy)
        return handled
    }

    private fun rotatePointBack(x: Float, y: Float): Pair<Float, Float> {
        val px = width / 2f
        val py = height / 2f
        // Negating the angle undoes the draw rotation: at 90 degrees on a 100x100 view, a touch at
        // (100,50) gives dx 50, dy 0, cos 0 and sin -1, so it maps to (50,0), the child point that
        // the canvas rotation draws at (100,50).
        val rad = Math.toRadians(-rotationDegrees.toDouble())
        val cos = cos(rad).toFloat()
        val sin = sin(rad).toFloat()
        val dx = x - px
        val dy = y - py
        val rx = px + dx * cos - dy * sin
        val ry = py + dx * sin + dy * cos
        return rx to ry
    }
}

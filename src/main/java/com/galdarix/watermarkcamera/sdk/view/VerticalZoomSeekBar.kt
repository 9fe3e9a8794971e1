/*
 * Draws a vertical zoom slider: a track whose length maps linearly onto [zoomMin, zoomMax], tick
 * marks at whichever of 1x, 2x and 10x fall inside that range with four minor marks between
 * neighbouring ones, a yellow line at the current zoom, and an optional value label. onSizeChanged
 * builds trackRect, and zoomToY and yToZoom convert between zoom and y against it, so drawing and
 * touch only give meaningful positions once a size has been assigned. Touches and setZoom both go
 * through clampZoom, redraw, and notify the listener only when the value actually changes.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galdarix.watermarkcamera.sdk.R
import kotlin.math.max
import kotlin.math.min

class VerticalZoomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Zoom range
    private var zoomMin = 1f
    private var zoomMax = 10f
    /**
     * Kept inside [zoomMin, zoomMax] by clampZoom in init, setZoomRange and setZoom; with range
     * 1..10 a request of 12 is stored as 10.
     */
    private var currentZoom = 1f

    // Reverse direction flag
    private var reverseDirection = true

    // Display control flags
    private var showTickText = true
    private var showCurrentValue = false

    // Colors
    private var tickColor = Color.parseColor("#CCFFFFFF")
    private var textColor = Color.parseColor("#FFFFFF")
    private var trackColor = Color.parseColor("#33cc0000")
    private var thumbColor = Color.parseColor("#00CCFF")
    private var currentValueColor = Color.parseColor("#FFFFFF")

    // Dimensions
    private var tickWidth = dpToPx(2)
    private var tickShortWidth = dpToPx(2)  // 短刻度线宽度
    private var tickLengthLong = dpToPx(16)  // 刻度线长度
    private var tickLengthShort = dpToPx(8)   // 短刻度线长度
    /**
     * Not drawn as a thumb here; onTouchEvent uses it as the extra margin above and below the
     * track in which touches are still accepted.
     */
    private var thumbRadius = dpToPx(8)
    private var trackWidth = dpToPx(3)
    private var textSize = spToPx(12)
    private var currentValueTextSize = spToPx(14)

    // Paddings
    private var paddingLeft = dpToPx(8)
    /**
     * onSizeChanged places the track from these fixed dp values rather than from padding set on
     * the view in layout.
     */
    private var paddingRight = dpToPx(8)
    private var paddingTop = dpToPx(16)
    private var paddingBottom = dpToPx(16)

    // Paint objects
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Built from the textSize and textColor fields as declared, before init reads the XML
     * attributes; drawTicks re-applies both on every draw, so an XML textColor still takes effect.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@VerticalZoomSeekBar.textSize
        color = textColor
        textAlign = Paint.Align.CENTER
    }
    /**
     * Like textPaint, its colour is copied from currentValueColor again in drawCurrentValue, which
     * picks up any XML value.
     */
    private val currentValuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = currentValueTextSize
        color = currentValueColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    // Rects
    private var trackRect = RectF()

    // Ticks
    private val majorTicks = mutableListOf<Float>()  // 主刻度（大刻度）
    /**
     * Both lists are rebuilt by updateTicks whenever the range changes and are only read while
     * drawing.
     */
    private val minorTicks = mutableListOf<Float>()  // 副刻度（小刻度）

    /**
     * Called with the clamped zoom after a touch or setZoom changes the value; the re-clamp in
     * setZoomRange does not call it.
     */
    private var onZoomChangeListener: ((Float) -> Unit)? = null

    init {
        // Parse attributes
        attrs?.let {
            // Attribute values replace the defaults only when present; the typed array is recycled
            // after the last read, and ticks and clamping run afterwards so they see the final
            // range.
            context.obtainStyledAttributes(it, R.styleable.watermark_sdk_VerticalZoomSeekBar).apply {
                zoomMin = getFloat(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_zoomMin, zoomMin)
                zoomMax = getFloat(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_zoomMax, zoomMax)
                currentZoom = getFloat(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_currentZoom, currentZoom)
                reverseDirection = getBoolean(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_reverseDirection, reverseDirection)
                showTickText = getBoolean(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_showTickText, showTickText)
                showCurrentValue = getBoolean(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_showCurrentValue, showCurrentValue)
                tickColor = getColor(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_tickColor, tickColor)
                textColor = getColor(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_textColor, textColor)
                trackColor = getColor(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_trackColor, trackColor)
                thumbColor = getColor(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_thumbColor, thumbColor)
                currentValueColor = getColor(R.styleable.watermark_sdk_VerticalZoomSeekBar_watermark_sdk_currentValueColor, currentValueColor)
                recycle()
            }
        }

        // Initialize ticks
        updateTicks()

        // Initialize current zoom
        currentZoom = clampZoom(currentZoom)

        isClickable = true
        isFocusable = true
    }

    // ========== Public API ==========

    fun setZoomRange(min: Float, max: Float) {
        // Ticks are rebuilt and currentZoom re-clamped by direct assignment, so the listener is
        // not told when narrowing the range moves the value, e.g. range 1..5 turns a current 8
        // into 5 silently.
        this.zoomMin = min
        this.zoomMax = max
        updateTicks()
        this.currentZoom = clampZoom(currentZoom)
        invalidate()
    }

    fun getZoom(): Float = currentZoom

    /**
     * Programmatic calls notify the listener just like touches; the equality check keeps repeated
     * MOVE events at the same spot from firing it again.
     */
    fun setZoom(zoom: Float) {
        val newZoom = clampZoom(zoom)
        if (currentZoom != newZoom) {
            currentZoom = newZoom
            invalidate()
            onZoomChangeListener?.invoke(currentZoom)
        }
    }

    fun setOnZoomChangeListener(listener: (Float) -> Unit) {
        this.onZoomChangeListener = listener
    }

    // ========== Core Logic ==========

    private fun clampZoom(zoom: Float): Float {
        // Upper bound first, then lower, so the result is never below zoomMin: with 1..10, 0.5
        // gives 1 and 12 gives 10.
        return max(zoomMin, min(zoomMax, zoom))
    }

    /**
     * 更新刻度线
     * 规则：
     * 1. 大刻度：1x、2x、10x（如果在范围内）
     * 2. 小刻度：大刻度之间，按1/5等分
     */
    private fun updateTicks() {
        // With range 1..10 this yields majors [1, 2, 10]; 1..2 is split in steps of 0.2 into 1.2,
        // 1.4, 1.6, 1.8 and 2..10 in steps of 1.6 into 3.6, 5.2, 6.8, 8.4. A range such as 3..8
        // contains no major value and so gets no ticks at all.
        majorTicks.clear()
        minorTicks.clear()

        // 大刻度：1x、2x、10x（如果在变焦范围内）
        val largeScales = listOf(1f, 2f, 10f).filter {
            it in zoomMin..zoomMax
        }.sorted()

        majorTicks.addAll(largeScales)

        // 小刻度：大刻度之间的区间，按1/5等分
        for (i in 0 until largeScales.size - 1) {
            val start = largeScales[i]
            val end = largeScales[i + 1]
            // Each interval between consecutive majors gets its own step, so mark spacing differs
            // between intervals.
            val step = (end - start) / 5

            for (j in 1..4) {  // 只添加中间的4个小刻度，两端已有大刻度
                val tick = start + j * step
                if (tick in zoomMin..zoomMax && tick !in majorTicks) {
                    minorTicks.add(tick)
                }
            }
        }

        // 按值排序小刻度
        minorTicks.sort()
    }

    /**
     * 将放大倍率转换为Y坐标
     */
    private fun zoomToY(zoom: Float): Float {
        // Linear mapping: with range 1..10 and a track from y=16 to y=216, zoom 5.5 gives ratio
        // 0.5 and y = 216 - 100 = 116 in reverse mode; in forward mode zoom 1 would sit at the top
        // instead of the bottom.
        val zoomRange = zoomMax - zoomMin
        val ratio = (zoom - zoomMin) / zoomRange

        val y = if (reverseDirection) {
            // 反向：最小值在底部，最大值在顶部
            trackRect.bottom - ratio * trackRect.height()
        } else {
            // 正向：最小值在顶部，最大值在底部
            trackRect.top + ratio * trackRect.height()
        }

        // 确保在trackRect范围内
        return y.coerceIn(trackRect.top, trackRect.bottom)
    }

    /**
     * 将Y坐标转换为放大倍率
     */
    private fun yToZoom(y: Float): Float {
        // Inverse of zoomToY: y is clamped to the track first, so touches in the margin above or
        // below snap to the range ends; on the track above, y = 116 gives ratio 0.5 and zoom 5.5.
        val clampedY = y.coerceIn(trackRect.top, trackRect.bottom)
        val ratio = if (reverseDirection) {
            (trackRect.bottom - clampedY) / trackRect.height()
        } else {
            (clampedY - trackRect.top) / trackRect.height()
        }

        return zoomMin + ratio * (zoomMax - zoomMin)
    }

    // ========== Touch Handling ==========

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // DOWN and MOVE are handled alike so a drag updates the value continuously; they are
        // consumed only when y lies on the track or within thumbRadius beyond either end.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val y = event.y

                // 检查是否在trackRect范围内（允许一定误差）
                val touchTop = trackRect.top - thumbRadius
                val touchBottom = trackRect.bottom + thumbRadius

                if (y in touchTop..touchBottom) {
                    // 计算新的zoom值
                    setZoom(yToZoom(y))
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // Runs on every UP, whether or not the touch changed the zoom.
                performClick()
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Delegates to View.performClick so a click listener and accessibility events still run,
        // and always reports the click as handled.
        super.performClick()
        return true
    }

    // ========== Measurement ==========

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Requests 60dp by 200dp; resolveSize keeps an exact parent size and caps the request at
        // an AT_MOST limit.
        val desiredWidth = dpToPx(60)
        val desiredHeight = dpToPx(200)

        val width = resolveSize(desiredWidth, widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Calculate track rect (vertical line in center)
        val contentWidth = w - paddingLeft - paddingRight

        // The track is centred between the horizontal insets and runs from paddingTop to h -
        // paddingBottom; at density 1, w=60 and h=232 give x 28.5..31.5 and y 16..216.
        val trackX = paddingLeft + contentWidth / 2f
        trackRect = RectF(
            trackX - trackWidth / 2f,
            paddingTop.toFloat(),
            trackX + trackWidth / 2f,
            (h - paddingBottom).toFloat()
        )
    }

    // ========== Drawing ==========

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTicks(canvas)
        drawCurrentIndicator(canvas)
        if (showCurrentValue) {
            drawCurrentValue(canvas)
        }
    }

    private fun drawTicks(canvas: Canvas) {
        // Tick lines and labels extend leftward from the track's right edge, long ticks 16dp and
        // short ones 8dp.
        val trackX = trackRect.right  // 右侧

        // 绘制大刻度线
        majorTicks.forEach { major ->
            val y = zoomToY(major)
            if (y in trackRect.top..trackRect.bottom) {
                // 绘制大刻度线
                paint.apply {
                    style = Paint.Style.STROKE
                    strokeWidth = tickWidth.toFloat()
                    color = tickColor
                }
                // 从右侧向左绘制
                canvas.drawLine(
                    trackX - tickLengthLong,
                    y,
                    trackX,
                    y,
                    paint
                )

                // 绘制刻度文字（显示在刻度线左侧，与刻度线保持间距）
                if (showTickText) {
                    val text = "${major.toInt()}x"
                    // Size, colour and right alignment are reset on every draw, overriding the
                    // CENTER alignment from construction, so each label ends 8dp left of its tick;
                    // adding textSize / 3 to y lowers the baseline so the glyphs sit roughly
                    // centred on the line.
                    textPaint.apply {
                        textSize = this@VerticalZoomSeekBar.textSize
                        color = textColor
                        textAlign = Paint.Align.RIGHT  // 文字右对齐
                    }
                    // 文字绘制在刻度线左侧8dp的位置
                    canvas.drawText(
                        text,
                        trackX - tickLengthLong - dpToPx(8),  // 与刻度线保持8dp间距
                        y + textPaint.textSize / 3,
                        textPaint
                    )
                }
            }
        }

        // 绘制小刻度线
        minorTicks.forEach { minor ->
            val y = zoomToY(minor)
            if (y in trackRect.top..trackRect.bottom) {
                // 绘制小刻度线（较短、较细）
                paint.apply {
                    style = Paint.Style.STROKE
                    strokeWidth = tickShortWidth.toFloat()
                    color = tickColor
                }
                // 从右侧向左绘制短刻度
                canvas.drawLine(
                    trackX - tickLengthShort,
                    y,
                    trackX,
                    y,
                    paint
                )
            }
        }
    }

    // 绘制当前位置指示线（横线，居中于轨道）
    private fun drawCurrentIndicator(canvas: Canvas) {
        val currentY = zoomToY(currentZoom)

        // The shared paint may have been left in the tick style, so style, width and colour are
        // all set again; the line is tickLengthLong wide, centred on the track.
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = tickWidth.toFloat()
            color = Color.YELLOW
        }
        canvas.drawLine(
            trackRect.centerX() - tickLengthLong / 2,
            currentY,
            trackRect.centerX() + tickLengthLong / 2,
            currentY,
            paint
        )
    }

    private fun drawCurrentValue(canvas: Canvas) {
        val currentY = zoomToY(currentZoom)
        // One decimal place, e.g. zoom 3 is shown as 3.0x; formatting uses the default locale.
        val text = String.format("%.1fx", currentZoom)

        // 在当前点左侧显示数值
        val textX = trackRect.left - dpToPx(8)
        val textY = currentY + currentValuePaint.textSize / 3

        // The colour is re-applied on each draw, and the alpha is then forced to 255 just before
        // drawing, so any transparency in currentValueColor is dropped.
        currentValuePaint.color = currentValueColor

        // Setting color resets alpha to 255, so alpha must be assigned afterwards; 100 of 255
        // gives a translucent black backing.
        paint.apply {
            style = Paint.Style.FILL
            color = Color.BLACK
            alpha = 100
        }
        // The box spans from one text height above currentY to half a text height below it, and
        // from 12dp left of textX to 12dp past the measured text width.
        val textBounds = RectF(
            textX - dpToPx(12),
            currentY - currentValuePaint.textSize,
            textX + dpToPx(12) + currentValuePaint.measureText(text),
            currentY + currentValuePaint.textSize/2
        )

        canvas.drawRect(textBounds, paint)

        // Draw text
        currentValuePaint.alpha = 255
        canvas.drawText(text, textX, textY, currentValuePaint)
    }

    // ========== Utilities ==========

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero, e.g. 15dp at density 2.75 gives 41px rather than 41.25.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    private fun spToPx(sp: Int): Float {
        // Returns a float scaled by scaledDensity, so text sizes follow the user's font-size
        // setting.
        return sp * context.resources.displayMetrics.scaledDensity
    }
}

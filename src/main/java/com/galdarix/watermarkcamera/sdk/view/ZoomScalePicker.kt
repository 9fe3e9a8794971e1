/*
 * Draws a column of four round shortcut buttons labelled 10x, 5x, 2x and 1x from top to bottom,
 * and lets a tap switch the zoom to one of those values. onSizeChanged computes the button centres
 * from the selected radius, the spacing and the gravity setting, and both drawing and hit testing
 * read that list. The highlighted button is the one whose band, split at 1.5, 3.5 and 7.5,
 * contains currentZoom, so a zoom set from outside still marks a shortcut. Taps notify the
 * listener, while setZoom only clamps and redraws.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.galdarix.watermarkcamera.sdk.R
import kotlin.math.sqrt

class ZoomScalePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val circleBgPaint = Paint().apply {
        color = Color.parseColor("#8f333333") // 半透明灰色
        isAntiAlias = true
    }
    private val circleSelectedBgPaint = Paint().apply {
        color = Color.parseColor("#8f333333") // 半透明灰色
        isAntiAlias = true
    }
    private val circleBorderPaint = Paint().apply {
        color = Color.WHITE // 选中后的边框颜色
        strokeWidth = 3f
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 34f
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    // 变焦参数
    private var minZoom = 1f      // 最小放大倍数
    private var maxZoom = 10f     // 最大放大倍数
    /**
     * Only setZoom clamps it to [minZoom, maxZoom]; selectShortcut stores the fixed shortcut
     * values as they are.
     */
    private var currentZoom = 1f  // 当前选中的放大倍数

    // 快捷按钮配置
    private val shortcuts = listOf("10x", "5x", "2x", "1x")
    /**
     * Filled by calculateButtonPositions in the same order as shortcuts, so index i in both lists
     * describes the same button.
     */
    private var buttonCenters = mutableListOf<Pair<Float, Float>>() // 每个按钮的中心坐标

    // 布局参数
    private var gravity = Gravity.CENTER
    private var paddingTop = 0
    private var paddingBottom = 0

    // 按钮尺寸
    private var circleRadius = 0
    /**
     * Layout reserves the selected radius for every slot, so highlighting a button never shifts
     * the others.
     */
    private var selectedCircleRadius = 0
    private var circleSpacing = 0 // 按钮之间的间距
    private var textRotationDegrees = 0

    private var viewWidth = 0
    private var viewHeight = 0

    private var onZoomChangeListener: ((Float) -> Unit)? = null


    /**
     * Integer codes compared against the gravity attribute; any value other than TOP or BOTTOM is
     * laid out as CENTER.
     */
    object Gravity {
        const val TOP = 0
        const val CENTER = 1
        const val BOTTOM = 2
    }

    init {
        // 初始化默认值
        circleRadius = dpToPx(15)         // 普通按钮半径15dp
        selectedCircleRadius = dpToPx(17) // 选中按钮半径17dp
        circleSpacing = dpToPx(10)        // 按钮间距10dp
        paddingTop = dpToPx(16)
        paddingBottom = dpToPx(16)

        attrs?.let {
            val typed = context.obtainStyledAttributes(it, R.styleable.watermark_sdk_ZoomScalePicker)

            minZoom = typed.getFloat(R.styleable.watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_minZoom, 1f)
            maxZoom = typed.getFloat(R.styleable.watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_maxZoom, 10f)
            currentZoom = typed.getFloat(R.styleable.watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_defaultZoom, 1f)
            gravity = typed.getInt(R.styleable.watermark_sdk_ZoomScalePicker_watermark_sdk_gravity, Gravity.CENTER)

            textRotationDegrees = typed.getInt(R.styleable.watermark_sdk_ZoomScalePicker_watermark_sdk_rotation, 0)
            typed.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        calculateButtonPositions() // 重新计算按钮位置
    }

    /**
     * 计算每个按钮的中心坐标
     * 根据重力方向调整位置
     */
    private fun calculateButtonPositions() {
        buttonCenters.clear()

        val buttonCount = shortcuts.size
        val buttonSpace = (selectedCircleRadius * 2 + circleSpacing).toFloat()
        // At density 1 each slot is 2 x 17 + 10 = 44px and the column is 4 x 44 - 10 = 166px;
        // centred in a 300px view the first centre is (300 - 166) / 2 + 17 = 84, giving centres
        // 84, 128, 172 and 216. TOP would start at 16 + 17 = 33 and BOTTOM at 300 - 16 - 166 + 17
        // = 135.
        val totalHeight = buttonCount * buttonSpace - circleSpacing // 减一个间距（最后一个按钮下方无间距）

        var startY: Float
        when (gravity) {
            Gravity.TOP -> {
                startY = paddingTop + selectedCircleRadius.toFloat()
            }

            Gravity.BOTTOM -> {
                startY =
                    viewHeight - paddingBottom - totalHeight + selectedCircleRadius
            }

            else -> {
                startY =
                    (viewHeight - totalHeight) / 2 + selectedCircleRadius
            } // CENTER
        }



        // 计算每个按钮的位置
        val centerX = viewWidth / 2f
        for (i in shortcuts.indices) {
            val y = startY + i * buttonSpace
            buttonCenters.add(Pair(centerX, y))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制快捷按钮
        drawShortcutCircles(canvas)
    }

    /**
     * 绘制所有快捷按钮
     */
    private fun drawShortcutCircles(canvas: Canvas) {
        for ((index, shortcut) in shortcuts.withIndex()) {
            // Relies on onSizeChanged having filled buttonCenters with one entry per shortcut.
            val (centerX, centerY) = buttonCenters[index]
            val isSelected = getCurrentShortcutIndex() == index

            if (isSelected) {
                // 选中状态：外圈白色边框 + 内部半透明灰色
                canvas.drawCircle(
                    centerX,
                    centerY,
                    selectedCircleRadius.toFloat(),
                    circleBorderPaint
                )
                // The fill is 3px smaller than the border radius, matching the border's stroke
                // width.
                canvas.drawCircle(
                    centerX,
                    centerY,
                    selectedCircleRadius - 3f,
                    circleSelectedBgPaint
                )
            } else {
                // 非选中状态：只绘制半透明灰色背景
                canvas.drawCircle(centerX, centerY, circleRadius.toFloat(), circleBgPaint)
            }

            // 绘制文字
            textPaint.textSize = 30f
            // The 30px size set just before replaces the 34px from construction on every draw; the
            // 4dp drop moves the baseline so the label sits roughly centred in the circle.
            canvas.drawText(shortcut, centerX, centerY + dpToPx(4), textPaint)

        }
    }

    /**
     * 获取当前选中的快捷倍数索引
     *
     * @return 当前倍数对应的索引（0: 10x, 1: 5x, 2: 2x, 3: 1x）
     */
    private fun getCurrentShortcutIndex(): Int {
        // Thresholds fall midway between neighbouring shortcut values, e.g. zoom 3.0 is below 3.5
        // and selects index 2 (2x), while exactly 7.5 already selects 10x.
        return when {
            currentZoom < 1.5f -> 3        // 1x
            currentZoom < 3.5f -> 2       // 2x
            currentZoom < 7.5f -> 1       // 5x
            else -> 0                      // 10x
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        return when (event.action) {
            // Only ACTION_DOWN is examined, so a tap selects on touch-down rather than on release.
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                val touchY = event.y

                // 检查是否点击到某个按钮（使用选中按钮的半径以确保能点击到选中按钮）
                for ((index, centerPos) in buttonCenters.withIndex()) {
                    val (centerX, centerY) = centerPos
                    // Every button is hit-tested with the selected radius; centres are 2 x
                    // selectedCircleRadius + spacing apart, so the hit circles never overlap and
                    // at most one button matches.
                    val distance = sqrt(
                        (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY)
                    )

                    // 检查点击是否在该按钮的范围内
                    if (distance <= selectedCircleRadius) {
                        selectShortcut(index)
                        return true
                    }
                }

                super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * 根据索引选择对应的快捷倍数
     */
    private fun selectShortcut(index: Int) {
        Log.i("www", "selectShortcut index = ${index}")

        // Index order matches shortcuts: 0 is 10x and 3 is 1x, and any other index also maps to
        // 1x.
        currentZoom = when (index) {
            0 -> 10f  // 10x
            1 -> 5f   // 5x
            2 -> 2f   // 2x
            else -> 1f // 1x
        }
        // The listener receives the raw shortcut value, which may lie outside [minZoom, maxZoom].
        onZoomChangeListener?.invoke(currentZoom)
        invalidate()
    }

    fun setZoom(zoom: Float) {
        // Clamps and redraws without calling the listener; with range 1..10, 12 becomes 10 and
        // highlights 10x.
        currentZoom = zoom.coerceIn(minZoom, maxZoom)
        invalidate()
    }

    /**
     * 获取当前变焦倍数
     */
    fun getCurrentZoom(): Float {
        return currentZoom
    }

    /**
     * 设置变焦倍数改变监听器
     */
    fun setOnZoomChangeListener(listener: (Float) -> Unit) {
        this.onZoomChangeListener = listener
    }

    /**
     * 设置最小和最大变焦倍数
     */
    fun setZoomRange(min: Float, max: Float) {
        // Stores the bounds without re-clamping currentZoom, so they take effect at the next
        // setZoom call; the recomputed positions do not depend on them.
        minZoom = min
        maxZoom = max
        calculateButtonPositions()
        invalidate()
    }

    /**
     * dp 转 px
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }
}

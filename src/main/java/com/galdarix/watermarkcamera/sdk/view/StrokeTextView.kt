/*
 * Outlines a TextView's text in two passes. onDraw syncs strokePaint with the view's paint,
 * strokes each line of the view's Layout at the padded origin, then calls super.onDraw to fill the
 * glyphs over it. There is no hint handling, and when there is no layout or the text is empty,
 * only the normal text is drawn.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.galdarix.watermarkcamera.sdk.R

/**
 * 带外圈描边的文本视图。
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 描边 Paint，与文本 Paint 同步字体/字号，只渲染外圈。
    private val strokePaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * This default color is parsed once from the string through ColorUtils, and the XML color
     * attribute falls back to it.
     */
    private var strokeColor = ColorUtils.string2Int("#66666666")
    /**
     * This 1dp default is thinner than the 2dp used by StrokeEditText and StrokeTextClock, and the
     * XML width attribute falls back to the same 1dp.
     */
    private var strokeWidthPx = 1.0f.dpToPx(context)

    init {
        // 允许通过 XML 设置描边颜色和宽度。
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.watermark_sdk_StrokeTextView)
            strokeColor = ta.getColor(R.styleable.watermark_sdk_StrokeTextView_watermark_sdk_strokeColor, strokeColor)
            strokeWidthPx = ta.getDimension(R.styleable.watermark_sdk_StrokeTextView_watermark_sdk_strokeWidth, 1.0f.dpToPx(context))
            ta.recycle()
        }
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        // 已有文本布局时执行两阶段绘制：先描边，再绘制正文。
        val textLayout = layout
        if (textLayout == null) {
            super.onDraw(canvas)
            return
        }

        // 字号/字体/对齐方式与主 paint 同步，避免 Baseline 不一致。
        strokePaint.textSize = paint.textSize
        strokePaint.typeface = paint.typeface
        strokePaint.textAlign = paint.textAlign

        val text = text?.toString() ?: ""
        if (text.isNotEmpty()) {
            canvas.save()
            // The total padding offsets include compound drawable space and the vertical gravity
            // shift, so the stroked lines sit where TextView draws the text.
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            for (i in 0 until textLayout.lineCount) {
                val start = textLayout.getLineStart(i)
                // The end index is clamped to the text length; unlike the sibling views, a line
                // with start equal to end is not skipped and yields an empty string to draw.
                val end = textLayout.getLineEnd(i).coerceAtMost(text.length)
                val lineText = text.substring(start, end)
                canvas.drawText(lineText, textLayout.getLineLeft(i), textLayout.getLineBaseline(i).toFloat(), strokePaint)
            }
            canvas.restore()
        }

        // 再次调用原方法实际绘制正文（TextView 内部负责）。
        super.onDraw(canvas)
    }

    // dp -> px 转换
    private fun Float.dpToPx(context: Context): Float {
        return android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            this,
            context.resources.displayMetrics
        )
    }
}

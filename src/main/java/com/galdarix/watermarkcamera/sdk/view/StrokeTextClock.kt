/*
 * Gives a TextClock an outline. onDraw copies size, typeface and alignment from the clock's paint
 * into strokePaint, strokes each line of the current layout at the padded text origin, then lets
 * TextClock draw the filled text on top so only the outer part of the stroke shows. Because the
 * text is read at each draw, the outline follows every time update.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextClock
import com.galdarix.watermarkcamera.sdk.R

class StrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextClock(context, attrs, defStyleAttr) {

    private val strokePaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private var strokeColor = Color.BLACK
    /**
     * The 2dp default, like the black color default, is replaced by the XML attribute when one is
     * present.
     */
    private var strokeWidthPx = 2.0f.dpToPx(context)

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.watermark_sdk_StrokeTextClock)
            strokeColor = ta.getColor(R.styleable.watermark_sdk_StrokeTextClock_watermark_sdk_strokeColor, Color.BLACK)
            strokeWidthPx = ta.getDimension(R.styleable.watermark_sdk_StrokeTextClock_watermark_sdk_strokeWidth, 2.0f.dpToPx(context))
            ta.recycle()
        }
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        // Without a layout there are no line positions to stroke, so only the normal text is
        // drawn.
        val textLayout = layout ?: run {
            super.onDraw(canvas)
            return
        }

        strokePaint.textSize = paint.textSize
        strokePaint.typeface = paint.typeface
        strokePaint.textAlign = paint.textAlign

        val text = text?.toString() ?: ""
        canvas.save()
        // The total padding offsets match the origin TextView uses for its layout, so stroke and
        // fill glyphs line up.
        canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
        if (text.isNotEmpty()) {
            for (i in 0 until textLayout.lineCount) {
                val start = textLayout.getLineStart(i)
                // The end index is clamped to the text length, and lines where start equals end
                // are skipped below.
                val end = textLayout.getLineEnd(i).coerceAtMost(text.length)
                if (start < end) {
                    val lineText = text.substring(start, end)
                    canvas.drawText(
                        lineText,
                        textLayout.getLineLeft(i),
                        textLayout.getLineBaseline(i).toFloat(),
                        strokePaint
                    )
                }
            }
        }
        canvas.restore()

        super.onDraw(canvas)
    }

    private fun Float.dpToPx(context: Context): Float {
        return android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            this,
            context.resources.displayMetrics
        )
    }
}

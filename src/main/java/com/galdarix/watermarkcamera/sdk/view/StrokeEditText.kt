/*
 * Draws an outlined copy of an edit field's text, or of its hint when the text is empty,
 * underneath the normal rendering. onDraw copies size, typeface and alignment from the field's
 * paint into strokePaint. It then strokes the text through the field's own Layout, or strokes the
 * hint through a separately built StaticLayout. Last it calls super.onDraw, so the regular fill
 * covers the inner half of each stroke and only the outer ring stays visible.
 */
package com.galdarix.watermarkcamera.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.galdarix.watermarkcamera.sdk.R

/**
 * 带外圈描边的文本框（默认黑色描边）。
 * - 通过两层渲染实现：先用描边 Paint 绘制文本，再用 super.onDraw 绘制原文。
 * - 当文本为空时，会基于 hint 绘制"stroke 版本"的 placeholder（垂直居中，水平对齐跟随 gravity）。
 */
class StrokeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val strokePaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private var strokeColor = Color.BLACK
    /**
     * The 2dp default applies when no attributes are given or the width attribute is absent.
     */
    private var strokeWidthPx = 2.0f.dpToPx(context)

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.watermark_sdk_StrokeEditText)
            strokeColor = ta.getColor(R.styleable.watermark_sdk_StrokeEditText_watermark_sdk_strokeColor, Color.BLACK)
            strokeWidthPx = ta.getDimension(R.styleable.watermark_sdk_StrokeEditText_watermark_sdk_strokeWidth, 2.0f.dpToPx(context))
            ta.recycle()
        }
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        // 同步字体/字号/对齐到描边 paint，保证两侧排版一致。
        strokePaint.textSize = paint.textSize
        strokePaint.typeface = paint.typeface
        strokePaint.textAlign = paint.textAlign

        val text = text?.toString() ?: ""
        val hint = hint?.toString() ?: ""

        if (text.isNotEmpty()) {
            // layout is null before the first layout pass, so no outline is drawn then, but
            // super.onDraw still runs.
            layout?.let { l ->
                drawStrokeByLayout(canvas, l, text)
            }
        } else if (hint.isNotEmpty()) {
            drawStrokeForHint(canvas, hint)
        }

        // 绘制原文/原 hint（EditText 内部会负责 Hint 的颜色）
        super.onDraw(canvas)
    }

    private fun drawStrokeByLayout(canvas: Canvas, layout: Layout, text: String) {
        canvas.save()
        // Same origin as the text drawn by super.onDraw: padding plus vertical gravity offset.
        canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
        for (i in 0 until layout.lineCount) {
            val start = layout.getLineStart(i)
            // The end index is clamped to the length of the string copied above so substring
            // cannot run past it, and empty lines are skipped by the check below.
            val end = layout.getLineEnd(i).coerceAtMost(text.length)
            if (start < end) {
                val lineText = text.substring(start, end)
                canvas.drawText(
                    lineText,
                    layout.getLineLeft(i),
                    layout.getLineBaseline(i).toFloat(),
                    strokePaint
                )
            }
        }
        canvas.restore()
    }

    private fun drawStrokeForHint(canvas: Canvas, hint: String) {
        val contentWidth = width - paddingLeft - paddingRight
        // Before measurement the width is 0, and StaticLayout needs a non-negative width, so the
        // hint outline is skipped until there is room.
        if (contentWidth <= 0) return

        val hintLayout = StaticLayout.Builder.obtain(hint, 0, hint.length, strokePaint, contentWidth)
            .setAlignment(
                when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
                    Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
            )
            .setIncludePad(true)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setEllipsize(ellipsize)
            .build()

        // This centers the hint block inside the padding: with height 100, top and bottom padding
        // of 10 and a layout height of 30, y = 10 + (80 - 30) / 2 = 35.
        val y = paddingTop + ((height - paddingTop - paddingBottom) - hintLayout.height) / 2

        canvas.save()
        canvas.translate(paddingLeft.toFloat(), y.toFloat())
        for (i in 0 until hintLayout.lineCount) {
            val start = hintLayout.getLineStart(i)
            val end = hintLayout.getLineEnd(i).coerceAtMost(hint.length)
            if (start < end) {
                val lineText = hint.substring(start, end)
                // The outline uses strokePaint's color, not the hint color; super.onDraw applies
                // the hint color to the fill afterwards.
                canvas.drawText(
                    lineText,
                    hintLayout.getLineLeft(i),
                    hintLayout.getLineBaseline(i).toFloat(),
                    strokePaint
                )
            }
        }
        canvas.restore()
    }

    // 轻量 dp -> px 转换
    private fun Float.dpToPx(context: Context): Float {
        return android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            this,
            context.resources.displayMetrics
        )
    }
}

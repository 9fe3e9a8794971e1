/*
 * Draws watermark layers onto a canvas the size of the photo: text rising from the bottom left, a
 * logo with its name at the top left, and a QR code at the bottom right. Config sizes and margins
 * are in units for a 1080-pixel short side. Every method multiplies them by the same scale, so a
 * 4000 by 3000 photo uses about 2.78.
 */
package com.galdarix.watermarkcamera.sdk.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.galdarix.camerawithwatermark.config.WatermarkConfig
import com.galdarix.watermarkcamera.sdk.global.CommonConstant
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlin.math.min

/**
 * 在照片上绘制水印：文字（左下）、LOGO（左上）、二维码（右下）。
 * 字号与边距按 1080 像素短边设计，随照片尺寸缩放。
 */
object WatermarkUtils {

    private fun scale(width: Int, height: Int) = min(width, height) / 1080f

    fun addTextWatermark(canvas: Canvas, config: WatermarkConfig, paint: Paint, imageWidth: Int, imageHeight: Int, lines: Array<String>) {
        val scale = scale(imageWidth, imageHeight)
        paint.textSize = config.contentTextSize * scale
        // Starts above the bottom margin by the descent so descenders clear it. It then draws the
        // lines in reverse, moving up one fontSpacing each, so the last line sits lowest.
        var y = imageHeight - config.contentTextMarginY * scale - paint.descent()
        for (line in lines.reversed()) {
            canvas.drawText(line, config.contentTextMarginX * scale, y, paint)
            y -= paint.fontSpacing
        }
    }

    fun addLogoWatermark(canvas: Canvas, logo: Bitmap?, config: WatermarkConfig, paint: Paint, imageWidth: Int, imageHeight: Int) {
        val scale = scale(imageWidth, imageHeight)
        val left = (config.contentTextMarginX * scale).toInt()
        val top = (config.contentTextMarginY * scale).toInt()
        val size = (120 * scale).toInt()
        logo?.let { canvas.drawBitmap(it, null, Rect(left, top, left + size, top + size), paint) }
        // This sets no text size, so the name uses whatever size the passed Paint already carries.
        config.logoName?.let {
            val x = if (logo != null) left + size + 12 * scale else left.toFloat()
            // Centres the text on the logo box: ascent is negative, so (size - ascent - descent) /
            // 2 puts the glyphs' middle at top + size / 2.
            canvas.drawText(it, x, top + (size - paint.ascent() - paint.descent()) / 2, paint)
        }
    }

    /**
     * 二维码内容：H5 页面地址 + 本张照片的唯一码（无唯一码时不绘制）
     */
    fun addQRCodeWatermark(canvas: Canvas, config: WatermarkConfig, paint: Paint, imageWidth: Int, imageHeight: Int) {
        val uuid = config.uuid?.takeIf { it.isNotBlank() } ?: return
        val content = CommonConstant.getH5BaseUrl(config.h5BaseUrl) + CommonConstant.base_h5_method + "?uniqueImageKey=" + uuid
        // Width and height 0 ask ZXing for its minimal matrix, one cell per module plus a
        // one-module margin, which the loop scales itself.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
        val scale = scale(imageWidth, imageHeight)
        // Module size fits a 220-unit box: a 33-wide matrix at scale 2.78 gives 611.6 / 33 ≈ 18.5
        // pixels, and never less than 1.
        val module = (220 * scale / matrix.width).coerceAtLeast(1f)
        val size = module * matrix.width
        val left = imageWidth - config.contentTextMarginX * scale - size
        val top = imageHeight - config.contentTextMarginY * scale - size
        // A white square is drawn first so the dark modules contrast with the photo underneath.
        val modulePaint = Paint().apply { color = Color.WHITE }
        canvas.drawRect(left, top, left + size, top + size, modulePaint)
        modulePaint.color = Color.BLACK
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                if (matrix[x, y]) canvas.drawRect(left + x * module, top + y * module, left + (x + 1) * module, top + (y + 1) * module, modulePaint)
            }
        }
    }
}

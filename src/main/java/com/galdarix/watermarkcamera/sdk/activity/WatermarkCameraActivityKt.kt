/*
 * Adds a click listener that drops clicks arriving sooner than the interval after the last
 * accepted one.
 */
@file:JvmName("WatermarkCameraActivityKt")

package com.galdarix.watermarkcamera.sdk.activity

import android.view.View

/**
 * 防抖点击扩展函数
 *
 * @param intervalMs 防抖间隔时间，默认1000毫秒
 * @param action 点击事件回调函数
 */
fun View.setDebouncedOnClickListener(intervalMs: Long = 1000L, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // With the 1000 ms default, a click 800 ms after the last accepted one is ignored, and a
        // click 1200 ms after it fires.
        if (currentTime - lastClickTime >= intervalMs) {
            lastClickTime = currentTime
            action(view)
        }
    }
}

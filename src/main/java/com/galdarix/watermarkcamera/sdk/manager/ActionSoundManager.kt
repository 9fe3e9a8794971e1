/*
 * Holds one MediaActionSound for the shutter click; playShutter does nothing before init or after
 * release, which drops the instance.
 */
package com.galdarix.watermarkcamera.sdk.manager

import android.media.MediaActionSound

/**
 * 系统快门音效
 */
class ActionSoundManager {
    private var sound: MediaActionSound? = null

    fun init() {
        sound = MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) }
    }

    fun playShutter() {
        sound?.play(MediaActionSound.SHUTTER_CLICK)
    }

    fun release() {
        sound?.release()
        sound = null
    }
}

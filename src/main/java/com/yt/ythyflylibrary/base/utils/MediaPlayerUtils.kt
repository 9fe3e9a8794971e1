/*
 * Plays the camera-shutter sound from the raw resource paizhao through one MediaPlayer that is
 * reused until destroyPlayer releases it. The first call builds a player with MediaPlayer.create,
 * starts it and resets it on completion. Later calls stop and reset a player that is still
 * playing, then set the data source, prepare and start again. Any exception from these steps is
 * logged and swallowed.
 */
package com.yt.ythyflylibrary.base.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.yt.ythyflylibrary.R

class MediaPlayerUtils {

    private var mediaPlayer: MediaPlayer? = null

    private var setDataSourceuri: Uri =
        Uri.parse("android.resource://com.yt.ythyflylibrary.base/" + R.raw.paizhao)


    /**
     * 播放拍照声音
     */
    fun playShootingSound(context: Context?) {
        if (context == null) return

        if (null == setDataSourceuri) {
            setDataSourceuri =
                Uri.parse("android.resource://com.yt.ythyflylibrary.base/" + R.raw.paizhao)
        }
        // The URI is rebuilt on every call from the caller's package name, replacing the default
        // set above.
        setDataSourceuri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.paizhao)

        try {

            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, R.raw.paizhao)
                mediaPlayer?.start()
                //播放完成就reset
                mediaPlayer?.setOnCompletionListener { mp -> mp.reset() }
            } else {
                // A player that is still playing must be stopped and reset before it can take a
                // new data source.
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                }

                mediaPlayer?.setDataSource(context, setDataSourceuri)
                mediaPlayer?.prepare()

                mediaPlayer?.start()
            }


        } catch (e: Exception) {
            Log.e("playShootingSound", "playShootingSound: $e")
        }
    }



    /**
     * 释放播放器
     */
    fun destroyPlayer() {
        mediaPlayer?.apply {
            //释放资源
            if (isPlaying) {
                stop()
            }
            release()
            // Clearing the field makes the next play build a new player through
            // MediaPlayer.create.
            mediaPlayer = null
        }
    }


}

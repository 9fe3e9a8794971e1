/*
 * Leaves media playback through the DJI MediaManager. It removes a video play-state listener,
 * stops pulling the camera's media file list and disables the manager, ignoring the outcome. It
 * does nothing if no manager instance is available.
 */
package com.yt.ythyflylibrary.base.utils

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaManager

class PlayBack {

    companion object {

        /**
         * 关闭回放
         */
        fun exitPlayBack() {
            var mediaManager = MediaManager.getInstance() ?: return

            mediaManager.removeVideoPlayStateListener {

            }
            mediaManager.stopPullMediaFileListFromCamera()
            mediaManager.disable(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {

                }

                override fun onFailure(error: IDJIError) {

                }
            })
        }


    }
}

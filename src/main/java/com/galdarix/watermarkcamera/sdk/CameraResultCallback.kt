/*
 * Receives the result of one camera launch: a file model on success, or a message on failure.
 */
package com.galdarix.watermarkcamera.sdk

import com.galdarix.watermarkcamera.sdk.model.CameraFileModel

interface CameraResultCallback {
    fun onCameraSuccess(imagePath: CameraFileModel)
    fun onCameraFailure(errorMsg: String)
}

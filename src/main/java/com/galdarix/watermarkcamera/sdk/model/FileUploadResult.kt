package com.galdarix.watermarkcamera.sdk.model

/**
 * 文件上传结果
 */
data class FileUploadResult(
    var fileUrl: String? = null
)

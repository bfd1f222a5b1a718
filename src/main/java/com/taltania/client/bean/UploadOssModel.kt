package com.taltania.client.bean

/**
 * 类描述：oss上传参数
 */
data class UploadOssModel (
    val fileName: String,
    val objectName: String,
    val translateId: String
)

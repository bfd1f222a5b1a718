package com.taltania.client.bean

/**
 * 计算COS上传文件请求
 */
data class CalculateCostRequest(
    val durationSec: Long,//文件时长秒
    val fileName: String,//文件名
    val fileSize: Long,//文件大小字节
)

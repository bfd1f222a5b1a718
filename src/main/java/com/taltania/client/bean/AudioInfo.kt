package com.taltania.client.bean

/**
 * An audio file found on the device, made into a MediaBean.
 */
data class AudioInfo(
    val title: String?,
    val uri: String?,
    val createTime: Long,
    val duration: Long,
    val size: Long
)

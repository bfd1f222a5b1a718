/*
 * Holds one dialogue line with its speaker, original text and translation.
 */
package com.taltania.client.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds parceling from the constructor; var fields allow recognition state, text and
 * timing to update in place.
 */
@Parcelize
data class DialogContentItem(
    val route: String,      // 路由
    val speaker: String,    // 说话的一方标记
    var originalText: String, // 原文内容
    var translatedText: String, // 译文内容
    val timestamp: String,   // 时间戳
    var isRecognizing: Boolean = false, // 是否正在识别
    var startTimeMs: Long = 0,    // 开始时间（毫秒）
    var endTimeMs: Long = 0       // 结束时间（毫秒）
) : Parcelable

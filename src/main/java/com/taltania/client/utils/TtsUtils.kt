/*
 * Builds the speech synthesis failure message, inserting the status and error code.
 */
package com.taltania.client.utils

/**
 * 语音合成错误码转提示文字
 */
object TtsUtils {
    @JvmStatic
    fun getMsgWithErrorCode(code: Int, status: String): String = "语音合成失败($status)，错误码：$code"
}

/*
 * Handles a keep-alive response by AES-decrypting the payload, parsing it as a JSON object and
 * logging it under the activity's tag; no activity state or UI changes.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 心跳保活——成功回调
 * 解密响应数据，记录心跳数据日志
 *
 * @property activity 单语音识别Activity实例
 */
class KeepAliveSuccess(private val activity: SingleSpeechRecognitionActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // 解密并记录日志
        val resultData = AesUtils.aesDecrypt(it)
        val jsonObject = JSONObject(resultData)
        Log.d(activity.TAG, "keepupData: $jsonObject")
    }
}

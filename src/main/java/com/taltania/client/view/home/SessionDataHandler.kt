/*
 * Handles the create-session reply for WebSocket translation. It decrypts the payload, stores
 * session_id on the activity, and starts the WebSocket engine when that engine is selected. An
 * empty ID or any decrypt or parse failure instead shows an error toast, returns the activity to
 * IDLE and enables its buttons again, so the user can retry.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.translation.TranslationEngineType
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * SessionDataHandler
 * 会话数据(websocket)
 */
class SessionDataHandler(private val activity: SimultaneousScreenSharingActivity): (String) -> Unit {
    /**
     * 会话创建成功后的处理
     */
    override fun invoke(it: String) {
        // Catching here keeps a bad payload from escaping the observer. AES or JSON errors take
        // the same reset path as an empty session ID.
        try {
            val result = AesUtils.aesDecrypt(it)
            val jsonObject = JSONObject(result)
            Log.d(activity.TAG, "createSessionData: $jsonObject")

            // 获取 session_id
            activity.websocketSessionId = jsonObject.optString("session_id", "")

            if (activity.websocketSessionId.isNotEmpty()) {
                Log.d(activity.TAG, "获取到WebSocket会话ID: ${activity.websocketSessionId}")

                // 根据当前引擎类型继续初始化
                if (activity.currentEngineType == TranslationEngineType.WEBSOCKET) {
                    // 启动 WebSocket 引擎
                    activity.startWebSocketEngine()
                }
            } else {
                Log.e(activity.TAG, "会话ID为空")
                ToastUtils.showShort("创建会话失败：会话ID为空")
                activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
                activity.setButtonClickable(true)
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析会话数据失败", e)
            ToastUtils.showShort("创建会话失败：${e.message}")
            activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
            activity.setButtonClickable(true)
        }
    }
}

/*
 * Handles a create-share-session response. It decrypts and parses the payload, stores the session
 * ID on the activity, starts screen sharing with that ID, and shows the ID and URL in the popup's
 * share area.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 创建分享会话——成功回调
 * 解析创建会话响应，获取sessionId和sessionUrl，启动屏幕分享功能
 *
 * @property activity 单语音识别Activity实例
 */
class SingleSpeechCreateShareSessionSuccess(
    private val activity: SingleSpeechRecognitionActivity
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        try {
            // 解密AES数据
            val resultData = AesUtils.aesDecrypt(it)

            // 解析JSON数据
            val jsonObject = JSONObject(resultData)
            Log.d(activity.TAG, "createShareSessionData: $jsonObject")

            // 获取sessionId和sessionUrl
            val sessionId = jsonObject.getString("session_id")
            val sessionUrl = jsonObject.getString("session_url")

            activity.savedSessionId = sessionId

            Log.d(activity.TAG, "sessionId: $sessionId, sessionUrl: $sessionUrl")

            // 启动屏幕分享功能
            activity.startScreenShare(sessionId)

            // 在底部弹窗的分享区域展示 ID 和链接
            activity.updatePopupShareSession(sessionId, sessionUrl)

        } catch (e: Exception) {
            Log.e(activity.TAG, "解析创建分享会话响应失败", e)
            ToastUtils.showShort("创建分享会话失败")
        }
    }
}

/*
 * Turns a share-status response into the activity's share state. It decrypts and parses the
 * payload. It then either records an active session and starts screen sharing, or clears the
 * session fields and marks the state IDLE. The normal path and the parse-error path both write the
 * state first and then show the screen-share popup.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 获取分享状态——成功回调
 * 解析分享会话状态数据，更新分享相关状态和界面
 *
 * @property activity 单语音识别Activity实例
 */
class ShareStatusSuccess(
    private val activity: SingleSpeechRecognitionActivity
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        try {
            // 解密AES数据
            val resultData = AesUtils.aesDecrypt(it)

            // 解析JSON数据
            val jsonObject = JSONObject(resultData)
            Log.d(activity.TAG, "getShareSessionStatus: $jsonObject")

            // optBoolean and optString fall back to false and an empty string, so a missing field
            // leads to the IDLE branch instead of throwing.
            val isActive = jsonObject.optBoolean("is_active", false)
            val sessionId = jsonObject.optString("session_id", "")
            val translationSessionUrl = jsonObject.optString("translation_session_url", "")

            // 判断是否正在分享
            if (isActive && sessionId.isNotEmpty()) {
                // 保存分享信息
                activity.shareSessionId = sessionId
                activity.shareUrl = translationSessionUrl

                // 状态：IDLE -> ACTIVE
                activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.ACTIVE
                activity.isScreenSharing = true

                activity.startScreenShare(sessionId)
            } else {
                // 没有分享或分享已结束
                activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.IDLE
                activity.isScreenSharing = false
                // 清理分享信息
                activity.shareSessionId = null
                activity.shareUrl = null
            }

            // 最后显示弹窗（确保状态已更新）
            activity.showScreenSharePopup()

        } catch (e: Exception) {
            // Any exception in the try ends up here, including one thrown by startScreenShare or
            // the popup call. Only the share state is reset; shareSessionId, shareUrl and
            // isScreenSharing keep whatever values they had.
            Log.e(activity.TAG, "解析分享状态失败", e)
            // 解析失败，使用默认状态
            activity.currentShareState = SingleSpeechRecognitionActivity.ShareState.IDLE
            activity.showScreenSharePopup()
        }
    }
}

/*
 * Handles the share-status response used to resume an earlier session. If the session is active
 * and has an id, it restores sharing state, updates the start button, restarts screen sharing and
 * regenerates the QR code. In every other case, including a parse failure, it clears the saved
 * session and calls startShareSession to create a new one.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 查询分享状态：会话仍有效则恢复分享，否则创建新会话
 */
class ShareStatusRestoreObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (String) -> Unit {

    override fun invoke(data: String) {
        try {
            val decryptedData = AesUtils.aesDecrypt(data)
            val json = JSONObject(decryptedData)
            Log.d(activity.TAG, "getShareSessionStatus: $json")
            val isActive = json.optBoolean("is_active", false)
            // optString with empty defaults means a missing key never throws here, and an empty
            // session id is treated like an inactive session. Example: is_active true with no
            // session_id goes to the else branch.
            val sessionId = json.optString("session_id", "")
            val sessionUrl = json.optString("translation_session_url", "")

            if (isActive && sessionId.isNotEmpty()) {
                activity.shareUrl = sessionUrl
                activity.savedSessionId = sessionId
                activity.currentShareState = SimultaneousScreenSharingActivity.ShareState.ACTIVE
                activity.isScreenSharing = true
                // The button changes are posted to the UI thread, so they may apply after the
                // share calls below have already started.
                activity.runOnUiThread {
                    activity.data.btnStartShare.text = "分享中"
                    activity.data.btnStartShare.isEnabled = false
                    activity.data.btnStartShare.alpha = 0.6f
                    activity.data.tvShareHint.visibility = View.VISIBLE
                }
                activity.startScreenShare(sessionId)
                activity.generateQRCode(sessionUrl)
                ToastUtils.showShort("已恢复分享会话")
            } else {
                activity.currentShareState = SimultaneousScreenSharingActivity.ShareState.IDLE
                activity.isScreenSharing = false
                activity.savedSessionId = null
                activity.shareUrl = null
                ToastUtils.showShort("会话已过期，创建新会话")
                activity.startShareSession()
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析分享状态失败", e)
            activity.currentShareState = SimultaneousScreenSharingActivity.ShareState.IDLE
            activity.isScreenSharing = false
            activity.savedSessionId = null
            ToastUtils.showShort("查询分享状态失败，尝试创建新会话")
            activity.startShareSession()
        }
    }
}

/*
 * Handles a successful create-share-session response. It decrypts and parses the response, stores
 * the session id and URL on the activity, starts screen sharing and QR generation, then shows the
 * start button as disabled and sharing. Any exception along the way shows a failure toast instead.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 创建分享会话的成功回调
 */
class CreateShareSessionObserver(private val activity: SimultaneousScreenSharingActivity) : (String) -> Unit {
    override fun invoke(data: String) {
        try {
            val decryptedData = AesUtils.aesDecrypt(data)
            val json = JSONObject(decryptedData)
            Log.d(activity.TAG, "createShareSessionData: $json")
            // getString throws when a key is absent, so a missing session_id or session_url jumps
            // to the catch block before any activity state is changed.
            val sessionId = json.getString("session_id")
            val sessionUrl = json.getString("session_url")
            activity.savedSessionId = sessionId
            activity.shareUrl = sessionUrl
            Log.d(activity.TAG, "sessionId: $sessionId, sessionUrl: $sessionUrl")
            activity.startScreenShare(sessionId)
            activity.generateQRCode(sessionUrl)
            activity.runOnUiThread {
                activity.data.btnStartShare.text = "分享中"
                activity.data.btnStartShare.isEnabled = false
                activity.data.btnStartShare.alpha = 0.6f
                activity.data.tvShareHint.visibility = View.VISIBLE
            }
            ToastUtils.showShort("分享会话创建成功")
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析创建分享会话响应失败", e)
            ToastUtils.showShort("创建分享会话失败")
        }
    }
}

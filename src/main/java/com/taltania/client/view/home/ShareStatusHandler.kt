/*
 * Restores screen-share state from the status response and then opens the popup. An active session
 * with a non-empty id is stored with its URL, marked ACTIVE and started; otherwise every share
 * field is cleared to IDLE. Any exception falls back to IDLE, so the popup opens on every path.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class ShareStatusHandler(private val owner: HeadphoneBroadcastingActivity) :
    (String) -> Unit {
    override fun invoke(data: String) {
                try {
                    val decString = AesUtils.aesDecrypt(data)
                    val rootObject = JSONObject(decString)
                    Log.d(owner.TAG, "getShareSessionStatus: $rootObject")
                    // The opt getters supply defaults, so missing keys mean inactive with an empty
                    // id and URL rather than an exception.
                    val isActive = rootObject.optBoolean("is_active", false)
                    val sessionId = rootObject.optString("session_id", "")
                    val sessionUrl = rootObject.optString("translation_session_url", "")

                    // Both conditions are needed: is_active true with an empty session_id is
                    // handled as no session.
                    if (isActive && sessionId.isNotEmpty()) {
                        owner.shareSessionId = sessionId
                        owner.shareUrl = sessionUrl
                        owner.currentShareState = HeadphoneBroadcastingActivity.ShareState.ACTIVE
                        owner.isScreenSharing = true
                        owner.startScreenShare(sessionId)
                    } else {
                        owner.currentShareState = HeadphoneBroadcastingActivity.ShareState.IDLE
                        owner.isScreenSharing = false
                        owner.shareSessionId = null
                        owner.shareUrl = null
                    }

                    owner.showScreenSharePopup()
                } catch (e: Exception) {
                    Log.e(owner.TAG, "解析分享状态失败", e)
                    // Only the state is reset here; isScreenSharing and the stored id and URL keep
                    // their earlier values.
                    owner.currentShareState = HeadphoneBroadcastingActivity.ShareState.IDLE
                    owner.showScreenSharePopup()
                }
    }
}

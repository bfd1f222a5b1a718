/*
 * Applies the share-session status response to the activity. An active session with an id is
 * recorded and screen sharing is started; otherwise all session fields are cleared. The popup is
 * shown last on every path, so it sees the state set just before.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class ShareStatusParser(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        try {
            val decryptedRes = AesUtils.aesDecrypt(data)
            val res = JSONObject(decryptedRes)
            Log.d(activity.TAG, "getShareSessionStatus: $res")

            // The opt* defaults mean a response without is_active counts as inactive and takes the
            // clearing branch.
            val isActive = res.optBoolean("is_active", false)
            val sessionId = res.optString("session_id", "")
            val shareUrl = res.optString("translation_session_url", "")

            // An active flag with an empty session id is still treated as idle.
            if (isActive && sessionId.isNotEmpty()) {
                activity.shareSessionId = sessionId
                activity.shareUrl = shareUrl
                activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.ACTIVE
                activity.isScreenSharing = true
                activity.startScreenShare(sessionId)
            } else {
                activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.IDLE
                activity.isScreenSharing = false
                activity.shareSessionId = null
                activity.shareUrl = null
            }

            activity.showScreenSharePopup()
        } catch (e: Exception) {
            // On failure only the state is reset; isScreenSharing and the stored session fields
            // keep their previous values.
            Log.e(activity.TAG, "解析分享状态失败", e)
            activity.currentShareState = SimultaneousModelNewOldActivity.ShareState.IDLE
            activity.showScreenSharePopup()
        }
    }
}

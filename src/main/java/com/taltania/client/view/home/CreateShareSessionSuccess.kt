/*
 * Handles the create-share-session response. It decrypts and parses the response, saves the
 * session id on the activity, starts screen sharing and passes the id and URL to the share popup.
 * Any exception is logged and reported with a toast.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class CreateShareSessionSuccess(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        try {
            val decryptedRes = AesUtils.aesDecrypt(data)
            val response = JSONObject(decryptedRes)
            Log.d(activity.TAG, "createShareSessionData: $response")

            // getString throws if either key is missing, which jumps to the catch before any
            // activity state is touched.
            val sessionId = response.getString("session_id")
            val sessionUrl = response.getString("session_url")

            activity. savedSessionId = sessionId
            Log.d(activity.TAG, "sessionId: $sessionId, sessionUrl: $sessionUrl")

            activity. startScreenShare(sessionId)
            activity.updatePopupShareSession(sessionId, sessionUrl)
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析创建分享会话响应失败", e)
            ToastUtils.showShort("创建分享会话失败")
        }
    }
}

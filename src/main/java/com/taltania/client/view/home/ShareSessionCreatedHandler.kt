/*
 * After a share session is created, decrypts the response, saves session_id on the activity,
 * starts screen sharing with it and passes the id and session_url to the popup.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils

internal class ShareSessionCreatedHandler(
    private val owner: HeadphoneBroadcastingActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
                // Any decrypt or parse failure, or a key missing for getString, lands in the
                // catch, which logs and shows a toast; steps already done before the failure are
                // not undone.
                try {
                    val decString = AesUtils.aesDecrypt(data)
                    val rootObject = org.json.JSONObject(decString)
                    Log.d(owner.TAG, "createShareSessionData: $rootObject")
                    val sessionId = rootObject.getString("session_id")
                    val sessionUrl = rootObject.getString("session_url")
                    owner.savedSessionId = sessionId

                    Log.d(owner.TAG, "sessionId: $sessionId, sessionUrl: $sessionUrl")

                    // 使用返回的session_id开始屏幕分享
                    owner.startScreenShare(sessionId)

                    // 更新弹窗中的分享会话信息
                    owner.updatePopupShareSession(sessionId, sessionUrl)
                } catch (e: Exception) {
                    Log.e(owner.TAG, "解析创建分享会话响应失败", e)
                    ToastUtils.showShort("创建分享会话失败")
                }
    }
}

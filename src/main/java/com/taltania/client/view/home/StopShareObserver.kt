/*
 * On a stop-share response, decrypts and logs it, then stops screen sharing and then the share
 * session. If decrypting or parsing fails, both stops are skipped and the error is only logged.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 收到响应后停止屏幕分享和分享会话
 */
class StopShareObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (String) -> Unit {

    override fun invoke(data: String) {
        try {
            val decryptedData = AesUtils.aesDecrypt(data)
            val json = JSONObject(decryptedData)
            Log.d(activity.TAG, "getShareSessionStatus: $json")
            // 停止分享
            activity.stopScreenShare()
            activity.stopShareSession()
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析分享状态失败", e)
        }
    }
}

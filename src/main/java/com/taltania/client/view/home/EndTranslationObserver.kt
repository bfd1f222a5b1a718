/*
 * Decrypts and logs the end-translation response, then calls setButtonClickable(true); the
 * response content is used only for logging.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 结束翻译接口的成功回调
 */
class EndTranslationObserver(private val activity: SimultaneousScreenSharingActivity) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedData = AesUtils.aesDecrypt(data)
        val jsonObject = JSONObject(decryptedData)
        Log.d(activity.TAG, "endTranslation: $jsonObject")
        
        // 恢复按钮可点击
        activity.setButtonClickable(true)
    }
}

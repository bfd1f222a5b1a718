/*
 * Handles a successful end-translation response: it AES-decrypts the payload, parses and logs it
 * as JSON, and re-enables the buttons. If the decrypted text is not valid JSON, JSONObject throws
 * and setButtonClickable(true) is skipped.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

// ==================== endTranslation ====================
/**
 * 结束翻译成功回调
 */
internal fun HeadphoneBroadcastingActivity.handleEndTranslationSuccess(data: String) {
    val keepupData = AesUtils.aesDecrypt(data)
    val keepupDataObject = JSONObject(keepupData)
    Log.d(TAG, "endTranslation: $keepupDataObject")
    setButtonClickable(true)
}

/*
 * Decrypts an AES-encrypted keep-up response, parses it as a JSON object and only logs it under
 * the activity's tag.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils

internal class KeepUpHandler(private val owner: HeadphoneBroadcastingActivity) : (String) -> Unit {
    override fun invoke(data: String) {
        // 解密
        val decString = AesUtils.aesDecrypt(data)
        val rootObject = org.json.JSONObject(decString)
        Log.d(owner.TAG, "keepupData: ${rootObject}")
    }
}

/*
 * Success handler for the heartbeat request: it only decrypts and logs the response and leaves all
 * activity state untouched.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 心跳保活接口的成功回调
 */
class KeepupDataObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (String) -> Unit {

    override fun invoke(data: String) {
        val decryptedData = AesUtils.aesDecrypt(data)
        val jsonObject = JSONObject(decryptedData)
        Log.d(activity.TAG, "keepupData: $jsonObject")
    }
}

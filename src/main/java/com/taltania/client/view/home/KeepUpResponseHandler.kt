/*
 * Decrypts the heartbeat reply, parses it as JSON and logs it, leaving the activity's state
 * untouched.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 心跳响应回调
 */
class KeepUpResponseHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((String) -> Unit) {
    
    override fun invoke(it: String) {
        val tempKeepUp = AesUtils.aesDecrypt(it)
        // JSONObject throws JSONException if the decrypted text is not a valid JSON object.
        val keepupData = JSONObject(tempKeepUp)
        Log.d(activity.TAG, "keepupData: $keepupData")
    }
}

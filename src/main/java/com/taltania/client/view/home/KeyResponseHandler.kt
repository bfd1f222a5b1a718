/*
 * Decrypts a key response. When the status is YFF0, it copies the key id, subscription key and
 * region into the activity and then starts speech synthesis.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class KeyResponseHandler(private val activity: SceneContentActivity) : (String) -> Unit {
    override fun invoke(data: String) {
        // 解密 + 解析 JSON
        val json = JSONObject(AesUtils.aesDecrypt(data))
        // 判断状态码并赋值
        if (json.get("status_code").equals("YFF0")) {
            activity.k_id = json.get("k_id").toString()
            Log.d("SceneContentActivity", "k_id: ${activity.k_id}")
            // All three fields are set before initSynth runs, and other status codes skip this
            // setup.
            activity.speechSubscriptionKey = json.get("key").toString()
            activity.serviceRegion = json.get("area").toString()
            // 初始化语音合成
            activity.initSynth()
        }
    }
}

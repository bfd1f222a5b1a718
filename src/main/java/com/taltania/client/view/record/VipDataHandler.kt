/*
 * Acts as a string callback. It decrypts the payload, reads is_show_aizj from the JSON (false if
 * absent), stores it on the fragment and passes it to mAdapter. Bad JSON is only logged, and the
 * old flag is kept.
 */
package com.taltania.client.view.record

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class VipDataHandler(private val fragment: SimultaneousRecordFragment) : (String) -> Unit {
    override fun invoke(data: String) {
        val dec = AesUtils.aesDecrypt(data)
        Log.d(fragment.TAG, "subscribeVipData: $dec")
        try {
            val jobj = JSONObject(dec)
            fragment.is_show_aizj = jobj.optBoolean("is_show_aizj", false)

            // 根据VIP状态更新UI
            fragment.mAdapter.setShowAizjMode(fragment.is_show_aizj)
        } catch (e: Exception) {
            Log.e(fragment.TAG, "解析结果失败: ${e.message}")
        }
    }
}

/*
 * Reads a boolean flag from an encrypted server response and shows or hides the model-selection
 * layout to match. It stores the flag on the activity so other code can consult it, and logs parse
 * errors instead of throwing.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 根据 is_show_aizj 切换模型选择布局的显示
 */
class AizjVisibilityObserver(private val activity: SimultaneousScreenSharingActivity) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedData = AesUtils.aesDecrypt(data)
        Log.d(activity.TAG, "subscribeVipData: $decryptedData")
        
        try {
            val json = JSONObject(decryptedData)
            
            // 更新变量
            activity.is_show_aizj = json.optBoolean("is_show_aizj", false)
            
            // 更新布局显示
            if (activity.is_show_aizj) {
                activity.data.layoutModelSelection.visibility = View.VISIBLE
            } else {
                activity.data.layoutModelSelection.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "解析结果失败: ${e.message}")
        }
    }
}

/*
 * Handles the key-fetch reply. On status YFF0 it stores k_id, the speech key and the region on the
 * activity. It then asks the view model to start deducting balance, with a mode string chosen by
 * engine type. Any other status resets the activity to IDLE and enables its buttons again.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.translation.TranslationEngineType
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * StartDeductionHandler
 * 开始扣费
 */
class StartDeductionHandler(private val activity: SimultaneousScreenSharingActivity): (String) -> Unit {
    override fun invoke(it: String) {
        Log.d(activity.TAG, "azKeyData: ${activity.currentState}")
        val result = AesUtils.aesDecrypt(it)
        // 解析JSON
        val json = JSONObject(result)
        // JSONObject.get throws when status_code, k_id, key or area is missing, so a malformed
        // reply escapes this handler.
        if (json.get("status_code").equals("YFF0")) {

            activity.k_id = json.get("k_id").toString()
            Log.d(activity.TAG, "k_id: ${activity.k_id}")

            // These are the values that ResumeOrStartHandler checks before it starts a new
            // session.
            activity.speechSubscriptionKey = json.get("key").toString()
            activity.serviceRegion = json.get("area").toString()

            // ========== 根据引擎类型决定参数 ==========
            val typeParam = when (activity.currentEngineType) {
                TranslationEngineType.SDK -> "simultaneous_interpretation"      // SDK 模式
                TranslationEngineType.WEBSOCKET -> "double_simultaneous"        // WebSocket 模式
            }

            Log.d(activity.TAG, "开始扣费: 使用${activity.currentEngineType.name}模式，参数: $typeParam")

            // The fifth argument is true only when the current state is PLAYING at the moment of
            // the call.
            activity.viewModel.startDeductBalance(
                typeParam,
                "0",
                activity.fromName,
                activity.toName,
                activity.currentState == SimultaneousScreenSharingActivity.TranslationState.PLAYING,
                activity.translationType,
                activity.k_id
            )
        }
        else {
            activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
            activity.setButtonClickable(true)
        }
    }
}

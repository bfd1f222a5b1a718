/*
 * Handles a token response. When status_code equals "YFF0", it stores k_id, the subscription key
 * and the service region on the activity and asks the view model to start deducting balance. Any
 * other code returns the state to IDLE and makes the button clickable. Exceptions are rethrown
 * unchanged.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 获取令牌——成功回调
 * 解密响应数据，保存k_id、SubscriptionKey和ServiceRegion，然后调用startDeductBalance开始扣费
 *
 * @property activity 单语音识别Activity实例
 */
class TokenSuccess(private val activity: SingleSpeechRecognitionActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        try {
            Log.d(activity.TAG, "azKeyData: ${activity.currentState}")
            // 解密data字段
            val resultData = AesUtils.aesDecrypt(it)
            val jsonObject = JSONObject(resultData)
            if(jsonObject.get("status_code") == "YFF0"){
                // get throws JSONException if k_id, key or area is missing, and any fields
                // assigned before the missing one stay set.
                activity.k_id = jsonObject.get("k_id").toString()
                Log.d(activity.TAG, "k_id: ${activity.k_id}")
                activity.speechSubscriptionKey = jsonObject.get("key").toString()
                // The deduction call below sends is_pause as true only when the state is PLAYING,
                // so a request made from IDLE sends false. It also sends characters_used "0" and
                // an empty target_name.
                activity.serviceRegion = jsonObject.get("area").toString()
                // 开始扣费
                activity.getViewModel().startDeductBalance(
                    service_type = "single_speech_recognition",
                    characters_used = "0",
                    source_name = activity.fromName,
                    target_name = "",
                    is_pause = activity.currentState == SingleSpeechRecognitionActivity.TranslationState.PLAYING,
                    simultaneous_type = activity.translationType,
                    k_id = activity.k_id
                )
            } else{
                // 没获取到时重置状态，避免按钮一直 loading
                activity.currentState = SingleSpeechRecognitionActivity.TranslationState.IDLE
                activity.setButtonClickable(true)
            }
        } catch (e: Exception) {
            throw e
        }
    }
}

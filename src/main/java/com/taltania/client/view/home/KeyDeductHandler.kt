/*
 * Handles the key response: on status YFF0 it stores the key id, speech key and region on the
 * activity, then asks the view model to start balance deduction with them; any other status
 * returns the activity to IDLE with the button enabled.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class KeyDeductHandler(private val owner: HeadphoneBroadcastingActivity) : (String) -> Unit {
    override fun invoke(data: String) {
                    Log.d(owner.TAG, "azKeyData: ${owner.currentState}")
                    val decString = AesUtils.aesDecrypt(data)
                    val rootObject = JSONObject(decString)
                    // The indexing operator calls JSONObject.get, so a missing status_code throws
                    // JSONException instead of giving false.
                    val statusCode = rootObject["status_code"] == "YFF0"
                    // All three fields are set before the deduction call, which reads k_id back
                    // from the activity; is_pause is sent true only when the state is already
                    // PLAYING, and characters_used starts at 0.
                    if (statusCode) {
                        owner.k_id = rootObject["k_id"].toString()
                        Log.d(owner.TAG, "k_id: ${owner.k_id}")
                        owner.speechSubscriptionKey = rootObject["key"].toString()
                        owner.serviceRegion = rootObject["area"].toString()

                        // 获取密钥后开始扣款
                        owner.viewModel.startDeductBalance(
                            service_type = "headphone_broadcasting",
                            characters_used = "0",
                            source_name = owner.fromName,
                            target_name = owner.toName,
                            is_pause = owner.currentState == HeadphoneBroadcastingActivity.TranslationState.PLAYING,
                            simultaneous_type = owner.translationType, k_id = owner.k_id
                        )
                    } else {
                        owner.currentState = HeadphoneBroadcastingActivity.TranslationState.IDLE
                        owner.setButtonClickable(true) // 允许点击按钮
                    }
    }
}

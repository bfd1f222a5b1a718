/*
 * Decrypts the key reply and, on success, stores the key id, key and region on the activity. It
 * then asks the view model to start deducting balance and hides the trial tips. Any other status
 * returns the activity to IDLE with the button enabled.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * 获取密钥响应回调
 */
class SimultaneousModelKeyResponseHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((String) -> Unit) {
    
    override fun invoke(it: String) {
        Log.d(activity.TAG, "azKeyData: ${activity.currentState}")
        val temp = AesUtils.aesDecrypt(it)
        val json = JSONObject(temp)
        // Compares with equals, so this matches only when status_code is the string "YFF0".
        if (json.get("status_code") == "YFF0") {
            // JSONObject.get throws JSONException when k_id, key or area is absent.
            activity.k_id = json["k_id"].toString()
            Log.d(activity.TAG, "k_id: ${activity.k_id}")
            activity.speechSubscriptionKey = json["key"].toString()
            activity.serviceRegion = json["area"].toString()
            
            // Passes whether currentState is PLAYING at the moment the key arrives.
            activity.viewModel.startDeductBalance(
                "normal_simultaneous_interpretation", "0", activity.fromName, activity.toName, 
                activity.currentState == SimultaneousModelNewOldActivity.TranslationState.PLAYING, 
                activity.translationType, activity.k_id
            )
            activity.data.layoutTrialTips.visibility = View.GONE
        } else {
            activity.currentState = SimultaneousModelNewOldActivity.TranslationState.IDLE
            activity.setButtonClickable(true)
        }
    }
}

/*
 * Handles a successful claim response. It decrypts the payload with AesUtils, parses it as JSON
 * and logs three fields. When auto-renewal is set, it shows a toast and reveals the trial tips
 * layout.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class ClaimSuccess(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedRes = AesUtils.aesDecrypt(data)
        val reqKey = JSONObject(decryptedRes)
        Log.d(activity.TAG, "card_id: ${reqKey["card_id"]}")
        Log.d(activity.TAG, "duration_hours: ${reqKey["duration_hours"]}")
        Log.d(activity.TAG, "auto_renew_weekly: ${reqKey["auto_renew_weekly"]}")
        // Only a JSON boolean true matches here; a string such as "true", or any other value,
        // leaves the tips layout unchanged.
        if(reqKey["auto_renew_weekly"] == true){
            ToastUtils.showShort("领取成功")
            activity.data.layoutTrialTips.visibility = View.VISIBLE
        }
    }
}

/*
 * Reads the trial status and stores the free remaining seconds on the activity, defaulting to 0.
 * It requests a card through the view model when unclaimed, shows the trial tips when claimed, and
 * hides them otherwise.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class TrialStatusSuccess(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedRes = AesUtils.aesDecrypt(data)
        val res = JSONObject(decryptedRes)
        Log.d(activity.TAG, "free_remaining_seconds: ${res["free_remaining_seconds"]}")
        Log.d(activity.TAG, "has_claimed: ${res["has_claimed"]}")

        activity. freeRemainingSeconds = res.optLong("free_remaining_seconds", 0)

        // The logging above already throws if has_claimed is absent, so the final else only covers
        // a present non-boolean value such as JSON null.
        if(res["has_claimed"]==false){
            activity.viewModel.getPJCard()
        }else if(res["has_claimed"]==true){
            activity.data.layoutTrialTips.visibility = View.VISIBLE
        }else{
            activity.data.layoutTrialTips.visibility = View.GONE
        }
    }
}

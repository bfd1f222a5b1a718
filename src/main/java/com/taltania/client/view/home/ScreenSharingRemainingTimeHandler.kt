/*
 * Decrypts the remaining-balance reply. On status YFF0 it shows the available seconds as minutes
 * with one decimal place. It also marks the new-user dialog as shown when the user is new and has
 * at least one whole minute left.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

/**
 * ScreenSharingRemainingTimeHandler
 * 剩余时间的处理
 */
class ScreenSharingRemainingTimeHandler (private val activity: SimultaneousScreenSharingActivity): (String) -> Unit {
    override fun invoke(it: String) {
        val result = AesUtils.aesDecrypt(it)
        val jsonObject = JSONObject(result)
        Log.d(activity.TAG, "createObserver: $jsonObject")
        if (jsonObject.get("status_code").equals("YFF0")) {
            val total_available_duration = jsonObject.get("total_available_duration") // 剩余时长（秒）
            // Example: 150 seconds gives display 2 by integer division and formatNum "2.5", so the
            // label reads 2.5分. Any value under 60 gives display 0, so the new-user flag stays
            // unset.
            val display = Integer.parseInt(total_available_duration.toString()) / 60
            val formatNum = String.format("%.1f", Integer.parseInt(total_available_duration.toString()) / 60.0)
            (activity.data as ActivitySimultaneousScreenSharingBinding).tvRemainingTime.text = "${formatNum}分"

            if (jsonObject.optBoolean("is_new_user", false)) {
                if (!activity.hasShownNewUserDialog && display != 0)
                    activity.hasShownNewUserDialog = true
            }
        }
    }
}

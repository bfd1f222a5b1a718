/*
 * Shows the remaining duration when the decrypted response's status_code is "YFF0". It also marks
 * the new-user dialog as shown for a new user with at least one whole minute left.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

class TotalDurationSuccess(
    private val activity: SimultaneousModelNewOldActivity
) : (String) -> Unit {
    override fun invoke(data: String) {
        val decryptedRes = AesUtils.aesDecrypt(data)
        val res = JSONObject(decryptedRes)
        Log.d(activity.TAG, "createObserver: $res")

        if (res["status_code"] == "YFF0") {
            // The value is divided by 60 for minutes. For example, 150 gives the integer 2 here
            // and "2.5" for display below.
            val remaining = res["total_available_duration"].toString().toInt() / 60
            val remainingMTime =
                String.format("%.1f", res["total_available_duration"].toString().toInt() / 60.0)
            activity.data.tvRemainingTime.text = "${remainingMTime}分"

            if (res.optBoolean("is_new_user", false) && !activity.hasShownNewUserDialog) {
                // Integer division means that under 60 leaves the flag false.
                if (remaining != 0) {
                    activity.hasShownNewUserDialog = true
                }
            }
        }
    }
}

/*
 * Shows the remaining duration: decrypts the response and, on status YFF0, converts
 * total_available_duration from seconds to minutes for tvRemainingTime.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils

internal class RemainingTimeHandler(private val owner: HeadphoneBroadcastingActivity) :
    (String) -> Unit {
    override fun invoke(data: String) {
                val decString = AesUtils.aesDecrypt(data)
                val rootObject = org.json.JSONObject(decString)
                Log.d(owner.TAG, "createObserver: ${rootObject}")
                if (rootObject["status_code"] == "YFF0") {
                    val a = rootObject["total_available_duration"]
                    // Integer division gives whole minutes, so 150 gives 2 while the label shows
                    // 2.5; a non-integer value makes toInt throw.
                    val mins = (a.toString().toInt())/60
                    val formattedMinutes = String.format("%.1f", (a.toString().toInt())/60.0)
                    owner.data.tvRemainingTime.setText(formattedMinutes + "分")

                    // 检查是否新用户且首次获取
                    val isNewUser = rootObject.optBoolean("is_new_user", false)
                    // The flag is set only once, for a new user with at least one whole minute; 59
                    // seconds gives 0 and leaves it unset.
                    if (isNewUser && !owner.hasShownNewUserDialog&&mins!=0) {
                        owner.hasShownNewUserDialog = true
                    }
                }
    }
}

/*
 * Handles the balance response: decrypts and parses it, divides total_available_duration by 30,
 * and either goes on to request a key or marks translation stopped, refreshes the buttons and
 * shows the insufficient-balance dialog.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class BalanceCheckSuccess(
    private val activity: BilingualTranslationActivity
) : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)
        Log.d("BilingualTranslationActivity", "createObserver: $res")
        // Integer division truncates: 45 gives 1 and proceeds, 29 gives 0 and blocks; a
        // non-numeric value throws NumberFormatException.
        val availableMinutes =
            res.get("total_available_duration").toString().toInt() / 30
        Log.d("BilingualTranslationActivity", "createObserver::: $availableMinutes")
        // 判断余额是否充足，大于0即可
        if (availableMinutes > 0) {
            activity.viewModel.getAzKey("double_simultaneous")
        } else {
            activity.isTranslationStarted = false
            activity.isWebSocketConnected = false
            activity.updateButtonStates()
            activity.showInsufficientBalanceDialog("余额不足")
        }
    }
}

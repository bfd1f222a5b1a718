/*
 * Handles a successful balance deduction: decrypts and logs the response without checking any
 * field, then sets isPlaying and starts the keep-up timer on the activity.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.AesUtils
import org.json.JSONObject

internal class DeductSuccess(
    private val activity: BilingualTranslationActivity
) : Function1<String, Unit> {
    override fun invoke(data: String) {

        val s = AesUtils.aesDecrypt(data)
        val res = JSONObject(s)
        Log.d("BilingualTranslationActivity", "startDeductBalance: $res")

        // 余额扣除成功后，开始计时器
        activity.isPlaying = true
        activity.startKeepupTimer()
    }
}

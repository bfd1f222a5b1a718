/*
 * Handles a successful balance-deduction response by decrypting and logging it, then starting the
 * activity's keep-alive timer.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.AesUtils

import org.json.JSONObject

@Suppress("IMPLICIT_ARGUMENT_TYPE_MISMATCH")
internal class DeductBalanceSuccess(private val activity: DialogTranslationActivity) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        //计费成功后，开始计费保活定时器
        Log.d(
            "DialogTranslationActivity",
            "startDeductBalance: ${JSONObject(AesUtils.aesDecrypt(p1))}"
        )
        activity.startKeepupTimer()
    }
}

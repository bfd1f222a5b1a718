/*
 * Handles a failed balance-deduction request. Every error is logged, and only code YFF004 stops
 * translation and shows the balance dialog with the server's message.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.network.AppException

@Suppress("IMPLICIT_ARGUMENT_TYPE_MISMATCH")
internal class DeductBalanceError(private val activity: DialogTranslationActivity) : Function1<AppException, Unit> {
    override fun invoke(p1: AppException) {
        Log.d(
            "DialogTranslationActivity",
            "startDeductBalance error: ${p1.errCode} ${p1.errorMsg}"
        )
        // Any other error code leaves translation running.
        if (p1.errCode == "YFF004") {
            //余额不足
            activity.stopTranslation() //结束本次翻译
            activity.showInsufficientBalanceDialog(p1.errorMsg)
        }
    }
}

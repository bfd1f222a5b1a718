/*
 * Handles a failed balance deduction by logging it; only error code YFF004 stops translation and
 * shows the insufficient-balance dialog with the server message, and other codes are only logged.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class DeductError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        Log.d("BilingualTranslationActivity", "startDeductBalance error: ${error.errCode} ${error.errorMsg}")
        if (error.errCode == "YFF004") {
            // 停止识别
            activity.stopTranslation()
            activity.showInsufficientBalanceDialog(error.errorMsg)
        }
    }
}

/*
 * Handles a failed keep-up request: YFF004 shows the insufficient-balance dialog with the server
 * message, any other code shows a network toast, and translation stops in every case.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

internal class KeepupError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        Log.d("BilingualTranslationActivity", "keepup error: ${error.errCode} ${error.errorMsg}")
        if (error.errCode.toString() == "YFF004") {
            activity.showInsufficientBalanceDialog(error.errorMsg)
        } else {
            ToastUtils.showLong("网络波动,请重新开始")
        }
        activity.stopTranslation()
    }
}

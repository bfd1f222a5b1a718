/*
 * Handles a failed balance check by logging the error and, on the UI thread, putting the start
 * button back to its idle label and enabled state.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class BalanceCheckError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        Log.d("BilingualTranslationActivity", "checkBalance error: ${error.errCode + error.errorMsg}")
        activity.runOnUiThread {
            activity.data.btnStartTranslation.text = "开始翻译"
            activity.data.btnStartTranslation.isEnabled = true
        }
    }
}

/*
 * Handles a failed key request: logs the error code and message, then resets the start button's
 * label and enables it on the UI thread.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class AzKeyError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        Log.d("BilingualTranslationActivity", "azKey error: ${error.errCode} ${error.errorMsg}")
        activity.runOnUiThread {
            activity.data.btnStartTranslation.text = "开始翻译"
            activity.data.btnStartTranslation.isEnabled = true
        }
    }
}

/*
 * Handles a failed session creation by logging the error and, on the UI thread, restoring the
 * start button's idle label and enabling it again.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

internal class SessionError(
    private val activity: BilingualTranslationActivity
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        Log.d("BilingualTranslationActivity", "createSession error: ${error.errCode} ${error.errorMsg}")
        activity.runOnUiThread {
            activity.data.btnStartTranslation.text = "开始翻译"
            activity.data.btnStartTranslation.isEnabled = true
        }
    }
}

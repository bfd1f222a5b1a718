/*
 * Handles a failed session-creation request. It logs the error code and message, then resets the
 * start button so the user can try again.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.network.AppException

@Suppress("IMPLICIT_ARGUMENT_TYPE_MISMATCH")
internal class CreateSessionError(private val activity: DialogTranslationActivity) :
    Function1<AppException, Unit> {
    override fun invoke(p1: AppException) {

        Log.d(
            "DialogTranslationActivity",
            "createSession error: ${p1.errCode}${p1.errorMsg}"
        )
        // View updates are posted to the UI thread.
        activity.runOnUiThread {
            activity.data.btnStartTranslation.text = "开始同传"
            activity.data.btnStartTranslation.isEnabled = true
        }
    }
}

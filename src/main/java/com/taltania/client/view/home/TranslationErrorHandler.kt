/*
 * Handles a failed end-translation request by logging it and re-enabling the button.
 */
package com.taltania.client.view.home

import android.util.Log

import me.hgj.jetpackmvvm.network.AppException

internal class TranslationErrorHandler(private val activity: SingleSpeechRecognitionActivity) :
    (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "endTranslation: ${error.errCode}")
        Log.d(activity.TAG, "endTranslation: ${error.errorMsg}")
        // The button is re-enabled on failure too, so it does not stay locked after an error.
        activity.setButtonClickable(true)
    }
}

/*
 * Logs the resume, then has the view model fetch the key again through getAzKey.
 */
package com.taltania.client.view.home

import android.util.Log

internal class ResumeTranslationRefresh(
    private val activity: SingleSpeechRecognitionActivity
) {
    operator fun invoke() {
        Log.d(activity.TAG, "从暂停恢复：重新获取心跳签名")
        activity.viewModel.getAzKey()
    }
}

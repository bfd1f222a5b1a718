/*
 * Rolls the activity back after a failed resume: it marks the state PAUSED, hides the loading
 * indicator, shows the exception message in a toast, re-enables the button and clears
 * isResumingFromPause.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

internal class SingleSpeechResumeTranslationFailure(
    private val activity: SingleSpeechRecognitionActivity,
    private val e: Exception
) {
    operator fun invoke(): Int {
        activity.currentState = SingleSpeechRecognitionActivity.TranslationState.PAUSED
        activity.dismissLoadingExt()
        ToastUtils.showShort("继续翻译失败: ${e.message}")
        activity.setButtonClickable(true)
        activity.isResumingFromPause = false
        // Returns the int that Android's Log.d gives back.
        return Log.d(
            activity.TAG,
            "继续翻译失败，已恢复到暂停状态，按钮已恢复可点击状态"
        )
    }
}

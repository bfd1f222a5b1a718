/*
 * Rolls a failed resume back to the paused state: it hides the loading indicator, shows the error
 * in a toast, re-enables the button and clears the resuming flag.
 */
package com.taltania.client.view.home

import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

class ResumeTranslationFailure(private val activity: HeadphoneBroadcastingActivity, private val e: Exception) {
    fun run(): Int {
        activity.currentState = HeadphoneBroadcastingActivity.TranslationState.PAUSED
        activity.dismissLoadingExt()
        ToastUtils.showShort("继续翻译失败: ${e.message}")
        activity.setButtonClickable(true)
        activity.isResumingFromPause = false
        return Log.d(activity.TAG, "继续翻译失败，已恢复到暂停状态，按钮已恢复可点击状态")
    }
}

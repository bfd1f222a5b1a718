/*
 * Rolls back to PAUSED after a failed resume: hides loading, shows the error, re-enables buttons
 * and clears the resume flag.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.view.home.SimultaneousScreenSharingActivity.TranslationState

/** 继续翻译失败：恢复到暂停状态。仅编排。 */
fun SimultaneousScreenSharingActivity.resumeTranslationFailure(e: Exception): Int {
    currentState = TranslationState.PAUSED
    dismissLoadingExt()
    ToastUtils.showShort("继续翻译失败: ${e.message}")
    setButtonClickable(true)
    isResumingFromPause = false
    // Returns the Int result of Log.d.
    return Log.d(TAG, "继续翻译失败，已恢复到暂停状态")
}

/*
 * Rolls a failed resume back to PAUSED, hides loading, shows the exception message in a toast,
 * re-enables the button and clears the resuming flag, so the user can try again.
 */
package com.taltania.client.view.home

import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

private suspend fun resumeTranslationFailed(activity: SimultaneousModelNewOldActivity, e: Exception){
    activity.currentState = SimultaneousModelNewOldActivity.TranslationState.PAUSED
    activity.dismissLoadingExt()
    ToastUtils.showShort("继续翻译失败: ${e.message}")
    activity.setButtonClickable(true)
    activity.isResumingFromPause = false
    Log.d(activity.TAG, "继续翻译失败，已恢复到暂停状态，按钮已恢复可点击状态")
}

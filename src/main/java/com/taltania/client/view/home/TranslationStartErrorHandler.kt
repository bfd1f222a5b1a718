/*
 * Handles a failed start-translation request. It clears playing, restores the idle play icon and
 * re-enables the button. Only error code "YFF004" also opens the balance dialog.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.R
import me.hgj.jetpackmvvm.network.AppException

/**
 * 开始翻译错误回调
 */
class TranslationStartErrorHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((AppException) -> Unit) {
    
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "createObserver: ${error.errCode}${error.errorMsg}")
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }
        // A translationType of "ai" gets the AI variant of the idle icon. Every other type gets
        // the default one.
        if (activity.translationType == "ai") {
            activity.data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        } else {
            activity.data.ivPlay.setImageResource(R.drawable.ic_voice2)
        }
        activity.currentState = SimultaneousModelNewOldActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
        if (error.errCode.equals("YFF004")) {
            activity.showInsufficientBalanceDialog(error.errorMsg)
        }
    }
}

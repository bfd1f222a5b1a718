/*
 * Resets the screen-sharing activity after a failed request. It logs the error, stops playback if
 * it is running, and restores the idle play icon. It then returns the activity to IDLE with its
 * buttons enabled again, and shows a balance dialog for one error code.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.R
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import me.hgj.jetpackmvvm.network.AppException

/**
 * ErrorStateHandler
 * 出错时重置播放状态
 */
class ErrorStateHandler(private val activity: SimultaneousScreenSharingActivity): (AppException) -> Unit {
    override fun invoke(it: AppException) {
        Log.d(activity.TAG, "createObserver: ${it.errCode}${it.errorMsg}")
        // setState is called only when playback really changes from playing to stopped.
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }
        if (activity.translationType == "ai")
            (activity.data as ActivitySimultaneousScreenSharingBinding).ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        else
            (activity.data as ActivitySimultaneousScreenSharingBinding).ivPlay.setImageResource(R.drawable.ic_voice2)

        activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
        // Only errCode YFF004 opens the insufficient-balance dialog, and the server's message is
        // passed to it.
        if (it.errCode == "YFF004") {
            activity.showInsufficientBalanceDialog(it.errorMsg)
        }
    }
}

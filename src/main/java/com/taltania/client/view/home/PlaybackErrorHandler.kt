/*
 * Resets the screen after a failed playback-start request: clears the playing state, restores the
 * idle play icon, returns to IDLE with the button enabled, and for code YFF004 opens the
 * insufficient-balance dialog.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.R
import me.hgj.jetpackmvvm.network.AppException

internal class PlaybackErrorHandler(private val owner: HeadphoneBroadcastingActivity) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
                Log.d(owner.TAG, "createObserver: ${error.errCode}${error.errorMsg}")
                if (owner.isPlaying) {
                    owner.isPlaying = false
                    owner.setState()
                }
                // Translation type ai has its own idle icon; every other value gets the default
                // one.
                if (owner.translationType == "ai"){
                    owner.data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                }else{
                    owner.data.ivPlay.setImageResource(R.drawable.ic_voice2)
                }
                owner.currentState = HeadphoneBroadcastingActivity.TranslationState.IDLE
                owner.setButtonClickable(true) // 允许点击按钮
                if (error.errCode =="YFF004"){
                    owner.showInsufficientBalanceDialog(error.errorMsg)
                }
    }
}

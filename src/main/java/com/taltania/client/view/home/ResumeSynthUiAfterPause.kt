/*
 * Puts the activity back into the playing state after a pause. It sets the flags, shows and
 * resumes the chronometer, hides the tips, restarts the keep-up timer, picks the play icon and
 * hides loading.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View

import com.taltania.client.R
import com.taltania.client.utils.ext.dismissLoadingExt

suspend fun resumeSynthUiAfterPause(activity: SimultaneousModelNewOldActivity){
    activity.isPlaying = true
    activity.currentState = SimultaneousModelNewOldActivity.TranslationState.PLAYING
    activity.data.chronometer.visibility = View.VISIBLE
    activity.data.tvTips.visibility = View.GONE
    activity.data.chronometer.resume()
    activity.startKeepupTimer(true)
    // Only the exact string "ai" selects the AI icon, and any other type uses the default one.
    if (activity.translationType == "ai") {
        activity.data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
    } else {
        activity.data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
    }
    activity.dismissLoadingExt()
    Log.d(activity.TAG, "翻译已从暂停状态恢复，按钮已恢复可点击状态")
}

/*
 * Returns the activity to the playing state after a resume by setting its flags, showing and
 * resuming the chronometer, restarting the keep-alive timer, swapping the button icon and hiding
 * the loading indicator.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View

import com.taltania.client.R
import com.taltania.client.utils.ext.dismissLoadingExt

internal suspend fun resumeStateUpdate(activity: SingleSpeechRecognitionActivity): Int {
    // 确保状态设置为播放中
    activity.isPlaying = true
    activity.currentState = SingleSpeechRecognitionActivity.TranslationState.PLAYING
    activity.data.chronometer.visibility = View.VISIBLE
    activity.data.tvTips.visibility = View.GONE
    // 重新启动计时器
    activity.data.chronometer.resume()
    // 重新启动保活定时器
    activity.startKeepupTimer(true)
    // 更新按钮图标
    activity.data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
    activity.dismissLoadingExt()
    // The Int result is only the return value of Log.d.
    return Log.d(activity.TAG, "翻译已从暂停状态恢复，按钮已恢复可点击状态")
}

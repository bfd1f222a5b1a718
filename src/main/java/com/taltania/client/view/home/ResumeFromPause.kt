/*
 * Restores the playing state after a pause. It marks the activity PLAYING and shows the
 * chronometer in place of the tips, then resumes the chronometer and starts the keep-up timer with
 * true. Finally it resets the play icon and hides the loading indicator.
 */
package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.taltania.client.R
import com.taltania.client.utils.ext.dismissLoadingExt

/**
 * 从暂停状态恢复翻译的挂起函数（在 resumeSynthFromPause 中调用）
 */
internal suspend fun HeadphoneBroadcastingActivity.resumeFromPause() {
    // 恢复播放状态
    isPlaying = true
    currentState = HeadphoneBroadcastingActivity.TranslationState.PLAYING
    data.chronometer.visibility = View.VISIBLE
    data.tvTips.visibility = View.GONE

    // 从暂停恢复，计时器继续运行
    data.chronometer.resume()
    startKeepupTimer(true)

    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
    dismissLoadingExt()

    Log.d(TAG, "翻译已从暂停状态恢复，按钮已恢复可点击状态")
}

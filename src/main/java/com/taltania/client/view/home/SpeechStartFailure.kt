/*
 * Recovers from a failed speech-start request. It stops playback if it was running, restores the
 * play button's idle icon, resets the state to IDLE and makes the button clickable again. One
 * specific error code also opens the insufficient-balance dialog.
 */
package com.taltania.client.view.home

import android.util.Log
import com.taltania.client.R
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import me.hgj.jetpackmvvm.network.AppException

/**
 * 语音识别开始——失败回调
 * 恢复播放状态，处理余额不足错误（YFF004）
 *
 * @property activity 单语音识别Activity实例
 */
class SpeechStartFailure(private val activity: SingleSpeechRecognitionActivity) : Function1<AppException, Unit> {
    override fun invoke(it: AppException) {
        Log.d(activity.TAG, "createObserver: ${it.errCode}${it.errorMsg}")

        // 停止播放
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }

        val binding = activity.getData() as ActivitySingleSpeechRecognitionBinding
        binding.ivPlay.setImageResource(R.drawable.ic_voice2)
        activity.currentState = SingleSpeechRecognitionActivity.TranslationState.IDLE
        activity.setButtonClickable(true)

        // 如果是余额不足错误，显示专门的提示对话框
        if (it.errCode == "YFF004") {
            activity.showInsufficientBalanceDialog(it.errorMsg)
        }
    }
}

/*
 * Resets the activity after a token request fails: it stops playback if it is on, returns the
 * state to IDLE and re-enables the button. Unlike the speech-start failure handler, it leaves the
 * play icon as it is.
 */
package com.taltania.client.view.home

import me.hgj.jetpackmvvm.network.AppException

/**
 * 获取令牌——失败回调
 * 重置播放状态，恢复按钮可点击
 *
 * @property activity 单语音识别Activity实例
 */
class TokenFailure(private val activity: SingleSpeechRecognitionActivity) : Function1<AppException, Unit> {
    override fun invoke(it: AppException) {
        // 令牌获取失败时，重置状态并恢复按钮
        if (activity.isPlaying) {
            activity.isPlaying = false
            activity.setState()
        }
        activity.currentState = SingleSpeechRecognitionActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
    }
}

/*
 * Switches the recognizer between continuous recognition and stopped, based on the activity's
 * playing flag and its pause state.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

/**
 * 主要功能：播放时启动识别服务；未播放且既非暂停中也非暂停状态时，停止识别服务并释放麦克风。
 */
private suspend fun applyRecognizerState(
    activity: SimultaneousModelNewOldActivity,
    isPausing: Boolean,
    recognizer: TranslationRecognizer
){
    if (!activity.isPlaying) {
        // While pausing or already PAUSED, nothing is stopped or released, so the recognizer and
        // microphone stream stay as they are.
        if (!isPausing && activity.currentState != SimultaneousModelNewOldActivity.TranslationState.PAUSED) {
            recognizer.stopContinuousRecognitionAsync()
            activity.releaseMicrophoneStream()
        }
    } else {
        recognizer.startContinuousRecognitionAsync()
    }
}

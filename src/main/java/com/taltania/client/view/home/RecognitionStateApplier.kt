/*
 * Starts continuous recognition while isPlaying is true; otherwise stops it and releases the
 * microphone stream, except when pausing or already PAUSED.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.view.home.SimultaneousScreenSharingActivity.TranslationState

/** 依据当前期望/实际状态切换连续识别；含旧资源清理。仅编排。 */
fun SimultaneousScreenSharingActivity.applyRecognitionState(
    isPausing: Boolean,
    recognizer: TranslationRecognizer
) {
    if (!isPlaying) {
        // When pausing, recognition and the microphone stream are left as they are.
        if (isPausing || currentState == TranslationState.PAUSED) {
         } else {
            recognizer.stopContinuousRecognitionAsync()
            // 释放音频流
            releaseMicrophoneStream()
        }
        return
    }
    recognizer.startContinuousRecognitionAsync()
}

/*
 * Starts or stops the recognizer to match the activity's playing flag.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

class SetStateRecognizerControl(private val activity: HeadphoneBroadcastingActivity, private val isPausing: Boolean, private val recognizer: TranslationRecognizer) {
    fun run() {
        // When not playing, only a real stop halts the recognizer and releases the microphone. A
        // pause in progress or an already paused state leaves both untouched.
        if (!activity.isPlaying) {
            if (!isPausing && activity.currentState != HeadphoneBroadcastingActivity.TranslationState.PAUSED) {
                // 停止状态下停止识别器并释放麦克风
                recognizer.stopContinuousRecognitionAsync()
                activity.releaseMicrophoneStream()
            }
        } else {
            // 播放中时启动识别
            recognizer.startContinuousRecognitionAsync()
        }
    }
}

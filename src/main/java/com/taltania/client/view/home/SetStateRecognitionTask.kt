/*
 * Starts or stops continuous recognition depending on the activity's isPlaying flag.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.SpeechRecognizer

/**
 * 设置状态按钮时，停止识别或启动识别录音流的任务
 */
internal class SetStateRecognitionTask(
    private val activity: SingleSpeechRecognitionActivity,
    private val isPausing: Boolean,
    private val recognizer: SpeechRecognizer
) {
    /**
     * 执行停止识别或启动识别录音流的操作
     */
    operator fun invoke() {
        // When not playing, recognition is stopped and the microphone stream released only if
        // neither the isPausing argument nor the activity's PAUSED state is set; while paused,
        // both are left running.
        if (!activity.isPlaying) {
            // 只有在非暂停状态下才停止语音识别和释放资源
            if (!isPausing && activity.currentState != SingleSpeechRecognitionActivity.TranslationState.PAUSED) {
                // 停止语音识别
                recognizer.stopContinuousRecognitionAsync()
                // 停止音频流
                activity.releaseMicrophoneStream()
            }
        } else {
            //继续录音
            recognizer.startContinuousRecognitionAsync()
        }
    }
}

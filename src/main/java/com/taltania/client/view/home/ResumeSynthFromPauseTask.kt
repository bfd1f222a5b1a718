/*
 * Restarts continuous recognition when resuming from a pause, then runs resumeStateUpdate on the
 * main thread; if the restart throws, it logs the error and runs resumeFailureRecovery on the main
 * thread instead.
 */
package com.taltania.client.view.home

import android.util.Log
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从暂停恢复时，重新启动连续识别的任务
 */
internal class ResumeSynthFromPauseTask(
    private val recognizer: SpeechRecognizer,
    private val activity: SingleSpeechRecognitionActivity
) {
    /**
     * 执行重新启动识别的操作
     */
    suspend operator fun invoke() {
        try {
            // 重新启动连续识别
            recognizer.startContinuousRecognitionAsync()
            Log.d(activity.TAG, "已重新启动连续识别")
            // 继续播放后需要恢复的逻辑
            withContext(Dispatchers.Main) {
                resumeStateUpdate(activity)
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "重新启动连续识别失败", e)
            // Recovery is also switched to the main dispatcher, because like the success path it
            // works on the activity.
            withContext(Dispatchers.Main) {
                resumeFailureRecovery(activity)
            }
        }
    }
}

/*
 * Restarts continuous recognition on a translation recognizer, then switches to the main thread
 * either to resume the activity or, if the start call throws, to reinitialize it.
 */
package com.taltania.client.view.home

import android.util.Log

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResumeContinuousRecognition(private val recognizer: TranslationRecognizer, private val activity: HeadphoneBroadcastingActivity) {
    suspend fun run() {
        try {
            // The returned future is not awaited, so only exceptions thrown synchronously reach
            // the catch.
            recognizer.startContinuousRecognitionAsync()
            Log.d(activity.TAG, "已重新启动连续识别")

            // 切换到主线程
            withContext(Dispatchers.Main) {
                resumeRecognitionOnMain(activity)
            }
        } catch (e: Exception) {
            Log.e(activity.TAG, "重新启动连续识别失败", e)

            // 尝试完全重新初始化
            withContext(Dispatchers.Main) {
                ReinitSynthAfterFailure(activity).run()
            }
        }
    }
}

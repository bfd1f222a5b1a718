/*
 * Restarts continuous recognition after a pause, then restores synthesis on the main thread; if
 * the restart throws, it reinitializes synthesis on the main thread instead.
 */
package com.taltania.client.view.home

import android.util.Log
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 从暂停合成状态恢复：重新启动连续识别。仅编排。 */
suspend fun SimultaneousScreenSharingActivity.resumeSynthFromPauseRestart(
    recognizer: TranslationRecognizer
) {
    try {
        recognizer.startContinuousRecognitionAsync()
        Log.d(TAG, "已重新启动连续识别")
        // Inside withContext, this is the coroutine scope, so the activity is passed through the
        // labeled receiver.
        withContext(Dispatchers.Main) {
            restoreSynthAfterPause(this@resumeSynthFromPauseRestart)
            }
    } catch (e: Exception) {
        Log.e(TAG, "重新启动连续识别失败", e)
        withContext(Dispatchers.Main) {
            reinitSynthAfterFailure(this@resumeSynthFromPauseRestart)
            }
    }
}

/*
 * Restarts continuous recognition after a pause, then restores the playing UI on the main thread.
 * If starting throws, it switches to main and reinitialises the synth instead.
 */
package com.taltania.client.view.home

import android.util.Log

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun resumeSynthFromPauseRecognition(recognizer: TranslationRecognizer, activity: SimultaneousModelNewOldActivity){
    try {
        recognizer.startContinuousRecognitionAsync()
        Log.d(activity.TAG, "已重新启动连续识别")
        // View changes must run on the main thread.
        withContext(Dispatchers.Main) {
            resumeSynthUiAfterPause(activity)
        }
    } catch (e: Exception) {
        Log.e(activity.TAG, "重新启动连续识别失败", e)
        withContext(Dispatchers.Main) {
            restartSynthAfterFailure(activity)
        }
    }
}

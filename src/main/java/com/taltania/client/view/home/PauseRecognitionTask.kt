/*
 * Sends the recognizer's stop call from the IO dispatcher; the future it returns is not waited on.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.SpeechRecognizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pauseRecognition(recognizer: SpeechRecognizer): Unit = withContext(Dispatchers.IO) {
    recognizer.stopContinuousRecognitionAsync()
}

/*
 * Stops the translation recognizer's continuous recognition by issuing the call on the IO
 * dispatcher; the Future it returns is not awaited.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 停止识别的挂起函数（供 pauseTranslation 调用）
 */
private suspend fun stopRecognition(recognizer: TranslationRecognizer) {
    withContext(Dispatchers.IO) {
        recognizer.stopContinuousRecognitionAsync()
    }
}

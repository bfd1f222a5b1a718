/*
 * Stops a translation recognizer from a coroutine, running the stop call on the IO dispatcher so
 * the calling thread is not blocked.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 暂停翻译：在 IO 线程停止识别器
private suspend fun pauseTranslation(recognizer: TranslationRecognizer) {
    // 停止识别器
    withContext(Dispatchers.IO) {
        stopRecognitionAsync(recognizer)
    }
}

/*
 * Runs the stopRecognitionAsync helper on Dispatchers.IO, off the caller's thread, and suspends
 * the caller until that block returns.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主要功能：在 Dispatchers.IO 上暂停语音识别器。
 * 参数说明：recognizer，语音识别器实例。
 * 注意：需在协程内使用。
 */
private suspend fun pauseTranslationOnIo(recognizer: TranslationRecognizer){
    withContext(Dispatchers.IO) {
        stopRecognitionAsync(recognizer)
    }
}

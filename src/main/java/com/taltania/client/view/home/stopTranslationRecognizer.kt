package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 停止翻译识别器的函数
private suspend fun stopTranslationRecognizer(recognizer: TranslationRecognizer) {
    // 停止翻译识别器，使用 withContext 切换到 IO 线程，以避免阻塞 UI 线程
    withContext(Dispatchers.IO) {
        // This only starts the stop; the returned future is not awaited before this function
        // returns.
        recognizer.stopContinuousRecognitionAsync()
    }
}

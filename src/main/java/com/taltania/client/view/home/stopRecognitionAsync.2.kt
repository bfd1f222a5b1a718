package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

// 停止识别器的函数
internal suspend fun stopRecognitionAsync(recognizer: TranslationRecognizer) {
    // 停止识别器
    recognizer.stopContinuousRecognitionAsync()
}

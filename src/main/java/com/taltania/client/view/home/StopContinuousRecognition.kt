/*
 * Suspend wrapper that asks a translation recognizer to stop continuous recognition
 * asynchronously.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

/**
 * 停止持续识别
 */
internal suspend fun stopContinuousRecognition(recognizer: TranslationRecognizer) {
    recognizer.stopContinuousRecognitionAsync()
}

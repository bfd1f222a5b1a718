/*
 * Asks the given translation recognizer to stop continuous recognition.
 */
package com.taltania.client.view.home

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer

suspend fun stopRecognitionAsync(recognizer: TranslationRecognizer) {
    recognizer.stopContinuousRecognitionAsync()
}

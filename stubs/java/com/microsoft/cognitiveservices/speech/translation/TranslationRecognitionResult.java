// Stand-in for the Azure Speech SDK's TranslationRecognitionResult (client-sdk's natives don't load
// under Robolectric): a recognition result with its translations, by target language.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;

import java.math.BigInteger;
import java.util.Map;

public final class TranslationRecognitionResult extends RecognitionResult {
    private final Map<String, String> translations;

    TranslationRecognitionResult(ResultReason reason, String text, BigInteger duration, Map<String, String> translations,
                                 CancellationReason cancellationReason, CancellationErrorCode errorCode, String errorDetails) {
        super(reason, text, duration, cancellationReason, errorCode, errorDetails);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}

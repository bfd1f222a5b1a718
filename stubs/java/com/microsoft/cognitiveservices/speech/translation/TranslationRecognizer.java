// Stand-in for the Azure Speech SDK's TranslationRecognizer (client-sdk's natives don't load under
// Robolectric, and its cloud service can't be reached here): Recognizer's events as translation
// results: the text tagged with the recognition language ("[zh-CN] speech 1.2s -18dB") and, for each
// target language, the same tagged with that language ("[en] speech 1.2s -18dB").
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.math.BigInteger;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TranslationRecognizer extends Recognizer {
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private final String language;
    private final List<String> targetLanguages;

    public TranslationRecognizer(SpeechTranslationConfig speechConfig, AudioConfig audioConfig) {
        super(audioConfig);
        language = speechConfig.getSpeechRecognitionLanguage();
        targetLanguages = speechConfig.getTargetLanguages();
    }

    @Override
    protected void recognizing(String sessionId, BigInteger offset, BigInteger duration, String speech) {
        recognizing.fireEvent(this, new TranslationRecognitionEventArgs(sessionId, offset, result(ResultReason.TranslatingSpeech, duration, speech)));
    }

    @Override
    protected void recognized(String sessionId, BigInteger offset, BigInteger duration, String speech) {
        TranslationRecognitionResult result = speech == null
                ? new TranslationRecognitionResult(ResultReason.NoMatch, "", duration, Collections.emptyMap(), null, null, null)
                : result(ResultReason.TranslatedSpeech, duration, speech);
        recognized.fireEvent(this, new TranslationRecognitionEventArgs(sessionId, offset, result));
    }

    @Override
    protected void canceled(String sessionId, BigInteger offset, CancellationReason reason,
                            CancellationErrorCode errorCode, String errorDetails) {
        canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(sessionId, offset, new TranslationRecognitionResult(
                ResultReason.Canceled, "", BigInteger.ZERO, Collections.emptyMap(), reason, errorCode, errorDetails)));
    }

    private TranslationRecognitionResult result(ResultReason reason, BigInteger duration, String speech) {
        Map<String, String> translations = new LinkedHashMap<>();
        for (String target : targetLanguages) translations.put(target, "[" + target + "] " + speech);
        return new TranslationRecognitionResult(reason, "[" + language + "] " + speech, duration, translations, null, null, null);
    }
}

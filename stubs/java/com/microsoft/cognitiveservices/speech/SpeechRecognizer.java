// Stand-in for the Azure Speech SDK's SpeechRecognizer (client-sdk's natives don't load under
// Robolectric, and its cloud service can't be reached here): Recognizer's events as speech
// recognition results, their text tagged with the recognition language ("[zh-CN] speech 1.2s -18dB").
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.math.BigInteger;
import java.util.concurrent.Future;

public final class SpeechRecognizer extends Recognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private final String language;
    private volatile SpeechRecognitionResult lastResult;

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        super(audioConfig);
        language = speechConfig.getSpeechRecognitionLanguage();
    }

    /** Recognizes the first stretch of speech: its result, NoMatch when none came, Canceled on an error. */
    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        lastResult = null;
        return recognizeOnce(() -> lastResult);
    }

    @Override
    protected void recognizing(String sessionId, BigInteger offset, BigInteger duration, String speech) {
        recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, offset,
                new SpeechRecognitionResult(ResultReason.RecognizingSpeech, text(speech), duration, null, null, null)));
    }

    @Override
    protected void recognized(String sessionId, BigInteger offset, BigInteger duration, String speech) {
        SpeechRecognitionResult result = speech == null
                ? new SpeechRecognitionResult(ResultReason.NoMatch, "", duration, null, null, null)
                : new SpeechRecognitionResult(ResultReason.RecognizedSpeech, text(speech), duration, null, null, null);
        if (lastResult == null) lastResult = result;
        recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, offset, result));
    }

    @Override
    protected void canceled(String sessionId, BigInteger offset, CancellationReason reason,
                            CancellationErrorCode errorCode, String errorDetails) {
        SpeechRecognitionResult result = new SpeechRecognitionResult(ResultReason.Canceled, "", BigInteger.ZERO,
                reason, errorCode, errorDetails);
        if (lastResult == null) lastResult = result;
        canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(sessionId, offset, result));
    }

    private String text(String speech) {
        return "[" + language + "] " + speech;
    }
}

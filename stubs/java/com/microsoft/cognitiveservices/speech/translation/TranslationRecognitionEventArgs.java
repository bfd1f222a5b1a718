// Stand-in for the Azure Speech SDK's TranslationRecognitionEventArgs (client-sdk's natives don't
// load under Robolectric): a recognizing/recognized event of a TranslationRecognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.RecognitionEventArgs;

import java.math.BigInteger;

public class TranslationRecognitionEventArgs extends RecognitionEventArgs {
    private final TranslationRecognitionResult result;

    TranslationRecognitionEventArgs(String sessionId, BigInteger offset, TranslationRecognitionResult result) {
        super(sessionId, offset);
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}

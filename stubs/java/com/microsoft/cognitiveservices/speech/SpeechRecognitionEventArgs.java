// Stand-in for the Azure Speech SDK's SpeechRecognitionEventArgs (client-sdk's natives don't load
// under Robolectric): a recognizing/recognized event of a SpeechRecognizer.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public class SpeechRecognitionEventArgs extends RecognitionEventArgs {
    private final SpeechRecognitionResult result;

    SpeechRecognitionEventArgs(String sessionId, BigInteger offset, SpeechRecognitionResult result) {
        super(sessionId, offset);
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}

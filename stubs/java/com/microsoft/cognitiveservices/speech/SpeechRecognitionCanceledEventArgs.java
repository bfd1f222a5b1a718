// Stand-in for the Azure Speech SDK's SpeechRecognitionCanceledEventArgs (client-sdk's natives don't
// load under Robolectric): a SpeechRecognizer's canceled event and why.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public final class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    SpeechRecognitionCanceledEventArgs(String sessionId, BigInteger offset, SpeechRecognitionResult result) {
        super(sessionId, offset, result);
    }

    public CancellationReason getReason() {
        return getResult().cancellationReason;
    }

    public CancellationErrorCode getErrorCode() {
        return getResult().errorCode;
    }

    public String getErrorDetails() {
        return getResult().errorDetails;
    }
}

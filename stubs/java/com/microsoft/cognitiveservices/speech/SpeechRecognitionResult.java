// Stand-in for the Azure Speech SDK's SpeechRecognitionResult (client-sdk's natives don't load under Robolectric).
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public final class SpeechRecognitionResult extends RecognitionResult {
    SpeechRecognitionResult(ResultReason reason, String text, BigInteger duration,
                            CancellationReason cancellationReason, CancellationErrorCode errorCode, String errorDetails) {
        super(reason, text, duration, cancellationReason, errorCode, errorDetails);
    }
}

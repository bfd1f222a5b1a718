// Stand-in for the Azure Speech SDK's TranslationRecognitionCanceledEventArgs (client-sdk's natives
// don't load under Robolectric): a TranslationRecognizer's canceled event and why.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationDetails;
import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;

import java.math.BigInteger;

public final class TranslationRecognitionCanceledEventArgs extends TranslationRecognitionEventArgs {
    private final CancellationDetails details;

    TranslationRecognitionCanceledEventArgs(String sessionId, BigInteger offset, TranslationRecognitionResult result) {
        super(sessionId, offset, result);
        details = CancellationDetails.fromResult(result);
    }

    public CancellationReason getReason() {
        return details.getReason();
    }

    public CancellationErrorCode getErrorCode() {
        return details.getErrorCode();
    }

    public String getErrorDetails() {
        return details.getErrorDetails();
    }
}

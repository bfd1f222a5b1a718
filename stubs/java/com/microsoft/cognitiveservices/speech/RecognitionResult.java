// Stand-in for the Azure Speech SDK's RecognitionResult (client-sdk's natives don't load under
// Robolectric): what was recognized in one stretch of audio (duration in ticks of 100 ns), or why not.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public class RecognitionResult {
    private final ResultReason reason;
    private final String text;
    private final BigInteger duration;
    final CancellationReason cancellationReason;
    final CancellationErrorCode errorCode;
    final String errorDetails;

    protected RecognitionResult(ResultReason reason, String text, BigInteger duration,
                                CancellationReason cancellationReason, CancellationErrorCode errorCode, String errorDetails) {
        this.reason = reason;
        this.text = text;
        this.duration = duration;
        this.cancellationReason = cancellationReason;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    public BigInteger getDuration() {
        return duration;
    }
}

// Stand-in for the Azure Speech SDK's CancellationDetails (client-sdk's natives don't load under
// Robolectric): why a result has ResultReason.Canceled.
package com.microsoft.cognitiveservices.speech;

public final class CancellationDetails {
    private final CancellationReason reason;
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    private CancellationDetails(RecognitionResult result) {
        reason = result.cancellationReason;
        errorCode = result.errorCode;
        errorDetails = result.errorDetails;
    }

    public static CancellationDetails fromResult(RecognitionResult result) {
        return new CancellationDetails(result);
    }

    public CancellationReason getReason() {
        return reason;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String toString() {
        return "CancellationReason:" + reason + " ErrorCode: " + errorCode + " ErrorDetails:" + errorDetails;
    }
}

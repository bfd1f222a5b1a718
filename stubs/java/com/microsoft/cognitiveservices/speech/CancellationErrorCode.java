// Stand-in for the Azure Speech SDK's CancellationErrorCode (client-sdk's natives don't load under
// Robolectric): why a recognition was canceled with CancellationReason.Error.
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    NoError,
    RuntimeError
}

// Stand-in for the Azure Speech SDK's CancellationReason (client-sdk's natives don't load under Robolectric).
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason {
    Error,
    EndOfStream
}

// Stand-in for the Azure Speech SDK's RecognitionEventArgs (client-sdk's natives don't load under
// Robolectric): a recognition event and where in the audio it is, in ticks of 100 ns.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public class RecognitionEventArgs extends SessionEventArgs {
    private final BigInteger offset;

    protected RecognitionEventArgs(String sessionId, BigInteger offset) {
        super(sessionId);
        this.offset = offset;
    }

    public BigInteger getOffset() {
        return offset;
    }
}

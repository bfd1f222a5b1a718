// Stand-in for the Azure Speech SDK's PullAudioInputStreamCallback (client-sdk's natives don't load
// under Robolectric): audio the recognizer pulls, 16 kHz 16-bit mono PCM. read fills the buffer and
// returns the bytes filled, 0 (or less) at the end of the stream.
package com.microsoft.cognitiveservices.speech.audio;

public abstract class PullAudioInputStreamCallback {
    public abstract int read(byte[] dataBuffer);

    public abstract void close();
}

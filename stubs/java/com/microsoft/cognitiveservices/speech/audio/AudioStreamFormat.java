// Stand-in for the Azure Speech SDK's AudioStreamFormat (client-sdk's natives don't load under
// Robolectric): a PCM format. The stand-in recognizers take what AudioConfig.fromStreamInput gets as
// the SDK's default stream format, 16 kHz 16-bit mono, as the SDK does.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioStreamFormat {
    private AudioStreamFormat() {
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample, short channels) {
        return new AudioStreamFormat();
    }
}

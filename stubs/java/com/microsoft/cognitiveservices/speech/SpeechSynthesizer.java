// Stand-in for the Azure Speech SDK's SpeechSynthesizer (client-sdk's natives don't load under
// Robolectric, and its cloud service can't be reached here): speaks the text with Debian's espeak-ng
// in the language of the config's voice name ("en-US-JennyNeural" -> en) and plays the 16 kHz
// 16-bit mono audio on the default output, as the SDK does with no audio config, one text after
// another on the synthesizer's own thread.
package com.microsoft.cognitiveservices.speech;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SpeechSynthesizer implements AutoCloseable {
    private static final int RATE = 16000;
    private final String language;
    private final ExecutorService engine = Executors.newSingleThreadExecutor();

    public SpeechSynthesizer(SpeechConfig config) {
        String voice = config.getSpeechSynthesisVoiceName();
        language = voice == null || voice.isEmpty() ? "en" : voice.split("-")[0];
    }

    /** Queues the text; the future ends when its audio has been played, or fails with the engine's error. */
    public Future<Void> SpeakTextAsync(String text) {
        return engine.submit(() -> {
            byte[] pcm = espeak(text);
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                    .setBufferSizeInBytes(Math.max(pcm.length, 2))
                    .build();
            try {
                track.play();
                track.write(pcm, 0, pcm.length);
            } finally {
                track.release();
            }
            return null;
        });
    }

    @Override
    public void close() {
        engine.shutdownNow();
    }

    /** The text spoken by espeak-ng as 16-bit little-endian samples at 16 kHz (its WAV header taken off). */
    private byte[] espeak(String text) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("espeak-ng", "--stdout", "-v", language, "-a", "100").start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        try (InputStream out = process.getInputStream()) {
            out.transferTo(wav);
        }
        if (process.waitFor() != 0 || wav.size() <= 44) throw new IOException("espeak-ng failed for voice " + language);
        byte[] bytes = wav.toByteArray();
        int rate = (bytes[24] & 0xff) | (bytes[25] & 0xff) << 8 | (bytes[26] & 0xff) << 16;
        return resample(Arrays.copyOfRange(bytes, 44, bytes.length), rate);
    }

    private static byte[] resample(byte[] pcm, int rate) {
        if (rate == RATE) return pcm;
        int in = pcm.length / 2, out = (int) ((long) in * RATE / rate);
        byte[] result = new byte[out * 2];
        for (int i = 0; i < out; i++) {
            int j = (int) ((long) i * rate / RATE) * 2;
            result[2 * i] = pcm[j];
            result[2 * i + 1] = pcm[j + 1];
        }
        return result;
    }
}

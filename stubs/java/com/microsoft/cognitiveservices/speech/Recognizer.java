// Stand-in for the Azure Speech SDK's Recognizer (client-sdk's natives don't load under Robolectric,
// and its cloud service can't be reached here). It reads the audio it is given (16 kHz 16-bit mono,
// at most as fast as it would play) on its own thread and raises events in the SDK's order:
// sessionStarted; for each stretch of sound, recognizing about every 300 ms and recognized once 500 ms
// of quiet (or the end of the session) follows it; canceled when the audio ends (EndOfStream) or
// can't be read (Error); sessionStopped. There is no speech service here, so what is "recognized"
// describes the sound itself: "speech 1.2s -18dB" (its length and level), which the recognizers tag
// with the languages they were asked for. A stretch shorter than 200 ms is recognized as NoMatch.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.math.BigInteger;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Supplier;

public abstract class Recognizer implements AutoCloseable {
    private static final int BYTES_PER_SECOND = 32000;
    private static final int FRAME_BYTES = 3200; // 100 ms
    private static final double VOICED_RMS = 0.01; // -40 dB of full scale
    private static final int PARTIAL_FRAMES = 3;
    private static final int END_SILENCE_FRAMES = 5;
    private static final int MIN_SPEECH_FRAMES = 2;
    private static final int INITIAL_SILENCE_FRAMES = 50; // a single recognition gives up after 5 s of quiet

    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private final AudioConfig audioConfig;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "speech-recognizer");
        thread.setDaemon(true);
        return thread;
    });
    /** Every stop (and close) starts a new generation; a session runs while its generation lasts. */
    private volatile int generation;
    private int runningGeneration = -1;
    /** Bytes read from the audio so far, over all sessions: where the next event is, in the audio. */
    private long streamBytes;

    protected Recognizer(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    /** Starts a session; the future completes once it has started. Does nothing while one runs. */
    public Future<Void> startContinuousRecognitionAsync() {
        CompletableFuture<Void> started = new CompletableFuture<>();
        int session;
        synchronized (this) {
            session = generation;
            if (runningGeneration == session) {
                started.complete(null);
                return started;
            }
            runningGeneration = session;
        }
        worker.execute(() -> run(session, false, started));
        return started;
    }

    /** Ends the session; the future completes once sessionStopped has been raised. */
    public Future<Void> stopContinuousRecognitionAsync() {
        synchronized (this) {
            generation++;
        }
        try {
            return worker.submit(() -> null);
        } catch (RejectedExecutionException closed) {
            return CompletableFuture.completedFuture(null);
        }
    }

    /** Runs a session that ends after the first recognized stretch, then gives result's answer. */
    protected final <T> Future<T> recognizeOnce(Supplier<T> result) {
        int session = generation;
        return worker.submit(() -> {
            run(session, true, new CompletableFuture<>());
            return result.get();
        });
    }

    @Override
    public void close() {
        synchronized (this) {
            generation++;
        }
        worker.shutdown();
    }

    protected abstract void recognizing(String sessionId, BigInteger offset, BigInteger duration, String speech);

    /** speech is null for NoMatch. */
    protected abstract void recognized(String sessionId, BigInteger offset, BigInteger duration, String speech);

    protected abstract void canceled(String sessionId, BigInteger offset, CancellationReason reason,
                                     CancellationErrorCode errorCode, String errorDetails);

    private void run(int session, boolean once, CompletableFuture<Void> started) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessionStarted.fireEvent(this, new SessionEventArgs(sessionId));
        started.complete(null);
        CancellationReason cancel = null;
        String details = "";
        Stretch stretch = null;
        boolean recognizedAny = false;
        PullAudioInputStreamCallback source = null;
        try {
            source = AudioConfig.open(audioConfig);
            byte[] frame = new byte[FRAME_BYTES];
            long begin = System.nanoTime();
            long sessionBytes = 0;
            int quietFrames = 0;
            while (generation == session) {
                int n = source.read(frame);
                if (n <= 0) {
                    cancel = CancellationReason.EndOfStream;
                    break;
                }
                long at = streamBytes;
                streamBytes += n;
                sessionBytes += n;
                double rms = rms(frame, n);
                if (rms >= VOICED_RMS) {
                    if (stretch == null) stretch = new Stretch(at);
                    stretch.voicedFrames++;
                    stretch.energy += rms * rms;
                    stretch.end = at + n;
                    stretch.quietFrames = 0;
                    if (++stretch.framesSincePartial >= PARTIAL_FRAMES) {
                        stretch.framesSincePartial = 0;
                        recognizing(sessionId, ticks(stretch.start), ticks(stretch.end - stretch.start), stretch.describe());
                    }
                } else if (stretch != null && ++stretch.quietFrames >= END_SILENCE_FRAMES) {
                    finish(sessionId, stretch);
                    stretch = null;
                    recognizedAny = true;
                    if (once) break;
                } else if (stretch == null && once && ++quietFrames >= INITIAL_SILENCE_FRAMES) {
                    break;
                }
                long wait = begin + sessionBytes * 1_000_000_000L / BYTES_PER_SECOND - System.nanoTime();
                if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
        } catch (Exception e) {
            cancel = CancellationReason.Error;
            details = String.valueOf(e);
        } finally {
            if (source != null) source.close();
        }
        if (stretch != null) {
            finish(sessionId, stretch);
        } else if (once && !recognizedAny && cancel != CancellationReason.Error) {
            recognized(sessionId, ticks(streamBytes), BigInteger.ZERO, null);
        }
        if (cancel != null) {
            canceled(sessionId, ticks(streamBytes), cancel,
                    cancel == CancellationReason.Error ? CancellationErrorCode.RuntimeError : CancellationErrorCode.NoError, details);
        }
        synchronized (this) {
            if (runningGeneration == session) runningGeneration = -1;
        }
        sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
    }

    private void finish(String sessionId, Stretch stretch) {
        recognized(sessionId, ticks(stretch.start), ticks(stretch.end - stretch.start),
                stretch.voicedFrames < MIN_SPEECH_FRAMES ? null : stretch.describe());
    }

    private static BigInteger ticks(long bytes) {
        return BigInteger.valueOf(bytes * 10_000_000L / BYTES_PER_SECOND);
    }

    /** Root mean square of 16-bit little-endian samples, 1 at full scale. */
    private static double rms(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            double sample = (short) ((pcm[2 * i + 1] << 8) | (pcm[2 * i] & 0xFF)) / 32768.0;
            sum += sample * sample;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    /** A stretch of sound: from its first loud frame to the end of its last one. */
    private static final class Stretch {
        final long start;
        long end;
        int voicedFrames;
        int quietFrames;
        int framesSincePartial;
        double energy;

        Stretch(long start) {
            this.start = start;
        }

        String describe() {
            return String.format(Locale.ROOT, "speech %.1fs %ddB", (end - start) / (double) BYTES_PER_SECOND,
                    Math.round(10 * Math.log10(energy / voicedFrames)));
        }
    }
}

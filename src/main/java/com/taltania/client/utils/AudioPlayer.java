/*
 * Streams 16-bit mono PCM chunks from a queue into an AudioTrack on a worker thread. setAudioData
 * enqueues chunks. play starts the track and a new worker, which waits for any previous worker
 * before draining. When finishSend is true and a poll finds the queue empty, the worker calls
 * playOver and ends. pause stops the worker but keeps queued data; stop also drops the queue and
 * interrupts the worker.
 */
package com.taltania.client.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 播放 TTS 引擎送来的 16 位单声道 PCM：setAudioData 入队，play 开始写入 AudioTrack，
 * isFinishSend(true) 之后队列放空即结束并回调 playOver。
 */
public class AudioPlayer {
    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    private AudioTrack audioTrack;
    /**
     * Defaults to 16000 Hz. setSampleRate replaces the track only when the rate actually changes.
     */
    private int sampleRate = 16000;
    private volatile boolean finishSend = false;
    private volatile boolean playing = false;
    /**
     * The current worker. drain loops only while it is this thread, so a replaced worker exits
     * within one poll.
     */
    private volatile Thread playThread;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
        audioTrack = createTrack(sampleRate);
    }

    private static AudioTrack createTrack(int rate) {
        // The buffer is at least rate/5 bytes. At 16000 Hz that is 3200 bytes, or 1600 samples,
        // which is 100 ms of mono audio.
        int size = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), rate / 5);
        return new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
    }

    public void setSampleRate(int rate) {
        if (rate == sampleRate) return;
        sampleRate = rate;
        audioTrack.release();
        audioTrack = createTrack(rate);
    }

    public void setAudioData(byte[] data) {
        audioQueue.offer(data);
    }

    public void isFinishSend(boolean finish) {
        finishSend = finish;
    }

    public synchronized void play() {
        if (playing) return;
        playing = true;
        // finishSend is reset except when resuming from pause, so a finish flag set before the
        // pause survives the resume.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) finishSend = false;
        audioTrack.play();
        callback.playStart();
        final Thread previous = playThread;
        // The new worker joins the previous one first, so two threads never write to the track at
        // once.
        playThread = new Thread(() -> {
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    // If stop interrupts the wait, this worker quits without draining.
                    return;
                }
            }
            drain();
        }, "AudioPlayer");
        playThread.start();
    }

    private void drain() {
        try {
            while (playing && playThread == Thread.currentThread()) {
                // The 20 ms timeout makes the loop recheck playing and thread identity at least
                // that often.
                byte[] data = audioQueue.poll(20, TimeUnit.MILLISECONDS);
                if (data != null) {
                    audioTrack.write(data, 0, data.length);
                } else if (finishSend) {
                    playing = false;
                    callback.playOver();
                }
            }
        } catch (InterruptedException ignored) {
            // An interrupt from stop ends playback without calling playOver.
            playing = false;
        }
    }

    public synchronized void pause() {
        playing = false;
        // The queue is kept, and the worker exits on its next check. A later play resumes the
        // track and keeps finishSend.
        audioTrack.pause();
    }

    public synchronized void stop() {
        playing = false;
        audioQueue.clear();
        if (playThread != null) playThread.interrupt();
        // flush and stop run only on a track that initialized successfully.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.flush();
            audioTrack.stop();
        }
    }

    public void releaseAudioTrack() {
        audioTrack.release();
    }
}

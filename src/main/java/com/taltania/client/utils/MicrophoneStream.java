/*
 * Captures 16 kHz, 16-bit mono PCM from the microphone and serves it to the Speech SDK through the
 * pull-stream read callback, copying every chunk to a file along the way. startRecording must run
 * first: it opens the output file and starts the AudioRecord, and until then read returns 0. Each
 * read amplifies the chunk in place, updates a smoothed volume level, writes the amplified bytes
 * to the file and passes them to an optional AudioDataCallback. pause and resume stop and restart
 * capture without closing the file, and close releases the recorder and closes the file.
 */
package com.taltania.client.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 重写PullAudioInputStreamCallback方法，先从麦克风采集数据，然后导入到音频推送流中，
 * 再塞给 PullAudioInputStream
 */
public class MicrophoneStream extends PullAudioInputStreamCallback {
    private String audioPath;

    /**
     * Set by startRecording and left null when opening fails; read needs it non-null before it
     * touches the recorder.
     */
    public FileOutputStream fos = null;
    private final AudioStreamFormat format; // 音频格式
    private AudioRecord recorder; // 麦克风录音类实例
    private AudioDataCallback audioDataCallback; // 音频数据回调
    /**
     * Smoothed level between 0 and 1, read by getCurrentVolume and updated after every read that
     * returns data.
     */
    private double lastVolume = 0;
    private static final double VOLUME_MULTIPLIER = 100.0; // 音量响应系数
    private static final double MAX_VOLUME = 1.0; // 最大音量值

    // 音量计算相关常量
    private static final double VOLUME_SMOOTHING = 0.7; // 音量平滑系数
    private static final double CURRENT_VOLUME_WEIGHT = 0.3; // 当前音量权重

    /**
     * 构造方法
     */
    public MicrophoneStream() {
        format = AudioStreamFormat.getWaveFormatPCM(16000, (short) 16, (short) 1); // 16kHz、16位、单声道 PCM
        initMic(); // 初始化麦克风
    }

    public void setAudioDataCallback(AudioDataCallback callback) {
        this.audioDataCallback = callback;
    }

    public AudioStreamFormat getFormat() {
        return format;
    }

    public double getCurrentVolume() {
        return lastVolume;
    }

    /**
     * Decodes little-endian 16-bit samples and averages their magnitudes. It scales the average by
     * 100 over the full scale of 32768 and caps it at 1, then blends 30 percent of that into 70
     * percent of the previous level. Example: an average magnitude of 163.84 gives 0.5, and from a
     * level of 0 the result is 0.15. Any average of 327.68 or more saturates at 1.
     */
    private double calculateVolume(byte[] buffer, int length) {
        double sum = 0;
        for (int i = 0; i < length - 1; i += 2) {
            short sample = (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xFF));
            sum += Math.abs(sample);
        }
        double average = sum / (length / 2);
        // 确保不超过最大音量值
        double volume = Math.min((average / 32768.0) * VOLUME_MULTIPLIER, MAX_VOLUME);
        // 使用平滑处理
        lastVolume = (VOLUME_SMOOTHING * lastVolume) +
                (CURRENT_VOLUME_WEIGHT * volume);
        return lastVolume;
    }

    @Override
    public int read(byte[] dataBuffer) {
        //fos不为null说明正在录制
        if (fos == null || recorder == null) {
            Log.e("TAG", "initMic:   ret2:");
            return 0;
        }

        // Reads up to the buffer length. The codes -3 and -2 are AudioRecord's invalid-operation
        // and bad-value errors, and both are returned to the caller unchanged.
        long ret = recorder.read(dataBuffer, 0, dataBuffer.length);
        if (-3 == ret) {
            // 读取出错，不写入
        } else if (ret == -2) {
            // 参数错误，不写入
        } else if (ret > 0) {
            try {
                // Amplification runs first, so the volume level, the file and the callback all see
                // the boosted samples.
                amplifyAudioData(dataBuffer, (int) ret);
                calculateVolume(dataBuffer, (int) ret);
                fos.write(dataBuffer, 0, (int) ret);
                if (audioDataCallback != null) {
                    // Only the first size bytes of the buffer belong to this chunk.
                    audioDataCallback.onAudioData(dataBuffer, (int) ret);
                }
            } catch (IOException e) {
                Log.e("TAG", "initMic:   error:" + e);
                e.printStackTrace();
            }
        }
        return (int) ret;
    }

    // 将16位PCM数据放大1.5倍
    private void amplifyAudioData(byte[] data, int length) {
        for (int i = 0; i < length - 1; i += 2) {
            short sample = (short) ((data[i + 1] << 8) | (data[i] & 0xFF));
            int scaled = (int) (sample * 1.5f);  // 增益倍数

            // 防止溢出
            if (scaled > Short.MAX_VALUE) scaled = Short.MAX_VALUE;
            if (scaled < Short.MIN_VALUE) scaled = Short.MIN_VALUE;
            sample = (short) scaled;

            data[i] = (byte) (sample & 0xFF);
            data[i + 1] = (byte) ((sample >> 8) & 0xFF);
        }
    }

    @Override
    public void close() {
        Log.e("TAG", "initMic:   close:");
        if (recorder != null) {
            // Stopping before releasing, then clearing the field, makes later read calls return 0
            // and lets initMic build a new recorder.
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化麦克风
     */
    private void initMic() {
        // Creates the recorder only when none exists, so after close the next startRecording
        // builds a fresh one.
        if (recorder == null) {
            int ret2 = AudioRecord.getMinBufferSize(16000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            Log.e("TAG", "initMic: " + ret2);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, //麦克风输入
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    ret2);
        }
    }

    /**
     * 将录音数据写入文件
     */
    public void startRecording(String filePath, boolean append) {
        audioPath = filePath;
        // 确保日志显示正确的记录模式
        android.util.Log.d("MicrophoneStream", "开始录制到文件: " + filePath + (append ? " (追加模式)" : ""));
        try {
            File audioFile = new File(audioPath);
            // With append false an existing file is truncated. If opening fails, fos is cleared
            // and the recorder is not started, so read returns 0 and the stream ends.
            fos = new FileOutputStream(audioFile, append); // 使用append参数
        } catch (FileNotFoundException e) {
            android.util.Log.e("MicrophoneStream", "打开文件失败: " + e);
            e.printStackTrace();
            fos = null;
            return;
        }
        // Reached only after the file opened, so capture never starts without a destination.
        initMic();
        recorder.startRecording();
    }

    public void startRecording(String filePath) {
        startRecording(filePath, false);
    }

    /**
     * 回调接口
     */
    public interface AudioDataCallback {
        void onAudioData(byte[] data, int size);
    }

    /**
     * Stops capture only while it is active; failures are logged and swallowed, and the output
     * file stays open.
     */
    public void pause() {
        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            try {
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                    Log.d("MicrophoneStream", "录音已暂停");
                }
            } catch (Exception e) {
                Log.e("MicrophoneStream", "暂停录音失败", e);
            }
        }
    }

    public void resume() {
        // Unlike pause, a missing or uninitialized recorder is an error here, and any failure from
        // startRecording is rethrown after logging.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("MicrophoneStream", "录音器未初始化或为null");
            throw new IllegalStateException("录音器未初始化或为null");
        }

        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.startRecording();
                Log.d("MicrophoneStream", "录音已恢复");
            }
        } catch (Exception e) {
            Log.e("MicrophoneStream", "恢复录音失败", e);
            throw e;
        }
    }
}

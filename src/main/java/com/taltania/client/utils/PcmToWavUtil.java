/*
 * Wraps raw PCM audio from a file into a WAV file by writing a 44-byte RIFF header followed by an
 * unchanged copy of the PCM bytes. The constructor fixes sample rate, channel mask and encoding
 * and sizes the copy buffer with AudioRecord.getMinBufferSize. pcmToWav reads the input length,
 * derives the header fields, then streams the data in buffer-sized chunks. bitsPerSample maps the
 * encoding to the sample width used for the byte rate, block align and bit depth fields. A shared
 * instance with 16 kHz stereo 16-bit settings comes from getInstance.
 */
package com.taltania.client.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: PCM转Wav工具
 */

public class PcmToWavUtil {
    /**
     * 缓存的音频大小
     */
    private int mBufferSize;
    /**
     * 采样率
     */
    private int mSampleRate;
    /**
     * 声道数
     */
    private int mChannel;
    /**
     * 音频数据格式
     */
    private int mEncoding;

    /**
     * The shared instance is created when getInstance first touches this holder, with JVM class
     * initialisation preventing a second creation.
     */
    private static class SingleHolder {
        static PcmToWavUtil mInstance = new PcmToWavUtil();
    }

    public PcmToWavUtil() {
        this(16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static PcmToWavUtil getInstance() {
        return SingleHolder.mInstance;
    }

    public PcmToWavUtil(int sampleRate, int channel, int encoding) {
        this.mSampleRate = sampleRate;
        this.mChannel = channel;
        this.mEncoding = encoding;
        // getMinBufferSize can return a negative error value for parameter combinations the device
        // does not support, and a negative size makes the array allocation in pcmToWav throw.
        mBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
    }

    /**
     * pcm文件转wav文件
     *
     * @param inFileName  源文件路径
     * @param outFileName 目标文件路径
     */
    public void pcmToWav(String inFileName, String outFileName, boolean isDelFile) {
        //先判断原文件是否存在
        if (!FileUtils.isFileExists(inFileName)) {
            // A missing input returns silently and no output file is created.
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        //原始pcm文件大小
        long totalAudioLen;
        //表示所有需要写入到文件总的字节，包含44字节的头部 和 totalAudioLen
        long totalDataLen;
        //采样率
        long longSampleRate = mSampleRate;

        // Fixed at 1 regardless of mChannel, so the header's channel count, byte rate and block
        // align all describe mono data.
        int channels = 1;
        // The header always declares mono, at the configured sample width. At the default
        // settings, 16 * 16000 * 1 / 8 = 32000 bytes per second.
        long byteRate = bitsPerSample() * mSampleRate * channels / 8;
        // Allocated before the try, so an exception here is not handled by the IOException catch
        // below.
        byte[] data = new byte[mBufferSize];
        try {
            in = new FileInputStream(inFileName);
            // Opening the output truncates any existing file at that path.
            out = new FileOutputStream(outFileName);
            //获取pcm文件大小
            totalAudioLen = in.getChannel().size();
            //totalAudioLen + 36 = 音频内容 +（wav头部大小-8）
            totalDataLen = totalAudioLen + 36;

            //添加wav的header(裸流没有头的所以需要添加头)
            writeWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);

            //将pcm文件中的内容写入到wav文件中
            int readLen;
            // read may return fewer bytes than the buffer holds; writing only readLen bytes copies
            // the last partial chunk exactly.
            while ((readLen = in.read(data)) != -1) {
                out.write(data, 0, readLen);
            }
            // Closed before the optional delete; the finally block closes them again, which has no
            // further effect.
            in.close();
            out.close();
            //是否删除原源文件
            if (isDelFile) {
                File inFile = new File(inFileName);
                // The delete result is not checked, so a failed delete leaves the source in place
                // without notice.
                inFile.delete();
            }

        } catch (IOException e) {
            // The exception is logged and not rethrown, so callers get no signal, and a partly
            // written output file may remain.
            Log.e("TAG", "pcmToWav: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing streams left open by an exception.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts null because either stream may still be unset if its constructor threw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Any encoding other than 8-bit or float, including the 16-bit default, is treated as 16 bits.
     */
    private int bitsPerSample() {
        if (mEncoding == AudioFormat.ENCODING_PCM_8BIT) {
            return 8;
        }
        if (mEncoding == AudioFormat.ENCODING_PCM_FLOAT) {
            return 32;
        }
        return 16;
    }

    /**
     * Keeps the source file.
     */
    public void pcmToWav(String inFileName, String outFileName) {
        pcmToWav(inFileName, outFileName, false);
    }


    /**
     * 数字音频的文件头部标记格式
     *
     * @param out            FileOutputStream
     * @param totalAudioLen
     * @param totalDataLen
     * @param longSampleRate
     * @param channels
     * @param byteRate
     * @throws IOException
     */
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate,
                                     int channels, long byteRate) throws IOException {
        // Little-endian layout: RIFF descriptor at bytes 0 to 11, fmt chunk at 12 to 35, data
        // chunk header at 36 to 43.
        byte[] header = new byte[44];
        //格式fmt的块大小（fmt block's size）
        int fmtSize = 16;
        //编码方式 1为PCM编码格式
        byte fmhHex = (byte) (mEncoding == AudioFormat.ENCODING_PCM_FLOAT ? 0x03 : 0x01);
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        /*
         * 总的数据长度
         * 由于数据的长度一般都超过255了（一个字节），因此需要计算一下，将数据长度转换为字节数组，并填充到header中。
         * */
        header[4] = (byte) (totalDataLen & 0xff);
        // Only the low 32 bits are stored; 64000 PCM bytes give 64036 = 0xFA24, written as 0x24,
        // 0xFA, 0, 0.
        header[5] = (byte) (totalDataLen >> 8 & 0xff);
        header[6] = (byte) (totalDataLen >> 16 & 0xff);
        header[7] = (byte) (totalDataLen >> 24 & 0xff);
        //固定为wave
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //固定为：fmt
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        //fmt块的大小
        header[16] = (byte) (fmtSize & 0xFF);            //fmt size LSB
        // fmtSize is 16, so its upper three bytes are always zero.
        header[17] = 0;            //fmt size MSB
        header[18] = 0;
        header[19] = 0;
        //PCM的编码格式（短整型码 = 1）
        header[20] = fmhHex;
        header[21] = 0;
        //channelsign的值为音频的声道数量，如果是1通道（单声道），则为1，如果是双通道（立体声），则为2
        header[22] = (byte) channels;
        header[23] = 0;
        //采样率
        header[24] = (byte) (longSampleRate & 0xff);
        // 16000 = 0x3E80 is stored as 0x80, 0x3E, 0, 0.
        header[25] = (byte) (longSampleRate >> 8 & 0xff);
        header[26] = (byte) (longSampleRate >> 16 & 0xff);
        header[27] = (byte) (longSampleRate >> 24 & 0xff);
        //音频数据每秒数据量的大小
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) (byteRate >> 8 & 0xff);
        header[30] = (byte) (byteRate >> 16 & 0xff);
        header[31] = (byte) (byteRate >> 24 & 0xff);
        //数据块对齐大小 = 声道数 * 位宽 / 8
        header[32] = (byte) (channels * bitsPerSample() / 8);
        header[33] = 0;
        /*
         * 每个采样点需要的bit数（即位宽）
         * 位宽由音频数据格式决定
         * */
        header[34] = (byte) bitsPerSample();
        header[35] = 0;
        //固定为 data
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        //前面定义好的音频内容的大小
        header[40] = (byte) (totalAudioLen & 0xff);
        // Equals the input file size measured before copying started.
        header[41] = (byte) (totalAudioLen >> 8 & 0xff);
        header[42] = (byte) (totalAudioLen >> 16 & 0xff);
        header[43] = (byte) (totalAudioLen >> 24 & 0xff);
        //写入44字节的头
        out.write(header, 0, 44);
    }
}

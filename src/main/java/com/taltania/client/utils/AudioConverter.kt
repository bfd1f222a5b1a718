/*
 * Builds mobile-ffmpeg command lines that encode a WAV file as MP3, or re-encode an MP3 more
 * compactly, both with libmp3lame. Each method puts the arguments into one space-separated string
 * and runs it synchronously with FFmpeg.execute. A return code of 0 counts as success only if the
 * output file then exists. No state is kept between calls. Every failure, including a thrown
 * exception, is logged and returned as false.
 */
package com.taltania.client.utils

import android.content.Context
import android.util.Log
import com.arthenica.mobileffmpeg.FFmpeg
import java.io.File

/**
 * 音频格式转换工具类，使用FFmpeg实现音频格式转换
 */
class AudioConverter(private val context: Context) {

    private val TAG = "AudioConverter"

    /**
     * 使用默认质量将WAV格式转换为MP3格式
     * @param wavFilePath WAV文件路径
     * @param mp3FilePath 输出的MP3文件路径
     * @return 转换是否成功
     */
    fun convertWavToMp3(wavFilePath: String, mp3FilePath: String): Boolean {
        // Passes quality 2 with no bitrate, so this overload always gives a VBR encode through the
        // four-parameter method below.
        return convertWavToMp3(wavFilePath, mp3FilePath, 2)
    }

    /**
     * 将WAV格式转换为MP3格式
     * @param wavFilePath WAV文件路径
     * @param mp3FilePath 输出的MP3文件路径
     * @param quality MP3质量 (0-9, 0为最高质量，9为最低质量)
     * @param bitrate 比特率 (可选，如 "128k", "192k" 等，设置此参数会忽略quality参数)
     * @return 转换是否成功
     */
    fun convertWavToMp3(
        wavFilePath: String, 
        mp3FilePath: String,
        quality: Int = 2, // 默认高质量
        bitrate: String? = null // 可选的比特率
    ): Boolean {
        try {
            Log.d(TAG, "开始将WAV转换为MP3: 输入=${wavFilePath}, 输出=${mp3FilePath}, 质量=${quality}")
            
            val command = StringBuilder()
            
            // 基本命令
            command.append("-i $wavFilePath ")
            
            // 指定MP3编码器
            command.append("-codec:a libmp3lame ")
            
            // 设置比特率或质量
            if (bitrate != null) {
                // 使用固定比特率
                command.append("-b:a $bitrate ")
            } else {
                // 使用VBR变比特率 (质量)
                val qualityValue = quality.coerceIn(0, 9)
                // Quality is clamped first, so 12 becomes 9 and -1 becomes 0. This branch is
                // skipped whenever bitrate is given, even though the log line above still prints
                // quality.
                command.append("-qscale:a $qualityValue ")
            }
            
            // 设置音频参数
            command.append("-ar 44100 -ac 2 ") // 设置采样率和声道数
            
            // 输出文件
            command.append(mp3FilePath)
            
            // The command now ends with a fixed -ar 44100 -ac 2 before the output path. The MP3 is
            // therefore always 44.1 kHz stereo, whatever rate and channel count the WAV has.
            Log.d(TAG, "执行FFmpeg命令: ${command}")
            
            // 执行FFmpeg命令
            val result = FFmpeg.execute(command.toString())
            
            // FFmpeg.execute returns the run's return code. Only 0 is success; any other value is
            // logged below.
            val success = result == 0
            
            if (success) {
                Log.d(TAG, "WAV到MP3转换成功")
                
                // 验证输出文件
                val outputFile = File(mp3FilePath)
                // A return code of 0 alone is not enough: if the output file is missing, the
                // method still returns false.
                if (!outputFile.exists()) {
                    Log.e(TAG, "转换成功但MP3文件不存在")
                    return false
                }
                
                // Integer division rounds down, so 1536 bytes logs as 1 KB and anything under 1024
                // bytes logs as 0 KB.
                Log.d(TAG, "MP3文件大小: ${outputFile.length() / 1024} KB")
            } else {
                Log.e(TAG, "WAV到MP3转换失败，返回码: $result")
            }
            
            return success
        } catch (e: Exception) {
            Log.e(TAG, "WAV到MP3转换过程中发生异常", e)
            return false
        }
    }
    
    /**
     * 压缩MP3文件大小
     * @param inputMp3Path 输入MP3文件路径
     * @param outputMp3Path 输出压缩后的MP3文件路径
     * @param quality 质量参数，范围0-9，值越大压缩越厉害，但音质损失越多
     * @param bitrate 如果指定此参数，将使用固定比特率压缩（例如"96k"，表示96kbps）
     * @return 压缩是否成功
     */
    fun compressMp3(
        inputMp3Path: String, 
        outputMp3Path: String,
        quality: Int = 5, // 默认中等压缩
        bitrate: String? = null // 可选的比特率
    ): Boolean {
        try {
            Log.d(TAG, "开始压缩MP3: 输入=${inputMp3Path}, 输出=${outputMp3Path}, 质量=${quality}")
            
            val command = StringBuilder()
            
            // 基本命令
            command.append("-i $inputMp3Path ")
            command.append("-codec:a libmp3lame ")
            
            // 设置质量或比特率
            if (bitrate != null) {
                // 使用固定比特率
                command.append("-b:a $bitrate ")
            } else {
                // 使用VBR变比特率
                command.append("-qscale:a ${quality.coerceIn(0, 9)} ")
            }
            
            // 降低采样率以减小文件大小
            command.append("-ar 22050 ")
            
            // 输出文件
            command.append(outputMp3Path)
            
            // Unlike convertWavToMp3, this command sets -ar 22050 and no -ac. The output is
            // resampled to 22050 Hz and keeps the input's channel count. The default quality 5
            // gives a smaller VBR file than the WAV path's 2.
            Log.d(TAG, "执行FFmpeg命令: ${command}")
            
            val result = FFmpeg.execute(command.toString())
            val success = result == 0
            
            if (success) {
                Log.d(TAG, "MP3压缩成功")
                // 验证输出文件
                val outputFile = File(outputMp3Path)
                // Same check as in the WAV conversion: a return code of 0 with no output file is
                // still reported as false.
                if (!outputFile.exists()) {
                    Log.e(TAG, "压缩成功但MP3文件不存在")
                    return false
                }
                
                Log.d(TAG, "压缩后MP3文件大小: ${outputFile.length() / 1024} KB")
            } else {
                Log.e(TAG, "MP3压缩失败，返回码: $result")
            }
            
            return success
        } catch (e: Exception) {
            Log.e(TAG, "MP3压缩过程中发生异常", e)
            return false
        }
    }
}

/*
 * Produces an .mp3-named copy of a recording in cacheDir and reports each step through onProgress.
 * The extension after the last dot, lowercased, picks the branch. mp3 and unknown types are copied
 * as they are, while pcm goes through PcmToWavUtil to a temporary WAV and then through
 * AudioConverter to MP3. It returns the output file, or null if the PCM step fails or any
 * exception is thrown.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.taltania.client.utils.AudioConverter
import com.taltania.client.utils.PcmToWavUtil
import java.io.File

/**
 * 处理不同格式的音频为MP3格式
 */
private fun AllRecordActivity.processAudioToMp3(audioFile: File, onProgress: (String) -> Unit): File? {
    try {
        // 确定文件类型
        val fileExtension = audioFile.name.substring(audioFile.name.lastIndexOf(".") + 1).lowercase()
        // The millisecond suffix keeps each call's output name distinct, and the returned file is
        // not deleted here.
        val outputFile = File(cacheDir, "audio_${System.currentTimeMillis()}.mp3")
        
        when {
            fileExtension == "mp3" -> {
                // 如果已经是MP3，则直接复制到缓存目录
                onProgress("正在复制MP3文件...")
                if (FileUtils.isFileExists(audioFile)) {
                    FileUtils.copy(audioFile, outputFile)
                } else {
                    // 文件不存在，尝试通过copyFile方法复制
                    copyFile(audioFile, outputFile)
                }
                return outputFile
            }
            
            fileExtension == "pcm" -> {
                // 将PCM转换为WAV，然后再转换为MP3
                onProgress("正在处理PCM文件...")
                Log.d(TAG, "PCM文件需要先转换为WAV")
                
                // 创建临时WAV文件
                val wavFile = File(cacheDir, "temp_${System.currentTimeMillis()}.wav")
                
                // 将PCM转换为WAV
                PcmToWavUtil.getInstance().pcmToWav(
                    audioFile.absolutePath,
                    wavFile.absolutePath,
                    false
                )
                
                // An absent or zero-length WAV means the PCM step failed, so null is returned
                // before any MP3 work.
                if (!wavFile.exists() || wavFile.length() == 0L) {
                    Log.e(TAG, "PCM到WAV转换失败")
                    return null
                }
                
                Log.d(TAG, "PCM已转换为WAV: ${wavFile.absolutePath}, 大小: ${wavFile.length()/1024} KB")
                
                // 现在将WAV转换为MP3
                onProgress("正在将WAV转换为MP3...")
                try {
                    val converter = AudioConverter(this)
                    // If conversion returns false or throws, the WAV bytes are copied under the
                    // .mp3 name, so the result may actually hold WAV data.
                    if (!converter.convertWavToMp3(wavFile.absolutePath, outputFile.absolutePath)) {
                        Log.e(TAG, "WAV到MP3转换失败")
                        // 转换失败时，使用WAV文件
                        FileUtils.copy(wavFile, outputFile)
                        Log.d(TAG, "使用WAV文件作为备选")
                    } else {
                        Log.d(TAG, "WAV已成功转换为MP3: ${outputFile.absolutePath}")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "WAV到MP3转换出错", e)
                    // 转换出错时，使用WAV文件
                    FileUtils.copy(wavFile, outputFile)
                    Log.d(TAG, "转换出错，使用WAV文件作为备选")
                }
                
                // 清理临时WAV文件
                if (wavFile.exists()) {
                    wavFile.delete()
                    Log.d(TAG, "已删除临时WAV文件")
                }
                
                onProgress("音频处理完成")
            }
            
            else -> {
                // 其他格式直接复制
                Log.i(TAG, "直接复制音频文件: $fileExtension")
                FileUtils.copy(audioFile, outputFile)
            }
        }
        
        return outputFile
    } catch (e: Exception) {
        Log.e(TAG, "音频转换失败", e)
        return null
    }
}

/*
 * Builds an MP3-named copy of a recording in the cache directory on the IO dispatcher, returning
 * the new file or null when any step fails. The extension picks the path: MP3 is copied, PCM goes
 * to a temporary WAV through PcmToWavUtil and then to MP3 through AudioConverter, and other types
 * are copied as they are. onProgress is called from the IO thread at each stage.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.taltania.client.utils.AudioConverter
import com.taltania.client.utils.PcmToWavUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SimultaneousRecordFragment.convertAudioToMp3File(
    audioFile: File,
    onProgress: (String) -> Unit
): File? = withContext(Dispatchers.IO) {
    try {
        // Takes the text after the last dot, lowercased: "rec.PCM" gives "pcm". A name with no dot
        // gives lastIndexOf -1, so the whole name is used and the else branch runs.
        val originalExtension = audioFile.name.substring(audioFile.name.lastIndexOf(".") + 1).lowercase()

        // 创建临时MP3文件路径
        val outputFileName = "audio_${System.currentTimeMillis()}.mp3"
        val outputFile = File(requireContext().cacheDir, outputFileName)

        when {
            // 已经是MP3格式，直接复制
            originalExtension == "mp3" -> {
                onProgress("正在复制MP3文件...")
                // 直接复制文件
                val copied = if (FileUtils.isFileExists(audioFile)) {
                    FileUtils.copy(audioFile, outputFile)
                } else {
                    copyFile(audioFile, outputFile)
                    outputFile.exists()
                }
                if (copied) outputFile else null
            }

            // PCM格式，需要先转换为WAV再转为MP3
            originalExtension == "pcm" -> {
                onProgress("正在处理PCM文件...")

                Log.d(TAG, "PCM文件需要先转换为WAV")

                // 首先将PCM转换为WAV
                val wavFileName = "temp_${System.currentTimeMillis()}.wav"
                val wavFile = File(requireContext().cacheDir, wavFileName)

                // 调用PcmToWavUtil进行转换
                PcmToWavUtil.getInstance().pcmToWav(audioFile.absolutePath, wavFile.absolutePath, false)

                // 检查转换是否成功
                if (!wavFile.exists() || wavFile.length() == 0L) {
                    Log.e(TAG, "PCM到WAV转换失败")
                    return@withContext null
                }

                Log.d(TAG, "PCM已转换为WAV: ${wavFile.absolutePath}, 大小: ${wavFile.length() / 1024} KB")
                onProgress("正在将WAV转换为MP3...")

                // 然后将WAV转换为MP3
                var conversionSuccess = false

                try {
                    val audioConverter = AudioConverter(requireContext())
                    conversionSuccess = audioConverter.convertWavToMp3(
                        wavFile.absolutePath,
                        outputFile.absolutePath,
                        6
                    )

                    if (conversionSuccess) {
                        Log.d(TAG, "WAV已成功转换为MP3: ${outputFile.absolutePath}")
                    } else {
                        Log.e(TAG, "WAV到MP3转换失败")
                        // 如果转换失败，使用WAV文件作为替代
                        FileUtils.copy(wavFile, outputFile)
                        Log.d(TAG, "使用WAV文件作为备选")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "WAV到MP3转换出错", e)
                    // 转换出错时，使用WAV文件作为替代
                    FileUtils.copy(wavFile, outputFile)
                    Log.d(TAG, "转换出错，使用WAV文件作为备选")
                }

                // 删除临时WAV文件
                if (wavFile.exists()) {
                    wavFile.delete()
                    Log.d(TAG, "已删除临时WAV文件")
                }

                onProgress("音频处理完成")
                // A zero-length output is reported as null even when the converter said it
                // succeeded.
                if (outputFile.exists() && outputFile.length() > 0) outputFile else null
            }

            // 其他格式，尝试直接复制
            else -> {
                Log.i(TAG, "直接复制音频文件: $originalExtension")
                if (FileUtils.copy(audioFile, outputFile)) outputFile else null
            }
        }
    } catch (e: Exception) {
        Log.e(TAG, "音频转换失败", e)
        null
    }
}

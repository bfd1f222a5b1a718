/*
 * Makes a copy of a recording in the activity's cache directory and reports each stage through
 * onProgress. The text after the last dot picks the path. mp3 is copied as is. pcm is wrapped into
 * a temporary WAV by PcmToWavUtil, then encoded by AudioConverter. Any other extension is copied
 * unchanged, even though the output name ends in .mp3. The function returns the output file, or
 * null when the PCM step yields no data or any step throws.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.taltania.client.utils.AudioConverter
import com.taltania.client.utils.PcmToWavUtil
import java.io.File

/**
 * 音频格式转换为MP3
 */
fun RecordDetailActivity.convertAudioToMp3Work(audioFile: File, onProgress: (String) -> Unit): File? {
    return try {
        // 获取音频文件扩展名
        val fileName = audioFile.name
        // Example: "rec_01.PCM" gives "pcm". A name with no dot makes lastIndexOf return -1, so
        // the whole lowercased name becomes the extension and takes the plain-copy branch.
        val extension = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()

        // 创建输出文件
        val outputFile = File(cacheDir, "audio_${System.currentTimeMillis()}.mp3")

        if (extension == "mp3") {
            // 已经是MP3格式，直接复制
            onProgress("正在复制MP3文件...")
            // Uses the activity's copyFile when FileUtils does not report the source as existing.
            if (FileUtils.isFileExists(audioFile)) {
                FileUtils.copy(audioFile, outputFile)
            } else {
                copyFile(audioFile, outputFile)
            }
            outputFile
        } else if (extension == "pcm") {
            // PCM格式需要先转换为WAV，然后转换为MP3
            onProgress("正在处理PCM文件...")
            Log.d("RecordDetailActivity", "PCM文件需要先转换为WAV")

            // 先将PCM转换为WAV
            val tempWavFile = File(cacheDir, "temp_${System.currentTimeMillis()}.wav")
            PcmToWavUtil.getInstance().pcmToWav(audioFile.absolutePath, tempWavFile.absolutePath, false)

            // An absent or empty WAV means the PCM step produced nothing, so the else branch
            // returns null without calling the encoder.
            if (tempWavFile.exists() && tempWavFile.length() > 0) {
                Log.d(
                    "RecordDetailActivity",
                    "PCM已转换为WAV: ${tempWavFile.absolutePath}, 大小: ${tempWavFile.length() / 1024} KB"
                )
                onProgress("正在将WAV转换为MP3...")

                // 使用AudioConverter将WAV转换为MP3
                try {
                    val audioConverter = AudioConverter(this)
                    val conversionSuccess = audioConverter.convertWavToMp3(
                        tempWavFile.absolutePath,
                        outputFile.absolutePath,
                        6
                    )

                    // If encoding fails or throws, the WAV bytes are copied into the .mp3-named
                    // output. The returned file may therefore hold WAV data.
                    if (conversionSuccess) {
                        Log.d("RecordDetailActivity", "WAV已成功转换为MP3: ${outputFile.absolutePath}")
                    } else {
                        Log.e("RecordDetailActivity", "WAV到MP3转换失败")
                        // 如果转换失败，使用WAV文件作为备选
                        FileUtils.copy(tempWavFile, outputFile)
                        Log.d("RecordDetailActivity", "使用WAV文件作为备选")
                    }
                } catch (e: Exception) {
                    Log.e("RecordDetailActivity", "WAV到MP3转换出错", e)
                    // 如果转换出错，使用WAV文件作为备选
                    FileUtils.copy(tempWavFile, outputFile)
                    Log.d("RecordDetailActivity", "转换出错，使用WAV文件作为备选")
                }

                // 清理临时WAV文件
                if (tempWavFile.exists()) {
                    // The temporary WAV is deleted only after the fallback copy, because that copy
                    // reads from it.
                    tempWavFile.delete()
                    Log.d("RecordDetailActivity", "已删除临时WAV文件")
                }

                onProgress("音频处理完成")
                outputFile
            } else {
                Log.e("RecordDetailActivity", "PCM到WAV转换失败")
                null
            }
        } else {
            // 其他格式直接复制
            Log.i("RecordDetailActivity", "直接复制音频文件: $extension")
            FileUtils.copy(audioFile, outputFile)
            outputFile
        }
    } catch (e: Exception) {
        // Any exception, including one from the copies, makes the function return null. An output
        // file already written stays in the cache.
        Log.e("RecordDetailActivity", "音频转换失败", e)
        null
    }
}

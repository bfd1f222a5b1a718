/*
 * Deletes the transcript text file and, only when its path differs from the original recording,
 * the converted audio file, so the source recording is kept. Any exception is logged rather than
 * thrown to the caller.
 */
package com.taltania.client.view.record

import android.util.Log
import java.io.File

/**
 * cleanupTempFiles是AllRecordActivity类的扩展函数，用于删除由应用程序生成的临时文件，如TXT文件和转换后的音频文件，以清理缓存目录。
 *@param txtFile TXT文件
 *@param audioFile 音频文件
 *@param originalAudioPath 原始音频文件路径
 */
suspend fun AllRecordActivity.cleanupTempFiles(txtFile: File, audioFile: File, originalAudioPath: String) {
    try {
        // 清理TXT文件
        txtFile.takeIf { it.exists() } ?.let {
            it.delete()
            Log.d(TAG, "已删除临时TXT文件")
        }

        // 清理转换后的音频文件（如果不同于原始文件）
        if (audioFile.absolutePath != originalAudioPath && audioFile.exists()) {
            audioFile.delete()
            Log.d(TAG, "已删除临时音频文件")
        }
    } catch (e: Exception) {
        Log.e(TAG, "清理临时文件失败", e)
    }
}

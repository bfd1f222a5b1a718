/*
 * Prepares a recording for cloud upload from a coroutine. It checks that the audio file exists,
 * converts it to MP3, writes the transcript to a UTF-8 text file in the cache directory, builds
 * JSON metadata, and passes all of these to uploadToCloud on the main thread. One loading dialog
 * is shared throughout: each failure exit dismisses it and shows a toast before returning, while
 * the success path hands it on without dismissing it. UI calls are wrapped in
 * withContext(Dispatchers.Main) so the function can be called from any dispatcher.
 */
package com.taltania.client.view.record

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.nio.charset.StandardCharsets

    private suspend fun SimultaneousRecordFragment.processAndUploadFile(
        record: TranslateHisModel,
        loadingDialog: CustomLoadingDialog
    ) {
        try {
            // 1. 获取原始音频文件路径
            val originalAudioPath = record.audioPath
            val originalAudioFile = java.io.File(originalAudioPath)
            
            Log.d(TAG, "原始音频文件路径: $originalAudioPath")
            
            if (!originalAudioFile.exists()) {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("音频文件不存在")
                }
                return
            }
            
            // 检查原始音频文件大小
            val originalSize = originalAudioFile.length()
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, so a 12 MB file gets the patience
            // message and a 5 MB file keeps the existing text.
            val isFileTooLarge = originalSize > 10 * 1024 * 1024 // 10MB
            
            Log.d(TAG, "音频文件大小: ${originalSize / 1024} KB")
            
            withContext(Dispatchers.Main) {
                // The message is only changed while the dialog is still on screen.
                if (loadingDialog.isShowing) {
                    if (isFileTooLarge) loadingDialog.setMessage("文件大，需要耐心等待哦～")
                }
            }
            
            // 2. 将原始音频转换为MP3格式
            val onProgress: (String) -> Unit = { progressMessage ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // The callback is not a suspend function, so each progress message launches
                    // its own main-thread update in lifecycleScope instead of using withContext.
                    loadingDialog.setMessage(progressMessage)
                }
            }
            val mp3AudioFile =
                convertAudioToMp3(originalAudioFile, onProgress)
            
            // A null result means conversion failed, and nothing is uploaded.
            if (mp3AudioFile == null) {
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("音频转换失败，请重试")
                }
                return
            }
            
            Log.d(TAG, "转换后的音频文件路径: ${mp3AudioFile.absolutePath}")
            Log.d(TAG, "音频文件大小: ${mp3AudioFile.length() / 1024} KB")

            withContext(Dispatchers.Main) {
                if (loadingDialog.isShowing) {
                    loadingDialog.setMessage("已处理，上传～")
                }
            }

            // 3. 生成标准格式的 TXT 文件
            val txtContent = convertJsonToStandardTxt(record)
            
            // 4. 保存TXT文件到临时目录
            val txtFile = java.io.File(requireContext().cacheDir, "transcript_${record.time}.txt")
            // The file name depends only on record.time, so processing the same record again
            // overwrites the earlier transcript.
            java.io.FileOutputStream(txtFile).use { fos ->
                // 写入 BOM 标记，确保 UTF-8 编码
                fos.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                fos.write(txtContent.toByteArray(StandardCharsets.UTF_8))
            }
            
            Log.d(TAG, "TXT文件路径: ${txtFile.absolutePath}")
            Log.d(TAG, "TXT文件大小: ${txtFile.length() / 1024} KB")
            Log.d(TAG, "TXT文件内容预览: ${if (txtContent.length > 100) txtContent.substring(0, 100) + "..." else txtContent}")
            
            // 5. 构建参数
            val params = JSONObject().apply {
                put("source_language", record.fromName)
                put("target_language", record.toName)
                // Without a title, the from and to names are joined, e.g. "en" and "fr" become
                // "en-fr".
                put("title", record.title ?: "${record.fromName}-${record.toName}")
                put("type", record.type)
                // For example, a durationTime of 90000 is sent as 90.
                put("duration", record.durationTime / 1000) // 毫秒转秒
            }
            
            Log.d(TAG, "上传参数: $params")
            
            // 6. 上传到云端
            withContext(Dispatchers.Main) {
                uploadToCloud(txtFile, mp3AudioFile, params.toString(), loadingDialog, originalAudioPath, record)
            }
            
        } catch (e: Exception) {
            // Exceptions from file I/O, conversion or JSON building all end here, with the dialog
            // dismissed and the exception message shown to the user.
            Log.e(TAG, "上传云端失败", e)
            withContext(Dispatchers.Main) {
                loadingDialog.dismiss()
                ToastUtils.showShort("上传失败: ${e.message}")
            }
        }
    }

/*
 * Runs the upload flow for one record. It checks that the audio exists, converts it to MP3 while
 * streaming progress to the dialog, and writes the record as a BOM-prefixed UTF-8 text file in the
 * cache directory. It then builds the JSON parameters and hands both files to uploadRecord. Dialog
 * updates switch to Dispatchers.Main, while file work stays on the caller's dispatcher. A missing
 * file, a failed conversion or any exception ends the flow early with a matching dialog message.
 */
package com.taltania.client.view.record

import android.util.Log
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * processAndUploadFile方法处理并上传音频文件。函数会先检查文件是否存在，并提示文件是否大于10MB，随后将音频转换成MP3，并在转换过程中显示进度弹窗。最终会将文件和转换后的文本上传至云服务器。
 * @param record 待上传的翻译记录
 * @param loadingDialog 加载进度弹窗
 */
suspend fun AllRecordActivity.processAndUploadFile(
    record: TranslateHisModel,
    loadingDialog: CustomLoadingDialog
) {
    try {
        // 获取音频文件路径并检查文件是否存在
        val originalAudioFile = File(record.audioPath)
        Log.d(TAG, "原始音频文件路径: ${record.audioPath}")

        if (!originalAudioFile.exists()) {
            withContext(Dispatchers.Main) {
                showAudioMissing(loadingDialog)
            }
            return
        }

        // 计算音频文件大小，并判断是否超过 10MB
        val fileSize = originalAudioFile.length()
        // 10 * 1024 * 1024L is 10,485,760 bytes, and the Long literal keeps the product a Long.
        // For example, a 12 MB recording sets the flag, so the dialog shows the large-file
        // message.
        val isLargeFile = fileSize > 10 * 1024 * 1024L
        Log.d(TAG, "音频文件大小: ${fileSize / 1024} KB")

        // 显示文件大小提示信息
        withContext(Dispatchers.Main) {
            setConvertingMessage(isLargeFile, loadingDialog)
        }

        // 将音频文件转换为 MP3 格式
        // Mp3ProgressCallback 的对象会被传递给 convertAudioToMp3 方法，该方法会在文件转换过程中回调该对象，从而实时更新进度。
        val convertedAudioFile =
            convertAudioToMp3(originalAudioFile, Mp3ProgressCallback(this, loadingDialog))

        // A null result means conversion failed. No text file has been written yet, so nothing is
        // left to clean up.
        if (convertedAudioFile == null) {
            withContext(Dispatchers.Main) {
                showConvertFailed(loadingDialog)
            }
            return
        }

        // 确认转换后的文件
        Log.d(TAG, "转换后的音频文件路径: ${convertedAudioFile.absolutePath}")
        Log.d(TAG, "音频文件大小: ${convertedAudioFile.length() / 1024} KB")

        // 显示转换完成的提示信息
        withContext(Dispatchers.Main) {
            showPreparingText(loadingDialog)
        }

        // 将记录转换为TXT文本并写入缓存文件
        val jsonContent = convertJsonToStandardTxt(record)
        // Naming by record.time gives each record its own transcript file. Writing again for the
        // same time overwrites it, since outputStream() truncates.
        val txtFile = File(cacheDir, "transcript_${record.time}.txt")
        // 使用带BOM的UTF-8编码写入
        txtFile.outputStream().use { output ->
            // 写入UTF-8 BOM (EF BB BF)
            output.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
            output.write(jsonContent.toByteArray(StandardCharsets.UTF_8))
        }

        Log.d(TAG, "TXT文件路径: ${txtFile.absolutePath}")
        Log.d(TAG, "TXT文件大小: ${txtFile.length() / 1024} KB")
        Log.d(
            TAG,
            "TXT文件内容预览: ${
                if (jsonContent.length > 100) jsonContent.take(100) + "..." else jsonContent
            }"
        )

        // 组装上传参数
        val json = JSONObject().apply {
            put("source_language", record.fromName)
            put("target_language", record.toName)
            put("title", record.title ?: "${record.fromName}-${record.toName}")
            put("type", record.type)
            // 录音时长
            put("duration", record.durationTime / 1000)
        }
        Log.d(TAG, "上传参数: $json")

        // 调用上传方法，传递文件和参数
        withContext(Dispatchers.Main) {
            // The upload is started on the main thread, with the converted file, the transcript
            // file and the original audio path handed over together.
            uploadRecord(this@processAndUploadFile,
                txtFile,
                convertedAudioFile,
                json,
                loadingDialog,
                record.audioPath,
                record
            )
        }

    } catch (e: Exception) {
        // Any exception, including file-write or JSON errors, is logged and reported on the dialog
        // instead of propagating to the caller.
        Log.e(TAG, "上传云端失败", e)
        withContext(Dispatchers.Main) {
            showUploadFailed(loadingDialog, e)
        }
    }
}

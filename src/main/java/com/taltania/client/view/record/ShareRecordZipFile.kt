/*
 * Builds a zip archive for sharing one cloud record and returns it, or null on failure. It gets a
 * TranslateHisModel from an already stored file, or by downloading through the activity, whose
 * callback is bridged into this coroutine with a CompletableDeferred. It writes a transcript and
 * copies the model's audio into a timestamped cache directory. It zips both into the app's
 * external downloads directory with the activity's helpers and deletes the cache directory. Status
 * messages go to the optional dialog on the main dispatcher between steps.
 */
package com.taltania.client.view.record

import android.os.Environment
import com.taltania.client.bean.Result
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareRecordZipFile(
    private val activity: CloudRecordsActivity,
    private val record: Result,
    private val loadingDialog: CustomLoadingDialog?
) {
    /**
     * Returns null when no model is obtained, the audio source is missing or zipping reports
     * failure.
     */
    suspend operator fun invoke(scope: CoroutineScope): File? {
        val existingFile = activity.checkIfRecordExists(record.id)
        val model = if (existingFile != null) {
            activity.loadModelFromFile(existingFile)
        } else {
            // 文件不存在，需要下载
            withContext(Dispatchers.Main) {
                loadingDialog?.showWithMessage("正在准备分享文件...")
            }

            // 下载文件并获取模型
            val deferred = CompletableDeferred<TranslateHisModel?>()
            activity.downloadAndConvertToModel(
                record.text_file.oss_url,
                record.audio_file.oss_url,
                record.id,
                record.collection_name,
                record.source_language,
                record.target_language
            ) { model ->
                deferred.complete(model)
            }
            // Suspends until the download callback completes the deferred; a null model reaches
            // the elvis and invoke returns null.
            deferred.await()
        } ?: return null

        // 创建临时目录
        val tempDir = File(activity.cacheDir, "share_temp_${System.currentTimeMillis()}")
        if (!tempDir.exists()) tempDir.mkdirs()

        // 更新进度
        withContext(Dispatchers.Main) {
            loadingDialog?.showWithMessage("正在生成文本文件...")
        }

        // 生成文本文件
        val textFile = File(tempDir, "transcript_${record.collection_name}.txt")
        val textContent = StringBuilder()
        // Each entry adds its original text plus a newline, then its translation plus a blank
        // line; null or blank parts are skipped.
        model.contents.forEach { content ->
            if (!content.originalContent.isNullOrBlank()) {
                textContent.append(content.originalContent).append("\n")
            }
            if (!content.content.isNullOrBlank()) {
                textContent.append(content.content).append("\n\n")
            }
        }
        textFile.writeText(textContent.toString())

        withContext(Dispatchers.Main) {
            loadingDialog?.showWithMessage("准备处理音频文件...")
        }

        // 确定音频文件扩展名，没有扩展名时使用 .mp3
        val audioFileName = File(model.audioPath).name
        // Keeps everything from the last dot, e.g. "rec.m4a" gives ".m4a", while "rec" gets
        // ".mp3".
        val audioFileExtension = audioFileName.takeIf { it.contains(".") }
            ?.substring(audioFileName.lastIndexOf(".")) ?: ".mp3"

        val audioFile = File(tempDir, "audio_${record.collection_name}$audioFileExtension")
        val sourceFile = File(model.audioPath)

        if (!sourceFile.exists()) {
            // 文件不存在处理
            return null
        }

        val fileSize = sourceFile.length()
        // 10 MiB is 10,485,760 bytes; only larger sources get percentage messages while copying.
        val showProgress = fileSize > 10 * 1024 * 1024 // 10MB以上文件才显示进度

        if (showProgress) {
            withContext(Dispatchers.Main) {
                loadingDialog?.showWithMessage("正在处理音频文件...")
            }
        }

        FileInputStream(sourceFile).use { input ->
            FileOutputStream(audioFile).use { output ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                var totalBytesRead: Long = 0

                // The buffered wrappers are never closed; use closes only the underlying streams,
                // so the flush below is required.
                val bufferedInput = BufferedInputStream(input)
                val bufferedOutput = BufferedOutputStream(output)

                bytesRead = bufferedInput.read(buffer)
                while (bytesRead != -1) {
                    bufferedOutput.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead

                    // 大约每1MB更新一次进度
                    if (showProgress && totalBytesRead % (1024 * 1024) < buffer.size) {
                        // Integer percentage, truncated: 1 MiB of a 12 MiB file gives 104857600 /
                        // 12582912 = 8.
                        val progress = ((totalBytesRead * 100) / fileSize).toInt()
                        withContext(Dispatchers.Main) {
                            loadingDialog?.showWithMessage("正在处理音频文件...$progress%")
                        }
                    }

                    bytesRead = bufferedInput.read(buffer)
                }

                // Moves bytes still held by BufferedOutputStream into the file before output is
                // closed; without it the audio's tail could be lost.
                bufferedOutput.flush()
            }
        }

        // 显示压缩中进度
        withContext(Dispatchers.Main) {
            loadingDialog?.showWithMessage("正在压缩文件...")
        }

        // 创建结果文件
        val resultFileName = "yff_cloud_${record.collection_name}_${
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date())
        }.zip"
        val resultFile = File(
            activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            resultFileName
        )

        // 对大文件使用进度回调
        val success = if (textFile.length() + audioFile.length() <= 20 * 1024 * 1024) {
            // 不超过20MB的文件使用普通压缩
            activity.zipFiles(
                arrayOf(textFile, audioFile),
                resultFile.absolutePath
            )
        } else {
            // 大于20MB使用带进度的压缩方法
            activity.zipFilesWithProgress(
                arrayOf(textFile, audioFile),
                resultFile.absolutePath
            ) { progress ->
                loadingDialog?.showWithMessage("正在压缩文件...$progress%")
            }
        }

        // 清理临时文件
        tempDir.deleteRecursively()

        if (!success) {
            // 压缩失败
            return null
        }
        return resultFile
    }
}

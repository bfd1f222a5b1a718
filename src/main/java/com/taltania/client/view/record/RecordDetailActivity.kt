/*
 * Turns a stored translation record into two upload files and passes them to the cloud upload
 * step, showing progress in a loading dialog. processAndUploadFile runs as one coroutine tied to
 * the activity's lifecycle. It checks that the audio exists, reports its size and converts it to
 * MP3. It then writes the transcript as a BOM-prefixed UTF-8 text file in the cache directory,
 * builds JSON metadata and calls uploadToCloud on the main dispatcher.
 */
package com.taltania.client.view.record

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RecordDetailActivity : ComponentActivity() {
    // 处理文件并上传到云端
    private fun processAndUploadFile(
        record: TranslateHisModel,
        loadingDialog: CustomLoadingDialog
    ) {
        // Launched in lifecycleScope, so the whole pipeline is cancelled when the activity is
        // destroyed; with no dispatcher given it starts on the main dispatcher.
        lifecycleScope.launch {
            try {
                val audioPath = record.audioPath
                val audioFile = File(audioPath)
                Log.d(TAG, "原始音频文件路径: $audioPath")
                
                // A missing file ends the run here, and the dialog is handed to
                // prepareAudioMissing instead of being dismissed in this method.
                if (!audioFile.exists()) {
                    withContext(Dispatchers.Main) {
                        prepareAudioMissing(loadingDialog)
                    }
                    return@launch
                }

                // 检查音频文件大小
                val audioFileSize = audioFile.length()
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes and the test is strict, so a
                // file of exactly that size is not flagged; the flag is only reported and does not
                // stop the pipeline.
                val isAudioSizeExceeded = audioFileSize > 10 * 1024 * 1024 // 10MB限制
                Log.d(TAG, "音频文件大小: ${audioFileSize / 1024} KB")

                withContext(Dispatchers.Main) {
                    showAudioSize(isAudioSizeExceeded, loadingDialog)
                }

                // 在协程中执行音频转换
                val convertedMp3File = convertAudioToMp3(audioFile) { message ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Each progress message starts its own main-thread coroutine, so the
                        // dialog text changes independently of the conversion's progress.
                        loadingDialog.setMessage(message)
                    }
                }

                // A null result means conversion failed; the run stops before any text file is
                // written.
                if (convertedMp3File == null) {
                    withContext(Dispatchers.Main) {
                        showConversionFailed(loadingDialog)
                    }
                    return@launch
                }

                Log.d(TAG, "转换后的音频文件路径: ${convertedMp3File.absolutePath}")
                Log.d(TAG, "音频文件大小: ${convertedMp3File.length() / 1024} KB")

                // 更新加载提示
                withContext(Dispatchers.Main) {
                    loadingDialog.setMessage("正在准备文本内容...")
                }

                // 文本内容转换
                val txtContent = convertJsonToStandardTxt(record)
                // The name depends only on record.time, so repeated runs for the same record
                // overwrite one cache file.
                val txtFile = File(cacheDir, "transcript_${record.time}.txt")
                FileOutputStream(txtFile).use { fos ->
                    // 写入UTF-8 BOM
                    fos.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                    fos.write(txtContent.toByteArray(StandardCharsets.UTF_8))
                }

                Log.d(TAG, "TXT文件路径: ${txtFile.absolutePath}")
                Log.d(TAG, "TXT文件大小: ${txtFile.length() / 1024} KB")

                // 准备参数
                val jsonParams = JSONObject().apply {
                    put("source_language", record.fromName)
                    put("target_language", record.toName)
                    // A null title falls back to the language pair, e.g. fromName "A" and toName
                    // "B" give "A-B".
                    put("title", record.title ?: "${record.fromName}-${record.toName}")
                    put("type", record.type)
                    // durationTime is divided by 1000 before it is sent; the inner parentheses
                    // change nothing.
                    put("duration", (record.durationTime ) / 1000)
                }
                Log.d(TAG, "上传参数: $jsonParams")

                withContext(Dispatchers.Main) {
                    // Receives the converted MP3, the original audioPath and the record alongside
                    // the JSON string.
                    uploadToCloud(
                        txtFile,
                        convertedMp3File,
                        jsonParams.toString(),
                        loadingDialog,
                        audioPath,
                        record
                    )
                }
            } catch (e: Exception) {
                // Catches exceptions from file access, conversion or JSON building. It closes the
                // dialog and shows the exception message, which reads "null" when the exception
                // carries none.
                Log.e(TAG, "上传云端失败", e)
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("上传失败: ${e.message}")
                }
            }
        }
    }

    companion object {
        private const val TAG = "RecordDetailActivity"
    }
    
}

/*
 * Handles the OkGo reply to uploading a record's text and audio files to the cloud. On success it
 * decrypts the data field, parses it into UploadResponse, marks the record uploaded on the
 * fragment and deletes the temporary upload files on the IO dispatcher. Server error codes, parse
 * failures and network errors each end in a toast. Progress callbacks rewrite the loading dialog's
 * message.
 */
package com.taltania.client.view.record

import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.bean.UploadResponse
import com.taltania.client.customview.CustomLoadingDialog

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.hgj.jetpackmvvm.AesUtils

import org.json.JSONObject

class SimultaneousRecordUploadToCloudCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val fragment: SimultaneousRecordFragment,
    private val record: TranslateHisModel,
    private val txtFile: File,
    private val audioFile: File,
    private val originalAudioPath: String
) : StringCallback() {

    override fun onSuccess(response: Response<String>) {
        // Dismissing first means the dialog closes even when parsing fails in the catch below.
        loadingDialog.dismiss()
        try {
            Log.d(fragment.TAG, "上传成功，响应: ${response.body()}")
            val json = JSONObject(response.body())
            val code = json.optString("code", "")
            // Only this exact code counts as success; a missing code reads as an empty string and
            // takes the msg branch.
            if (code == "YFF0") {
                val encryptedData = json.optString("data", "")
                // A missing data field gives an empty string, and any decrypt or Gson failure
                // falls into the outer catch.
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                Log.d(fragment.TAG, "解密后的数据: $decryptedData")
                val uploadResponse: UploadResponse = Gson().fromJson(decryptedData, UploadResponse::class.java)
                val collectionId = uploadResponse.collection_id
                val collectionName = uploadResponse.collection_name
                val textFileUrl = uploadResponse.text_file.url
                val audioFileUrl = uploadResponse.audio_file.url
                Log.d(fragment.TAG, "上传成功 - 集合ID: $collectionId, 集合名称: $collectionName")
                Log.d(fragment.TAG, "文本文件URL: $textFileUrl")
                Log.d(fragment.TAG, "音频文件URL: $audioFileUrl")
                fragment.markRecordAsUploaded(record, collectionId)
                ToastUtils.showShort("上传成功")
                // 清理上传用的临时文件，原始录音文件保留
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        if (txtFile.exists()) {
                            txtFile.delete()
                            Log.d(fragment.TAG, "已删除临时TXT文件")
                        }
                        // Equal paths mean the recording itself was uploaded, so it is kept.
                        if (audioFile.absolutePath != originalAudioPath) {
                            if (audioFile.exists()) {
                                audioFile.delete()
                                Log.d(fragment.TAG, "已删除临时音频文件")
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(fragment.TAG, "清理临时文件失败", e)
                    }
                }
            } else {
                val msg = json.optString("msg", "上传失败")
                Log.e(fragment.TAG, "上传失败，错误码: $code, 消息: $msg")
                ToastUtils.showShort(msg)
            }
        } catch (e: Exception) {
            Log.e(fragment.TAG, "解析响应失败", e)
            Log.e(fragment.TAG, "异常详情", e)
            ToastUtils.showShort("上传失败: 服务器响应异常")
        }
    }

    override fun onError(response: Response<String>?) {
        Log.e(fragment.TAG, "上传错误: ${response?.exception?.message}")
        // response can be null; the toast then falls back to a network error text.
        loadingDialog.dismiss()
        ToastUtils.showShort("上传失败: ${response?.exception?.message ?: "网络错误"}")
    }

    override fun uploadProgress(progress: Progress?) {
        progress?.let {
            // For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            val percent = (it.currentSize * 100 / it.totalSize).toInt()
            Log.d(fragment.TAG, "上传进度: $percent%")
            loadingDialog.setMessage("正在上传文件... $percent%")
        }
    }
}

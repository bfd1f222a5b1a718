/*
 * Handles the server's reply to uploading one record's text and audio files, updating a loading
 * dialog and calling back into AllRecordActivity. A success reply is checked by its code, its
 * encrypted data field is decrypted and parsed into UploadResponse, and then the record is marked
 * uploaded, temp files are cleaned up and a success dialog is shown. Server errors, network errors
 * and parse failures each dismiss the dialog and show a toast instead.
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

class UploadToCloudCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val activity: AllRecordActivity,
    private val record: TranslateHisModel,
    private val txtFile: File,
    private val audioFile: File,
    private val originalAudioPath: String
) : StringCallback() {

    override fun onSuccess(response: Response<String>) {
        // The dialog is dismissed before parsing, so it closes even when the reply is rejected or
        // parsing throws.
        loadingDialog.dismiss()

        // Any exception here, such as a malformed body, a failed decrypt or a missing field, lands
        // in the catch block and shows one generic toast.
        try {
            // 服务器返回JSON，其中data字段是加密的，需要解密
            val responseStr = response.body()
            Log.d(activity.TAG, "上传成功，响应: $responseStr")

            // 解析外层JSON
            val outerJson = JSONObject(responseStr)
            val code = outerJson.optString("code", "")

            // Only "YFF0" counts as success. A missing code defaults to "" and goes to the error
            // branch.
            if (code == "YFF0") {
                // 解密data字段
                val encryptedData = outerJson.optString("data", "")
                val decryptedData = AesUtils.aesDecrypt(encryptedData)
                Log.d(activity.TAG, "解密后的数据: $decryptedData")

                // 解析解密后的响应
                val uploadResponse = Gson().fromJson(
                    decryptedData,
                    UploadResponse::class.java
                )

                val collectionId = uploadResponse.collection_id
                val collectionName = uploadResponse.collection_name
                val textFileUrl = uploadResponse.text_file.url
                val audioFileUrl = uploadResponse.audio_file.url

                Log.d(activity.TAG, "上传成功 - 集合ID: $collectionId, 集合名称: $collectionName")
                Log.d(activity.TAG, "文本文件URL: $textFileUrl")
                Log.d(activity.TAG, "音频文件URL: $audioFileUrl")

                // 标记记录为已上传
                activity.markRecordAsUploaded(record, collectionId)

                // 在后台线程处理上传后的文件
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Cleanup runs on an IO coroutine, so marking the record and showing the
                    // dialog do not wait for file work.
                    activity.cleanupTempFiles(txtFile, audioFile, originalAudioPath)
                }

                // 显示成功弹窗
                activity.showUploadSuccessDialog()
            } else {
                // 服务器返回错误
                val errorMsg = outerJson.optString("msg", "上传失败")
                Log.e(activity.TAG, "上传失败，错误码: $code, 消息: $errorMsg")
                ToastUtils.showShort(errorMsg)
            }

        } catch (e: Exception) {
            Log.e(activity.TAG, "解析响应失败", e)
            Log.e(activity.TAG, "异常详情", e)
            ToastUtils.showShort("上传失败: 服务器响应异常")
        }
    }

    override fun onError(response: Response<String>?) {
        Log.e(activity.TAG, "上传错误: ${response?.exception?.message}")
        loadingDialog.dismiss()
        // The response may be null, so the message falls back to a network-error text.
        ToastUtils.showShort("上传失败: ${response?.exception?.message ?: "网络错误"}")
    }

    override fun uploadProgress(progress: Progress?) {
        progress?.let {
            // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
            // 2048 = 25.
            val percent = (it.currentSize * 100 / it.totalSize).toInt()
            Log.d(activity.TAG, "上传进度: $percent%")
            loadingDialog.setMessage("正在上传文件... $percent%")
        }
    }

}

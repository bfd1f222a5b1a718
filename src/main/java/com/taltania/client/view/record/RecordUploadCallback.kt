/*
 * Handles the network callbacks for uploading a record and keeps the activity's loading dialog in
 * step with them. During the upload it rewrites the dialog message with a percentage. On success
 * or error it dismisses the dialog first. A success response is read as a JSON envelope whose
 * encrypted data field is decrypted and parsed into an UploadResponse. Its collection id is passed
 * to the activity's markRecordAsUploaded, and the temporary upload files are then deleted in the
 * background.
 */
package com.taltania.client.view.record

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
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

/**
 * 文件上传回调
 */
class RecordUploadCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val activity: RecordDetailActivity,
    private val record: TranslateHisModel,
    private val txtFile: File,
    private val audioFile: File,
    private val originalAudioPath: String
) : StringCallback() {

    override fun onSuccess(response: Response<String>) {
        loadingDialog.dismiss()

        try {
            // Any failure from here on, including bad JSON, failed decryption or Gson errors, ends
            // in the catch below with a generic toast.
            val jsonObject = JSONObject(response.body())
            val code = jsonObject.optString("code", "")

            // Only this exact code string counts as success; any other code shows the server's msg
            // field, or a default text.
            if (code == "YFF0") {
                val responseData = jsonObject.optString("data", "")
                // The data field holds an encrypted string, and it must be decrypted before Gson
                // can parse it.
                val jsonStr = AesUtils.aesDecrypt(responseData)
                val uploadResponse =
                    com.google.gson.Gson().fromJson(jsonStr, UploadResponse::class.java)

                val collectionId = uploadResponse.collection_id
                activity.markRecordAsUploaded(record, collectionId)

                ToastUtils.showShort("上传成功")

                // 清理临时文件
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        if (txtFile.exists()) txtFile.delete()
                        // The audio file is deleted only when it is a separate copy; if the upload
                        // used the original recording path, that file is kept.
                        if (audioFile.absolutePath != originalAudioPath && audioFile.exists()) {
                            audioFile.delete()
                        }
                    } catch (e: Exception) {
                        // Cleanup errors are only logged; the upload still counts as successful.
                        android.util.Log.e("RecordDetailActivity", "清理临时文件失败", e)
                    }
                }
            } else {
                val msg = jsonObject.optString("msg", "上传失败")
                ToastUtils.showShort(msg)
            }
        } catch (e: Exception) {
            android.util.Log.e("RecordDetailActivity", "解析响应失败", e)
            ToastUtils.showShort("上传失败: 服务器响应异常")
        }
    }

    override fun onError(response: Response<String>?) {
        loadingDialog.dismiss()
        // If the response or its exception message is null, the fallback text is shown.
        val errorMsg = response?.exception?.message ?: "网络错误"
        ToastUtils.showShort("上传失败: $errorMsg")
    }

    override fun uploadProgress(progress: Progress?) {
        progress?.let {
            // Multiplying before dividing keeps integer precision, for example 512 of 2048 bytes
            // gives 51200 / 2048 = 25.
            val percent = (it.currentSize * 100 / it.totalSize).toInt()
            loadingDialog.setMessage("正在上传文件... $percent%")
        }
    }
}

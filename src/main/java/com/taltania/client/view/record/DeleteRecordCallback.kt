/*
 * Handles a successful single-record delete. On an IO coroutine it removes the record's local file
 * and the audio file whose path that file holds. Then, on the UI thread, it removes the record
 * from the adapter and from originalData and shows a success toast.
 */
package com.taltania.client.view.record

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.bean.Result
import com.taltania.client.bean.TranslateHisModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 删除记录回调
 */
class DeleteRecordCallback(
    private val activity: CloudRecordsActivity,
    private val record: Result,
    private val position: Int
) : (String) -> Unit {
    override fun invoke(data: String) {
        // 在IO线程执行文件删除操作
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 删除本地文件
                val localFile = activity.checkIfRecordExists(record.id)
                if (localFile != null && localFile.exists()) {
                    // 先读取文件内容，获取音频文件路径
                    val content = localFile.readText()
                    // Reading and parsing come before the delete because the audio path is stored
                    // only in this file. A read or parse error throws to the outer catch before
                    // localFile.delete runs, so in that case the record file stays on disk.
                    val localModel = Gson().fromJson(content, TranslateHisModel::class.java)
                    
                    // 删除原始记录文件
                    localFile.delete()
                    Log.d(activity.TAG, "本地文件已删除: ${localFile.absolutePath}")
                    
                    // 删除关联的音频文件
                    if (localModel != null && localModel.audioPath.isNotEmpty()) {
                        val audioFile = File(localModel.audioPath)
                        if (audioFile.exists()) {
                            audioFile.delete()
                            Log.d(activity.TAG, "关联音频文件已删除: ${audioFile.absolutePath}")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(activity.TAG, "删除本地文件失败", e)
            }
            
            // 切换回主线程更新UI
            activity.runOnUiThread {
                // 从列表中删除该项
                activity.mAdapter.remove(record)
                // The adapter removes the record item itself, while originalData is filtered by id.
                activity.originalData = activity.originalData.filter { it.id != record.id }
                
                // This runs whether or not the file removal threw, since the catch only logs.
                ToastUtils.showShort("删除成功")
            }
        }
    }
}

/*
 * Runs after a batch delete request succeeds. On an IO coroutine in the activity's lifecycle scope
 * it removes each selected record's local JSON file and the audio file named inside it. Then, on
 * the UI thread, it drops the items from both the adapter and originalData and leaves edit mode.
 * Local file errors are only logged, so the list is still updated and the success toast still
 * shown when a file could not be removed.
 */
package com.taltania.client.view.record

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.bean.Result
import com.taltania.client.bean.TranslateHisModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 批量删除成功回调
 */
class BatchDeleteCallback(
    private val activity: CloudRecordsActivity,
    private val selectedItems: List<Result>
) : (String) -> Unit {
    override fun invoke(data: String) {
        // 在IO线程执行文件删除操作
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 删除本地文件
                for (item in selectedItems) {
                    // checkIfRecordExists gives the local record file for an id or null, and a
                    // null or missing file is skipped.
                    val localFile = activity.checkIfRecordExists(item.id)
                    if (localFile != null && localFile.exists()) {
                        // 先读取文件内容，删除后无法再读取
                        val content = runCatching { localFile.readText() }.getOrNull()
                        localFile.delete()
                        Log.d(activity.TAG, "本地文件已删除: ${localFile.absolutePath}")
                        
                        // 解析并删除关联的音频文件
                        try {
                            // A failed read leaves content null, which Gson turns into a null
                            // model. A parse error lands in the inner catch, so one bad file only
                            // loses its audio cleanup and never stops the loop over the other
                            // items.
                            val localModel = Gson().fromJson(content, TranslateHisModel::class.java)
                            
                            if (localModel != null && localModel.audioPath.isNotEmpty()) {
                                val audioFile = File(localModel.audioPath)
                                if (audioFile.exists()) {
                                    audioFile.delete()
                                    Log.d(activity.TAG, "关联音频文件已删除: ${audioFile.absolutePath}")
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(activity.TAG, "读取或删除音频文件失败", e)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(activity.TAG, "批量删除本地文件失败", e)
            }
            
            // 切换回主线程更新UI
            activity.runOnUiThread {
                // 从列表中移除已删除的项
                val deletedIds = selectedItems.map { it.id }
                // Both lists are filtered by the same id set so the shown list and originalData
                // stay in step; ids not present are simply not matched.
                activity.mAdapter.setList(activity.mAdapter.data.filter { it.id !in deletedIds })
                activity.originalData = activity.originalData.filter { it.id !in deletedIds }
                
                // 退出编辑模式
                activity.isEditMode = false
                activity.data.tvManage.text = "管理"
                activity.data.bottomBar.visibility = View.GONE
                activity.mAdapter.setEditMode(false)
                
                ToastUtils.showShort("删除成功")
            }
        }
    }
}

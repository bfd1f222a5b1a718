/*
 * Marks one history record as uploaded under a cloud ID. It rebuilds the JSON file name from the
 * record's mode and time, then rewrites that file with cloudId and uploaded set. Next it updates
 * the matching entries in allData and originalData under dataLock, and in the adapter on the main
 * thread. Nothing happens if the file is absent, and errors are only logged.
 */
package com.taltania.client.view.record

import android.util.Log
import com.google.gson.Gson
import com.taltania.client.bean.TranslateHisModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 标记记录为已上传
 */
suspend fun RecordDetailActivity.markRecordAsUploaded(record: TranslateHisModel, cloudId: Int) {
    try {
        // 构建翻译ID
        val translationId = when(record.mode) {
            "对话翻译" -> "dialog_translation_${record.time}"
            "双语翻译" -> "bilingual_translation_${record.time}"
            else -> "translation_${record.time}"
        }
        // 读取本地文件并更新
        val file = File(translationDir, "$translationId.json")
        if (file.exists()) {
            val json = file.readText()
            val model = Gson().fromJson(json, TranslateHisModel::class.java)

            // 更新云端ID和上传状态
            model.cloudId = cloudId.toString()
            model.uploaded = true

            // 保存回本地
            file.writeText(Gson().toJson(model))

            // 更新内存中的数据
            synchronized(dataLock) {
                // 更新全部数据
                val allIndex = allData.indexOfFirst { it.time == record.time }
                if (allIndex != -1) {
                    allData[allIndex].cloudId = cloudId.toString()
                    allData[allIndex].uploaded = true
                }

                // 更新原始数据
                val originalIndex = originalData.indexOfFirst { it.time == record.time }
                if (originalIndex != -1) {
                    originalData[originalIndex].cloudId = cloudId.toString()
                    originalData[originalIndex].uploaded = true
                }
            }

            // 更新UI
            withContext(Dispatchers.Main) {
                val adapterIndex = mAdapter.data.indexOfFirst { it.time == record.time }
                if (adapterIndex != -1) {
                    mAdapter.data[adapterIndex].cloudId = cloudId.toString()
                    mAdapter.data[adapterIndex].uploaded = true
                    mAdapter.notifyItemChanged(adapterIndex)
                }
            }

            Log.d("RecordDetailActivity", "记录已标记为已上传，云端ID: $cloudId")
        }
    } catch (e: Exception) {
        Log.e("RecordDetailActivity", "标记记录为已上传失败", e)
    }
}

/*
 * Renames a saved translation record on disk and in memory. It finds the record's JSON file from
 * its mode and time, then rewrites only the title in that file. It updates the activity's matching
 * entries under dataLock and finally refreshes the adapter row on the main thread. File I/O runs
 * on the caller's dispatcher, and only the toasts and UI changes switch to Main.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重命名任务
 */
internal suspend fun RecordDetailActivity.renameRecordTask(
    target: TranslateHisModel,
    newTitle: String,
    position: Int
) {
    try {
        // For example, mode "对话翻译" with time 1700 resolves to dialog_translation_1700.json, and
        // any unlisted mode uses the translation_ prefix.
        val prefix = when (target.mode) {
            "对话翻译" -> "dialog_translation_"
            "双语翻译" -> "bilingual_translation_"
            else -> "translation_"
        }

        val jsonFile = File(translationDir, "$prefix${target.time}.json")

        if (!jsonFile.exists()) {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("文件不存在，重命名失败")
            }
            return
        }

        // 更新 JSON 文件
        val jsonContent = jsonFile.readText()
        // The stored model is re-read from the file, so all fields on disk except the title keep
        // their saved values.
        val model = com.google.gson.Gson().fromJson(jsonContent, TranslateHisModel::class.java)
        model.title = newTitle
        val newJson = com.google.gson.Gson().toJson(model)
        jsonFile.writeText(newJson)

        // 同步内存数据
        synchronized(dataLock) {
            // A target that is missing from either list leaves that list untouched.
            val allIndex = allData.indexOf(target)
            if (allIndex >= 0) {
                allData[allIndex].title = newTitle
            }

            val origIndex = originalData.indexOf(target)
            if (origIndex >= 0) {
                originalData[origIndex].title = newTitle
            }
        }

        withContext(Dispatchers.Main) {
            target.title = newTitle
            mAdapter.notifyItemChanged(position)
            ToastUtils.showShort("重命名成功")
        }

    } catch (e: Exception) {
        android.util.Log.e("RecordDetailActivity", "Error renaming record", e)
        // The JSON file may already have been rewritten when a later step throws.
        withContext(Dispatchers.Main) {
            ToastUtils.showShort("重命名失败")
        }
    }
}

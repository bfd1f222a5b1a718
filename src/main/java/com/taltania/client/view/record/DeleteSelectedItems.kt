/*
 * Deletes the chosen history records in three steps: each record's translation JSON file on disk,
 * then the records in allData and originalData under dataLock, then the adapter's rows on the main
 * thread. It leaves multi-select mode once the list is empty.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除选中的记录
 */
suspend fun RecordDetailActivity.deleteSelectedItems(selectedItems: List<TranslateHisModel>) {
    try {
        // 删除文件和数据
        selectedItems.forEach { item ->
            val file = File(translationDir, "translation_${item.time}.json")
            if (file.exists()) {
                file.delete()
            }
        }

        // Both lists change inside one dataLock block, so other code that takes the lock sees them
        // change together; removeAll matches records by equals.
        synchronized(dataLock) {
            allData.removeAll(selectedItems)
            originalData.removeAll(selectedItems)
        }

        // 更新UI
        withContext(Dispatchers.Main) {
            mAdapter.data.removeAll(selectedItems)
            mAdapter.notifyDataSetChanged()

            // 如果删除后列表为空，退出多选模式
            if (mAdapter.data.isEmpty()) {
                exitMultiSelectMode()
            } else {
                updateSelectedCount()
            }

            ToastUtils.showShort("已删除 ${selectedItems.size} 条记录")
        }
    } catch (e: Exception) {
        Log.e("RecordDetailActivity", "Error deleting items", e)
        withContext(Dispatchers.Main) {
            ToastUtils.showShort("删除失败")
        }
    }
}

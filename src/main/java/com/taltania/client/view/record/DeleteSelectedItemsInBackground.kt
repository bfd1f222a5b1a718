/*
 * Deletes the chosen history records on a background coroutine. For each item it removes the
 * translation JSON named after the item's time, then its audio file. It then drops the items from
 * allData and switches to the main dispatcher so onSelectedItemsRemoved updates the list. If
 * anything throws outside the per-audio catch, showDeleteFailedToast runs instead.
 */
package com.taltania.client.view.record

import android.os.Environment
import android.util.Log
import com.taltania.client.bean.TranslateHisModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在后台删除选中项
 */
private suspend fun AllRecordActivity.deleteSelectedItemsInBackground(selectedItems: List<TranslateHisModel>) {
    try {
        // 在后台线程中删除文件
        selectedItems.forEach { translateModel ->
            // 先删除翻译记录文件
            val file = File(getTranslationDir(), "translation_${translateModel.time}.json")
            if (file.exists()) {
                file.delete()
                Log.d(TAG, "deleteSelectedItems: yes")
            } else {
                Log.d(TAG, "deleteSelectedItems: not")
            }
            
            // 删除音频文件
            if (translateModel.audioPath.isNotEmpty()) {
                // Audio errors are caught per item, so one bad path does not stop the remaining
                // deletions or the list update.
                try {
                    // 尝试直接使用保存的绝对路径
                    var audioFile = File(translateModel.audioPath)
                    
                    // 如果文件不存在，尝试使用文件名
                    if (!audioFile.exists()) {
                        // When the stored absolute path no longer resolves, only its last name
                        // segment is kept and looked up in the app's Music files directory, e.g.
                        // /old/dir/a.pcm becomes <Music dir>/a.pcm.
                        val filename = File(translateModel.audioPath).name
                        audioFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), filename)
                    }
                    
                    Log.d(TAG, "Trying to delete audio: ${audioFile.absolutePath}")
                    if (audioFile.exists()) {
                        val deleted = audioFile.delete()
                        Log.d(TAG, "Audio file deleted: $deleted")
                    } else {
                        Log.d(TAG, "Audio file not found after all attempts: ${translateModel.audioPath}")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error deleting audio file: ${translateModel.audioPath}", e)
                }
            }
        }
        
        // 从内存列表中移除数据
        allData.removeAll(selectedItems)
        
        // 回到主线程更新UI
        withContext(Dispatchers.Main) {
            onSelectedItemsRemoved(selectedItems)
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error deleting items", e)
        withContext(Dispatchers.Main) {
            showDeleteFailedToast()
        }
    }
}

/*
 * Progress callback handed to the MP3 conversion. Each message it receives is posted to the main
 * thread through the activity's lifecycle scope and shown on the loading dialog.
 */
package com.taltania.client.view.record

import androidx.lifecycle.lifecycleScope
import com.taltania.client.customview.CustomLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Mp3ProgressCallback用于在音频转换为MP3格式的过程中，将转换的进度反馈到UI线程中
 * @param activity 调用该方法的Activity
 * @param loadingDialog 加载弹窗
 */
class Mp3ProgressCallback(
    private val activity: AllRecordActivity,
    private val loadingDialog: CustomLoadingDialog
) : (String) -> Unit {
    /**
     * 重写 invoke 方法，将转换进度更新到自定义加载弹窗上
     * @param progressMessage 进度信息
     */
    override fun invoke(progressMessage: String) {
        // Launching on Dispatchers.Main lets the converter call this from any thread, and the job
        // ends with the activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // 更新加载弹窗的提示信息
            setProgressMessage(loadingDialog, progressMessage)
        }
    }
}

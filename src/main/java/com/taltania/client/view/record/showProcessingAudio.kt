/*
 * Sets the loading dialog's audio-processing message with the progress value appended as given, so
 * 40 shows as 40%.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示处理音频文件进度
 */
internal fun showProcessingAudio(loadingDialog: CustomLoadingDialog, progress: Int) {
    loadingDialog.setMessage("正在处理音频文件... $progress%")
}

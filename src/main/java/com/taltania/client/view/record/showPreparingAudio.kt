/*
 * Sets the loading dialog's message to a fixed notice that an audio file is being prepared.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示准备音频文件中
 */
internal fun showPreparingAudio(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在准备音频文件...")
}

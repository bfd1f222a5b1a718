/*
 * Sets the loading dialog's message to a fixed notice that a text file is being prepared.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示准备文本文件中
 */
internal fun showPreparingText(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在准备文本文件...")
}

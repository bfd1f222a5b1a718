/*
 * Sets the loading dialog's message to a fixed notice asking the user to wait while a large file
 * is processed.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示正在处理大文件提示
 */
internal fun showProcessingLarge(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在处理大文件，请稍候...")
}

/*
 * Sets the loading dialog's ZIP-creation message with the progress value appended as given, so 75
 * shows as 75%.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示ZIP进度
 */
internal fun showZipProgress(loadingDialog: CustomLoadingDialog, progress: Int) {
    loadingDialog.setMessage("正在创建ZIP文件... $progress%")
}

/*
 * Sets the loading dialog's message to a fixed notice that a ZIP file is being created.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示创建ZIP文件中
 */
internal fun showCreatingZip(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在创建ZIP文件...")
}

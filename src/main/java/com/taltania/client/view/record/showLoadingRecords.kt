/*
 * Sets the loading dialog's message to a fixed notice that records are loading.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示加载记录中
 */
internal fun showLoadingRecords(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在加载记录...")
}

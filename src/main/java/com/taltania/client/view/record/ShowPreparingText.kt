/*
 * Switches the loading dialog's message to the preparing-text prompt.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

// 更新准备文本
internal fun showPreparingText(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在准备文本内容...")
}

/*
 * Only changes the given dialog's text; it neither shows nor dismisses the dialog.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示正在准备文本内容的提示
 */
private fun setPreparingMessage(loadingDialog: CustomLoadingDialog) {
    loadingDialog.setMessage("正在准备文本内容...")
}

/*
 * Sets the dialog's converting message, adding a may-take-time warning when isLargeFile is true.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

// 设置转换中提示信息
internal fun setConvertingMessage(isLargeFile: Boolean, loadingDialog: CustomLoadingDialog) {
    if (isLargeFile) {
        loadingDialog.setMessage("正在转换音频格式，这可能需要一些时间...")
    } else {
        loadingDialog.setMessage("正在转换音频格式...")
    }
}

package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示正在转换音频格式的提示
 */
private fun setConvertingMessage(isLargeFile: Boolean, loadingDialog: CustomLoadingDialog) {
    // Large files get a longer message warning the wait may be slow.
    if (isLargeFile) {
        loadingDialog.setMessage("正在转换音频格式，这可能需要一些时间...")
    } else {
        loadingDialog.setMessage("正在转换音频格式...")
    }
}

/*
 * Dismisses the loading dialog, then toasts that audio conversion failed.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

// 显示转换失败
internal fun showConvertFailed(loadingDialog: CustomLoadingDialog) {
    loadingDialog.dismiss()
    ToastUtils.showShort("音频转换失败")
}

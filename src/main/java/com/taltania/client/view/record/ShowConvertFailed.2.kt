package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示音频转换失败的提示
 */
private fun showConvertFailed(loadingDialog: CustomLoadingDialog) {
    // Closes the dialog itself; callers must not expect it still shown.
    loadingDialog.dismiss()
    ToastUtils.showShort("音频转换失败")
}

/*
 * Dismisses the loading dialog and toasts the failure with the exception message appended, which
 * shows as "null" if the exception has none.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

// 显示上传失败
internal fun showUploadFailed(loadingDialog: CustomLoadingDialog, e: Exception) {
    loadingDialog.dismiss()
    ToastUtils.showShort("上传失败: ${e.message}")
}

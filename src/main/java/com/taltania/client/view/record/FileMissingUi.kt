/*
 * Dismisses the loading dialog and toasts that the audio file is missing.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

private suspend fun CustomLoadingDialog.fileMissingUi() {
    dismiss()
    ToastUtils.showShort("音频文件不存在")
}

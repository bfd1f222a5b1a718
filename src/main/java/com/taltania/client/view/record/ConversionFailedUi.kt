/*
 * Dismisses the loading dialog, then shows a short toast saying audio conversion failed.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

private suspend fun CustomLoadingDialog.conversionFailedUi() {
    dismiss()
    ToastUtils.showShort("音频转换失败")
}

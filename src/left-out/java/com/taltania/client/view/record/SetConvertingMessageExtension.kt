/*
 * Sets the loading dialog's converting-audio message, using a longer wording when isLarge is true.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

private suspend fun CustomLoadingDialog.setConvertingMessage(isLarge: Boolean) {
    if (isLarge) {
        setMessage("正在转换音频格式，这可能需要一些时间...")
    } else {
        setMessage("正在转换音频格式...")
    }
}

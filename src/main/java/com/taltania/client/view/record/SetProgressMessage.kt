/*
 * Shows the given progress text on the loading dialog unchanged.
 */
package com.taltania.client.view.record

import com.taltania.client.customview.CustomLoadingDialog

// 设置进度消息
internal fun setProgressMessage(loadingDialog: CustomLoadingDialog, progressMessage: String) {
    loadingDialog.setMessage(progressMessage)
}

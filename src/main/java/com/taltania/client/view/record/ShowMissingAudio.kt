/*
 * Closes the given loading dialog first, then shows a short toast saying the audio file is
 * missing.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.customview.CustomLoadingDialog

/**
 * 显示音频文件不存在的提示
 */
private fun showMissingAudio(loadingDialog: CustomLoadingDialog) {
    loadingDialog.dismiss()
    ToastUtils.showShort("音频文件不存在")
}

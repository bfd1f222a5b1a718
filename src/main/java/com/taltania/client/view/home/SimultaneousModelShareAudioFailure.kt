/*
 * Hides the loading indicator, logs the exception under TAG, then shows a short toast with its
 * message.
 */
package com.taltania.client.view.home

import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

/** 分享失败 */
private fun SimultaneousModelNewOldActivity.shareAudioFailure(e: Exception) {
    dismissLoadingExt()
    Log.e(TAG, "分享音频失败", e)
    ToastUtils.showShort("分享失败：${e.message}")
}

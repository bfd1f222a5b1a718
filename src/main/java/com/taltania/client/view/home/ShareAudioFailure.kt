/*
 * Extension on HeadphoneBroadcastingActivity for a failed audio share: it dismisses the loading
 * indicator, logs the exception and shows its message in a toast.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

internal fun HeadphoneBroadcastingActivity.showShareAudioFailure(exception: Exception) {
    dismissLoadingExt()
    Log.e(TAG, "分享音频失败", exception)
    ToastUtils.showShort("分享失败：${exception.message}")
}

/*
 * Reports a failed audio share: it hides the loading indicator, logs the exception with its stack
 * trace and shows the exception's message in a toast.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.utils.ext.dismissLoadingExt

internal class SingleSpeechShareAudioFailure(
    private val activity: SingleSpeechRecognitionActivity,
    private val e: Exception
) {
    operator fun invoke() {
        activity.dismissLoadingExt()
        Log.e(activity.TAG, "分享音频失败", e)
        ToastUtils.showShort("分享失败：${e.message}")
    }
}

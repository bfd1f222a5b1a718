/*
 * Logs a failed remaining-time request by joining the error code and message with no separator; no
 * state or UI is touched.
 */
package com.taltania.client.view.home

import android.util.Log
import me.hgj.jetpackmvvm.network.AppException

/**
 * 获取剩余时间——失败回调
 * 仅记录错误日志
 *
 * @property activity 单语音识别Activity实例
 */
class RemainingTimeFailure(private val activity: SingleSpeechRecognitionActivity) : Function1<AppException, Unit> {
    override fun invoke(it: AppException) {
        Log.d(activity.TAG, "createObserver: ${it.errCode}${it.errorMsg}")
    }
}

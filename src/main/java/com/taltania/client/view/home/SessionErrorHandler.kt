/*
 * Handles a failed session-creation request. It logs the code and message, shows the message in a
 * toast, and returns the activity to IDLE with its buttons clickable again.
 */
package com.taltania.client.view.home

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * SessionErrorHandler
 * websocket错误初始处理
 */
class SessionErrorHandler(private val activity: SimultaneousScreenSharingActivity): (AppException) -> Unit {
    override fun invoke(it: AppException) {
        Log.e(activity.TAG, "创建会话失败: ${it.errCode} ${it.errorMsg}")
        ToastUtils.showShort("创建会话失败：${it.errorMsg}")
        activity.currentState = SimultaneousScreenSharingActivity.TranslationState.IDLE
        activity.setButtonClickable(true)
    }
}

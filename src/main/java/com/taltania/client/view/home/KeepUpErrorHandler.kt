/*
 * Reacts to a failed heartbeat request for the activity. It shows a balance dialog or a generic
 * retry toast depending on the error message, then, only if translation is running, stops it. In
 * floating mode it first stops the floating service and brings the activity back to the front, and
 * it calls pauseTranslation last.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.service.FloatingTranslationService
import me.hgj.jetpackmvvm.network.AppException

/**
 * 心跳错误回调
 */
class KeepUpErrorHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((AppException) -> Unit) {
    
    override fun invoke(it: AppException) {
        Log.d(activity.TAG, "keepupData: ${it.errCode}")
        Log.d(activity.TAG, "keepupData: ${it.errorMsg}")
        // A message containing "余额不足" opens the balance dialog. Every other error only gets the
        // toast.
        if (it.errorMsg.contains("余额不足")) {
            activity.showInsufficientBalanceDialog(it.errorMsg)
        } else {
            ToastUtils.showLong("网络波动,请重新开始")
        }
        // Teardown runs only while playing, so a heartbeat error while idle changes nothing but
        // the UI message.
        if (activity.isPlaying) {
            activity.isPlaying = false
            if (activity.isFloatingMode) {
                try {
                    Log.d(activity.TAG, "心跳错误，关闭悬浮窗并返回应用")
                    activity.stopService(Intent(activity, FloatingTranslationService::class.java))
                    // If stopService throws, this flag stays true and the catch only logs.
                    activity.isFloatingMode = false
                    val restoreIntent = Intent(activity, SimultaneousModelNewOldActivity::class.java)
                    // REORDER_TO_FRONT brings an existing instance of the activity forward rather
                    // than stacking a new one.
                    restoreIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(restoreIntent)
                    if (it.errorMsg.contains("余额不足")) {
                        ToastUtils.showLong("${it.errorMsg}，已返回应用")
                    }
                } catch (e: Exception) {
                    Log.e(activity.TAG, "关闭悬浮窗服务失败", e)
                    e.printStackTrace()
                }
            }
            // This sits outside the try, so pausing happens even when the floating service
            // teardown failed.
            activity.pauseTranslation()
        }
    }
}

/*
 * Reacts to a failed heartbeat request by telling the user why and, if translation is running,
 * stopping it. Errors whose message contains 余额不足 get a dialog; all others get a generic toast. In
 * floating mode it also stops the floating service and brings this activity back to the front
 * before pausing translation.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.service.FloatingTranslationService
import me.hgj.jetpackmvvm.network.AppException

/**
 * 心跳保活错误（余额不足等）
 */
class KeepupErrorObserver(
    private val activity: SimultaneousScreenSharingActivity
) : (AppException) -> Unit {

    override fun invoke(appException: AppException) {
        Log.d(activity.TAG, "keepupData: ${appException.errCode}")
        Log.d(activity.TAG, "keepupData: ${appException.errorMsg}")
        
        // 检查是否为余额不足错误
        if (appException.errorMsg.contains("余额不足")) {
            // 显示余额不足弹窗
            activity.showInsufficientBalanceDialog(appException.errorMsg)
        } else {
            ToastUtils.showLong("网络波动,请重新开始")
        }
        
        // 心跳出错后停止翻译
        if (activity.isPlaying) {
            // The flag is cleared before cleanup, so a later heartbeat error skips this whole
            // block.
            activity.isPlaying = false
            
            // 悬浮窗模式下关闭悬浮窗并返回应用
            if (activity.isFloatingMode) {
                try {
                    Log.d(activity.TAG, "心跳错误，关闭悬浮窗并返回应用")
                    // 先关闭悬浮窗服务
                    val stopFloatingIntent = Intent(activity, FloatingTranslationService::class.java)
                    activity.stopService(stopFloatingIntent)
                    activity.isFloatingMode = false

                    // 然后跳转回应用
                    val intent = Intent(activity, SimultaneousScreenSharingActivity::class.java)
                    // REORDER_TO_FRONT brings an existing instance of this activity forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(intent)

                    // 显示错误信息
                    if (appException.errorMsg.contains("余额不足")) {
                        ToastUtils.showLong("${appException.errorMsg}，已返回应用")
                    }
                } catch (e: Exception) {
                    Log.e(activity.TAG, "关闭悬浮窗服务失败", e)
                    e.printStackTrace()
                }
            }
            activity.pauseTranslation()
        }
    }
}

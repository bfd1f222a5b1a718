/*
 * Reacts to a failed keep-up request. It logs the error, then shows the balance dialog when the
 * message contains the insufficient-balance text, or a network toast otherwise. Only if playback
 * was active does it clear isPlaying and call pauseTranslation. In floating mode it also stops the
 * floating service and brings this activity back to the front first.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.service.FloatingTranslationService
import me.hgj.jetpackmvvm.network.AppException

/**
 * 心跳请求失败时的异常处理逻辑
 */
internal fun HeadphoneBroadcastingActivity.handlePlaybackError(error: AppException) {
    Log.d(TAG, "keepupData: ${error.errCode}")
    Log.d(TAG, "keepupData: ${error.errorMsg}")

    // 检查是否为余额不足错误
    if (error.errorMsg.contains("余额不足")) {
        showInsufficientBalanceDialog(error.errorMsg)

    } else {
        ToastUtils.showLong("网络波动,请重新开始")
    }
    //关闭悬浮窗服务
    if (isPlaying) {

        // Clearing the flag first means a later error on the same thread skips this block, so the
        // teardown runs once per playback.
        isPlaying = false  // 先改变状态
        // 如果在悬浮窗模式，先关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "心跳错误，关闭悬浮窗并返回应用")
                stopService(Intent(this, FloatingTranslationService::class.java))
                isFloatingMode = false
                
                // 心跳失败导致悬浮窗关闭时，始终返回应用（不判断是否重启/退出）
                // 使用 FLAG_ACTIVITY_REORDER_TO_FRONT 确保不重新创建 HeadphoneBroadcastingActivity
                val intent = Intent(
                    this,
                    HeadphoneBroadcastingActivity::class.java
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
                startActivity(intent)
                
                // 如果是余额不足，在返回应用后再显示提示
                if (error.errorMsg.contains("余额不足")) {
                    ToastUtils.showLong("${error.errorMsg}，已返回应用")
                }
            } catch (e: Exception) {
                // Failures here are only logged; pauseTranslation below still runs.
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        pauseTranslation()
    }
}

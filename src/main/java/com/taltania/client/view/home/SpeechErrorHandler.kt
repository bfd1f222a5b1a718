/*
 * Handles a failed keep-alive request. It shows either the balance dialog or a generic network
 * toast. If translation was playing, it stops the translation, and in floating mode it first stops
 * the floating service and brings this activity forward.
 */
package com.taltania.client.view.home

import android.content.Intent
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.service.FloatingTranslationService

import me.hgj.jetpackmvvm.network.AppException

internal class SpeechErrorHandler(private val activity: SingleSpeechRecognitionActivity) :
    (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.d(activity.TAG, "keepupData: ${error.errCode}")
        Log.d(activity.TAG, "keepupData: ${error.errorMsg}")
        // The match is a substring test on the server message, so any message containing the
        // balance text takes this path whatever errCode is.
        if (error.errorMsg.contains("余额不足")) {
            activity.showInsufficientBalanceDialog(error.errorMsg)
        } else {
            ToastUtils.showLong("网络波动,请重新开始")
        }

        // isPlaying is cleared before pauseTranslation, so a repeated error finds it false and
        // only shows the message.
        if (activity.isPlaying) {
            activity.isPlaying = false
            if (activity.isFloatingMode) {
                try {
                    Log.d(activity.TAG, "心跳错误，关闭悬浮窗并返回应用")
                    val stopServiceIntent = Intent(
                        activity,
                        FloatingTranslationService::class.java
                    )
                    activity.stopService(stopServiceIntent)
                    activity.isFloatingMode = false
                    val backToAppIntent = Intent(
                        activity,
                        SingleSpeechRecognitionActivity::class.java
                    )
                    // REORDER_TO_FRONT brings an existing instance of the activity forward instead
                    // of stacking a new copy.
                    backToAppIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(backToAppIntent)
                    if (error.errorMsg.contains("余额不足")) {
                        ToastUtils.showLong("${error.errorMsg}，已返回应用")
                    }
                } catch (e: Exception) {
                    Log.e(activity.TAG, "关闭悬浮窗服务失败", e)
                    e.printStackTrace()
                }
            }
            // This runs even if closing the floating window threw.
            activity.pauseTranslation()
        }
    }
}

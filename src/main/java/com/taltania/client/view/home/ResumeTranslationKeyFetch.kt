/*
 * When resuming from pause, asks the view model's getAzKey for a new key, tagged
 * headphone_broadcasting.
 */
package com.taltania.client.view.home

import android.util.Log

class ResumeTranslationKeyFetch(private val activity: HeadphoneBroadcastingActivity) {
    fun run() {
        // 重新获取心跳签名
        Log.d(activity.TAG, "从暂停恢复：重新获取心跳签名")
        activity.getViewModel().getAzKey("headphone_broadcasting")
    }
}

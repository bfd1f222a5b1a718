/*
 * Logs that the restart failed, then calls the activity's initSynth to fully reinitialize the
 * speech service.
 */
package com.taltania.client.view.home

import android.util.Log

class ReinitSynthAfterFailure(private val activity: HeadphoneBroadcastingActivity) {
    fun run() {
        Log.d(activity.TAG, "重新启动失败，尝试完全重新初始化语音服务")
        activity.initSynth()
    }
}

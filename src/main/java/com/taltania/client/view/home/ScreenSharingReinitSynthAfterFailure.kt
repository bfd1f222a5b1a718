/*
 * Logs the failure, then calls initSynth to rebuild the activity's voice service.
 */
package com.taltania.client.view.home

import android.util.Log

// 异常情况下重新启动语音服务
internal suspend fun reinitSynthAfterFailure(activity: SimultaneousScreenSharingActivity) {
    // 重新启动失败，尝试完全重新初始化语音服务
    Log.d(activity.TAG, "重新启动失败，尝试完全重新初始化语音服务")

    activity.initSynth() // 完全重新初始化
}

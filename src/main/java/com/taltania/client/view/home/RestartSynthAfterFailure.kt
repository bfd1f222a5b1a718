/*
 * Logs the failed restart and falls back to a full initSynth re-initialisation.
 */
package com.taltania.client.view.home

import android.util.Log

suspend fun restartSynthAfterFailure(activity: SimultaneousModelNewOldActivity){
    Log.d(activity.TAG, "重新启动失败，尝试完全重新初始化语音服务")
    activity.initSynth()
}

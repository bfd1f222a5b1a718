/*
 * Falls back to full speech-service re-initialisation when a restart fails.
 */
package com.taltania.client.view.home

import android.util.Log

internal suspend fun resumeFailureRecovery(activity: SingleSpeechRecognitionActivity) {
    Log.d(activity.TAG, "重新启动失败，尝试完全重新初始化语音服务")
    activity.initSynth()
}

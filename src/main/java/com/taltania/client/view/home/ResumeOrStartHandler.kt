/*
 * Runs when a start-or-resume request returns. A paused session resumes synthesis directly.
 * Otherwise the stored credentials are checked, a timestamped PCM file path is chosen, and the SDK
 * or WebSocket engine is started before the activity is marked PLAYING. Buttons are enabled again
 * on both paths, but not when a credential check returns early.
 */
package com.taltania.client.view.home

import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.translation.TranslationEngineType

/**
 * ResumeOrStartHandler
 * 恢复或者开始
 */
class ResumeOrStartHandler(private val activity: SimultaneousScreenSharingActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        // 开始录制时更新语言显示
        activity.updateLanguageHint()
        // The resume path skips the credential checks, creates no new audio file and leaves
        // isPlaying and currentState untouched here.
        if (activity.isResumingFromPause) {
            Log.d(activity.TAG, "从暂停恢复：获取到新的心跳签名，继续初始化语音服务")
            activity.resumeSynthFromPause()
        } else {
            Log.d(activity.TAG, "正常的初始化流程,不是从暂停恢复")
            if (activity.speechSubscriptionKey.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }
            if (activity.serviceRegion.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }
            activity.authToken = ""
            if (activity.speechSubscriptionKey.isNullOrEmpty()) {
                if (activity.authToken.isNullOrEmpty()) {
                    ToastUtils.showShort("认证失败")
                    return
                }
            }
            // The file name is the current epoch milliseconds, giving a path such as
            // .../Music/<millis>.pcm. The new-audio path starts out equal to it.
            activity.mOrgAudioPath =
                activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
            activity.mNewAudioPath = activity.mOrgAudioPath
            when (activity.currentEngineType) {

                // SDK mode starts recording to the PCM file itself before it initializes
                // synthesis. WebSocket mode only calls initTranslationEngine.
                TranslationEngineType.SDK -> {
                    // 直接开始录音
                    activity.microphoneStream?.startRecording(activity.mOrgAudioPath)
                    activity.initSynth()
                }

                TranslationEngineType.WEBSOCKET -> {
                    // 初始化 WebSocket 翻译引擎
                    activity.initTranslationEngine()
                }
            }
            activity.isPlaying = true
            activity.currentState = SimultaneousScreenSharingActivity.TranslationState.PLAYING
        }
        activity.setButtonClickable(true)
    }
}

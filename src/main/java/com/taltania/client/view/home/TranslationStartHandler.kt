/*
 * Runs once the start-translation request succeeds. When resuming from pause, it hands off to
 * resumeSynthFromPause. Otherwise it checks that a key and region are present, clears authToken
 * and starts recording to a new file. It then initialises synthesis and marks the activity as
 * playing.
 */
package com.taltania.client.view.home

import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import java.io.File

/**
 * 开始翻译响应回调
 */
class TranslationStartHandler(
    private val activity: SimultaneousModelNewOldActivity
) : ((String) -> Unit) {
    
    override fun invoke(it: String) {
        activity.updateLanguageHint()
        // 判断是否是从暂停恢复
        if (activity.isResumingFromPause) {
            // 从暂停恢复：获取新的心跳签名后，继续初始化语音服务
            Log.d(activity.TAG, "从暂停恢复：获取到新的心跳签名，继续初始化语音服务")
            activity.resumeSynthFromPause()
        } else {
            // 正常的初始化流程
            Log.d(activity.TAG, "正常的初始化流程,不是从暂停恢复")
            // Each failed check returns before the button is re-enabled below, so the button keeps
            // its current clickability.
            if (activity.speechSubscriptionKey.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }
            if (activity.serviceRegion.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }
            activity.authToken = ""
            if (activity.speechSubscriptionKey.isNullOrEmpty() && activity.authToken.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }
            // getExternalFilesDir returns null when external storage is unavailable, and !! then
            // throws NullPointerException.
            val externalFilesDir: File = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
            activity.mOrgAudioPath =
                externalFilesDir.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
            // If microphoneStream is null, nothing records, but the paths and synthesis still
            // proceed.
            activity.microphoneStream?.startRecording(activity.mOrgAudioPath)
            activity.mNewAudioPath = activity.mOrgAudioPath
            activity.initSynth()
            activity.isPlaying = true
            activity.currentState = SimultaneousModelNewOldActivity.TranslationState.PLAYING
        }
        
        // Reached on both the resume and fresh paths, but not after an early return.
        activity.setButtonClickable(true)
    }
}

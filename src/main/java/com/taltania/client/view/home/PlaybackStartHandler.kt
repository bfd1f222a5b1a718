/*
 * Continues after the playback-start request succeeds. When resuming from pause it goes straight
 * to resumeSynthFromPause; otherwise it needs the speech key and region stored by the key
 * response, records microphone audio to a timestamped PCM file in the app's music directory,
 * initialises synthesis and marks the activity PLAYING. The button is re-enabled on both paths.
 */
package com.taltania.client.view.home

import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R

internal class PlaybackStartHandler(private val owner: HeadphoneBroadcastingActivity) :
    (String) -> Unit {
    /**
     * Runs on a successful playback-start response. The auth-failure returns put the button
     * back to idle and re-enable it before exiting.
     */
    override fun invoke(data: String) {
                // Refreshed first, so the hint is current on both the resume path and the
                // fresh-start path.
                owner.updateLanguageHint()

                // 判断是否是从暂停恢复
                if (owner.isResumingFromPause) {
                    // 从暂停恢复：跳过合成初始化，直接恢复语音服务连接
                    Log.d(owner.TAG, "从暂停恢复：获取到新的心跳签名，继续初始化语音服务")
                    owner.resumeSynthFromPause()
                } else {
                    // 正常的初始化流程
                    Log.d(owner.TAG, "正常的初始化流程,不是从暂停恢复")
                    if (owner.speechSubscriptionKey.isNullOrEmpty() || owner.serviceRegion.isNullOrEmpty()) {
                        ToastUtils.showShort("认证失败")
                        owner.data.ivPlay.setImageResource(if (owner.translationType == "ai") R.drawable.ic_voice2_ai else R.drawable.ic_voice2)
                        owner.currentState = HeadphoneBroadcastingActivity.TranslationState.IDLE
                        owner.setButtonClickable(true)
                        return
                    }

                    owner.authToken = ""
                    if (owner.speechSubscriptionKey.isNullOrEmpty()) {
                        if (owner.authToken.isNullOrEmpty()) {
                            ToastUtils.showShort("认证失败")
                            return
                        }
                    }

                    // getExternalFilesDir returns null when external storage is unavailable, and
                    // the non-null assertion below then throws.
                    val outputFile = owner.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                    // 录音文件存储路径
                    owner.mOrgAudioPath =
                        outputFile!!.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
                    // If microphoneStream is null, recording is skipped but both path fields are
                    // still set, for example to <music dir>/<millis>.pcm.
                    owner.microphoneStream?.startRecording(owner.mOrgAudioPath)
                    owner.mNewAudioPath = owner.mOrgAudioPath

                    // The state becomes PLAYING only after initSynth returns.
                    owner.initSynth()
                    owner.isPlaying = true
                    owner.currentState =
                        HeadphoneBroadcastingActivity.TranslationState.PLAYING
                }
                owner.setButtonClickable(true) // 允许点击按钮
    }
}

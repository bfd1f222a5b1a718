/*
 * Continues speech recognition once the start request succeeds. A fresh start checks for a
 * subscription key and service region, then creates a PCM file in the app's external Music
 * directory. It starts recording into that file, initialises synthesis and marks the activity as
 * PLAYING. When isResumingFromPause is set, the code only resumes synthesis. Both completed paths
 * end with the button clickable.
 */
package com.taltania.client.view.home

import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding

/**
 * 语音识别开始——成功回调
 * 检查认证信息，创建录音文件并开始录音，初始化语音服务；从暂停恢复时继续语音服务
 *
 * @property activity 单语音识别Activity实例
 */
class SpeechStartSuccess(private val activity: SingleSpeechRecognitionActivity) : Function1<String, Unit> {
    /**
     * Handles both a fresh start and a resume from pause. The early returns on missing credentials
     * return the button to idle and re-enable it.
     */
    override fun invoke(it: String) {

        // Runs on both the fresh-start and resume paths, before any credential check.
        activity.updateLanguageHint()

        // 检查是否是从暂停状态恢复
        if (!activity.isResumingFromPause) {
            // 正常的初始化流程
            Log.d(activity.TAG, "正常的初始化流程,不是从暂停恢复")

            if (activity.speechSubscriptionKey.isNullOrEmpty() || activity.serviceRegion.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                (activity.getData() as ActivitySingleSpeechRecognitionBinding).ivPlay.setImageResource(R.drawable.ic_voice2)
                activity.currentState = SingleSpeechRecognitionActivity.TranslationState.IDLE
                activity.setButtonClickable(true)
                return
            }

            activity.authToken = ""

            // 再次检查：如果既没有AuthToken也没有SubscriptionKey才报错
            if (activity.speechSubscriptionKey.isNullOrEmpty() && activity.authToken.isNullOrEmpty()) {
                ToastUtils.showShort("认证失败")
                return
            }

            // 创建录音文件
            val recordDir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
            // The file is named by the current epoch milliseconds, so successive starts write to
            // separate files.
            activity.mOrgAudioPath = "${recordDir.absolutePath}/${System.currentTimeMillis()}.pcm"

            // 开始录音并保存到文件
            activity.microphoneStream?.startRecording(activity.mOrgAudioPath)

            activity.mNewAudioPath = activity.mOrgAudioPath

            // 初始化语音服务
            activity.initSynth()

            // 设置播放状态
            activity.isPlaying = true
            activity.currentState = SingleSpeechRecognitionActivity.TranslationState.PLAYING
        } else {
            Log.d(activity.TAG,"从暂停恢复：获取到新的心跳签名，继续初始化语音服务")
            // The resume path skips the credential check and file creation, so the audio paths
            // from the earlier start stay in use.
            activity.resumeSynthFromPause()
        }

        // 重置按钮状态，确保按钮可点击
        activity.setButtonClickable(true)

    }
}

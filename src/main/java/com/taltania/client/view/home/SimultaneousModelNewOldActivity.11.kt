package com.taltania.client.view.home

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    private val TAG = "SimultaneousModelNewActivity"

    private var translationType: String = "pj"

    var mOrgAudioPath: String = ""

    private var isAnimationRunning = false
    private var isBackgroundMode = false
    var isFloatingMode = false
    var isScreenSharing = false
    var savedSessionId: String? = null
    private var scrollStopRunnable: Runnable? = null
    private var speechConfig: SpeechTranslationConfig? = null
    private var synthesizer: TranslationRecognizer? = null
    private var webSocketManager: WebSocketManager? = null
    private var pausedContents: MutableList<ContentItem> = mutableListOf()
    private lateinit var statusChangeListener: Utils.OnAppStatusChangedListener


    // 状态枚举
    enum class  TranslationState {
        IDLE,        // 空闲状态
        PLAYING,     // 翻译进行中
        PAUSED,      // 翻译已暂停
        PROCESSING   // 正在处理(如连接建立等)
    }
    /**
     * Stays null until set. finish() treats null like PAUSED and shows the save dialog.
     */
    var currentState: TranslationState? = null


    /**
     * Resumes after pauseTranslation. The state becomes PLAYING straight away, but isPlaying is
     * only set once the microphone has restarted on the IO thread.
     */
    private fun resumeTranslation() {
        // 标记为恢复状态
        isResumingFromPause = true

        // 发送录制恢复状态
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }

        // 从上次暂停的时间继续计时
        getData().chronometer.resume()


        // 更新状态
        currentState = TranslationState.PLAYING


        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 保存当前音频文件路径，确保使用同一个文件
                val currentAudioPath = mOrgAudioPath
                Log.d(TAG, "保存当前音频文件路径: $currentAudioPath")

                // 继续使用同一个音频文件进行录音
                Log.d(TAG, "继续使用同一个音频文件: $mOrgAudioPath")

                // 重新启动录音（如果需要）
                if (microphoneStream == null) {
                    // No stream exists, so one is created and audioConfig is rebuilt from it; the
                    // recognizer input must come from the new stream.
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                    microphoneStream?.startRecording(currentAudioPath, true)
                    Log.d(TAG, "已创建新的录音流，继续使用同一个文件: ${currentAudioPath}")
                } else {
                    // 如果录音流已暂停，重新开始录音
                    try {
                        microphoneStream?.resume()
                        Log.d(TAG, "录音已恢复，继续使用同一个文件")
                    } catch (e: Exception) {
                        // If resume fails, the old stream is closed and a fresh one records into
                        // the same captured path.
                        Log.e(TAG, "恢复录音失败，尝试重新创建录音流", e)
                        microphoneStream?.close()
                        microphoneStream = null
                        audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                        microphoneStream?.startRecording(currentAudioPath, true)
                        Log.d(TAG, "已创建新的录音流，继续使用同一个文件: ${currentAudioPath}")
                    }
                }

                // 确保音频文件路径没有改变
                if (mOrgAudioPath != currentAudioPath) {
                    Log.w(TAG, "音频文件路径被更改，恢复原始路径: $currentAudioPath")
                    mOrgAudioPath = currentAudioPath
                }

                // Views and isPlaying are only touched on the main thread; finish() reads
                // isPlaying to block exit.
                withContext(Dispatchers.Main) {
                    getData().chronometer.visibility = View.VISIBLE
                    getData().tvTips.visibility = View.GONE
                    isPlaying = true
                }
            } catch (e: Exception) {
                Log.e(TAG, "继续翻译时出错", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("继续翻译失败: ${e.message}")
                    currentState = TranslationState.PAUSED
                }
            }
        }
    }
    var isPlaying = false//是否开始的
    var isResumingFromPause = false//是否是继续录制
    fun pauseTranslation() {
        // 显示暂停加载动画
        showLoadingExt("正在暂停翻译...", false)

        endTrans(true)
        // 暂停计时器，保留当前时间
        getData().chronometer.pause()
        // 显示提示文本，隐藏计时器
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.VISIBLE

        // 暂停翻译合成器
        synthesizer?.let {
            // Stopping runs on GlobalScope, so it is not cancelled with this activity's scope and
            // does not block the UI thread.
            GlobalScope.launch {
                it.stopContinuousRecognitionAsync()
            }
        }

        // A failed pause is only logged; the state still moves to PAUSED below.
        microphoneStream?.let { stream ->
            try {
                // 暂停录音，保留音频文件
                stream.pause()
                Log.d(TAG, "录音已暂停，保持音频文件: $mOrgAudioPath")
            } catch (e: Exception) {
                Log.e(TAG, "暂停录音失败", e)
            }

        }
        stopKeepupTimer()
        // 更新为暂停状态
        isPlaying = false
        currentState = TranslationState.PAUSED


        // 显示暂停图标，表示可以继续翻译
        if (translationType == "ai") {
            getData().ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
        } else {
            getData().ivPlay.setImageResource(R.drawable.ic_voice_pause)
        }


        // 隐藏加载动画
        dismissLoadingExt()

        // 保存音频记录
        saveAudioRecordIncremental()

        Log.d(TAG, "翻译已暂停，按钮已恢复可点击状态")

    }








    // 获取翻译目录路径
    private fun getTranslationDir(): String {
        // This needs app external storage to be available; a null result throws here.
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        // Without a logged-in user, files go to a shared "default" folder, e.g. user id 42 gives
        // ".../translations/user_42".
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val translationDir = "$baseDir/translations/user_$userId"
        Log.d(TAG, "Translation directory: $translationDir")
        return translationDir
    }












    private var microphoneStream: MicrophoneStream? = null
    private var audioConfig: AudioConfig? = null

    private lateinit var floatingWindowReceiver: BroadcastReceiver

    override fun onPause() {
        super.onPause()
        // 发送暂停状态
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
    }

    override fun  onDestroy() {
        // 发送断开状态
        if (isScreenSharing) {
            // DISCONNECTED is sent first, while the socket manager is still usable.
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }

        // 清理资源
        savedSessionId = null
        pausedContents.clear()
        stopKeepupTimer()
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.GONE

        // 取消注册广播接收器
        try {
            // Unregistering throws if the receiver was never registered or assigned; that is
            // logged and teardown continues.
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 后台模式下不执行其他销毁操作，保持录音和翻译
        if (isBackgroundMode) {
            // Returning here skips the recognizer, config and microphone release below, so
            // recording and translation keep running.
            Log.d(TAG, "应用在后台模式，保持录音和翻译")
            super.onDestroy()
            return
        }

        // 如果处于悬浮模式，关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "应用销毁，正在关闭悬浮窗服务...")
                // 停止悬浮窗服务
                val serviceIntent = Intent(this, FloatingTranslationService::class.java)
                stopService(serviceIntent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }
        // 恢复主Activity的显示状态（无论是否处于悬浮模式都要执行）
        getData().languageBg.visibility = View.VISIBLE
        getData().languageBg.alpha = 1.0f

        // 动画进行中时恢复内容容器的边距
        if (isAnimationRunning) {
            try {
                // 恢复原来的边距
                val params = getData().layoutContentContainer.layoutParams
                if (params is LinearLayout.LayoutParams) {
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_25)
                    getData().layoutContentContainer.requestLayout()
                } else {
                    Log.w(TAG, "layoutContentContainer的LayoutParams类型不是LinearLayout.LayoutParams: ${params.javaClass.name}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "恢复布局边距时出错", e)
            }
        }

        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)

        if (synthesizer != null) {
            try {
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        synthesizer?.stopContinuousRecognitionAsync()
                        // 等待识别器停止
                        withContext(Dispatchers.IO) {
                            // A 500 ms wait gives the recognizer time to stop before it is closed.
                            delay(500)
                        }
                        synthesizer?.close()
                        synthesizer = null
                    } catch (e: Exception) {
                        Log.e(TAG, "Error stopping recognizer", e)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error in onDestroy", e)
            }
        }
        speechConfig?.close()
        releaseMicrophoneStream()

        // 清理滚动停止Runnable
        // 检查scrollStopRunnable是否为空
        scrollStopRunnable?.let {
            getData().rvTranslations.removeCallbacks(it)
        }
        scrollStopRunnable = null

        super.onDestroy()
    }
    /**
     * Exit is refused while playing. It is direct only when IDLE; PAUSED, PROCESSING or a null
     * state asks whether to save first.
     */
    override fun finish() {
        if (isPlaying) {
          ToastUtils.showShort("请结束翻译后退出")
        }else if(currentState==TranslationState.IDLE){
            super.finish()
        }else{

            FinshTransDialog()
        }

    }

    private fun FinshTransDialog() {
        // 创建自定义视图
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 设置文本内容
        tvTitle.text = "温馨提示"
        tvContent.text = "是否结束并保存？"
        btnCancel.text = "取消"
        btnConfirm.text = "保存"

        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()

        // 设置背景透明，使自定义视图的圆角生效
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置按钮点击事件
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            // Saving ends the translation before the dialog closes; Cancel only dismisses and
            // leaves the activity open.
            endTranslationFun()
            dialog.dismiss()
        }

        dialog.show()
    }


}

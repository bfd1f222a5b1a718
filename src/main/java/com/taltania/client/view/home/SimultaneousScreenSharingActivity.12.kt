package com.taltania.client.view.home

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    companion object {
        /**
         * Runs with the activity passed in explicitly. All UI and state updates happen while
         * holding the contents lock, so they never interleave with another update that takes the
         * same lock. The pending flag is cleared in every case, including when the text is empty.
         */
        private fun onRecognizing(
            args: TranslationRecognitionEventArgs,
            activity: SimultaneousScreenSharingActivity
        ) {
            // Empty interim results change nothing on screen and send nothing. They only clear the
            // pending flag below.
            if (args.result.text.isNotEmpty()) {
                synchronized(activity.contents) {
                    val originalText = args.result.text
                    // Each target language's translation becomes one line, value only, in the
                    // map's iteration order. For example, two targets give "hola\nbonjour".
                    val translatedText = args.result.translations.entries.joinToString("\n") {
                        "${it.value}"
                    }

                    // 1. 更新临时结果
                    Log.d(
                        activity.TAG,
                        "正在识别: 原文长度=${originalText.length}, 译文长度=${translatedText.length}"
                    )
                    val adapter = activity.getTranslationAdapter()
                    adapter.updateRecognizingItem(originalText, translatedText)

                    // 只在第一次识别时设置stackFromEnd
                    if (!activity.anchorBottom && activity.data.rvTranslations.canScrollVertically(1)) {
                        val layoutManager =
                            activity.data.rvTranslations.layoutManager as? LinearLayoutManager
                        layoutManager?.stackFromEnd = true
                        activity.anchorBottom = true

                        // 滚动到底部
                        val lastPosition = activity.getTranslationAdapter().getLastItemPosition()
                        if (lastPosition >= 0) {
                            activity.data.rvTranslations.scrollToPosition(lastPosition)
                        }
                    }

                    // 计算字符数（包括原文和译文）
                    val totalChars = originalText.trim().length + translatedText.trim().length
                    // The total is rebuilt from calculateCharactersUsed() on every interim result
                    // rather than added to the previous value. For example, a base of 120 with
                    // "hello " (5 after trim) and "你好" (2) gives 127.
                    activity.characters_used =
                        activity.calculateCharactersUsed() + totalChars


                    // 自动滚动到底部
                    if (activity.shouldScrollToBottom && !activity.isSlide) {
                        activity.requestAutoScroll()
                    }

                    // 4. 发送悬浮窗广播
                    if (activity.isFloatingMode) {
                        activity.sendFloatingWindowBroadcast()
                    }
                    
                    // 5. 发送WebSocket更新（如果正在投屏）
                    if (activity.isScreenSharing) {
                        activity.webSocketManager?.sendTranslationUpdate(
                            originalText,
                            translatedText,
                            true
                        )
                    }
                }
            }
            activity.isRecognizingUpdatePending = false
        }
    }

    private var audioConfig: AudioConfig? = null
    private var synthesizer: TranslationRecognizer? = null
    private var translationEngine: ITranslationEngine? = null
    private var webSocketManager: WebSocketManager? = null

    var microphoneStream: MicrophoneStream? = null
    var isScreenSharing: Boolean = false

    var isPlaying = false
    var isResumingFromPause = false
    var isFloatingMode = false

    // 状态跟踪
    enum class TranslationState {
        /**
         * currentState is null until the first state change.
         */
        IDLE, PLAYING, PAUSED, PROCESSING
    }

    private var anchorBottom: Boolean = false

    var TAG = "SimultaneousScreenSharingActivity"
    private var name = "同声传译" // 默认名称
    var fromName = "" // 默认原始语言
    var toName = ""
    var translationType = "gj"

    var currentEngineType = TranslationEngineType.SDK

    var mOrgAudioPath = ""
    /**
     * A copy-on-write list, so toMutableList() in the save takes a consistent snapshot while
     * interim results keep arriving. The list also serves as the lock in onRecognizing.
     */
    private val contents = java.util.concurrent.CopyOnWriteArrayList<ContentItem>()
    /**
     * This is fixed when the activity is created. It names both the history file and the title
     * timestamp for the whole session.
     */
    private var startTime = System.currentTimeMillis()
    private var characters_used = 0L
    /**
     * This is cleared at the end of every onRecognizing call, whether or not the text was empty.
     */
    private var isRecognizingUpdatePending = false
    var currentState: TranslationState? = null
    /**
     * While this is true, interim results do not auto-scroll the list.
     */
    private var isSlide = false

    private var shouldScrollToBottom = false

    /**
     * 增量保存音频记录到本地文件
     */
    private fun saveAudioRecordIncremental() {
        try {
            // 获取保存目录
            val directory = File(getTranslationDir())
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // The name depends only on startTime, so every save in a session overwrites the same
            // file with the full current record.
            val fileName = "translation_$startTime.json"
            val file = File(directory, fileName)

            // 构建完整的翻译文本
            val hisText = buildCurrentDisplayText()

            val duration = getTranslationDuration()
            // The title time is the session start, not the time of this save.
            val timestamp =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            
            // 从SharedPreferences读取最新的translationType
            try {
                // translationType is re-read on every save and falls back to "gj" when the value
                // is missing or reading fails. This also changes which icons the resume and pause
                // paths choose later.
                val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
                translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "gj"
                Log.d(TAG, "Retrieved translation type: $translationType")
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving translation type", e)
                translationType = "gj"
            }
            
            // This prefixed string is stored as the record's title. The model's customTitle field
            // gets name instead.
            val customTitle = if (translationType == "gj") "高精同传$timestamp" else "AI同传$timestamp"

            // 创建完整的TranslateHisModel对象
            val historyRecord = TranslateHisModel(
                customTitle = name,
                startTime = startTime,
                formName = fromName,
                toName = toName,
                hisText = hisText,
                summ_text = "",
                content = contents.toMutableList(),
                duration = duration,
                mOrgAudioPath = mOrgAudioPath,
                isSmart = false,
                isInterruptContinue = currentState === TranslationState.PAUSED,
                title = customTitle,
                translationType = translationType
            )

            // 转换为JSON并保存到本地文件
            val fileContent = Gson().toJson(historyRecord)
            // Any failure here is only logged, so a failed save never interrupts pausing.
            file.writeText(fileContent)

            Log.d(TAG, "Incremental save completed: ${file.absolutePath}")

        } catch (e: Exception) {
            Log.e(TAG, "Error during incremental save", e)
            e.printStackTrace()
        }
    }

    private fun resumeTranslation() {
        when (currentEngineType) {
            TranslationEngineType.SDK -> {
                // SDK引擎恢复
                Log.d(TAG, "SDK引擎：恢复翻译")
                isResumingFromPause = true // 设置暂停恢复标志
                
                // 如果正在投屏，发送恢复状态
                if (isScreenSharing) {
                    webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
                }

                data.chronometer.resume()
                currentState = TranslationState.PLAYING

                // Audio setup runs on IO. View changes go back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The path is captured before the stream is recreated and restored below
                        // if it changed, so resumed audio goes into the same recording.
                        val currentAudioPath = mOrgAudioPath
                        Log.d(TAG, "保存当前音频文件路径: $currentAudioPath")

                        // 重新创建音频流
                        // 如果录音流为空，才创建新的AudioConfig
                        if (microphoneStream == null) {
                            // A new AudioConfig is built only when no stream exists. If a stream
                            // already exists, it is resumed and its existing config is kept.
                            audioConfig =
                                AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                            microphoneStream?.startRecording(currentAudioPath, true)
                            Log.d(TAG, "已创建新的录音流，继续使用同一个文件: $currentAudioPath")
                        } else {
                            try {
                                // 如果录音流已存在，直接使用MicrophoneStream的恢复方法
                                microphoneStream?.resume()
                                Log.d(TAG, "录音已恢复，继续使用同一个文件")
                            } catch (e: Exception) {
                                Log.e(TAG, "恢复录音失败，尝试重新创建录音流", e)
                                // 如果恢复失败，关闭并重新创建
                                if (microphoneStream != null) {
                                    // The failed stream is closed and dropped before the new one
                                    // is created, so two streams are never open at once.
                                    microphoneStream?.close()
                                    microphoneStream = null
                                }
                                audioConfig =
                                    AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                                microphoneStream?.startRecording(currentAudioPath, true)
                                Log.d(TAG, "已创建新的录音流，继续使用同一个文件: $currentAudioPath")
                            }
                        }

                        // 确保文件路径没有改变
                        if (mOrgAudioPath != currentAudioPath) {
                            Log.w(TAG, "音频文件路径被更改，恢复原始路径: $currentAudioPath")
                            mOrgAudioPath = currentAudioPath
                        }

                        withContext(Dispatchers.Main) {
                            // 恢复UI状态
                            data.chronometer.visibility = View.VISIBLE
                            data.tvTips.visibility = View.GONE
                            if (translationType == "ai") {
                                data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                            } else {
                                data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                            }
                            // Buttons are re-enabled on both success and failure, so a failed
                            // resume does not leave the controls locked.
                            setButtonClickable(true)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "继续翻译时出错", e)
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                this@SimultaneousScreenSharingActivity,
                                "继续翻译失败: ${e.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                            setButtonClickable(true)
                        }
                    }
                }
            }

            // This whole path runs on the caller's thread. It restarts the keep-alive timer that
            // pauseTranslation stopped.
            TranslationEngineType.WEBSOCKET -> {
                // WebSocket引擎恢复：告诉服务器恢复翻译
                Log.d(TAG, "WebSocket引擎：恢复翻译（继续会话）")
                
                // 如果正在投屏，发送恢复状态
                if (isScreenSharing) {
                    webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
                }

                // 1. 立即更新UI状态 - 恢复计时器运行
                data.chronometer.resume()
                data.chronometer.visibility = View.VISIBLE
                data.tvTips.visibility = View.GONE
                currentState = TranslationState.PLAYING

                // 2. 恢复WebSocket翻译
                translationEngine?.resumeTranslation()

                // 3. 启动保活定时器
                startKeepupTimer()

                // 4. 切换播放/暂停按钮图标（根据翻译类型选择）
                if (translationType == "ai") {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }

                // 5. 恢复后按钮变为可点击状态
                setButtonClickable(true)

                Log.d(TAG, "WebSocket翻译已恢复，按钮已恢复可点击状态")
            }

            else -> {}
        }
    }


    /**
     * 暂停翻译
     */
    fun pauseTranslation() {
        // 显示加载状态
        showLoadingExt("正在暂停翻译...", false)
        
        // 根据引擎类型处理各自的暂停逻辑
        when (currentEngineType) {
            // The stream is paused, not closed, so that resume can call resume() on the same
            // stream and keep writing to mOrgAudioPath.
            TranslationEngineType.SDK -> {
                // SDK引擎暂停
                Log.d(TAG, "SDK引擎：暂停翻译")

                // 先停止合成器和录音
                synthesizer?.let { synth ->
                    GlobalScope.launch {
                        // get() blocks until the recognizer stops, so it runs on GlobalScope's
                        // background dispatcher. Pausing does not wait for it, and the steps below
                        // run immediately.
                        synth.stopContinuousRecognitionAsync().get()
                    }
                }

                // 暂停录音（而不是停止录音）
                microphoneStream?.let { stream ->
                    try {
                        // 暂停录音，不关闭音频流
                        stream.pause()
                        // 保持音频文件路径不变
                        Log.d(TAG, "录音已暂停，保持音频文件: $mOrgAudioPath")
                    } catch (e: Exception) {
                        Log.e(TAG, "暂停录音失败", e)
                    }
                }
            }

            TranslationEngineType.WEBSOCKET -> {
                // WebSocket引擎暂停
                Log.d(TAG, "WebSocket引擎：暂停翻译")

                // 通知翻译引擎暂停
                translationEngine?.pauseTranslation()
            }

            else -> {}
        }

        // 两种引擎都执行以下操作
        endTrans(true)

        // These steps run for every engine type after the engine-specific pause.
        data.chronometer.pause()
        data.chronometer.visibility = View.GONE
        data.tvTips.visibility = View.VISIBLE

        // 停止保活定时器
        stopKeepupTimer()

        // 更新UI状态为暂停
        isPlaying = false
        // The state must be PAUSED before saveAudioRecordIncremental runs, because the saved
        // record's isInterruptContinue is read from currentState.
        currentState = TranslationState.PAUSED
        
        // 切换播放/暂停按钮图标（根据翻译类型选择）
        if (translationType == "ai") {
            data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
        } else {
            data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
        }
        
        // 隐藏加载状态
        dismissLoadingExt()

        // 执行增量保存
        saveAudioRecordIncremental()
        
        // 暂停后按钮变为可点击状态
        setButtonClickable(true)
        Log.d(TAG, "翻译已暂停，按钮已恢复可点击状态")
    }


    /**
     * 获取翻译文件存储目录
     */
    private fun getTranslationDir(): String {
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        // Users without an id share the "user_default" folder.
        val dir = "$baseDir/translations/user_$userId"
        Log.d(TAG, "Translation directory: $dir")
        return dir
    }

    /**
     * This only tells screen-sharing viewers the state is PAUSED. Recognition and recording are
     * not stopped here.
     */
    override fun onPause() {
        super.onPause()
        
        // 通知WebSocket暂停状态
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
    }
}

package com.taltania.client.view.home

import android.util.Log
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.umeng.analytics.MobclickAgent
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.WebSocketManager

class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    // 播放状态枚举
    enum class TranslationState {
        IDLE,           // 空闲状态
        PLAYING,        // 播放中
        PAUSED,         // 已暂停
        PROCESSING      // 处理中（暂停→开始之间的状态）
    }

    // 当前翻译状态
    var currentState = TranslationState.IDLE

    var microphoneStream: MicrophoneStream? = null

    var TAG = "SimultaneousScreenSharingActivity"

    var k_id = ""

    // 语言信息
    var fromCode = ""
    var fromName = ""

    var toCode = ""
    var toName = ""
    /**
     * Only "ai" is checked elsewhere. Any other value gets the regular icons.
     */
    var translationType = "gj" // gj-国际 ai-AI翻译

    // 翻译引擎相关
    private var translationEngine: com.taltania.client.translation.ITranslationEngine? = null
    var currentEngineType: com.taltania.client.translation.TranslationEngineType = com.taltania.client.translation.TranslationEngineType.SDK

    private var type = 13

    // 初始化参数
    private var speechConfig: SpeechTranslationConfig? = null
    private var synthesizer: TranslationRecognizer? = null

    // 录音文件路径
    private var mOrgAudioPath = ""
    private var mNewAudioPath = ""

    // 用于存储从识别到合成的内容
    private val contents = CopyOnWriteArrayList<ContentItem>()

    private var startTime = System.currentTimeMillis()

    private var characters_used = 0L

    // 播放与界面状态
    var isPlaying = false
    var isFloatingMode = false
    private var isRecognizingUpdatePending = false
    private var isSlide = false
    private var isStop = false
    private var shouldScrollToBottom = false

    // 是否正在从暂停中恢复翻译
    var isResumingFromPause = false

    // 共享状态枚举
    enum class ShareState {
        IDLE,           // 空闲状态
        CREATING,       // 创建共享中
        ACTIVE,         // 共享进行中
        ERROR           // 错误状态
    }
    var currentShareState: ShareState = ShareState.IDLE
    // WebSocket管理器
    private var webSocketManager: WebSocketManager? = null

    // 共享状态
    var isScreenSharing = false

    /**
     * 获取当前翻译播放状态
     */
    fun isTranslationActive(): Boolean {
        // Translation counts as active if either the isPlaying flag or the state enum says
        // playing.
        return isPlaying || currentState == TranslationState.PLAYING
    }

    fun createShareSession(callback: (String, String) -> Unit) {
        viewModel.createShareSession(fromCode,toCode,fromName,toName)
    }

    /**
     * 结束共享会话
     */
    fun endShareSession(sessionId: String) {
        Log.d(TAG, "endShareSession: $sessionId")
        viewModel.endShareSession(sessionId)
    }

    /**
     * 发送状态消息到WebSocket
     */
    private fun sendStatusMessage(status: String) {
        // This is a no-op unless sharing is active and a manager exists. Send failures are only
        // logged.
        if (!isScreenSharing || webSocketManager == null) return
        
        try {
            // "started", "playing" and "resumed" all map to RESUMED. Any unlisted status maps to
            // PAUSED.
            val statusType = when(status) {
                "started" -> WebSocketManager.StatusType.RESUMED
                "stopped" -> WebSocketManager.StatusType.STOPPED
                "disconnected" -> WebSocketManager.StatusType.DISCONNECTED
                "paused" -> WebSocketManager.StatusType.PAUSED
                "playing" -> WebSocketManager.StatusType.RESUMED
                "resumed" -> WebSocketManager.StatusType.RESUMED
                else -> WebSocketManager.StatusType.PAUSED
            }
            webSocketManager?.sendStatusUpdate(statusType)
            Log.d(TAG, "发送状态消息: $status")
        } catch (e: Exception) {
            Log.e(TAG, "发送状态消息失败", e)
        }
    }

    /**
     * 开始屏幕共享
     */
    fun startScreenShare(sessionId: String) {
        val wsUrl = "wss://share.example/ws/share_translation/$sessionId/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        // Each call builds a manager bound to this session id and its socket URL.
        webSocketManager = WebSocketManager(sessionId, wsUrl)
        
        webSocketManager?.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                   ToastUtils.showShort("屏幕共享已开启")
                    // The state flags above must be set first, because sendStatusMessage returns
                    // early unless isScreenSharing is true. "connected" is not listed in the
                    // mapping, so it goes out as PAUSED, and the next line then sends the real
                    // playback state.
                    sendStatusMessage("connected")
                    // 连接成功后立即同步当前播放状态
                    sendStatusMessage(if (isPlaying) "playing" else "paused")
                    // 发送已有历史内容
                    sendHistoryToShare()
                }
            }
            
            override fun onDisconnected() {
                runOnUiThread {
                    currentShareState = ShareState.IDLE
                    isScreenSharing = false
                    sendStatusMessage("disconnected")
                }
            }
            
            override fun onError(error: String) {
                runOnUiThread {
                    currentShareState = ShareState.ERROR
                    ToastUtils.showShort("分享连接失败: $error")
                    Log.d(TAG, "onError: $error")
                    updateShareUI()
                }
            }
            
            override fun onMessageReceived(message: String) {
                Log.d(TAG, "收到WebSocket消息: $message")
            }
        })
    }

    /**
     * 停止屏幕共享
     */
    fun stopScreenShare() {
        webSocketManager?.let {
            // DISCONNECTED is sent while the socket is still open, then the socket is closed.
            it?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
            it?.disconnect()
        }
        // Clearing the reference also stops the recognized listener from sending further
        // translation updates.
        webSocketManager = null
        isScreenSharing = false
        currentShareState = ShareState.IDLE
        updateShareUI()
    }

    /**
     * 更新共享相关UI
     */
    private fun updateShareUI() {
        when (currentShareState) {
          ShareState.ACTIVE -> {
            }
            ShareState.CREATING -> {
               }
            ShareState.ERROR -> {
              }
            ShareState.IDLE -> {
               }
        }
    }
    

    /**
     * 设置识别事件监听
     */
    private fun setupLogs() {
        // These buffers are captured by the recognized listener and reused across its events. They
        // are cleared after each item, so one ContentItem holds one sentence.
        val saveContent: StringBuilder = StringBuilder()
        val saveResultContent: StringBuilder = StringBuilder()
        // Listeners attach only if the recognizer already exists, so this must run after it is
        // created.
        synthesizer?.apply {
            /**
             *  Signals that the speech service is resulted for translating speech recognition for specified languages.
             *  Updates the subtitles during translating process
             */
            recognizing.addEventListener { o, e ->
                if (e.result.reason == ResultReason.TranslatingSpeech) {
                    microphoneStream?.getCurrentVolume()
                    if (!isRecognizingUpdatePending) {
                        isRecognizingUpdatePending = true
                    }
                    // 更新UI以显示实时识别内容
                    runOnUiThread {
                        // Recognizer events arrive off the main thread, so adapter work is posted
                        // to the UI thread.
                        onTranslatingSpeech(e, this@SimultaneousScreenSharingActivity)
                    }
                }
            }

            /**
             * Signals that the speech service recognized the audio input to time stamped text in specified languages,
             * and there is still on-going speech.
             * Updates the subtitles after every sentence ends
             */
            recognized.addEventListener { o, e ->
                if (e.result.reason == ResultReason.TranslatedSpeech) {
                    saveContent.append("" + e.result.text)

                    for (element in e.result.translations.entries) {
                        // The translations for every target language are concatenated into one
                        // string with no separator.
                        saveResultContent.append("" + element.value)
                    }
                    // The item build, the share send, the buffer reset and the audio save all run
                    // under one lock. A second recognized event therefore cannot interleave its
                    // text into these buffers or into the contents list.
                    synchronized(contents) {
                        val currentTime = System.currentTimeMillis()
                        val item = ContentItem(
                            currentTime,
                            saveContent.toString(),
                            saveResultContent.toString(),
                            e.result.duration.toInt() / 10000,
                            (((e.offset).toInt()) / 10000)
                        )
                        Log.d(TAG, "添加新内容项: 原文长度=${item.originalContent.length}, 译文长度=${item.content.length}")
                        contents.add(item)
                        
                        // 如果正在共享，通过WebSocket发送翻译更新
                        if (isScreenSharing && webSocketManager != null) {
                            // An update is pushed per finished sentence, only while sharing is
                            // active.
                            webSocketManager?.sendTranslationUpdate(
                                item.originalContent,
                                item.content,
                                false
                            )
                        }
                        
                        saveContent.clear()
                        saveResultContent.clear()
                        // 每次有新识别内容时保存音频记录
                        saveAudioRecordIncremental()
                    }
                    
                    // 在UI线程中更新适配器
                    runOnUiThread {
                        translationAdapter.confirmRecognizingItem()
                        // The usage count is recomputed after every finished sentence.
                        characters_used = calculateCharactersUsed()
                        // 用户未手动滑动时才自动滚动
                        if (shouldScrollToBottom && !isSlide) {
                            requestAutoScroll()
                        }
                        // 如果当前处于悬浮窗模式，发送实时更新广播
                        if (isFloatingMode) {
                            // In floating mode, each finished sentence is also broadcast to the
                            // floating window.
                            sendFloatingWindowBroadcast()
                        }
                    }
                } else if (e.result.reason == ResultReason.NoMatch) {
                    // 清除空的识别项
                    Log.e(TAG, "setupLogs: NoMatch")
                    translationAdapter.clearEmptyRecognizingItem()

                }
            }
            /**
             * Signals that the speech service is canceled, caused by error or user's
             * request to cancel. Updates error/cancel information
             */
            canceled.addEventListener { o, e ->
                Log.e(TAG, "setupLogs: canceled")
                if (e.reason == CancellationReason.Error) {
                    MobclickAgent.onEvent(this@SimultaneousScreenSharingActivity, "simultaneous_synthesizer_exception", "canceled ${e.errorCode}  ${e.errorDetails}")

                    Log.e(
                        TAG,
                        "setupLogs: canceled" + "CANCELED: ErrorCode=" + e.errorCode
                    )
                    Log.e(
                        TAG,
                        "setupLogs: canceled" + "CANCELED: ErrorDetails=" + e.errorDetails
                    )
                    Log.e(TAG, "setupLogs: canceled" + k_id)
                    // The failing key id is reported together with the SDK error code and details.
                    viewModel.uploadKeyError(k_id, e.errorCode.toString(), e.errorDetails)

                    // 认证错误时重置状态并自动重试
                    if (e.errorCode.toString().contains("Authentication")) {
                        runOnUiThread {
                          ToastUtils.showLong("网络波动,正在自动重试...")
                            // 1. 先暂停当前翻译
                            isPlaying = false
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false
                            
                            // 2. 停止保活定时器
                            stopKeepupTimer()
                            // 3. 重置动画和API状态
                            resetTranslationAnimation()
                            
                            // 4. 重置结束翻译状态
                            endTrans()
                            
                            // 5. 重置UI状态
                            if (translationType == "ai") {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                            } else {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            }
                            data.tvFloating.visibility = View.GONE
                            
                            // 6. 延迟后自动重新开始翻译
                            val mainHandler = data.root
                            mainHandler.postDelayed({
                                // The retry happens only if the state is still IDLE after 800 ms
                                // and preparePlay succeeds. Any user action in that window that
                                // moves the state off IDLE cancels it.
                                if (currentState == TranslationState.IDLE && preparePlay()) {
                                    // 暂时禁止点击按钮
                                    setButtonClickable(false)
                                    currentState = TranslationState.PROCESSING
                                    // 点击播放后更换图标
                                    if (translationType == "ai") {
                                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                                    } else {
                                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                                    }
                                    // 点击播放后 获取权限
                                    getPermission()
                                }
                            }, 800)
                             Log.d(TAG, "Authentication错误，已重置状态并将自动重试")
                        }
                    }

                    // 切换引擎：SDK引擎切换到WebSocket引擎
                    if (e.errorDetails.toString().contains("no connection to the remote host")) {
                        runOnUiThread {
                            // 切换到WebSocket引擎
                            if (currentEngineType == com.taltania.client.translation.TranslationEngineType.SDK) {
                                Log.w(TAG, "SDK引擎认证失败（setupLogs），自动切换到WebSocket引擎")

                                // 3. 释放SDK引擎的实例
                                translationEngine?.release()
                                translationEngine = null

                                // 4. 释放synthesizer实例
                                synthesizer?.close()
                                synthesizer = null

                                //注意这里是speechConfig实例，是为synthesizer提供参数的，这里置空释放，需要关闭一下
                                 //在下一次启动sdk的时候，就会构建新的sdk实例
                                speechConfig?.close()
                                speechConfig = null

                                Log.d(TAG, "已释放旧的SDK引擎实例和synthesizer（setupLogs）")

                                // 5. 切换到WebSocket引擎
                                currentEngineType = com.taltania.client.translation.TranslationEngineType.WEBSOCKET
                                SPUtils.getInstance().put("translation_engine_type", "WEBSOCKET")
                            } else{
                                ToastUtils.showLong("网络波动,正在自动重试...")
                            }
                            // 1. 暂停当前翻译
                            isPlaying = false
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false

                            // 2. 停止保活定时器
                            stopKeepupTimer()
                            // 3. 重置动画和API状态
                            resetTranslationAnimation()

                            // 4. 重置结束翻译状态
                            endTrans()

                            // 5. 重置UI状态
                            if (translationType == "ai") {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                            } else {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            }

                            // If both this branch and the authentication branch run for one event,
                            // two retries are posted with the same delay. The first sets
                            // PROCESSING, so the second fails the IDLE check and does nothing.
                            data.root.postDelayed({
                                if (currentState == TranslationState.IDLE && preparePlay()) {
                                    // 暂时禁止点击按钮
                                    setButtonClickable(false)
                                    currentState = TranslationState.PROCESSING
                                    // 点击播放后更换图标
                                    if (translationType == "ai") {
                                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                                    } else {
                                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                                    }
                                    // 点击播放后 获取权限
                                    getPermission()
                                }
                            }, 800)
                            Log.d(TAG, "Authentication错误，已重置状态并将自动重试")
                        }
                    }
                } else {
                    Log.e(TAG, "setupLogs: canceled" + "识别被取消: " + e.reason)
                }
            }
            /**
             * Signals that the recognition session is stopped
             */
            sessionStopped.addEventListener { o, e ->
              dismissLoadingExt(this@SimultaneousScreenSharingActivity)
                
                // 标记会话已停止，防止重复处理
                if (!isStop) {
                    isStop = true
                }
                
                MobclickAgent.onEvent(this@SimultaneousScreenSharingActivity, "simultaneous_synthesizer_exception", "stopped $e")

                Log.e(TAG, "setupLogs: sessionStopped")
                
                // 只有在真正停止时才finalize，暂停时不应该finalize录音文件
                if (currentState != TranslationState.PAUSED && !isResumingFromPause) {
                    // The final path is taken from the original recording path before finalizing.
                    mNewAudioPath = mOrgAudioPath
                    finalizeAudioRecord()
                }
            }
            /**
             * Signals that the recognition session is started
             */
            sessionStarted.addEventListener { o, e ->
                if (isStop) {
                    isStop = false
                }
                
                // 如果是新的翻译会话（而不是从暂停恢复），重置startTime
                if (!isResumingFromPause && currentState != TranslationState.PAUSED) {
                    startTime = System.currentTimeMillis()
                    Log.d(TAG, "新翻译会话开始，设置startTime: $startTime")
                } else {
                    Log.d(TAG, "从暂停恢复翻译，保持原始startTime: $startTime")
                }
                
                Log.e(TAG, "setupLogs: sessionStarted")
            }

        }
    }

}

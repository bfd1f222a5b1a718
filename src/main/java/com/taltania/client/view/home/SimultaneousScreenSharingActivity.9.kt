package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.translation.TranslationEngineListener
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SimultaneousScreenSharingActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {


    var TAG = "SimultaneousScreenSharingActivity"


    private var speechConfig: SpeechTranslationConfig? = null
    private var synthesizer: TranslationRecognizer? = null


    var fromCode = ""
    var fromName = ""
    var toCode = ""
    var toName = ""
    var translationType = "gj"
    private var characters_used: Long = 0


    private var type = 13
    private var audioConfig: AudioConfig? = null
    var serviceRegion = ""

    private var webSocketManager: WebSocketManager? = null

    // 保存上次的会话ID，用于结束分享
    var savedSessionId: String? = null

    var isFloatingMode = false
    var isScreenSharing = false
    enum class TranslationState {
        IDLE, PLAYING, PAUSED, PROCESSING
    }

    /**
     * This must be assigned before setState or updateUIState runs, or reading it throws.
     */
    lateinit var currentState: TranslationState
    var speechSubscriptionKey: String? = null
    var authToken: String? = null
    var isPlaying = false
    var isResumingFromPause = false  // 标记是否从暂停状态恢复

    private val contents = CopyOnWriteArrayList<ContentItem>()
    private var isStop = false
    private var isSlide = false  // 用户是否正在滑动列表

    // 用于控制自动滚动
    private var shouldScrollToBottom = false
    private var anchorBottom = false

    // 当前选择的SDK引擎类型
    var currentEngineType = TranslationEngineType.SDK

    private fun createEngineListener(): TranslationEngineListener {
        return object : TranslationEngineListener {
            override fun onRecognizing(original: String, translated: String) {
                runOnUiThread {
                    // 更新"识别中"状态的条目
                    getTranslationAdapter().updateRecognizingItem(original, translated)

                    // 保持最新消息在可见区域
                    if (!anchorBottom && data.rvTranslations.canScrollVertically(1)) {
                        val layoutManager = data.rvTranslations.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.setStackFromEnd(true)
                        }
                        anchorBottom = true
                        val lastPosition = getTranslationAdapter().getLastItemPosition()
                        if (lastPosition >= 0) {
                            data.rvTranslations.scrollToPosition(lastPosition)
                        }
                    }

                    // 更新字符计数
                    characters_used = calculateCharactersUsed() + original.length + translated.length

                    // 如果需要，滚动到底部
                    if (shouldScrollToBottom && !isSlide) {
                        requestAutoScroll()
                    }

                    // 同步更新悬浮窗内容
                    if (isFloatingMode) {
                        sendFloatingWindowBroadcast()
                    }

                    // 发送WebSocket更新
                    if (isScreenSharing && webSocketManager != null) {
                        webSocketManager?.sendTranslationUpdate(original, translated, true)
                    }
                }
            }

            /**
             * Runs on the engine's thread. The lock keeps the add and the incremental save of each
             * final result together, so two results cannot interleave their saves. The UI block
             * below is only posted and may run after the lock is released.
             */
            override fun onRecognized(original: String, translated: String, duration: Int, offset: Int) {
                synchronized(contents) {
                    // 添加到内容列表
                    val item = ContentItem(System.currentTimeMillis(), original, translated, duration, offset)
                    contents.add(item)

                    runOnUiThread {
                        // 确认识别中的条目为正式条目
                        getTranslationAdapter().confirmRecognizingItem()

                        // 更新字符计数
                        characters_used = calculateCharactersUsed()

                        // 如果需要，滚动到底部
                        if (shouldScrollToBottom && !isSlide) {
                            requestAutoScroll()
                        }

                        // 同步更新悬浮窗内容
                        if (isFloatingMode) {
                            sendFloatingWindowBroadcast()
                        }

                        // 发送WebSocket更新
                        if (isScreenSharing && webSocketManager != null) {
                            webSocketManager?.sendTranslationUpdate(original, translated, false)
                        }
                    }

                    // 增量保存音频记录
                    saveAudioRecordIncremental()
                }
            }

            override fun onSessionStarted() {
                Log.d(TAG, "翻译会话已启动")
                runOnUiThread {
                    // This runs when the SDK reports the session is up. It shows the continue icon
                    // regardless of currentState.
                    data.chronometer.visibility = View.VISIBLE
                    data.tvTips.visibility = View.GONE
                    data.chronometer.resume()
                    startKeepupTimer(true)
                    
                    // 设置按钮图标
                    if (translationType == "ai") {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    }

                    dismissLoadingExt()
                }
            }

            override fun onSessionStopped() {
                Log.d(TAG, "翻译会话已停止")
            }

            override fun onError(errorCode: String, errorMessage: String) {
                Log.e(TAG, "翻译引擎错误: $errorCode - $errorMessage")
                runOnUiThread {
                    ToastUtils.showShort("翻译错误: $errorMessage")
                }
            }

            override fun onAuthenticationError() {
                Log.e(TAG, "认证错误，需要重新获取密钥")
            }

            override fun onConnectionStateChanged(isConnected: Boolean) {
                Log.d(TAG, "连接状态变化: $isConnected")
            }
        }
    }

    fun initSynth() {
        // 根据可用的认证方式初始化配置
        speechConfig = if (speechSubscriptionKey.isNullOrEmpty()) {
            SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        } else {
            SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        }

        Log.d(TAG, "fromCode:::$fromCode" + "toCode:::" + toCode)

        speechConfig?.apply {
            setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm)
            setSpeechRecognitionLanguage(fromCode)
            addTargetLanguage(toCode)
        }

        speechConfig?.let {
            synthesizer = TranslationRecognizer(it, audioConfig)
        }

        // 如果不是从暂停状态恢复，才清空内容
        if (!isResumingFromPause) {
            contents.clear()
        }

        setupLogs()
        isPlaying = true  // 设置播放状态
        setState()  // 更新UI状态
    }

    private fun startTranslationAnimation() {
        // 显示计时器，隐藏提示
        data.chronometer.visibility = View.VISIBLE
        data.tvTips.visibility = View.GONE

    }

    private fun resetTranslationAnimation() {
        // 重置语言图标状态
        data.languageBg.visibility = View.VISIBLE
        data.languageBg.alpha = 1f
        updateUIState()
    }

    // 根据当前状态更新播放按钮
    private fun updateUIState() {
        val isAi = translationType == "ai"
        when (currentState) {
            TranslationState.IDLE -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice2)
                }
            }

            TranslationState.PLAYING -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
            }

            TranslationState.PAUSED -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                }
            }

            // PROCESSING keeps the current icon and only dims it. Every other state restores full
            // opacity below.
            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
            }
        }

        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1f
        }
    }

    private fun setState(isPausing: Boolean = false) {
        Log.d(TAG, "setState: $currentState")
        if (isScreenSharing && webSocketManager != null) {
            // Playing and not pausing maps to RESUMED. Any pause maps to PAUSED. Stopped without a
            // pause maps to STOPPED.
            val statusType = when {
                isPlaying && !isPausing -> WebSocketManager.StatusType.RESUMED
                isPausing -> WebSocketManager.StatusType.PAUSED
                !isPlaying && !isPausing -> WebSocketManager.StatusType.STOPPED
                else -> WebSocketManager.StatusType.PAUSED
            }
            webSocketManager?.sendStatusUpdate(statusType)
        }
        val isAi = translationType == "ai"
        when (currentState) {
            TranslationState.IDLE -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice2)
                }
            }

            TranslationState.PLAYING -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
            }

            TranslationState.PAUSED -> {
                if (isAi) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                } else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                }
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
            }
        }

        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1f
        }
        if(isPlaying){
            startKeepupTimer(true)
        }else{
            stopKeepupTimer()
        }
        synthesizer?.let {
            // The SDK futures are waited on with get() on an IO thread, so the UI thread never
            // blocks. The start or stop may finish after the UI changes below.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // 在后台线程启动或停止识别
                    if (isPlaying && !isPausing) {
                        it.startContinuousRecognitionAsync().get()
                    } else {
                        it.stopContinuousRecognitionAsync().get()
                    }
                }
            }
        }

        if (!isPausing) {
            if (!isPlaying) {
                // The "ending" loading dialog is skipped when isStop is set. It is dismissed by
                // dismissLoadingExt in onSessionStarted.
                if(!isStop){
                    showLoadingExt("正在结束翻译中...", false)
                }
                data.chronometer.pause()

            } else {
                // When resuming from a pause, the timer continues instead of being restarted.
                if(isResumingFromPause){
                    data.chronometer.resume()
                }else{
                    data.chronometer.start()
                }
                data.layoutEmptyState.visibility = View.GONE
            }

        }
        if (isPlaying) {
            if(!isResumingFromPause){
                Log.d(TAG, "首次开始翻译，启动动画")
                startTranslationAnimation()
            }else{
                Log.d(TAG, "从暂停状态恢复，不启动动画")
            }
        }

    }

    /**
     * Order matters. isPlaying is read to decide on endTranslate before it is cleared below. It is
     * cleared before setState so that setState stops recognition and the keep-up timer instead of
     * restarting them.
     */
    private fun endTrans(isPausing: Boolean = false, isEnd: Boolean = false) {
        Log.d(TAG, "关闭: ${characters_used} isPlaying:${isPlaying} isPausing:${isPausing} isEnd:${isEnd}")
        // 结束分享会话
        savedSessionId?.let {
            if (it.isNotEmpty()) {
                endShareSession(it)
            }
        }
        // Usage is reported only when a session was actually running. Calling this again while
        // stopped does not report twice.
        if (isPlaying) {
            // 根据当前使用的引擎类型确定英文类型
            val englishType = when (currentEngineType) {
                TranslationEngineType.SDK -> "simultaneous_interpretation" // SDK 模式使用同声传译类型
                TranslationEngineType.WEBSOCKET -> "double_simultaneous"   // WebSocket模式使用双向翻译类型
            }
            Log.d(TAG, "结束翻译: 使用${currentEngineType.name}模式，参数: $englishType")
            
            viewModel.endTranslate(englishType, characters_used.toString(),
                fromName, toName)
        }

        if (isScreenSharing && webSocketManager != null) {
            val statusType = if (isPausing) WebSocketManager.StatusType.PAUSED else WebSocketManager.StatusType.STOPPED
            webSocketManager?.sendStatusUpdate(statusType)
        }
        if (isFloatingMode) {
            // A failure to stop the service is only logged. This way the play flag and the UI
            // state below are still reset.
            try {
                Log.d(TAG, "正在关闭悬浮窗服务...")
                stopService(Intent(this, FloatingTranslationService::class.java))
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }
        // When isEnd is false, currentState is left as is, so setState redraws the button for the
        // state the caller already chose, for example PAUSED.
        isPlaying = false
        if (isEnd) {
            currentState = TranslationState.IDLE
            isResumingFromPause = false // 重置暂停恢复标志
        }
        setState(isPausing)
    }
}

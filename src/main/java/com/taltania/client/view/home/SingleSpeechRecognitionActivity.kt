package com.taltania.client.view.home

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.MicrophoneStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {
    companion object {
        // 音源选择常量
        private const val AUDIO_SOURCE_MICROPHONE = 0
        private const val AUDIO_SOURCE_PHONE = 1
        private const val EXTRA_LANGUAGE = "language"
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 100
        private const val REQUEST_CODE_SOURCE_LANGUAGE = 10001
        private const val REQUEST_CODE_TARGET_LANGUAGE = 10002
    }

    internal var TAG = "SingleSpeechRecognitionActivity"
    var name = "语音识别"
    internal var fromName = ""
    internal var recognitionLanguage = "en-US"
    internal var translationType = "dysb"
    private var currentModel = ""
    private var keepUpKey = ""
    var type = 13
    internal var serviceRegion = ""
    private var sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    init {
        // In UTC the HH:mm:ss pattern adds no local offset, so a millisecond count such as 65000
        // formats as 00:01:05.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    var mOrgAudioPath: String = "" // 保存原始音频文件
    var mNewAudioPath: String = ""
    private val contents = CopyOnWriteArrayList<ContentItem>()
    private var startTime = System.currentTimeMillis()
    private var fromLanguage: LanguageResponse? = null

    // 使用Handler定期发送心跳
    private var keepupHandler: Handler = Handler(Looper.getMainLooper())
    private var keepupRunnable: Runnable? = null
    /**
     * In milliseconds, the gap between heartbeat calls to viewModel.keepup.
     */
    private val KEEPUP_INTERVAL = 25000L // 25秒

    // 用于Activity级别的剩余字符数监控和心跳管理
    private var characters_used = 0L
    private var anchorBottom = false // 锚点在底部

    // 当前音源
    private var currentAudioSource = 0

    // 麦克风流对象
    internal var microphoneStream: MicrophoneStream? = null

    private fun createMicrophoneStream(): MicrophoneStream? {
        // 复用同一个 MicrophoneStream 实例
        if (microphoneStream == null) {
            // One instance is reused until releaseMicrophoneStream closes it and clears the field;
            // after that, the next call creates a new one.
            microphoneStream = MicrophoneStream()
        }
        return microphoneStream
    }

    /**
     * 释放麦克风流资源
     */
    internal fun releaseMicrophoneStream() {
        // The stream is closed before the reference is dropped, so the stream is not left open
        // with nothing able to close it.
        microphoneStream?.close()
        microphoneStream = null
    }

    /**
     * 翻译状态枚举
     */
    enum class TranslationState {
        IDLE,       // 空闲状态
        PLAYING,    // 播放状态
        PAUSED,     // 暂停状态
        PROCESSING  // 处理状态
    }

    // 当前状态
    internal var currentState = TranslationState.IDLE

    // 按钮点击状态标记
    private var isButtonClickable = true

    // 当前翻译状态
    internal var isPlaying = false

    // 暂停前的内容数据
    private var pausedContents = mutableListOf<ContentItem>()

    // 保存当前的sessionId
    internal var savedSessionId: String? = null

    // 恢复标志，用于区分暂停后恢复和全新会话
    internal var isResumingFromPause = false

    internal var k_id = ""

    private val translationPairs = mutableListOf<TranslationPair>()

    // 自定义适配器
    private val translationAdapter: TranslationAdapter by lazy { TranslationAdapter() }

    /**
     * 判断RecyclerView是否接近底部（允许一小段缓冲）
     */
    private fun isNearBottom(): Boolean {
        // A layout manager that is not a LinearLayoutManager cannot report a position, so it is
        // treated as being at the bottom.
        val lm = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true
        val lastVisible = lm.findLastVisibleItemPosition()
        val itemCount = translationAdapter.itemCount
        // An empty list counts as being at the bottom, so the first items always trigger
        // auto-follow. With 10 items and the last visible at position 7, the gap is 10-1-7=2,
        // which is within the threshold of 2. At position 6 the gap is 3, so auto-follow stops.
        if (itemCount <= 0) return true
        // 最后一个可见视图在末尾的前几个item之内即视为接近底部
        return (itemCount - 1 - lastVisible) <= AUTO_SCROLL_THRESHOLD
    }

    private var shouldScrollToBottom = true
    // 是否正在滑动
    private var isSlide = false

    // 触摸中
    private var isTouching = false
    private var pendingAutoScroll = false

    /**
     * 请求自动滚动到底部，用户交互时不滚动
     */
    private fun requestAutoScrollIfNeeded() {
        // 正在触摸或滑动时，不自动滚动
        if (isTouching || isSlide) {
            return
        }
        // 只有接近底部时才自动跟随
        if (!isNearBottom()) {
            return
        }
        // Calls made before the posted block runs are merged into one scroll. This flag is shared
        // with requestAutoScroll, so a pending request from either method blocks the other.
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        data.rvTranslations.post {
            // 再次校验，防止延迟执行时状态已变化
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastPosition = translationAdapter.getLastItemPosition()
                if (lastPosition >= 0) {
                    // 停止任何正在进行的滚动
                    data.rvTranslations.stopScroll()
                    data.rvTranslations.scrollToPosition(lastPosition)
                }
            }
            // The flag is cleared even when no scroll happened, so the next request can post
            // again.
            pendingAutoScroll = false
        }
    }

    // 跟踪滚动停止的Runnable
    private var scrollStopRunnable: Runnable? = null
    private fun requestAutoScroll() {
        if (isTouching || isSlide) {
            return
        }
        // 只有接近底部时才自动跟随
        if (!isNearBottom()) {
            return
        }
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        data.rvTranslations.post {
            // 再次确认状态，防止延迟执行时用户已经开始滚动
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastPosition = translationAdapter.getLastItemPosition()
                if (lastPosition >= 0) {
                    // 停止任何正在进行的滚动
                    data.rvTranslations.stopScroll()
                    data.rvTranslations.scrollToPosition(lastPosition)
                }
            }
            pendingAutoScroll = false
        }
    }

    private var longIngRunning = false
    private var longIngTickCount = 0 // 计数器
    private val longIngHandler = Handler(Looper.getMainLooper())
    private var longIngBuf: StringBuilder = StringBuilder()

    // 字幕大小常量
    private val SUBTITLE_SIZE_SMALL = 16
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    // 当前字幕大小，默认为中等大小
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM

    // 二维码相关变量
    private var qrCodeBitmap: Bitmap? = null
    private var shareQrCodeUrl: String? = null

    // 分享状态枚举
    enum class ShareState {
        IDLE,           // 空闲状态
        CREATING,       // 创建中
        ACTIVE,         // 分享中
        ERROR           // 错误状态
    }

    // 当前分享状态
    internal var currentShareState = ShareState.IDLE

    private var modelSelectionPopup: android.widget.PopupWindow? = null
    internal var speechSubscriptionKey: String = ""
    // 自动滚动阈值：允许多少个item的缓冲区
    private val AUTO_SCROLL_THRESHOLD = 2
    private var rippleAnimator: AnimatorSet? = null
    private var requestDataLauncher: ActivityResultLauncher<Intent>? = null
    private var webSocketManager: WebSocketManager? = null
    private var speechConfig: SpeechConfig? = null
    private var audioConfig: AudioConfig? = null
    private var synthesizer: SpeechRecognizer? = null

    private var isStop = false

    // 悬浮模式状态
    internal var isFloatingMode = false

    // 后台模式状态标志
    private var isBackgroundMode = false

    // 屏幕分享状态
    internal var isScreenSharing = false

    private var isRecognizingUpdatePending = false

    // 监听应用前后台切换
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            // The listener acts only during an active session with a key, and only while the
            // activity is not finishing or destroyed.
            if (activity != null && !speechSubscriptionKey.isNullOrEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                // 用户回到前台，确保心跳正常运行
                if (keepupRunnable == null) {
                    Log.d(TAG, "应用前台：定时器未运行，重启心跳定时器")
                    // A missing runnable is restarted with an immediate first beat; a running one
                    // is left alone.
                    startKeepupTimer(false)
                }
                Log.d(TAG, "应用进入前台: 发送心跳, characters_used:$characters_used")
            }
        }

        override fun onBackground(activity: Activity?) {
            if (activity != null && !speechSubscriptionKey.isNullOrEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                // In floating mode the user chose to leave the screen, so no warning toast is
                // shown.
                if (!isFloatingMode) {
                    ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                }
                Log.d(TAG, "应用进入后台: 发送心跳, characters_used:$characters_used")
            }
        }
    }

    // 广播接收器 - 接收悬浮窗关闭事件
    private val floatingWindowReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            when (intent?.action) {
                "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED" -> {
                    Log.d(TAG, "收到悬浮窗关闭广播")
                    // Only the floating flag is reset here. The heartbeat is restarted through
                    // onNewIntent instead.
                    isFloatingMode = false
                }
            }
        }
    }

    // 分享Session管理
    internal var shareSessionId: String? = null
    internal var shareUrl: String? = null

    // 是否已显示过新用户引导弹窗
    internal var hasShownNewUserDialog = false

    // 标志变量，防止多次触发余额不足弹窗
    private var isInsufficientBalanceDialogShowing = false
    private val durationTime = 300

    private var isAnimationRunning = false

    internal var authToken: String? = null

    private var isModelSwitching = false

    /**
     * 启动字符消耗监控
     */
    private fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        // 如果定时器已经在运行且不是强制重启，则不重新创建
        if (keepupRunnable != null && !forceRestart) {
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }

        // Any callback already posted is removed first, so only one self-rescheduling chain ever
        // runs on keepupHandler.
        stopKeepupTimer() // 确保先停止旧的定时器

        keepupRunnable = object : Runnable {
            override fun run() {
                // 只有在播放状态且有有效的subscriptionKey时才继续心跳
                if (isPlaying && speechSubscriptionKey?.isNotEmpty() == true) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:$characters_used")
                    viewModel.keepup("single_speech_recognition", characters_used.toString(), fromName, "")
                    // The next beat is scheduled KEEPUP_INTERVAL (25000 ms) after this one runs,
                    // so beats come about every 25 seconds while playing.
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                } else {
                    // 如果不满足条件，停止心跳
                    Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:$isPlaying")
                }
            }
        }

        if (delayFirstExecution) {
            // 延迟一个心跳周期再发送第一次心跳
            Log.d(TAG, "启动心跳计时器 (首次执行将在${KEEPUP_INTERVAL / 1000}秒后)")
            keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
        } else {
            // 立即执行首次心跳
            Log.d(TAG, "启动心跳计时器 (立即执行首次心跳)")
            keepupHandler.post(keepupRunnable!!)
        }
    }

    /**
     * 停止字符消耗监控
     */
    private fun stopKeepupTimer() {
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        // This is cleared so the null checks in startKeepupTimer and onForeground create a fresh
        // runnable.
        keepupRunnable = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // 更新当前活动的Intent
        setIntent(intent)

        // 检查是否需要重启心跳（从悬浮窗返回时）
        val shouldRestartHeartbeat = intent?.getBooleanExtra("RESTART_HEARTBEAT", false) ?: false

        // 处理从悬浮窗返回的Intent
        if (intent?.getBooleanExtra("FROM_FLOATING_WINDOW", false) == true) {
            Log.d(TAG, "从悬浮窗返回到应用")

            // 从悬浮窗恢复最新的翻译内容
            val currentTranslation = intent.getStringExtra("CURRENT_TRANSLATION")
            // An empty translation from the floating window leaves the current list unchanged.
            if (!currentTranslation.isNullOrEmpty()) {
                val currentContent = buildCurrentDisplayText()

                // 如果新的翻译内容与当前不同，则更新UI
                if (currentContent != currentTranslation) {
                    Log.d(TAG, "从悬浮窗恢复的翻译内容与当前不同，更新UI")
                    updateAdapterFromFloatingText(currentTranslation)

                    // 确保UI状态正确
                    updateUIState()

                    // 如果有新内容，滚动到底部
                    scrollToBottom()
                }
            }

            // 从悬浮窗恢复时，根据传递的 RESTART_HEARTBEAT 标志决定是否重启主页心跳
            if (shouldRestartHeartbeat) { // 只有当 RESTART_HEARTBEAT 为 true 时才执行重启逻辑
                // The heartbeat restarts only during an active session with a key, even when the
                // floating window asks for it.
                if (isPlaying && speechSubscriptionKey?.isNotEmpty() == true) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    startKeepupTimer(false) // 调用 startKeepupTimer 重启
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }

            // 清除Intent标志，防止重复处理
            intent.removeExtra("FROM_FLOATING_WINDOW")
            // Both extras are removed so a later read of getIntent does not handle the return a
            // second time.
            intent.removeExtra("RESTART_HEARTBEAT") // 同时清理 RESTART_HEARTBEAT 标志

            // 显示返回成功提示
            ToastUtils.showShort("已返回应用")
        }
    }

    private var screenSharePopup: PopupWindow? = null
}

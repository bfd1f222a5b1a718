package com.taltania.client.view.home

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.utils.MicrophoneStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import unnamed.WebSocketManager

class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {
    companion object {
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 100
        private const val EXTRA_LANGUAGE = "language"

        // 添加选择语言的请求码
        private const val REQUEST_CODE_SOURCE_LANGUAGE = 10001
        private const val REQUEST_CODE_TARGET_LANGUAGE = 10002

        // 音频源常量
        private const val AUDIO_SOURCE_MICROPHONE = 0
        private const val AUDIO_SOURCE_PHONE = 1
    }
    private var authToken: String? = null

    //token参数
    private var k_id: String = ""
    internal var savedSessionId: String? = null
    internal var freeRemainingSeconds: Long = 0
    internal var TAG = "SimultaneousModelNewActivity"

    //activity 名字
    var name = "同声传译"
    private var sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    init {
        // In UTC, a millisecond count formatted with this reads as elapsed time with no local
        // offset: 3,725,000 ms gives 01:02:05. HH wraps after 24 hours.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    private var characters_used: Long = 0 // 已使用的字符数

    // 在外部管理，只在创建读取一次
    private var microphoneStream: MicrophoneStream ?= null
    private var synthesizer: TranslationRecognizer? = null // 语音识别器
    private var audioConfig: AudioConfig? = null // 音频配置

    //源语言名字
    internal var fromCode: String = ""
    internal var fromName: String = ""
    private var fromLanguage: LanguageResponse? = null
    //目标语言名字
    internal var toCode: String = ""
    internal var toName: String = ""
    private var toLanguage: LanguageResponse? = null
    internal var translationType = "pj"
    private var currentModel: String = ""
    private var keepUpKey: String = ""

    private var isScreenSharing: Boolean = false  // 是否在共享屏幕
    private var isFloatingMode: Boolean = false  // 是否处于悬浮窗模式
    private var isPlaying: Boolean = false
    private var isResumingFromPause = false // 表示是否从暂停状态恢复
    var type = 13
    private var speechConfig: SpeechTranslationConfig? = null // 同声传译
    internal var serviceRegion: String = ""
    var mOrgAudioPath: String = ""
    var mNewAudioPath: String = ""
    private val contents: CopyOnWriteArrayList<ContentItem> = CopyOnWriteArrayList()

    // 保存开始录音的时间
    private var startTime: Long = System.currentTimeMillis()

    // 心跳相关变量
    private var keepupHandler = Handler(Looper.getMainLooper())

    private val KEEPUP_INTERVAL = 25000L // 25秒

    // 状态管理
    enum class TranslationState {
        IDLE,           // 空闲状态，可以开始开播
        PLAYING,        // 翻译中，显示停止按钮
        PAUSED,         // 已停止，显示继续和结束按钮
        PROCESSING      // 处理中，按钮不可用
    }

    internal var currentState = TranslationState.IDLE

    // 添加按钮点击状态管理
    private var isButtonClickable = true
    private var pausedContents: List<ContentItem> = ArrayList()
    private val translationAdapter by lazy { TranslationAdapter() }
    private var shouldScrollToBottom = true

    private val SUBTITLE_SIZE_SMALL = 16
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    private var subtitleSize = SUBTITLE_SIZE_MEDIUM // 默认中等大小

    private var rippleAnimator: AnimatorSet? = null

    // 状态变量
    private var isRecognizingUpdatePending = false
    private var pendingAutoScroll = false

    // 用于标记是否已经显示了新用户对话框
    internal var hasShownNewUserDialog: Boolean = false
    // 保存二维码的bitmap
    private var qrCodeBitmap: Bitmap? = null
    // 标记是否已显示余额不足对话框
    private var isInsufficientBalanceDialogShowing: Boolean = false
    internal var isBackgroundMode = false
    // 保存分享页的url
    internal var shareUrl: String? = null
    internal var shareQrCodeUrl: String? = null // 分享的二维码网址
    // 分享会话和分享按钮状态管理
    internal var shareSessionId: String? = null
    internal var currentShareState = ShareState.IDLE
    internal var isStop = false
    // 保存音频源
    private var currentAudioSource = AUDIO_SOURCE_MICROPHONE
    private var isSlide = false
    // 保存分享和使用设备的pop
    private var screenSharePopup: PopupWindow? = null
    private var modelSelectionPopup: PopupWindow? = null
    // WebSocket 管理器
    private var webSocketManager: WebSocketManager? = null
    // 是否正在切换模型
    private var isModelSwitching = false
    // 权限请求 Launcher
    private var requestDataLauncher: ActivityResultLauncher<Intent>? = null

    // region 自动滚动相关代码
    // ===== 自动滚动相关常量/状态 =====
    private var anchorBottom = false
    private var isTouching = false
    private var isAnimationRunning = false

    // 距离底部多少条以内视为贴底
    private val AUTO_SCROLL_THRESHOLD = 2

    // ===== toggle 切换 余额和分享按钮的状态 =====
    enum class ShareState {
        IDLE,       // 空闲状态，显示"分享"和"使用设备"按钮
        CREATING,   // 正在创建分享会话，显示加载动画
        ACTIVE,     // 分享已激活，显示"查看"和"停止"按钮
        ERROR       // 错误状态
    }

    private lateinit var scrollStopRunnable: Runnable

    private val translationPairs: MutableList<TranslationPair> = ArrayList()

    /**
     * 获取当前是否在底部,相对
     */
    private fun isNearBottom(): Boolean {
        val lm = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true // 不是线性布局，就当贴底处理
        val last = lm.findLastVisibleItemPosition()
        val count = translationAdapter.itemCount
        if (count <= 0) return true
        // With AUTO_SCROLL_THRESHOLD = 2 and 10 items, a last visible position of 7 or more counts
        // as near the bottom (7 >= 10 - 1 - 2). An empty list and a non-linear layout manager both
        // count as at the bottom.
        return last >= count - 1 - AUTO_SCROLL_THRESHOLD
    }

    private fun requestAutoScrollIfNeeded() {
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        // At most one scroll is queued at a time. The flag is cleared inside the posted block
        // whether or not it scrolled, so the next update can queue again.
        if (pendingAutoScroll) return // 已排队，避免重复投递

        pendingAutoScroll = true
        // Posting defers the scroll until after the pending layout, so lastItemPosition includes
        // the item just added. Touch and position are checked again inside because a drag may
        // start before the block runs.
        data.rvTranslations.post {
            if (!isTouching && !isSlide) {
                if (isNearBottom()) {
                    val lastPos = translationAdapter.lastItemPosition
                    if (lastPos >= 0) {
                        data.rvTranslations.stopScroll()
                        data.rvTranslations.scrollToPosition(lastPos)
                    }
                }
            }
            pendingAutoScroll = false
        }
    }

    private fun requestAutoScroll() {
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        if (pendingAutoScroll) return // 已排队，避免重复投递

        pendingAutoScroll = true
        data.rvTranslations.post {
            if (!isTouching && !isSlide) {
                if (isNearBottom()) {
                    val lastPos = translationAdapter.lastItemPosition
                    if (lastPos >= 0) {
                        data.rvTranslations.stopScroll()
                        data.rvTranslations.scrollToPosition(lastPos)
                    }
                }
            }
            pendingAutoScroll = false
        }
    }
    // endregion

    private fun createMicrophoneStream(): com.taltania.client.utils.MicrophoneStream? {
        if (microphoneStream == null) {
            // A single stream is created lazily and reused until releaseMicrophoneStream closes
            // it.
            microphoneStream = MicrophoneStream();
        }

        return microphoneStream;
    }

    internal fun releaseMicrophoneStream() {
        if (microphoneStream != null) {
            microphoneStream?.close()
            // Nulled after closing so that the next createMicrophoneStream builds a new stream.
            microphoneStream = null
        }
    }

    // ============心跳============
    private var keepupRunnable: Runnable? = null

    /**
     * 启动心跳计时器
     * @param delayFirstExecution 是否延迟第一次执行
     * @param forceRestart 是否强制重启计时器，即使已经在运行
     */
    private fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        // 如果计时器已经在运行且不需要强制重启，直接返回
        if (keepupRunnable != null && !forceRestart) {
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }

        // 停止现有计时器
        stopKeepupTimer()

        // 创建新的心跳任务
        keepupRunnable = object : Runnable {
            override fun run() {
                // Heartbeats go out only while playing with a subscription key. Otherwise the
                // chain ends here.
                if (isPlaying && speechSubscriptionKey.isNotEmpty()) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:${characters_used}")
                    viewModel.keepup(
                        "normal_simultaneous_interpretation",
                        characters_used.toString(),
                        fromName,
                        toName
                    )
                    // The task reschedules itself every 25 s only while playing with a non-empty
                    // key. Otherwise it stops posting, but keepupRunnable stays non-null, so only
                    // a forceRestart call builds a new one.
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                } else {
                    Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:${isPlaying}")
                }
            }
        }

        if (delayFirstExecution) {
            // 延迟一个心跳间隔后开始第一次执行
            Log.d(TAG, "启动心跳计时器 (首次执行将在${KEEPUP_INTERVAL/1000}秒后)")
            // The first beat comes a full 25,000 ms after start.
            keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
        } else {
            // 立即执行一次
            Log.d(TAG, "启动心跳计时器 (立即执行首次心跳)")
            keepupHandler.post(keepupRunnable!!)
        }
    }

    /**
     * 停止心跳计时器
     */
    private fun stopKeepupTimer() {
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        // Cleared after removal so that a later startKeepupTimer without forceRestart creates a
        // fresh task instead of returning early.
        keepupRunnable = null
    }
    // ============心跳End============

    // ============ speech Key =====
    internal var speechSubscriptionKey: String = ""
    // 添加 app 状态监听器
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {

        override fun onForeground(activity: Activity?) {
            // 应用进入前台
            if (activity != null && speechSubscriptionKey.isNotEmpty() &&
                isPlaying &&
                !isFinishing &&
                !isDestroyed
            ) {

                // 再次检查心跳计时器是否在运行，如果没有则重新启动
                if (keepupRunnable == null) {
                    Log.d(TAG, "应用前台：定时器未运行，重启心跳定时器")
                    // false posts the first heartbeat immediately on the next main-loop pass.
                    startKeepupTimer(false)
                }
                Log.d(TAG, "应用进入前台: 发送心跳, characters_used:${characters_used}")
            }
        }

        override fun onBackground(activity: Activity?) {
            // 应用进入后台
            if (activity != null && speechSubscriptionKey.isNotEmpty() &&
                isPlaying &&
                !isFinishing &&
                !isDestroyed
            ) {
                // In floating mode the warning toast is skipped.
                if (!isFloatingMode) {
                    ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                }

                Log.d(TAG, "应用进入后台: 发送心跳, characters_used:${characters_used}")
            }
        }
    }

    override fun initData() {
        authToken = publicTokenPreference.getString("auth_information", "").orEmpty()

        data.tvCurrentSourceLanguage.text = fromName
        data.tvCurrentTargetLanguage.text = toName
        data.tvModelHint.text = currentModel

        // Local-time stamp shared by both file names, so the original and new recordings of one
        // session pair up by name.
        val nowDate = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(Date())

        // externalCacheDir is null when external storage is unavailable, and the !! then throws
        // here.
        mOrgAudioPath = "${this.externalCacheDir!!.absolutePath}/original_${nowDate}.m4a"
        mNewAudioPath = "${this.externalCacheDir!!.absolutePath}/new_${nowDate}.m4a"

        // 确保音频相关缓存目录、悬浮窗、底部录音停止等逻辑初始化（关键！）
        initViews()

        configSpeech()

        // 在需要的地方注册监听
        viewModel.isForceOffline.observe(this) {
            stopTranslation()
        }

        // 手指抬起后检查是否已到底部，到底时取消贴底锚定
        scrollStopRunnable = Runnable {
            val llm = data.rvTranslations.layoutManager as? LinearLayoutManager
            val pos = translationAdapter.itemCount - 1
            if (!isTouching && !isAnimationRunning && anchorBottom && pos >= 0) {
                if (!data.rvTranslations.canScrollVertically(1)) {
                    if (llm?.stackFromEnd != false) llm?.stackFromEnd = false
                }
            }
        }

        data.rvTranslations.apply {
            layoutManager = LinearLayoutManager(this@SimultaneousModelNewOldActivity).apply {
                // 关键：不要默认贴底
                stackFromEnd = false
            }
            // Without an item animator, inserted rows are measured at their final height at once,
            // so the bottom check sees the true extent.
            itemAnimator = null  // 避免默认动画导致高度测量滞后
            adapter = translationAdapter

            // A second finger is not split off to another child, so a two-finger touch stays one
            // gesture for the touch tracking above.
            isMotionEventSplittingEnabled = false
            isNestedScrollingEnabled = false // 嵌套滑动会导致永远滚不到底
            overScrollMode = View.OVER_SCROLL_ALWAYS
            setHasFixedSize(false)  // 关键！true 会强制锁定大小，导致 itemView 无法随内容变高
            clipToPadding = false

            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> isTouching = true

                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {
                            isTouching = false
                            // Only the latest finger lift runs the check. It waits 180 ms so a
                            // fling that starts on release already shows in isAnimating.
                            removeCallbacks(scrollStopRunnable)
                            postDelayed(scrollStopRunnable, 180)
                        }
                    }
                    // Returning false only observes the gesture and leaves scrolling to the
                    // RecyclerView.
                    return false
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                        isTouching = false
                        removeCallbacks(scrollStopRunnable)
                        postDelayed(scrollStopRunnable, 180)
                    }
                }
            })

            // 1)用户一滚（无论向上或向下），立刻取消贴底锚定
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    val llm = rv.layoutManager as? LinearLayoutManager ?: return
                    val atBottomNow = !rv.canScrollVertically(1)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> { // 用户开始拖动，立即取消锚定，避免弹回到尾部
                            if (anchorBottom || llm.stackFromEnd) {
                                anchorBottom = false

                                llm.stackFromEnd = false
                                // A new drag releases any suppression left by an earlier upward
                                // scroll so that layout can refresh.
                                rv.suppressLayout(false)  // 允许布局刷新
                            }
                        }

                        RecyclerView.SCROLL_STATE_SETTLING,
                        RecyclerView.SCROLL_STATE_IDLE -> { // 滚动结束或惯性中；不在底部时取消锚定
                            if (!anchorBottom && llm.stackFromEnd) llm.stackFromEnd = false
                            if (!atBottomNow) {
                                if (llm.stackFromEnd) llm.stackFromEnd = false
                                anchorBottom = false
                            }
                        }
                    }
                }
            })

            // 2)检查监听：用户滑到最后一条 -> 恢复“贴底锚定”（下一次来新数据自动贴底）
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    isAnimationRunning = rv.isAnimating

                    val pos = translationAdapter.lastItemPosition
                    if (pos < 0) return

                    if (dy == 0) return // 避免 0 速度的噪声事件
                    val llm = rv.layoutManager as? LinearLayoutManager ?: return

                    // 向上滑（dy < 0）：立即取消贴底锚定，防止弹回
                    if (dy < 0) {
                        anchorBottom = false
                        // 暂停布局，避免在拖动过程中插入导致跳转
                        rv.suppressLayout(true)
                        llm.stackFromEnd = false
                    } else {
                        // 向下滑（dy > 0）：若滑到最后一条，恢复贴底 + 解除暂停布局
                        if (!rv.canScrollVertically(1)) {
                            anchorBottom = true
                            if (llm.stackFromEnd != true) {
                                llm.stackFromEnd = true
                            }
                            // 只有在已经触底时才解除 suppressLayout
                            if (rv.isLayoutSuppressed) {
                                rv.suppressLayout(false)
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    val lm = rv.layoutManager as? LinearLayoutManager ?: return
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val lastItemPosition = translationAdapter.itemCount
                            val findLastVisibleItemPosition = lm.findLastVisibleItemPosition()
                            // With 10 items and a last visible position of 7, 10 - 1 - 7 = 2 <= 2,
                            // so the list re-anchors. With one item or none it never anchors.
                            anchorBottom = lastItemPosition > 1 && (lastItemPosition - 1 - findLastVisibleItemPosition) <= 2
                            if (anchorBottom) {
                                isSlide = false
                                shouldScrollToBottom = true
                                if (!lm.stackFromEnd) {
                                    lm.stackFromEnd = true
                                }
                                // 1. 立即尝试一次滚动
                                rv.scrollToPosition(lm.findLastVisibleItemPosition())
                                // 2. 延迟再滚动一次，应对警告条消失等布局变化
                                rv.postDelayed({
                                    rv.scrollToPosition(lm.findLastVisibleItemPosition())
                                }, 500)
                            }
                            // Idle always lifts the layout suppression set by an upward scroll in
                            // onScrolled, even when the list is not anchored. The requestLayout
                            // then applies any inserts held back meanwhile.
                            rv.suppressLayout(false)
                            rv.requestLayout()
                            if (rv.isLayoutSuppressed) rv.suppressLayout(false) // 再保险：一旦进入 IDLE 就立刻放行
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // 用户手指拖动：不要做任何插入相关操作
                        }

                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            // 惯性滑动：不做布局变更
                        }
                    }
                }
            })
        }

        // 就绪
        translationAdapter.setReady()
        requestAutoScroll()

        // 注册 app 状态监听器
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        registerBroadcastReceivers()

        setupLauncher()
    }

    // region 自动滚动功能
    private fun resetAutoBottomAndLayoutManager() {
        (data.rvTranslations.layoutManager as? LinearLayoutManager)?.apply {
            if (this.orientation != RecyclerView.VERTICAL) this.orientation = RecyclerView.VERTICAL
            this.stackFromEnd = false
        }
    }
    // endregion

    private fun setupLauncher() {
        // 初始化 ActivityResult Launcher
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: androidx.activity.result.ActivityResult ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                // This local shadows the binding property, which is why the binding is reached
                // through this.data below.
                val data = result.data!!
                // RESULT_TYPE defaults to 0. A result without it matches no branch and is ignored.
                when (result.data!!.getIntExtra(Constant.RESULT_TYPE, 0)) {
                    // 1.切换模型
                    Constant.RESULT_DATA_LANGUAGE -> {
                        Log.d(TAG, "RESULT_OK: RESULT_DATA_LANGUAGE")
                        val model = data.getSerializableExtra(Constant.LANGUAGE_MODEL) as? ModelData
                        Log.d(TAG, "RESULT_OK: RESULT_DATA_LANGUAGE,${model?.title}")

                        currentModel = model?.title.orEmpty()
                        this.data.tvModelHint.text = currentModel

                        // The session is stopped before the flag is set and restarted after it.
                        // onResume reads the flag once to skip restoring language state, then
                        // resets it.
                        stopTranslation()

                        // 切换模型状态
                        isModelSwitching = true

                        startTranslation()
                    }

                    // 2.切换翻译官
                    Constant.RESULT_LANGUAGE_INTERPRETATION -> {
                        Log.d(TAG, "RESULT_OK: RESULT_LANGUAGE_INTERPRETATION")
                        translationType = data.getStringExtra(Constant.INTERPRETATION_TYPE).orEmpty()

                        // Only "sx" selects the first label. Every other value, including the
                        // default "pj" and an empty extra, shows the second.
                        this.data.tvLanguageInterpretation.text = if (translationType == "sx") {
                            "实训防诈骗"
                        } else {
                            "同声传译"
                        }
                    }
                }
            } else {
                Log.e(TAG, "语音文件: RESULT_CANCELED")
            }
        }!!
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: name：$name, isFloatingMode：$isFloatingMode, isModelSwitching：$isModelSwitching")
        currentModel = publicTokenPreference.getString(MODEL_VALUE, "")
        data.tvModelHint.text = currentModel

        // 悬浮窗返回
        if (isFloatingMode) {
            // Cleared first so a later onResume without the floating window takes the normal path.
            isFloatingMode = false
            // 只有在没有切换模型的情况下，才恢复语言选择
            if (!isModelSwitching) {
                // Returning from the floating window restores the accumulated partial text as the
                // current partial result.
                partialResults = partialResultsNew

                Log.d(TAG, "onResume: fromCode:${fromCode}, fromName：${fromName}")
                Log.d(TAG, "onResume: toCode:${toCode}, toName：${toName}")
                data.tvCurrentSourceLanguage.text = fromName
                data.tvCurrentTargetLanguage.text = toName

                // 如果没有正在播放，确保状态正确
                if (currentState != TranslationState.PLAYING) {
                    // Coming back from the floating window while not playing always shows PAUSED.
                    currentState = TranslationState.PAUSED
                    transitionToState()
                }
            } else {
                Log.d(TAG, "onResume: 模型正在切换中，跳过恢复语言状态")
                // 重置模型切换标志
                isModelSwitching = false
            }
        // 切回来
        } else if (partialResults.isNotEmpty()) {

            // The buffered partial text moves into partialResultsNew and is cleared, so the next
            // resume does not append it twice.
            partialResultsNew += partialResults
            partialResults = ""
            // 恢复原来的状态
            val partialResult = partialResultsNew // 获取最新的翻译

            val translationPairs = if (currentShareState != ShareState.ACTIVE) {
                contents.map { item ->
                    TranslationAdapter.TranslationPair(
                        speaker = "",
                        original = item.rawContent,
                        translation = item.content
                    )
                }
            } else {
                // While sharing is ACTIVE this returns from onResume entirely. The listener
                // registration and heartbeat restart below are then skipped.
                return
            }

            translationAdapter.resetStreaming(translationPairs)

            // 添加当前部分结果（如果有）
            if (partialResult.isNotEmpty()) {
                // The in-progress line is rebuilt from the restored partial text, with the
                // translation column prefixed by the marker.
                translationAdapter.updateRecognizingItem(partialResult, "【译】$partialResult")
            }

            isRecognizingUpdatePending = false
            requestAutoScrollIfNeeded()

            // 更新状态显示
            currentState = if (isPlaying) {
                TranslationState.PLAYING
            } else {
                TranslationState.PAUSED
            }
            transitionToState()

            // 如果当前处于暂停状态，启动心跳定时器
            if (currentState == TranslationState.PAUSED && speechSubscriptionKey.isNotEmpty()) {
                startKeepupTimer(true, true)
            }

            Log.d(TAG, "onResume: 已完全恢复语言状态，包括分句和部分结果")
        }

        // 注册 app 状态监听器
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 如果正在播放状态，恢复心跳计时器
        if (isPlaying) {
            // forceRestart drops any queued beat and restarts the cadence, so the first beat after
            // resuming comes 25 s later, not at once.
            startKeepupTimer(true, true)
            Log.d(TAG, "从后台返回，确保心跳计时器已启动")
        }
    }

    override fun onPause() {
        super.onPause()
        
        // 只有在非悬浮窗模式下才更新状态
        // 悬浮窗显示时保持当前状态，不更改currentState
        if (!isFloatingMode) {
            // Leaving the screen while playing is recorded as PAUSED and otherwise as IDLE. In
            // floating mode the state is left as it is.
            currentState = if (isPlaying) {
                TranslationState.PAUSED
            } else {
                TranslationState.IDLE
            }
        }

        // Paired with the registration in onResume, so background and foreground callbacks arrive
        // only while this screen is resumed.
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)
    }

    override fun performIdentify() {
        data.rvTranslations.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                Log.d(TAG, "rv_list performIdentify onTouch: ${motionEvent.action}")
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setTouching(true)
                    }

                    MotionEvent.ACTION_UP -> {
                        // The listener removes itself on the first ACTION_UP, so it tracks only
                        // the first gesture after performIdentify. ACTION_CANCEL is not handled
                        // here.
                        data.rvTranslations.setOnTouchListener(null)
                        setTouching(false)
                    }
                }
                return false
            }
        })
    }

    internal fun isTouching(): Boolean {
        return isTouching
    }

    internal fun setTouching(touching: Boolean) {
        isTouching = touching
    }

    internal fun isExpand(): Boolean {
        return false
    }

    // 公开 UI 更新方法
    fun refreshUI() {
        initViews()
        verifyUIState()
        forceRedraw()
    }

    // 验证 UI 状态方法
    private fun verifyUIState() {
        // 验证关键 UI 元素状态
        if (currentState == TranslationState.PLAYING) {
            // requireNotNull throws IllegalArgumentException with this message when the view is
            // null.
            requireNotNull(data.ivKeepUpShortImg) { "ivKeepUpShortImg 不可见" }
            requireNotNull(data.ivstop) { "ivstop 不可见" }
        } else {
            requireNotNull(data.ivStartTranslation) { "ivStartTranslation 不可见" }
        }
    }

    override fun getLayoutView(): View? {
        return null
    }

    // 使用 libphonenumber 验证电话号码
    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        try {

            // 获取电话号码工具实例
            val phoneUtil = PhoneNumberUtil.getInstance()

            // 解析电话号码
            val parsedNumber = try {
                // 首先尝试不指定区域解析（适用于国际号码）
                phoneUtil.parse(phoneNumber, null)
            } catch (e: Exception) {
                // 如果失败，则尝试中国区域解析
                phoneUtil.parse(phoneNumber, "CN")
            }

            // 验证号码有效性 - 使用更宽松的验证
            return phoneUtil.isValidNumber(parsedNumber) ||
                    phoneUtil.isPossibleNumber(parsedNumber)
        } catch (e: Exception) {
            Log.e(LoginActivity.TAG, "电话号码验证异常: $phoneNumber", e)
            return false
        }
    }

    // 验证邮箱格式
    private fun validateEmail(email: String): Boolean {
        // An empty address counts as valid, so the field is optional.
        if (email.isEmpty()) {
            return true
        }
        // 简单的邮箱格式验证
        val pattern = Pattern.compile("^[A-Za-z0-9+_.-]+@[a-z0-9.-]+$")
        return pattern.matcher(email).matches()
    }

    // 弹窗动画的位移倍数
    private val durationTime = 300

    /**
     * 设置自定义动画
     */
    private fun setupCustomAnimation(popupWindow: PopupWindow) {
            // 使用反射访问PopupWindow的动画资源
            val popupClass = PopupWindow::class.java

            @SuppressLint("DiscouragedPrivateApi") val enterAnimField =
                popupClass.getDeclaredField("mWindowLayoutAnimationStyle")
            enterAnimField.isAccessible = true

            // 创建自定义的进入动画 - 从下向上滑动，并有弹性效果
            val enterSet = AnimationSet(true)

            // 平移动画 Y轴
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, durationTime.toFloat(),
                Animation.RELATIVE_TO_SELF, 0f
            )
            translateAnimation.duration = 400
            translateAnimation.interpolator = OvershootInterpolator(0.8f) // 轻微弹性

            // 透明度动画
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 50

            enterSet.addAnimation(translateAnimation)
            enterSet.addAnimation(alphaAnimation)
            enterSet.duration = 400

            // 创建自定义关闭动画
            val exitSet = AnimationSet(true)

            // 平移动画 从上到底
            val exitTranslate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, durationTime.toFloat()
            )
            exitTranslate.duration = 400
            exitTranslate.interpolator = AccelerateInterpolator() // 加速消失

            // 透明度动画 消失以淡出
            val exitAlpha = AlphaAnimation(1f, 0f)  // 从完全不透明到完全透明
            exitAlpha.duration = 50

            exitSet.addAnimation(exitTranslate)
            exitSet.addAnimation(exitAlpha)
            exitSet.duration = 400

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                runOnUiThread {
                    // Only the exit set is started, after 80 ms, on the popup's content view.
                    popupWindow.contentView.startAnimation(exitSet)
                }
            }, 80) // 稍微延迟启动，确保窗口已经完全准备好

        // Fading edges are off in floating mode. Otherwise both are switched on together when the
        // horizontal one is off.
        if (isFloatingMode) {
            data.rvTranslations.isHorizontalFadingEdgeEnabled = false
            data.rvTranslations.isVerticalFadingEdgeEnabled = false
        } else {
            if (!data.rvTranslations.isHorizontalFadingEdgeEnabled) {
                data.rvTranslations.isHorizontalFadingEdgeEnabled = true
                data.rvTranslations.isVerticalFadingEdgeEnabled = true
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        Log.d(TAG, "onRestart: ")
    }

    override fun onDestroy() {
        // 停止心跳任务
        keepupHandler.removeCallbacksAndMessages(null)
        
        data.rvTranslations.apply {
            translationAdapter.clear()
            translationAdapter.notifyDataSetChanged()
        }

        if (isFloatingMode) {
            FloatingTranslationWindow.getInstance()?.close()
        }

        // Both sessions are ended before super.onDestroy, while the activity and its view model
        // are still usable.
        liveClearToLive(savedSessionId) // 退出时结束会话
        clearTranslateToLive() // 退出直接结束实时翻译

        super.onDestroy()

        // 移除 app 状态监听器
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)

        // 移除心跳定时器
        keepupRunnable?.let { keepupHandler.removeCallbacks(it) }

        // 清理悬浮窗
        FloatingTranslationWindow.getInstance()?.close()

        // 清理视图资源
        cleanupResources()

        // 注销Receiver
        unregisterAllBroadcastReceivers()
    }

    /**
     * 清理资源方法
     */
    private fun cleanupResources() {
        // 重置按钮点击状态
        isButtonClickable = true

        // 清除内存中的数据
        translationAdapter.clear()

        // 取消所有动画效果
        rippleAnimator?.cancel()

        pendingAutoScroll = false
        data.rvTranslations.removeCallbacks(scrollStopRunnable)
        data.rvTranslations.clearOnScrollListeners()
        data.rvTranslations.setOnTouchListener(null)
        // Detaching the adapter lets the RecyclerView drop its views and holders.
        data.rvTranslations.adapter = null
    }

    /**
     * 注册所有广播接收器
     */
    private fun registerBroadcastReceivers() {
        // 注册悬浮窗关闭广播接收器
        registerReceiver(
            floatingWindowReceiver,
            IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"),
            Context.RECEIVER_NOT_EXPORTED // 内部广播，不需要导出
        )
    }

    /**
     * 注销所有广播接收器
     */
    private fun unregisterAllBroadcastReceivers() {
        // 注销悬浮窗关闭广播接收器
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, so a second call only logs a warning.
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.w(TAG, "注销广播接收器失败: ${e.message}")
        }
    }

    /**
     * 悬浮窗广播接收器
     */
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED") {
                Log.d(TAG, "收到悬浮窗关闭广播")
                // Clearing the flag makes the next onResume take the normal return path instead of
                // the floating-window one.
                isFloatingMode = false
            }
        }
    }

    // 模拟长文本持续识别
    private var longIngBuf = StringBuilder()
    private val longIngHandler = Handler(Looper.getMainLooper())
    private var longIngRunning = false
    private var longIngTickCount = 0

    private val longIngTick = object : Runnable {
        override fun run() {
            // Clearing longIngRunning stops the loop at its next tick. Each tick that runs
            // schedules the next one 1000 ms later.
            if (!longIngRunning) return

            // 模拟追加一句
            val fake = when (longIngTickCount % 6) {
                0 -> " I'm about to interview Meta CEO Mark Zuckerberg."
                1 -> " There are not that many people with more power over our future."
                2 -> " Nearly half of the human population uses Meta products today."
                3 -> " I just tested some new tech that feels like science fiction."
                4 -> " This is crazy, but it might become normal sooner than we think."
                else -> " Let's see how far we can push this real-time translation."
            }
            longIngBuf.append(fake)

            val text = longIngBuf.toString()
            // The whole growing buffer is sent on every tick, so the in-progress item keeps
            // lengthening.
            translationAdapter.updateRecognizingItem(text, "【译】$text")

            // The first tick on which the content overflows switches the list to stackFromEnd and
            // jumps to the last item.
            if (!anchorBottom && data.rvTranslations.canScrollVertically(1)) {
                (data.rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
                anchorBottom = true
                val lastPos = translationAdapter.lastItemPosition
                if (lastPos >= 0) data.rvTranslations.scrollToPosition(lastPos)
            }

            if (shouldScrollToBottom && !isSlide) requestAutoScrollIfNeeded()

            longIngTickCount++
            longIngHandler.postDelayed(this, 1000)
        }
    }
}

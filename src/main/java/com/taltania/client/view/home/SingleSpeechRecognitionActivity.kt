/*
 * Runs a single-language live speech-to-text session with the Speech SDK, reading audio from a
 * shared MicrophoneStream and showing interim and confirmed text in a RecyclerView. A start tap
 * goes through preparePlay, then getPermission, then viewModel.getAzKey; the azKeyData observer
 * stores the key and region before its success handler runs. initSynth builds the recognizer,
 * setupLogs attaches its events, and setState starts recognition, the chronometer, the ripple and
 * the 25-second usage heartbeat. Each final result becomes a ContentItem in contents, is saved to
 * a per-session JSON file named by startTime, and is pushed to the floating window and any shared
 * WebSocket session. currentState, isPlaying and isResumingFromPause together decide how pause,
 * resume, end and SDK stop events behave.
 */
package com.taltania.client.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.utils.PermissionHelper
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.view.record.AllRecordActivity
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.widget.AiNotesGenerationDialog
import com.taltania.client.widget.CustomDialog
import com.taltania.client.widget.SelectTypeDialog
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager

/**
 * Holds all session state in fields shared by UI callbacks, Speech SDK event threads and
 * coroutines. currentState, isPlaying, isResumingFromPause and isStop must be kept consistent with
 * each other, because setState, endTrans and the sessionStarted and sessionStopped handlers branch
 * on their combination rather than on any single flag.
 */
@Suppress("NAME_SHADOWING")
@SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {
    /**
     * The code below compares against the literal values 100 and 10001 rather than these names, so
     * changing one of these constants alone does not change which result is handled.
     */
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
    /**
     * Passed as the first field of every saved TranslateHisModel and shown as the screen title in
     * initViews; updateLanguageHint later overwrites that title with the language label.
     */
    var name = "语音识别"
    /**
     * Display name of the recognition language; it labels the source selector, is sent with
     * heartbeat and end-of-session usage calls, and is stored in each record.
     */
    internal var fromName = ""
    /**
     * Locale code handed to setSpeechRecognitionLanguage in initSynth; initViews replaces this
     * default with any saved choice, and startFloatingTranslation refuses to start while it is
     * empty.
     */
    internal var recognitionLanguage = "en-US"
    /**
     * Re-read from TranslationPrefs in several places; the value dysb selects the
     * speech-recognition prefix in generateFixedFileName, and the value is stored as each record's
     * type.
     */
    internal var translationType = "dysb"
    /**
     * Filled from preferences at the end of initViews.
     */
    private var currentModel = ""
    private var keepUpKey = ""
    var type = 13
    internal var serviceRegion = ""
    private var sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    init {
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Audio path stored in every saved record; it is kept unchanged across pause and resume so one
     * file spans the whole session.
     */
    var mOrgAudioPath: String = "" // 保存原始音频文件
    /**
     * Copied from mOrgAudioPath only when sessionStopped handles a stop that is not a pause;
     * shareAudio refuses to run until it points to an existing file.
     */
    var mNewAudioPath: String = ""
    /**
     * Confirmed utterances of the current session. Items are added on the Speech SDK callback
     * thread and read on the main and IO threads; the copy-on-write list lets those reads iterate
     * without a ConcurrentModificationException, while the synchronized blocks keep add-then-save
     * steps together.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()
    /**
     * Session key: record files are named translation_<startTime>.json, so a new value starts a
     * new history file. preparePlay and sessionStarted reset it only for fresh sessions, and
     * resume keeps it so later saves overwrite the same file.
     */
    private var startTime = System.currentTimeMillis()
    private var fromLanguage: LanguageResponse? = null

    // 使用Handler定期发送心跳
    private var keepupHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Non-null once a heartbeat chain has been created; startKeepupTimer uses this to avoid
     * building a second chain unless forceRestart is set.
     */
    private var keepupRunnable: Runnable? = null
    /**
     * Delay between heartbeats in milliseconds, also used as the first delay when setState starts
     * the timer.
     */
    private val KEEPUP_INTERVAL = 25000L // 25秒

    // 用于Activity级别的剩余字符数监控和心跳管理
    private var characters_used = 0L
    /**
     * Set once per session when the list first overflows, at which point onRecognizingUpdate
     * switches the layout manager to stackFromEnd; preparePlay and clearTranslationContent undo
     * both.
     */
    private var anchorBottom = false // 锚点在底部

    // 当前音源
    private var currentAudioSource = 0

    // 麦克风流对象
    internal var microphoneStream: MicrophoneStream? = null

    /**
     * Returns the shared stream and creates one only after releaseMicrophoneStream or a failed
     * resume has nulled it, so every AudioConfig built between releases reads from the same
     * recorder.
     */
    private fun createMicrophoneStream(): MicrophoneStream? {
        // 复用同一个 MicrophoneStream 实例
        if (microphoneStream == null) {
            microphoneStream = MicrophoneStream()
        }
        return microphoneStream
    }

    /**
     * 释放麦克风流资源
     */
    internal fun releaseMicrophoneStream() {
        // Closing before nulling frees the recorder; the next createMicrophoneStream call then
        // builds a fresh one.
        microphoneStream?.close()
        microphoneStream = null
    }

    /**
     * 翻译状态枚举
     */
    enum class TranslationState {
        /**
         * Play-button flow: IDLE goes to PROCESSING on start, PLAYING goes through PROCESSING to
         * PAUSED on pause, PAUSED goes through PROCESSING to PLAYING on resume, and ending or SDK
         * errors return to IDLE. While PROCESSING the play button ignores taps.
         */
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

    /**
     * Sent with uploadKeyError when recognition is canceled with an error.
     */
    internal var k_id = ""

    private val translationPairs = mutableListOf<TranslationPair>()

    // 自定义适配器
    private val translationAdapter: TranslationAdapter by lazy { TranslationAdapter() }

    /**
     * Accessor for the lazily created adapter; the first call through it or the property creates
     * the instance.
     */
    @JvmName("translationAdapterOf")
    private fun getTranslationAdapter() = translationAdapter

    /**
     * 判断RecyclerView是否接近底部（允许一小段缓冲）
     */
    private fun isNearBottom(): Boolean {
        // Returns true when the layout manager is not linear or the list is empty, so auto-scroll
        // is allowed by default.
        val lm = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true
        // Example with a threshold of 2: with 10 items and last visible index 7, 10 - 1 - 7 = 2,
        // still near the bottom; with last visible index 6 the gap is 3 and auto-scroll is
        // skipped.
        val lastVisible = lm.findLastVisibleItemPosition()
        val itemCount = translationAdapter.itemCount
        if (itemCount <= 0) return true
        // 最后一个可见视图在末尾的前几个item之内即视为接近底部
        return (itemCount - 1 - lastVisible) <= AUTO_SCROLL_THRESHOLD
    }

    /**
     * Cleared whenever the user drags or the list scrolls, and set again by scrollStopRunnable or
     * when scrolling settles near the bottom; the recognized and recognizing handlers only
     * auto-scroll while it is true.
     */
    private var shouldScrollToBottom = true
    // 是否正在滑动
    private var isSlide = false

    // 触摸中
    private var isTouching = false
    /**
     * Lets only one scroll be posted at a time: further requests return early until the posted
     * block runs and clears it.
     */
    private var pendingAutoScroll = false

    /**
     * 请求自动滚动到底部，用户交互时不滚动
     */
    private fun requestAutoScrollIfNeeded() {
        // 正在触摸或滑动时，不自动滚动
        if (isTouching || isSlide) {
            // A touch or fling in progress wins over following new text.
            return
        }
        // 只有接近底部时才自动跟随
        if (!isNearBottom()) {
            return
        }
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        // Posted so the scroll runs after the adapter change that triggered it; the conditions are
        // checked again because a touch may begin before the block runs.
        data.rvTranslations.post {
            // 再次校验，防止延迟执行时状态已变化
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastPosition = translationAdapter.getLastItemPosition()
                if (lastPosition >= 0) {
                    // 停止任何正在进行的滚动
                    data.rvTranslations.stopScroll()
                    // stopScroll first ends any fling so leftover momentum does not carry the list
                    // away from the jump target.
                    data.rvTranslations.scrollToPosition(lastPosition)
                }
            }
            // Cleared even when the re-check fails, so the next request can post again.
            pendingAutoScroll = false
        }
    }

    // 跟踪滚动停止的Runnable
    private var scrollStopRunnable: Runnable? = null
    /**
     * Same checks and posting as requestAutoScrollIfNeeded; this is the variant that the
     * recognized and recognizing handlers call.
     */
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
    /**
     * The sizes are plain numbers: updatePreviewTextSize passes them to
     * TextView.setTextSize(float), which treats them as sp, and the same value goes to the
     * adapter.
     */
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    // 当前字幕大小，默认为中等大小
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM

    // 二维码相关变量
    private var qrCodeBitmap: Bitmap? = null
    private var shareQrCodeUrl: String? = null

    // 分享状态枚举
    enum class ShareState {
        /**
         * CREATING is set when the start button requests a session; result handlers and WebSocket
         * callbacks then move it to ACTIVE, ERROR or back to IDLE, and setupScreenSharePopupViews
         * chooses the popup's initial look from it.
         */
        IDLE,           // 空闲状态
        CREATING,       // 创建中
        ACTIVE,         // 分享中
        ERROR           // 错误状态
    }

    // 当前分享状态
    internal var currentShareState = ShareState.IDLE

    private var modelSelectionPopup: android.widget.PopupWindow? = null
    /**
     * Filled from the key response in createObserver; when it is empty initSynth authenticates
     * with authToken instead, and heartbeats, foreground checks and onResume act only when it is
     * non-empty.
     */
    internal var speechSubscriptionKey: String = ""
    // 自动滚动阈值：允许多少个item的缓冲区
    private val AUTO_SCROLL_THRESHOLD = 2
    /**
     * Held so stopRecordingRippleEffect can cancel the endlessly repeating ripple animations.
     */
    private var rippleAnimator: AnimatorSet? = null
    /**
     * Registered in initViews; it must be assigned before the source-language selector can be
     * tapped.
     */
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>
    /**
     * Non-null only while a share connection exists; every status and text push goes through it
     * and is skipped while it is null.
     */
    private var webSocketManager: WebSocketManager? = null
    private var speechConfig: SpeechConfig? = null
    /**
     * Rebuilt from createMicrophoneStream in getPermission, initSynth and resumeTranslation; each
     * new config reads from the same stream until that stream is released.
     */
    private var audioConfig: AudioConfig? = null
    /**
     * The SpeechRecognizer that setState starts and stops; pause keeps it, resumeSynthFromPause
     * restarts it, and onDestroy stops and closes it.
     */
    private var synthesizer: SpeechRecognizer? = null

    /**
     * Set true by sessionStopped and false by sessionStarted. When true, setState skips the ending
     * progress dialog because the SDK has already reported the stop.
     */
    private var isStop = false

    // 悬浮模式状态
    internal var isFloatingMode = false

    // 后台模式状态标志
    private var isBackgroundMode = false

    // 屏幕分享状态
    internal var isScreenSharing = false

    /**
     * Set by the recognizing callback and cleared at the end of onRecognizingUpdate once the
     * interim text has been applied.
     */
    private var isRecognizingUpdatePending = false

    // 监听应用前后台切换
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        // Restarts the heartbeat only when no chain exists, so returning to the foreground during
        // a session does not leave usage reports stopped.
        override fun onForeground(activity: Activity?) {
            if (activity != null && !speechSubscriptionKey.isNullOrEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                // 用户回到前台，确保心跳正常运行
                if (keepupRunnable == null) {
                    Log.d(TAG, "应用前台：定时器未运行，重启心跳定时器")
                    startKeepupTimer(false)
                }
                Log.d(TAG, "应用进入前台: 发送心跳, characters_used:$characters_used")
            }
        }

        // Only warns; recognition and the heartbeat keep running in the background. The toast is
        // skipped in floating mode, where leaving the app is expected.
        override fun onBackground(activity: Activity?) {
            if (activity != null && !speechSubscriptionKey.isNullOrEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                if (!isFloatingMode) {
                    ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                }
                Log.d(TAG, "应用进入后台: 发送心跳, characters_used:$characters_used")
            }
        }
    }

    // 广播接收器 - 接收悬浮窗关闭事件
    private val floatingWindowReceiver = object : android.content.BroadcastReceiver() {
        // Resets the flag so the floating button can start the service again after the floating
        // window has closed.
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            when (intent?.action) {
                "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED" -> {
                    Log.d(TAG, "收到悬浮窗关闭广播")
                    isFloatingMode = false
                }
            }
        }
    }

    // 分享Session管理
    internal var shareSessionId: String? = null
    /**
     * Set together with shareSessionId once a session exists; copying the link, redrawing the QR
     * code and sharing to another app all need it and show a prompt while it is null.
     */
    internal var shareUrl: String? = null

    // 是否已显示过新用户引导弹窗
    internal var hasShownNewUserDialog = false

    // 标志变量，防止多次触发余额不足弹窗
    private var isInsufficientBalanceDialogShowing = false
    /**
     * Duration in milliseconds of every layout animation in startTranslationAnimation and
     * resetTranslationAnimation.
     */
    private val durationTime = 300

    /**
     * True while the start animation runs; onDestroy checks it before restoring the container's
     * top margin.
     */
    private var isAnimationRunning = false

    /**
     * Used by initSynth in place of a subscription key when speechSubscriptionKey is empty.
     */
    internal var authToken: String? = null

    private var isModelSwitching = false

    /**
     * 启动字符消耗监控
     */
    internal fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        // 如果定时器已经在运行且不是强制重启，则不重新创建
        if (keepupRunnable != null && !forceRestart) {
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }

        // Any earlier chain is cancelled first; otherwise two self-rescheduling runnables would
        // each post a heartbeat every interval.
        stopKeepupTimer() // 确保先停止旧的定时器

        // Each run reports once and reposts itself; once playback has stopped or the key is empty
        // it simply does not repost, which ends the chain.
        keepupRunnable = object : Runnable {
            override fun run() {
                // 只有在播放状态且有有效的subscriptionKey时才继续心跳
                if (isPlaying && speechSubscriptionKey?.isNotEmpty() == true) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:$characters_used")
                    // Reports the running character count as a string together with the language
                    // name; the keepupData observer handles the reply.
                    viewModel.keepup("single_speech_recognition", characters_used.toString(), fromName, "")
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                } else {
                    // 如果不满足条件，停止心跳
                    Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:$isPlaying")
                }
            }
        }

        // setState passes true, so the first report comes one interval after start; resume and
        // foreground paths pass false to report at once.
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
        // Removing the pending callback stops the chain, and nulling the field lets the next
        // startKeepupTimer build a new one.
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        keepupRunnable = null
    }

    override fun onNewIntent(intent: Intent?) {
        // Handles the activity being brought back from the floating window: it restores the latest
        // text the service held and, when asked, restarts the heartbeat. setIntent stores the new
        // intent so later getIntent calls see these extras until they are removed below.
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
            if (!currentTranslation.isNullOrEmpty()) {
                // Rebuilding replaces the items with new timestamps and zero duration and offset,
                // so it is done only when the service's text differs from what this screen would
                // produce.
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
                // The heartbeat restarts only while still recording with a key;
                // startKeepupTimer(false) sends one report immediately.
                if (isPlaying && speechSubscriptionKey?.isNotEmpty() == true) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    startKeepupTimer(false) // 调用 startKeepupTimer 重启
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }

            // 清除Intent标志，防止重复处理
            intent.removeExtra("FROM_FLOATING_WINDOW")
            // Both flags are removed so the stored intent cannot trigger this block a second time.
            intent.removeExtra("RESTART_HEARTBEAT") // 同时清理 RESTART_HEARTBEAT 标志

            // 显示返回成功提示
            ToastUtils.showShort("已返回应用")
        }
    }

    /**
     * Kept so updatePopupShareSession can find the popup's views and showScreenSharePopup can
     * refuse a second popup.
     */
    private var screenSharePopup: PopupWindow? = null

    /**
     * Builds the plain text given to the floating window and saved as the record's full text. Each
     * confirmed item adds its non-blank original and content lines plus a blank line, then the
     * live interim item follows. Example: one item with original Hello and empty content, plus
     * interim Hi, gives Hello, a blank line, then Hi after trimming.
     */
    private fun buildCurrentDisplayText(): String {
        val cardText = StringBuilder()
        
        // 添加所有当前显示的内容（已确认的内容）
        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含${contents.size}个当前内容项")
            contents.forEach { content ->
                if (!content.originalContent.isNullOrBlank()) {
                    cardText.append(content.originalContent)
                    cardText.append("\n")
                }
                if (!content.content.isNullOrBlank()) {
                    cardText.append(content.content)
                    cardText.append("\n")
                }
                cardText.append("\n")
            }
        }
        
        // 添加正在识别的实时内容
        val recognizingItem = getTranslationAdapter().recognizingItem
        if (recognizingItem != null) {
            Log.d(TAG, "构建文本: 包含正在识别的内容，原文长度=${recognizingItem.originalText.length}, 译文长度=${recognizingItem.translatedText.length}")
            if (recognizingItem.originalText.isNotEmpty()) {
                cardText.append(recognizingItem.originalText)
                cardText.append("\n")
            }
            if (recognizingItem.translatedText.isNotEmpty()) {
                cardText.append(recognizingItem.translatedText)
                cardText.append("\n")
            }
        }
        
        // Trimming drops the trailing blank line; an empty result is replaced by a waiting
        // message, so callers never receive an empty string.
        val result = cardText.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=${result.length}, 内容是否为空=${result.isEmpty()}")
        
        // 如果完全没有内容，返回占位符
        return if (result.isEmpty()) {
            "等待翻译内容..."
        } else {
            result
        }
    }



    /**
     * 从悬浮窗文本更新适配器
     */
    private fun updateAdapterFromFloatingText(translationText: String) {
        // Reverses the layout of buildCurrentDisplayText: blocks separated by a blank line become
        // items, with the first line as the original and the rest as the content. Example: Hello,
        // World, blank line, Bye gives the items (Hello, World) and (Bye, empty). Parse errors are
        // logged and leave whatever was already rebuilt.
        try {
            // 清除当前内容
            contents.clear()
            
            // 如果文本包含原文和译文的分隔，尝试解析
            val lines = translationText.split("\n\n").filter { it.isNotEmpty() }
            
            for (i in lines.indices) {
                // A limit of 2 keeps any further lines inside the content part instead of dropping
                // them.
                val parts = lines[i].split("\n", limit = 2)
                if (parts.size >= 2) {
                    // 如果有原文和译文
                    val originalText = parts[0].trim() + "\n"
                    // Both parts are trimmed and given one trailing newline; the timestamp is the
                    // parse time, and duration and offset are zero because the text carries no
                    // timing.
                    val translatedText = parts[1].trim() + "\n"
                    val currentTime = System.currentTimeMillis()
                    val item = ContentItem(
                        currentTime,
                        originalText,
                        translatedText,
                        0,
                        0
                    )
                    contents.add(item)
                } else if (parts.isNotEmpty()) {
                    // 如果只有一部分内容
                    val currentTime = System.currentTimeMillis()
                    val item = ContentItem(
                        currentTime,
                        parts[0].trim() + "\n",
                        "",
                        0,
                        0
                    )
                    contents.add(item)
                }
            }
            
            // 更新适配器
            getTranslationAdapter().updateConfirmedItems(contents, pausedContents)
            
            // 更新字符计数并滚动到底部
            characters_used = calculateCharactersUsed()
            // The character count is recomputed from the rebuilt items before scrolling.
            scrollToBottom()
            
            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了${contents.size}个段落")
        } catch (e: Exception) {
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }

    /**
     * The floating-window receiver is registered here so it stays active for the activity's whole
     * life; onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 注册悬浮窗关闭广播接收器
        registerReceiver(floatingWindowReceiver, IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"))
        
        // 获取翻译类型
        try {
            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // The stored key defaults to gj; the dysb fallback applies only when getString returns
            // null or reading throws.
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb"
        }
        
        // 设置背景
        window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
    }
    

    
    /**
     * Restarts the heartbeat immediately while a recording session runs, and asks for the balance
     * only when not recording, so the balance check never runs mid-session.
     */
    override fun onResume() {
        super.onResume()
        
        // Share peers get RESUMED here and PAUSED in onPause, following whether this screen is in
        // front.
        if (isScreenSharing) {
            // 发送恢复状态更新
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }
        
        // 确保SDK连接保持鲜活（如果正在录制）
        if (isPlaying && !speechSubscriptionKey.isNullOrEmpty()) {
            // 重新启动心跳定时器以确保连接保持鲜活
            Log.d(TAG, "onResume: 确保心跳定时器运行")
            startKeepupTimer(false)
        }
        
        if (!isPlaying) {
            // 只有在未录制时才进行余额检查
            getViewModel().checkBalance("single_speech_recognition")
        }
    }

    /**
     * Wires every control and restores saved choices: language, subtitle size, audio source and
     * model. The source-language preference is read three times, and each later read overrides the
     * earlier ones when its key is non-empty, so speechRecognitionTransformFrom wins over the
     * default key.
     */
    override fun initViews(savedInstanceState: Bundle?) {

        // Keeps the display on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        data.ivBack.clNoRep {
            Log.d(TAG, "ivBack: " + currentState)
            finish()
        }

        // With a saved session id the server is asked for the room status first and the result
        // handlers decide what to show; without one the share state is reset and the popup opens
        // directly.
        data.tvScreenShare.clNoRep {
            Log.d(TAG, "initViews: "+savedSessionId)
            if (savedSessionId != null) {
                viewModel.getShareSessionStatus(savedSessionId!!)
            } else {
                currentShareState = ShareState.IDLE
                showScreenSharePopup()
            }
        }
        data.tvSubscription.clNoRep {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        data.tvTitle.text = name

        // 初始化滚动停止检测Runnable
        scrollStopRunnable = Runnable {
            // Runs 150 ms after the last scroll or finger lift; it resumes following only while
            // recording and not touching, then scrolls to the end after another 300 ms.
            if (isPlaying && !isTouching) {
                isSlide = false
                shouldScrollToBottom = true
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }
        // 初始化控件
        data.rvTranslations.apply {
            // Plain top-down layout; onRecognizingUpdate later turns stackFromEnd on once the list
            // overflows.
            layoutManager = LinearLayoutManager(this@SingleSpeechRecognitionActivity).apply {
                stackFromEnd = false  // 禁用栈顶对齐
                reverseLayout = false  // 禁用反向布局
            }
            adapter = translationAdapter
            // A fixed size lets item changes skip re-measuring the RecyclerView itself, and with
            // no item animator frequent interim updates are applied without animation.
            setHasFixedSize(true)  // 优化性能
            itemAnimator = null    // 禁用动画
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            // 预加载 ViewHolder 缓存
            val viewHolderCache = 20
            // Keeps 20 off-screen views attached and up to 20 recycled holders of view type 0,
            // reducing inflation while text streams in.
            setItemViewCacheSize(viewHolderCache)
            recycledViewPool.setMaxRecycledViews(0, viewHolderCache)
        }

        // 监听滚动状态
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Any vertical movement, including programmatic smooth scrolls, marks the list as
            // sliding and restarts the 150 ms stop detector, so following resumes only after
            // movement has stopped.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 实时检测纵向滚动
                if (dy != 0) {
                    isSlide = true
                    shouldScrollToBottom = false

                    // 重置自动滚动检测延迟
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        recyclerView.postDelayed(it, 150)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 当滚动停止时检查是否需要恢复自动滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearBottom()) {
                    // 用户主动滚动到底部，允许恢复自动滚动
                    isSlide = false
                    // Settling within the bottom threshold means the user is back at the end, so
                    // following resumes at once.
                    shouldScrollToBottom = true
                }
            }
        })

        // 触摸事件处理
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                // A finger down stops following immediately and cancels any pending resume.
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    isSlide = true
                    shouldScrollToBottom = false

                    // 移除之前的回调
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }

                // On lift or cancel the resume check is scheduled 150 ms later instead of running
                // at once, leaving time for a fling to start.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false

                    // 延迟检查是否需要恢复自动滚动
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        v.postDelayed(it, 150)
                    }
                }
            }
            // Returning false leaves scrolling and clicks to the RecyclerView itself.
            false
        }
        // JSON of the last chosen recognition language; empty when nothing has been chosen.
        val speechRecognitionFromLanguage = SPUtils.getInstance().getString(
            "speechRecognitionTransformFrom"
        )

        val speechRecognitionDefaultFromLanguage = SPUtils.getInstance().getString(
            "speech_recognition_default_from_language"
        )

        Log.d(TAG, "initViews speechRecognitionFromLanguage: $speechRecognitionFromLanguage")
        Log.d(TAG, "initViews speechRecognitionDefaultFromLanguage: $speechRecognitionDefaultFromLanguage")

        // 初始化语言设置（源语言=语音识别语言，目标语言=翻译语言）
        if (speechRecognitionFromLanguage.isEmpty()) {
            // No language was ever chosen: fall back to US English and store it under the default
            // key, so the next launch takes the else branch.
            if (speechRecognitionDefaultFromLanguage.isEmpty()) {
                recognitionLanguage = "en-US"
                fromName = "英语(美国)"
                // 设置默认语言
                val defaultLanguage = LanguageResponse().apply {
                    languageSource = recognitionLanguage
                    languageTarget = "en"  // 默认目标语言为英语
                    languageName = fromName
                }
                SPUtils.getInstance().put("speech_recognition_default_from_language", Gson().toJson(defaultLanguage))
            } else {
                // 优先使用默认语言（之前选过的语言）
                val languageData = Gson().fromJson<LanguageResponse>(speechRecognitionDefaultFromLanguage, object : TypeToken<LanguageResponse>(){}.type)
                // toString on a nullable field turns a missing value into the text null instead of
                // failing.
                recognitionLanguage = languageData.languageSource.toString()
                fromName = languageData.languageName.toString()
            }
        } else {
            // 使用已保存的语音识别源语言
            val languageData = Gson().fromJson<LanguageResponse>(speechRecognitionFromLanguage, object : TypeToken<LanguageResponse>(){}.type)
            recognitionLanguage = languageData.languageSource.toString()
            fromName = languageData.languageName.toString()
            fromLanguage = languageData
        }

        data.translateFrom.text = fromName

        // 初始化源语言显示 - 读取语音识别源语言
        val fromLanguageSource = SPUtils.getInstance().getString("speechRecognitionTransformFrom")
        // Re-reads the primary key; when it is set, this also updates fromLanguage and the label.
        if (fromLanguageSource.isNotEmpty()) {
            val languageData = Gson().fromJson<LanguageResponse>(fromLanguageSource, object : TypeToken<LanguageResponse>(){}.type)
            recognitionLanguage = languageData.languageSource.toString()
            fromName = languageData.languageName.toString()
            data.translateFrom.text = languageData.languageName
            fromLanguage = languageData
        }

        // 设置记录按钮点击
        data.imgEdit.clNoRep {
            // Blocked only while playing; a paused session can still open the record list.
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后查看记录")
            } else {
                val intent = Intent(this, AllRecordActivity::class.java)
                intent.putExtra("recordType", 0) // 0: 语音识别
                startActivity(intent)
            }
        }
        // 初始隐藏相关控件
        data.llUtils.visibility = View.GONE
        data.tvShare.visibility = View.GONE

        // 设置悬浮窗点击
        data.tvFloating.clNoRep {
            // Vibrates for 200 ms as tap feedback before any checks run.
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            // The flag is checked against the list of running services: when both say floating is
            // active the tap is ignored, and when the service is gone the flag is reset before
            // continuing.
            val isServiceActuallyRunning =
                isServiceRunning(FloatingTranslationService::class.java)
            if (isFloatingMode && isServiceActuallyRunning) {
                ToastUtils.showShort("正在悬浮翻译中")
                return@clNoRep
            }
            if (isFloatingMode && !isServiceActuallyRunning) {
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
            }
            // 检查悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                // 引导用户去设置页开启悬浮窗权限
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                // Request code 100 is matched in onActivityResult, which starts floating mode once
                // the permission is granted.
                startActivityForResult(intent, 100)
                return@clNoRep
            }
            // 有权限，启动悬浮窗
            startFloatingTranslation()
        }
        // 注册应用状态监听
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 初始化来源语言显示
        val fromSource =
            SPUtils.getInstance().getString("speechRecognitionTransformFrom")

        // Third read of the same key, which also logs the stored language code.
        if (fromSource.length > 0) {
            val obj = Gson().fromJson<LanguageResponse>(fromSource, object : TypeToken<LanguageResponse>(){}.type)
            Log.d(TAG, "fromCode: " + obj.languageSource)
            recognitionLanguage = obj.languageSource.toString()
            fromName = obj.languageName.toString()
            data.translateFrom.text = obj.languageName
            fromLanguage = obj
        }
        // 初始化语言选择启动器
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                // Reads the parcel stored under the key language, the same text as EXTRA_LANGUAGE.
                val obj = result.data!!.getParcelableExtra<LanguageResponse>("language")
                // Only result code 10001 with a parcel updates the choice; saving it under both
                // keys makes it win on the next initViews whichever branch reads it.
                if (result.resultCode == 10001 && obj != null) {
                    fromLanguage = obj
                    recognitionLanguage = obj.languageSource.toString()
                    fromName = obj.languageName.toString()
                    data.translateFrom.text = obj.languageName
                    // 保存到语音识别专用的key
                    SPUtils.getInstance().put("speechRecognitionTransformFrom", Gson().toJson(obj))
                    SPUtils.getInstance().put("speech_recognition_default_from_language", Gson().toJson(obj))
                    Log.d(TAG, "语音识别源语言已更新: $fromName")
                }
                // Runs for any returned data, so the title is refreshed from the selector label
                // even when no language was chosen.
                updateLanguageHint()
            }
        }

        // 源语言选择点击事件 - 点击源语言文字
        data.translateFrom.clNoRep {
            // The language can only change before a session starts, because initSynth fixes the
            // recognizer's language when it builds it.
            if (isPlaying) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
            } else {
                val intent = Intent(this, SelectLanguageActivity::class.java)
                intent.putExtra("type", 19) // 19: 来源语言选择
                requestDataLauncher.launch(intent)
            }
        }

        // 设置播放/暂停按钮点击事件（支持开始、暂停、继续三个功能）
        data.ivPlay.clNoRep {
            //控件被禁用，忽略点击
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                // Taps are dropped while a transition is in flight. Each branch below locks the
                // button and enters PROCESSING, and within this class only the denied and cancel
                // callbacks in getPermission unlock it again.
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            vibratePhone(100)
            // 状态机处理所有点击逻辑
            Log.d(TAG,"currentState:::"+ currentState)
            when (currentState) {
                // Start: preparePlay clears the previous session, then getPermission requests
                // permissions and the speech key; the rest of start-up is driven by the azKeyData
                // observer.
                TranslationState.IDLE -> {
                    Log.d(TAG, "initViews: 开始翻译")
                    // 准备失败则不开始
                    if (!preparePlay()) return@clNoRep
                    setButtonClickable(false)
                    // 状态：未开始 -> 开始翻译
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue) // 显示播放图标
                    getPermission()
                }

                // Pause: pauseTranslation reports usage for this stretch, stops recognition and
                // sets PAUSED.
                TranslationState.PLAYING -> {
                    Log.d(TAG, "initViews: 暂停翻译")
                    setButtonClickable(false)
                    // 状态：进行中 -> 暂停
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause) // 显示暂停图标
                    pauseTranslation()
                }

                // Resume: resumeTranslation reopens the microphone on an IO coroutine and then
                // hands the UI to updateResumedTranslation.
                TranslationState.PAUSED -> {
                    Log.d(TAG, "initViews: 继续翻译")
                    setButtonClickable(false)
                    // 状态：已暂停 -> 继续
                    currentState = TranslationState.PROCESSING
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue) // 显示播放图标
                    resumeTranslation()
                }

                TranslationState.PROCESSING -> {
                    // 处理中状态，忽略点击
                    Log.d(TAG, "正在处理状态变更，忽略点击")
                    setButtonClickable(false)
                }
            }
        }
        
        // 结束按钮点击事件
        data.ivEnd.clNoRep {
            //控件被禁用，忽略点击
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            // The end button hides itself at once, even when no session is running.
            data.ivEnd.visibility = View.GONE
            // Only PLAYING or PAUSED sessions can be ended; endTranslationFun sets IDLE before
            // recognition stops, so a session-stopped event that follows finalizes the record.
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                vibratePhone(100)
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }

        // 设置分享点击
        data.tvShare.clNoRep {
            // 创建自定义弹窗
            val dialog = SelectTypeDialog(this)
            // SingleSpeechShareSelectListener receives the choice made in the dialog.
            dialog.selectWay(selectInterface())
            dialog.show()
        }
        //监听字幕大小按钮点击事件
        data.btnSizeSmall.setOnClickListener {
            // Each size button saves and applies its size, then highlights itself and clears the
            // other two.
            updateSubtitleSize(SUBTITLE_SIZE_SMALL)
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        }

        data.btnSizeMedium.setOnClickListener {
            updateSubtitleSize(SUBTITLE_SIZE_MEDIUM)
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }

        data.btnSizeLarge.setOnClickListener {
            updateSubtitleSize(SUBTITLE_SIZE_LARGE)
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        }

        // 读取上次选择的字幕大小
        subtitleSize = SPUtils.getInstance().getInt("subtitle_size", SUBTITLE_SIZE_MEDIUM)
        // Any stored value other than 16 or 20 highlights the medium button, while subtitleSize
        // keeps the stored number.
        if (subtitleSize == SUBTITLE_SIZE_SMALL) {
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        } else if (subtitleSize == SUBTITLE_SIZE_LARGE) {
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        } else {
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }

        // 初始化预览文字大小
        updatePreviewTextSize()
        
        // 设置列表字幕大小
        translationAdapter.setTextSize(subtitleSize)

        // 初始化音频源选择
        currentAudioSource = SPUtils.getInstance().getInt("audio_source", 0)
        // updateAudioSourceUI re-reads translationType from preferences; the audio source value
        // itself is only held in currentAudioSource.
        updateAudioSourceUI()
        
        // 读取保存的翻译模型
        currentModel = SPUtils.getInstance().getString("translation_model", "DeepSeek V3")
        // 设置初始播放图标
        data.ivPlay.setImageResource(R.drawable.ic_voice2) // 默认显示播放图标
    }

    /**
     * Returns early when unchanged; otherwise it saves the size, pushes it to the adapter and
     * rebinds every row, because all visible text must change size.
     */
    private fun updateSubtitleSize(size: Int) {
        if (subtitleSize == size) return

        subtitleSize = size
        // 保存到SharedPreferences
        SPUtils.getInstance().put("subtitle_size", size)

        // 更新预览效果
        getTranslationAdapter().setTextSize(size)

        // 获取RecyclerView并刷新
        val recyclerView = data.rvTranslations
        recyclerView.adapter?.notifyDataSetChanged()

        // 更新预览文本大小
        updatePreviewTextSize()
    }
    /**
     * TextView.setTextSize(float) interprets the value as sp.
     */
    private fun updatePreviewTextSize() {
        val previewTextView = data.tvSubtitlePreview
        previewTextView.setTextSize(subtitleSize.toFloat())
    }
    /**
     * Changes the alpha of the whole window; it dims the screen behind the share popup and is set
     * back to 1 on dismiss.
     */
    private fun setBackgroundAlpha(alpha: Float) {
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }
    /**
     * One-shot vibration at the default amplitude; VibrationEffect requires API 26 or newer.
     */
    private fun vibratePhone(duration: Long) {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * Only reloads translationType; no audio-source view is changed here.
     */
    private fun updateAudioSourceUI() {
        try {

            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb" // 发生异常时使用默认值
        }
    }
    /**
     * Besides highlighting the buttons, this also reloads translationType, so every size change
     * refreshes that value too.
     */
    private fun updateSubtitleSizeUI(selectedBtn: TextView, vararg unselectedBtns: TextView) {
        try {
            // 更新翻译类型变量
            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb"  // 设置默认值
        }
        selectedBtn.setBackgroundResource(R.drawable.bg_subtitle_size_selected)
        selectedBtn.setTextColor(Color.WHITE)
        unselectedBtns.forEach {
            it.setBackgroundResource(R.drawable.bg_subtitle_size_normal)
            it.setTextColor(Color.parseColor("#333333"))
        }
    }
     /**
      * getRunningServices is deprecated, and since Android 8 it still reports the caller's own
      * services, which covers this check. Any failure is logged and treated as not running.
      */
     private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val services = manager.getRunningServices(Integer.MAX_VALUE)
            for (info in services) {
                if (serviceClass.name == info.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }
     /**
      * Launched with Main.immediate, so a call on the main thread applies at once while calls from
      * other threads are dispatched to it; 0.7 alpha marks both the play and end buttons as
      * locked.
      */
     fun setButtonClickable(clickable: Boolean) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                withContext(Dispatchers.Main.immediate) {
                }

                // 更新按钮状态和透明度
                isButtonClickable = clickable
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f
                if  (!clickable)
                {
                    data.ivEnd .alpha =  0.7f
                }else{
                    data.ivEnd  .alpha =  1.0f
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

     /**
      * Hands the current text, scroll position, key and region to FloatingTranslationService,
      * marks floating mode and sends the user to the home screen. Recognition in this activity is
      * not stopped by this method, and any failure resets the floating flag.
      */
     private fun startFloatingTranslation() {
        try {

            // 1. 先检查是否处于后台录音模式
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }

            Log.d(TAG, "开始启动悬浮翻译")

            // 2. 验证必要参数
            if (recognitionLanguage.isEmpty()) {
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 3. 如果主界面正在播放，确保保活计时器在运行
            if ( isPlaying) {
                // While recording, a missing heartbeat chain is restarted with an immediate report
                // before the screen is left.
                if (keepupRunnable == null) {
                    startKeepupTimer(false)
                }
            }

            // 4. 显示开始启动的提示
            ToastUtils.showShort("正在启动悬浮翻译...")

            // 5. 获取当前显示文本和滚动位置
            val displayText = buildCurrentDisplayText()

            // Defaults of -1 and 0 are sent when the position cannot be read.
            var position = -1
            var offset = 0
            try {
                val layoutManager = data.  rvTranslations.layoutManager as LinearLayoutManager
                position = layoutManager.findFirstVisibleItemPosition()
                // The offset is the pixel top of the first visible row, negative when it is partly
                // scrolled off; for example a row scrolled 40 px up gives -40.
                offset = if (position >= 0) {
                    layoutManager.findViewByPosition(position)?.top ?: 0
                } else {
                    0
                }
                Log.d(TAG, "当前滚动位置: position=$position, offset=$offset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                position = -1
                offset = 0
            }
            // Empty target fields mark this as a one-way recognition session for the service;
            // SOURCE_ACTIVITY carries this class name.
            val intent = Intent(this, FloatingTranslationService::class.java).apply {
                putExtra("fromCode", recognitionLanguage)
                putExtra("toCode", "") // 单向模式，不需要目标语言
                putExtra("fromName", fromName)
                putExtra("toName", "") // 单向模式，不需要目标语言名称
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)
                putExtra("SCROLL_POSITION", position)
                putExtra("SCROLL_OFFSET", offset)
                putExtra("SOURCE_ACTIVITY", this@SingleSpeechRecognitionActivity.javaClass.name)
            }

            // 6. 启动悬浮窗服务
            startService(intent)
            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$position")

            // 7. 设置悬浮模式标志
            isFloatingMode = true

            // 8. 最小化应用，让用户可以在其他应用中使用悬浮窗
            val intent2 = Intent(Intent.ACTION_MAIN)
            // Launching the home intent moves the user away while this activity stays alive with
            // its recognizer.
            intent2.addCategory(Intent.CATEGORY_HOME)
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent2)

            Log.d(TAG, "应用已最小化")

        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            isFloatingMode = false
        }
    }
    /**
     * Only request code 100 is handled here; the language selector returns through
     * requestDataLauncher instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) { // 悬浮窗权限请求码
            if (Settings.canDrawOverlays(this)) {
                // 获得权限，启动悬浮窗
                startFloatingTranslation()
            } else {
                // 权限被拒绝
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }
    /**
     * Shares the session audio as a WAV file: PCM input is converted and any other file is copied
     * on an IO coroutine, and the result or error is handed back on the main thread.
     */
    fun shareAudio() {
        try {
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            // 创建loading对话框
            showLoadingExt(this, "正在准备音频文件...", false)
            // The file name carries the current date and minute, so two shares within the same
            // minute write to the same file.
            val fileName =
                "yff_audio_simultaneous_${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())}.wav"
            // App-specific music directory, which getExternalFilesDir provides without a storage
            // permission.
            val wavFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName)

            // 在IO线程处理音频文件转换或复制
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    if (mNewAudioPath.endsWith(".pcm")) {
                        PcmToWavUtil.getInstance()
                            .pcmToWav(mNewAudioPath, wavFile.absolutePath, false)
                    } else {
                        FileUtils.copy(File(mNewAudioPath), wavFile)
                    }

                    // 在主线程执行分享操作
                    withContext(Dispatchers.Main) {
                        showSharedAudio(wavFile)
                    }
                } catch (e: Exception) {
                    // 在主线程处理错误
                    withContext(Dispatchers.Main) {
                        showShareError(e)
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers only failures before the coroutine starts; errors inside it go to
            // showShareError.
            dismissLoadingExt(this)
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * Shares the most recently modified record in the user's directory as a text file; that is the
     * current session only when it was the last one saved.
     */
    internal fun shareText() {
        try {
            // 获取最新的翻译文件
            val translationDir = getTranslationDir()
            val dir = File(translationDir)

            if (!dir.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 查找最新的翻译文件
            val files = dir.listFiles { file -> file.name.startsWith("translation_") && file.name.endsWith(".json") }
            // listFiles returns null when the directory cannot be read; null and empty both show
            // the same toast.
            if (files.isNullOrEmpty()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 按修改时间排序，获取最新的文件
            val latestFile = files.maxByOrNull { it.lastModified() }!!

            // 读取翻译记录
            val translateModel = try {
                val jsonTranslation = latestFile.readText()
                Gson().fromJson(jsonTranslation, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }

            // 创建分享文件
            val fileName = "yff_simultaneous_${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())}.txt"
            val shareFile = getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.let { File(it, fileName) }
            if (shareFile == null) {
                ToastUtils.showShort("无法访问存储目录")
                return
            }

            // 拼接所有原文和译文
            val allText = buildString {
                // Each item writes its original line, then its content followed by a blank line;
                // trim removes the final blank line.
                translateModel.contents.forEach { item ->
                    Log.d(TAG, "shareText: $name")
                    // 原文
                    if (!item.originalContent.isNullOrBlank()) {
                        append("${item.originalContent}\n")
                    }
                    // 译文/识别内容
                    if (!item.content.isNullOrBlank()) {
                        append("${item.content}\n\n")
                    }
                }
            }.trim()

            if (allText.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }

            // 将文本写入文件
            val success = FileIOUtils.writeFileFromString(shareFile, allText)
            if (success) {
                // 使用系统分享功能
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // getUriForFile throws unless a provider with this authority exposes the
                    // directory holding shareFile.
                    val uri = FileProvider.getUriForFile(
                        this@SingleSpeechRecognitionActivity,
                        "${packageName}.fileprovider",
                        shareFile
                    )
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Grants the receiving app read access to this one URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "分享文本"))
            } else {
                // A write failure is turned into an exception so the shared catch shows its
                // message.
                throw Exception("文件写入失败")
            }
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 准备播放逻辑
     */
    private fun preparePlay(): Boolean {
        // 前置条件检查
        if (recognitionLanguage.isEmpty()) {
            // Returns false only when no language is set; every other path resets the previous
            // session and returns true.
            ToastUtils.showShort("请选择源语言")
            return false
        }

        // 重置数据状态
        contents.clear()
        // Clearing contents, paused items and the count keeps the new session's record and usage
        // separate from the last one.
        pausedContents.clear()
        characters_used = 0
        startTime = System.currentTimeMillis()

        // 重置UI状态
        getTranslationAdapter().clearAll()
        // The chronometer is reset here; setState later starts it rather than resuming it, because
        // isResumingFromPause is false on a fresh start.
        getData().chronometer.reset()

        // 重置音频路径
        mOrgAudioPath = ""
        mNewAudioPath = ""
        // Without clearing anchorBottom, the first overflow of the new list would not switch to
        // stackFromEnd again.
        anchorBottom = false

        // 重置RecyclerView状态
        getData().rvTranslations.layoutManager?.let {
            if (it is LinearLayoutManager) {
                it.stackFromEnd = false
            }
        }

        return true
    }

    /**
     * Checks permission groups through PermissionUtils: Android 10 and above need only the
     * microphone, older versions also storage. Either way the last step is viewModel.getAzKey,
     * whose observer continues start-up.
     */
    private fun getPermission() {
        // 检查Android版本和权限
        Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // 根据系统版本动态构建需要的权限列表
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：写入外部存储已被过时，只需要麦克风权限
            Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
            arrayOf("MICROPHONE")
        } else {
            // Android 9及以下：需要麦克风+存储权限
            Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
            arrayOf("MICROPHONE", "STORAGE")
        }

        // 使用PermissionUtils检查权限状态
        val hasMicrophonePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：只需要检查麦克风权限
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted")
            micGranted
        } else {
            // Android 9-：需要检查麦克风和存储权限
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            val storageGranted = PermissionUtils.isGranted("STORAGE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted, 存储权限状态: $storageGranted")
            micGranted && storageGranted
        }

        Log.d("SimultaneousModel", "权限检查结果: $hasMicrophonePermission")

        // A missing permission shows an explanation and requests it; a grant continues with the
        // key request, while denial or cancel restore the previous state and unlock the button.
        if (!hasMicrophonePermission) {
            // 使用增强的权限申请方法，支持回调
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = requiredPermissions,
                title = "权限申请提示",
                description = "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启",
                onGranted = {
                    // 权限授予成功的回调
                    Log.d("SimultaneousModel", "权限授予成功")
                    viewModel.getAzKey("single_speech")
                },
                onDenied = { deniedForever: List<String>, denied: List<String> ->
                    // 权限被拒绝的回调（包括临时拒绝和永久拒绝）
                    Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")

                    // 恢复状态以便用户可以重新点击
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                onCancel = {
                    // 用户取消权限请求的回调
                    Log.d("SimultaneousModel", "用户取消权限请求")

                    // 恢复状态以便用户可以重新点击
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                deniedMessage = "请授予权限"  // 自定义设置权限弹窗标题
            )
        } else {
            // 权限已授予，直接执行后续操作
            Log.d("SimultaneousModel", "权限已授予，直接执行")

            // With the permission already granted an AudioConfig is built now; initSynth builds
            // another one from the same shared stream later.
            audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
            viewModel.getAzKey("single_speech")
        }

    }


    /**
     * Restores the PLAYING flags, ripple and tool bars, then either restarts the existing
     * recognizer on an IO coroutine or, when it has been released, builds a new one through
     * initSynth.
     */
    internal fun resumeSynthFromPause() {
        // 从暂停恢复
        isPlaying = true
        currentState = TranslationState.PLAYING
        Log.d(TAG, "从暂停恢复语音服务--->isPlaying${isPlaying}")
        // 开始录制波纹效果
        startRecordingRippleEffect()

        // isPlaying was just set, so both bars become visible.
        getData().llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
        getData().tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 智能暂停：根据现有连接状态决定恢复方式
        synthesizer?.let { synth ->
            GlobalScope.launch(Dispatchers.IO) {
                // 重新开始连续识别
                try {
                    // get blocks the IO thread until the SDK confirms the restart; failures are
                    // only logged.
                    synth.startContinuousRecognitionAsync().get()
                } catch (e: Exception) {
                    Log.e(TAG, "恢复语音识别失败", e)
                }
            }
        } ?: run {
            Log.d(TAG, "语音识别器为null，需要完全重新初始化")
            this.initSynth()
        }


    }

    // 更新弹窗中的分享状态
    internal fun updatePopupShareSession(sessionId: String, url: String) {
         // Works only while screenSharePopup exists; otherwise the session fields are left
         // unchanged and nothing is drawn.
         screenSharePopup?.contentView?.let {
           val  btnStartShare =  it.findViewById<Button>(R.id.btn_start_share)
           val  ivQrCode = it.findViewById<ImageView>(R.id.iv_qr_code)
           val  tvShareTips = it.findViewById<TextView>(R.id.tv_share_tips)
           val  llShareButtons = it.findViewById<LinearLayout>(R.id.ll_share_buttons)
            // 更新分享数据
            shareSessionId = sessionId
            shareUrl = url

            // 生成二维码并显示
            generateQrCode(url, ivQrCode)
            showShareContent( ivQrCode, tvShareTips, llShareButtons)
            btnStartShare.text = "分享中"
            btnStartShare.isEnabled = true
            currentShareState = ShareState.ACTIVE
        }
    }

    // 重置弹窗分享按钮
    private fun resetPopupShareButton() {
        // Like updatePopupShareSession, this does nothing when no popup exists.
        screenSharePopup?.contentView?.let { contentView ->
            val btnStartShare = contentView.findViewById<Button>(R.id.btn_start_share)
            btnStartShare.text = "创建失败，重试"
            btnStartShare.isEnabled = true
        }
    }

    /**
     * Connects every ViewModel result to its handler. Loading dialogs for share requests are
     * closed first, and the key observer fills speechSubscriptionKey and serviceRegion before its
     * success handler runs.
     */
    override fun createObserver() {
        // 获取分享会话状态（用于检测房间是否存在）
        viewModel.getShareSessionStatusData.observe(this) { resultState ->
            dismissLoadingExt()
            parseDataState(
                resultState,
                onSuccess = ShareStatusSuccess(this),
                onError = ShareStatusFailure(this)
            )
        }
        // 创建分享会话结果观察者
        viewModel.createShareSessionData.observe(this) { resultState ->
            dismissLoadingExt()
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    SingleSpeechCreateShareSessionSuccess(this)(responseJson)
                },
                onError = CreateShareSessionFailure
            )
        }

        // 获取余额结果
        observeUntilDestroy(viewModel.checkBalanceData) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    RemainingTimeSuccess(this)(responseJson)
                },
                onError = {
                    RemainingTimeFailure(this)(it)
                }
            )
        }

        // 切换语言结果
        viewModel.switchLanguage.observe(this) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                }
            )
        }

        // 开始扣费结果
        observeUntilDestroy(viewModel.startDeductBalanceData) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    SpeechStartSuccess(this)(responseJson)
                },
                onError = { error ->
                    SpeechStartFailure(this)(error)
                }
            )
        }

        // 获取azkey结果 - 立即获取
        observeUntilDestroy(viewModel.azKeyData) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    var region = "southeastasia"
                    var apiKey = "YOUR_SPEECH_SUBSCRIPTION_KEY"
                    var dataJson: org.json.JSONObject? = null

                    try {
                        // The key can arrive in several shapes, checked in order: data as an array
                        // (first element), data as an object, top-level ApiKey or Region, a
                        // SpeechTokenPackage object, and finally the whole response. Example: data
                        // holding one object with ApiKey k and Region r yields key k and region r.
                        val jsonResponse = org.json.JSONObject(responseJson)

                        // 优先处理 data 字段（可能是 JSONObject 或 JSONArray）
                        if (jsonResponse.has("data")) {
                            when (val dataField = jsonResponse.get("data")) {
                                is org.json.JSONArray -> {
                                    // data 是数组，取第一个元素
                                    if (dataField.length() > 0) {
                                        dataJson = dataField.getJSONObject(0)
                                    } else {
                                        // An empty data array leaves the current key and region
                                        // untouched and skips TokenSuccess entirely.
                                        return@parseDataState
                                    }
                                }
                                is org.json.JSONObject -> {
                                    // data 是对象，直接使用
                                    dataJson = dataField
                                }
                                else -> {
                                    // data 格式不支持，继续检查直接字段
                                    dataJson = null
                                }
                            }
                        }

                        // 如果 data 字段不存在或格式不支持，检查直接字段
                        if (dataJson == null) {
                            // 先检查直接是否有所需字段
                            if (jsonResponse.has("ApiKey") || jsonResponse.has("Region")) {
                                dataJson = jsonResponse
                            } else {
                                // 如果直接字段不存在，检查 SpeechTokenPackage 字段
                                if (jsonResponse.has("SpeechTokenPackage")) {
                                    // optJSONObject returns null when the field is not an object,
                                    // in which case the whole response is used.
                                    val speechTokenPackage = jsonResponse.optJSONObject("SpeechTokenPackage")
                                    if (speechTokenPackage != null) {
                                        dataJson = speechTokenPackage
                                    } else {
                                        // 将整个响应视为数据对象
                                        dataJson = jsonResponse
                                    }
                                } else {
                                    // 直接使用整个响应作为数据对象
                                    dataJson = jsonResponse
                                }
                            }
                        }

                        // 从 dataJson 中提取字段
                        val apiKeyValue = dataJson?.optString("ApiKey", null)
                        // optString with a null fallback; missing or empty values keep the
                        // defaults set above, and any parse exception keeps them too.
                        if (!apiKeyValue.isNullOrEmpty()) {
                            apiKey = apiKeyValue
                        }

                        val regionValue = dataJson?.optString("Region", null)
                        if (!regionValue.isNullOrEmpty()) {
                            region = regionValue
                        }

                    } catch (e: Exception) {
                    }

                    speechSubscriptionKey = apiKey
                    serviceRegion = region
                    TokenSuccess(this)(responseJson)
                },
                onError = { error ->
                    TokenFailure(this)(error)
                }
            )
        }

        // 房间续期结果
        observeUntilDestroy(viewModel.keepupData) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    KeepAliveSuccess(this)(responseJson)
                },
                onError = {
                    SpeechErrorHandler(this)(it)
                }
            )
        }

        // 结束音视频通话结果
        observeUntilDestroy(viewModel.endTranslationData) { resultState ->
            parseDataState(
                resultState,
                onSuccess = { responseJson ->
                    TranslationResultHandler(this)(responseJson)
                },
                onError = {
                    TranslationErrorHandler(this)(it)
                }
            )
        }


    }

    // 余额不足提示框，同一时间只显示一个
    fun showInsufficientBalanceDialog(errorMsg: String) {
        // The flag keeps only one balance dialog open; confirm, cancel and dismiss all clear it.
        if (isInsufficientBalanceDialogShowing) {
            return
        }
        isInsufficientBalanceDialogShowing = true
        val dialog = CustomDialog(
            this,
            "温馨提示",
            errorMsg,
            cancelTxt = "取消",
            confirmTxt = "去充值"
        )
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                val intent = Intent(this@SingleSpeechRecognitionActivity, RechargeActivity::class.java)
                startActivity(intent)
                isInsufficientBalanceDialogShowing = false
            }

            override fun onCancel() {
                isInsufficientBalanceDialogShowing = false
            }
        })
        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }
        dialog.show()
    }

    // 初始化语音识别：有订阅 key 时用 key，否则用授权 token
    fun initSynth() {
        // Builds the recognizer with the subscription key when present, otherwise with the
        // authorization token, using serviceRegion in both cases.
        val config: SpeechConfig = if (!speechSubscriptionKey.isNullOrEmpty()) {
            SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        } else {
            SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        }
        speechConfig = config
        speechConfig?.setSpeechRecognitionLanguage(recognitionLanguage)
        Log.d(TAG, "fromCode:::${recognitionLanguage}recognitionLanguage:::$recognitionLanguage")
        // Audio comes from the shared microphone stream, not the device's default input.
        audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
        speechConfig?.let {
            synthesizer = SpeechRecognizer(it, audioConfig)
        }
        // 从暂停恢复时保留已有内容
        if (!isResumingFromPause) {
            // Confirmed items are kept when resuming from pause so the saved record continues.
            contents.clear()
        }
        // Events are attached before isPlaying and setState start recognition, so no early results
        // are missed.
        setupLogs()
        isPlaying = true
        setState()
    }

    private fun startTranslationAnimation() {

        // 检查是否在主线程，如果不是则切换到主线程
        if (!isMainThread()) {
            // Re-enters on the UI thread when called from another thread, since views and
            // animators need the main looper.
            runOnUiThread { startTranslationAnimation() }
            return
        }

        // 第一次调用时需要等待布局完成
        data.tvShare.visibility = View.GONE
        // Waits for the next layout pass so the height is measured; the listener removes itself
        // after one call.
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val set = AnimatorSet()

                // 初始高度
                val height = data.layoutContentContainer.height
                // The container grows by the header height while moving up by the same amount, so
                // its bottom edge stays put. Example: a 1000 px container with a 130 px header
                // animates to 1130 px and translationY -130 over 300 ms.
                val headerViewHeight = resources.getDimensionPixelSize(com.taltania.client.R.dimen.dp_65)

                // 目标高度
                val endHeight: Int = height + headerViewHeight

                // 语言布局消失动画初始化: 透明度从1到0
                val alpha = ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 1f, 0f)
                alpha.duration = durationTime.toLong()
                alpha.interpolator = LinearInterpolator()
                alpha.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Hidden when the fade ends so the faded header no longer takes touches.
                        data.languageBg.visibility = View.GONE
                    }
                })

                // chronometer动画初始化: 透明度从0到1
                val chronometerAlpha = ObjectAnimator.ofFloat(data.chronometer, View.ALPHA, 0f, 1f)
                chronometerAlpha.duration = durationTime.toLong()
                chronometerAlpha.interpolator = LinearInterpolator()
                chronometerAlpha.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        data.chronometer.visibility = View.VISIBLE
                    }
                })

                // 下面block默认高度动画初始化:
                val heightAni = ValueAnimator.ofInt(height, endHeight)
                heightAni.duration = durationTime.toLong()
                heightAni.interpolator = LinearInterpolator()
                // Sets new layout params on every frame, which triggers a relayout each time.
                heightAni.addUpdateListener {
                    val h = it.animatedValue as Int
                    val layoutParams = data.layoutContentContainer.layoutParams
                    layoutParams.height = h
                    data.layoutContentContainer.layoutParams = layoutParams
                }

                // translationY动画: 整个block向上移动
                @SuppressLint("ObjectAnimatorBinding")
                val translationY = ObjectAnimator.ofFloat(
                    data.layoutContentContainer,
                    View.TRANSLATION_Y,
                    0f,                                    // 起始位置
                    -headerViewHeight.toFloat()          // 结束位置：向上移动headerViewHeight
                )
                translationY.duration = durationTime.toLong()
                translationY.interpolator = LinearInterpolator()

                // 组合动画: 默认高度+tab背景动画+translationY动画
                set.playTogether(alpha, heightAni, translationY, chronometerAlpha)
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimationRunning = false
                    }
                })
                set.start()
                // Set after start; the set's end listener resets it.
                isAnimationRunning = true
            }
        })
    }

    private fun resetTranslationAnimation() {
        // Reverse of startTranslationAnimation: shrinks the container by the header height while
        // sliding it back to 0 and fading the header in.
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val animatorSet = AnimatorSet()
                    val distance = data.layoutContentContainer.height
                    val toHeight = distance - resources.getDimensionPixelSize(R.dimen.dp_65)

                    // Made visible before fading so the 0 to 1 alpha animation can be seen.
                    data.languageBg.visibility = View.VISIBLE
                    val alphaAnim =
                        ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 0f, 1f)
                    alphaAnim.duration = durationTime.toLong()
                    alphaAnim.interpolator = LinearInterpolator()
                    val heightAnim = ValueAnimator.ofInt(distance, toHeight)
                    heightAnim.duration = durationTime.toLong()
                    heightAnim.interpolator = LinearInterpolator()
                    heightAnim.addUpdateListener { e ->
                        val height = e.animatedValue as Int
                        val lp: ViewGroup.LayoutParams =
                            data.layoutContentContainer.layoutParams
                        lp.height = height
                        data.layoutContentContainer.layoutParams = lp
                    }
                    val translateAnim = ObjectAnimator.ofFloat(
                        data.layoutContentContainer,
                        View.TRANSLATION_Y,
                        -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat(),
                        0f
                    )
                    translateAnim.duration = durationTime.toLong()
                    translateAnim.interpolator = LinearInterpolator()
                    animatorSet.playTogether(alphaAnim, heightAnim, translateAnim)
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    animatorSet.start()
                    isAnimationRunning = false
                }
            })
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }


    // 更新UI状态
    internal fun updateUIState() {
        // Maps currentState to the play icon, tool bar and ripple; the last line then overrides
        // tool bar visibility with isPlaying, so PAUSED ends with it hidden.
        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                data.llUtils.visibility = View.GONE
                stopRecordingRippleEffect()
            }

            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                data.llUtils.visibility = View.VISIBLE
                startRecordingRippleEffect()
            }

            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                data.llUtils.visibility = View.VISIBLE
                stopRecordingRippleEffect()
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f // 降低透明度表示正在处理
            }
        }

        // 非处理状态恢复按钮透明度
        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1.0f
        }

        // 工具栏只在播放状态显示
        data.llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    // 开始录音波纹效果
    private fun startRecordingRippleEffect() {
        // Removing earlier ripples first keeps at most one pair attached.
        stopRecordingRippleEffect() // 先停止之前的动画

        // 创建波纹效果
        val ripple1 = View(this)
        ripple1.id = View.generateViewId()
        ripple1.background = ripple1.resources.getDrawable(R.drawable.bg_recording_ripple, null)
        ripple1.alpha = 0.5f
        ripple1.visibility = View.VISIBLE

        val ripple2 = View(this)
        ripple2.id = View.generateViewId()
        ripple2.background = ripple2.resources.getDrawable(R.drawable.bg_recording_ripple, null)
        ripple2.alpha = 0.5f
        ripple2.visibility = View.VISIBLE

        // 获取按钮的位置和大小
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let {
            // Inserting at the button's index places both ripples before it in drawing order, so
            // they appear behind it.
            val buttonIndex = it.indexOfChild(data.ivPlay)
            // Ripples are 12 dp larger than the button in each dimension and centred in a
            // RelativeLayout parent; if the button has not been measured yet the extra size is all
            // they get.
            val params = RelativeLayout.LayoutParams(
                data.ivPlay.width + resources.getDimensionPixelSize(R.dimen.dp_12),
                data.ivPlay.height + resources.getDimensionPixelSize(R.dimen.dp_12)
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            // 将波纹添加到按钮后面
            it.addView(ripple1, buttonIndex, params)
            // The second view receives its own copy of the LayoutParams.
            it.addView(ripple2, buttonIndex, RelativeLayout.LayoutParams(params))
        }

        // 创建扩散动画
        val scaleXAnimator =
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f)
        val scaleYAnimator =
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f)
        val alphaAnimator =
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0f)

        val ripple1Animator =
            ObjectAnimator.ofPropertyValuesHolder(ripple1, scaleXAnimator, scaleYAnimator, alphaAnimator)
                .apply {
                    // Each ripple grows to 1.5 times its size and fades from 0.5 to 0 over 2 s,
                    // repeating forever; the second starts 1 s later so the two alternate.
                    duration = 2000
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }

        val ripple2Animator =
            ObjectAnimator.ofPropertyValuesHolder(ripple2, scaleXAnimator, scaleYAnimator, alphaAnimator)
                .apply {
                    duration = 2000
                    repeatCount = ObjectAnimator.INFINITE
                    startDelay = 1000 // 延迟启动，实现交错效果
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                }

        // 组合动画
        rippleAnimator = AnimatorSet().apply {
            playTogether(ripple1Animator, ripple2Animator)
            start()
        }
    }

    // 停止录音波纹效果
    private fun stopRecordingRippleEffect() {
        // 停止动画
        rippleAnimator?.cancel()
        rippleAnimator = null

        // 移除所有波纹视图
        val parent = data.ivPlay.parent as? ViewGroup
        // Ripple views are found by comparing each child's drawable constant state with the two
        // ripple backgrounds, since their generated ids are not stored.
        parent?.let {
            // 收集所有波纹视图
            val rippleViews = mutableListOf<View>()
            // Views are collected first and removed afterwards so removals do not shift indexes
            // during the loop.
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                // 检查是否为波纹视图（通过背景资源）
                if ((child.background?.constantState ==
                        resources.getDrawable(R.drawable.bg_recording_ripple, null).constantState
                    ) ||
                    (child.background?.constantState ==
                        resources.getDrawable(R.drawable.bg_recording_ripple_ai, null).constantState
                    )
                ) {
                    rippleViews.add(child)
                }
            }
            // 移除收集到的波纹视图
            rippleViews.forEach { view ->
                it.removeView(view)
            }
        }
    }

    /**
     * Applies isPlaying and currentState to share peers, buttons, ripple, heartbeat, recognizer,
     * chronometer and animation. isPausing marks a pause rather than an end: it keeps the end
     * button visible and the recognizer stopped.
     */
    internal fun setState(isPausing: Boolean = false) {
        Log.d(TAG, "setState: $currentState")
        // Peer status is RESUMED while playing and not pausing, PAUSED when pausing, and STOPPED
        // otherwise.
        if (isScreenSharing && webSocketManager !=
            null
        ) {
            // 根据当前播放状态发送相应的状态更新
            val state = if (isPlaying && !isPausing) {
                WebSocketManager.StatusType.RESUMED // 开始或继续播放
            } else if (isPausing) {
                WebSocketManager.StatusType.PAUSED // 暂停
            } else if (!isPlaying && !isPausing) {
                WebSocketManager.StatusType.STOPPED // 停止
            } else {
                WebSocketManager.StatusType.PAUSED // 暂停
            }

            webSocketManager?.sendStatusUpdate(state)
        }

        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice2
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice_continue
                )
                data.ivEnd.visibility = View.VISIBLE
            }

            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(
                    R.drawable.ic_voice_pause
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
                // During a transition the end button is shown only while playing or pausing.
                data.ivEnd.visibility = if (isPlaying || isPausing) View.VISIBLE else View.GONE
            }
        }

        // 非处理状态恢复按钮透明度
        if (currentState !=
            TranslationState.PROCESSING
        ) {
            data.ivPlay.alpha = 1.0f
        }

        // The tool bar is forced visible here, unlike in updateUIState.
        data.llUtils.visibility = View.VISIBLE
        data.tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        if (isPausing) {
            data.ivEnd.visibility = View.VISIBLE
        }
        // 根据播放状态管理波纹效果和timer
        if (isPlaying) {
            startRecordingRippleEffect()
            // The heartbeat starts with a delayed first report; stopping it when not playing ends
            // usage reports.
            startKeepupTimer(true)
        } else {
            stopRecordingRippleEffect()
            stopKeepupTimer()
        }
        // 在IO线程中处理语音识别
        synthesizer?.apply {
            // GlobalScope work is not cancelled with the activity; recognition is started only
            // when playing and not pausing and stopped in every other case, each call blocking on
            // get.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    if (isPlaying && !isPausing) {
                        startContinuousRecognitionAsync().get()
                    } else {
                        stopContinuousRecognitionAsync().get()
                    }
                }
            }
        }
        // The chronometer resumes on a resumed session and starts fresh otherwise; the empty-state
        // view is hidden in both cases.
        if (!isPausing) {
            if (isPlaying) {
                if (isResumingFromPause) {
                    // 从暂停状态恢复
                    data.chronometer.resume()
                } else {
                    // 首次开始播放
                    data.chronometer.start()
                }
                // 无论首次播放还是从暂停恢复，都隐藏空状态布局
                data.layoutEmptyState.visibility = View.GONE
            } else {
                // Stopping shows a progress dialog unless the SDK has already reported the stop;
                // sessionStopped dismisses it.
                if (!isStop) {
                    showLoadingExt(
                        "正在结束翻译中...",
                        false
                    )
                }
            }
        }
        // 只有在首次播放时才启动动画，从暂停状态恢复时不启动动画
        if (isPlaying) {
            if (!isResumingFromPause) {
                // 首次播放，启动动画
                Log.d(TAG, "首次开始翻译，启动动画")
                startTranslationAnimation()
            } else {
                // 从暂停状态恢复，不启动动画
                Log.d(TAG, "从暂停状态恢复，不启动动画")
            }
        }
    }

    /**
     * 结束翻译
     */
    private fun endTrans(isPausing: Boolean = false, isEnd: Boolean = false) {
        // Clears the saved session id, reports usage through endTranslate only if recording was
        // active, notifies peers and stops the floating service. isPlaying is dropped before
        // setState so recognition and heartbeat stop; isEnd also returns to IDLE.
        Log.d(TAG, "关闭: $characters_used isPlaying:$isPlaying isPausing:$isPausing isEnd:$isEnd")

        // 清除保存的会话 ID
        savedSessionId = null

        if (isPlaying) {
            viewModel.endTranslate(
                "single_speech_recognition",
                characters_used.toString(),
                fromName,
                ""
            )
        }

        // 通过 WebSocket 通知对端屏幕共享已停止/暂停
        if (isScreenSharing && webSocketManager != null) {
            val statusType = if (isPausing) WebSocketManager.StatusType.PAUSED else WebSocketManager.StatusType.STOPPED
            webSocketManager?.sendStatusUpdate(statusType)
        }

        // 关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "正在关闭悬浮窗服务...")
                stopService(Intent(this@SingleSpeechRecognitionActivity, FloatingTranslationService::class.java))
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        isPlaying = false
        // Without isEnd the current state is kept (PROCESSING when coming from the pause button),
        // so setState and sessionStopped treat the stop as a pause.
        if (isEnd) {
            currentState = TranslationState.IDLE
            isResumingFromPause = false
        }
        
        setState(isPausing)
    }

    /**
     * 结束翻译
     */
    private fun endTranslationFun(isFinshAct: Boolean = false) {
        showLoadingExt("正在结束翻译...", false)
        Log.d(TAG, "endTranslationFun: $currentState")
        // UI changes are posted to the main thread; the share entry appears only when ending from
        // a paused session.
        runOnUiThread {
            if (currentState == TranslationState.PAUSED) {
                data.tvShare.visibility = View.VISIBLE
            }
            data.tvTips.visibility = View.GONE
            data.chronometer.visibility = View.VISIBLE
            resetTranslationAnimation()
        }
        // isEnd returns the state to IDLE, which is what later lets the finish override close the
        // activity.
        endTrans(false, true)

        // Runs right after endTrans returns, closing the dialog shown above and any shown by
        // setState.
        dismissLoadingExt()
        // When leaving the screen, the final record is written on an IO coroutine before finish is
        // called.
        if (isFinshAct) {
            // 在后台线程完成收尾工作后关闭页面
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    withContext(Dispatchers.IO) {
                        finalizeAudioRecord()
                    }
                    finish()
                } catch (e: Exception) {
                    Log.e(TAG, "Error finish", e)
                }
            }
        }
    }

    /**
     * 显示 AI 笔记生成弹窗
     */
    private fun showAiNotesGenerationDialog() {
        // Skipped once the user has turned the dialog off through the no-more-tips listener.
        val showDefaultTitle = SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)
        if (!showDefaultTitle) {
            return
        }
        val defaultTitle = generateFixedFileName()
        val dialog = AiNotesGenerationDialog(this, defaultTitle)

        // 设置生成回调
        dialog.setOnGenerateListener { title, needAiSummary, needMindmap ->
            if (needAiSummary) {
                // Summary takes precedence when both options are chosen; both open
                // HistoryDetailActivity for this session's startTime.
                performAiSummary(title)
            } else if (needMindmap) {
                performAiMindmap(title)
            }
        }

        dialog.setOnCancelListener { }

        // 设置不再提醒回调
        dialog.setOnNoMoreTipsListener(ShowAiNotesDialogToggle)

        // 设置标题保存回调
        dialog.setOnTitleChangeListener { newTitle ->
            updateTranslationRecordTitle(newTitle)
        }

        dialog.show()
    }

    /**
     * 生成固定文件名
     * 同传翻译文件名：同传 MM-dd HH:mm，语音识别文件名：语音识别 MM-dd HH:mm
     */
    private fun generateFixedFileName(): String {
        val currentTime = System.currentTimeMillis()
        val timeStr = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(currentTime))
        // The prefix depends only on whether translationType is dysb; the time part uses the MM-dd
        // HH:mm format.
        return if (translationType == "dysb") "语音识别 $timeStr" else "同传 $timeStr"
    }

    /**
     * 更新翻译记录的标题
     */
    private fun updateTranslationRecordTitle(newTitle: String) {
        // Rewrites the title inside this session's record file on an IO coroutine; nothing happens
        // when the title is empty or the file has not been written yet.
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // 重新保存记录以更新标题
                    val recordDir = File(getTranslationDir())
                    val recordFile = File(recordDir, "translation_${startTime}.json")
                    
                    if (recordFile.exists()) {
                        val recordJson = recordFile.readText()
                        val record = Gson().fromJson(recordJson, TranslateHisModel::class.java)
                        record.title = newTitle
                        
                        val updatedJson = Gson().toJson(record)
                        recordFile.writeText(updatedJson)
                        
                        Log.d(TAG, "翻译记录标题已更新: $newTitle")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "更新翻译记录标题失败", e)
                }
            }
        }
    }

    /**
     * 执行 AI 摘要
     */
    private fun performAiSummary(title: String) {
        // 跳转到 AI 摘要页面，传入 startTime 作为参数
        val intent = Intent(this, HistoryDetailActivity::class.java)
        // HistoryDetailActivity is given the session's startTime, which is also the key in the
        // record file name; the type extra picks the view.
        intent.putExtra("time", startTime)
        intent.putExtra("type", "summary")
        startActivity(intent)
    }

    /**
     * 执行 AI 思维导图
     */
    private fun performAiMindmap(title: String) {
        // 跳转到 AI 思维导图页面，传入 startTime 作为参数
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "mindmap")
        startActivity(intent)
    }
    
    /**
     * 重置翻译界面和相关状态
     */
    private fun clearTranslationContent() {
        // 重置状态为空闲
        currentState = TranslationState.IDLE

        // 重置字符计数
        characters_used = 0

        // 隐藏结束按钮并重置播放按钮图标
        data.ivEnd.visibility = View.GONE
        data.ivPlay.setImageResource(R.drawable.ic_voice2)

        // 停止动画
        stopRecordingRippleEffect()
        // Pauses rather than resets the chronometer; preparePlay resets it before the next
        // session.
        data.chronometer.pause()

        // 重置滚动状态
        anchorBottom = false
        (data.rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = false

        Log.d(TAG, "翻译内容已清空，准备重新开始")
    }

    /**
     * 获取单次翻译总时间
     */
    private fun getTranslationDuration() = data.chronometer.getElapsedTime()

    /**
     * Writes the final record for this session over the incremental file of the same startTime,
     * then resets the controls to idle on the main thread. It is called from sessionStopped on the
     * SDK event thread and on an IO coroutine when leaving the screen.
     */
    private fun finalizeAudioRecord() {
        try {
            val recordDir = File(getTranslationDir())
            if (!recordDir.exists()) {
                recordDir.mkdirs()
            }

            val timeStr =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            // Same name that saveAudioRecordIncremental uses, so the final save overwrites the
            // running copy.
            val filePath = "translation_${startTime}.json"
            val file = File(recordDir, filePath)

            // The full text includes any interim item still showing, or the waiting message if
            // nothing was recognized.
            val fullOriginalText = buildCurrentDisplayText()
            val totalTime = getTranslationDuration()

            val recordTitle = "语音识别$timeStr"

            // The second flag is false here, while the incremental save sets it for a paused
            // session.
            val record = TranslateHisModel(
                name,
                startTime,
                fromName,
                "",  // 空字符串
                fullOriginalText,  // 使用完整文本
                "",  // 空字符串
                contents.toMutableList(),
                totalTime,
                mOrgAudioPath,
                false,
                false,
                recordTitle,
                type = translationType
            )

            val json = Gson().toJson(record)
            file.writeText(json)

            Log.d(TAG, "Final save completed: ${file.absolutePath}")

            // The UI reset is posted because this method runs off the main thread.
            runOnUiThread {
                clearTranslationContent()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error finalizing audio record", e)
            e.printStackTrace()

            runOnUiThread {
                ToastUtils.showShort("保存记录失败: ${e.localizedMessage}")

                data.tvShare.visibility = View.GONE
            }
        }
    }

    /**
     * 计算字符数用于统计
     */
    private fun calculateCharactersUsed(): Long {
        // 累计原文与译文的字符数
        var charactersUsed = 0L
        // Sums trimmed original and content lengths over confirmed items. Example: (' Hello ', '')
        // and ('Bye', '') give 5 + 3 = 8.
        contents.forEach {
            charactersUsed += it.originalContent.trim().length + it.content.trim().length
        }
        return charactersUsed
    }

    /**
     * Broadcasts the full current text to the floating window on every interim and final update
     * while floating mode is on.
     */
    private fun sendFloatingWindowBroadcast() {
        try {
            val fullOriginalText = buildCurrentDisplayText()
            val debugInfo = "pausedContents=${pausedContents.size}, contents=${contents.size}"
            
            Log.d(TAG, "准备发送广播: $debugInfo")
            
            if (fullOriginalText.isEmpty()) {
                Log.w(TAG, "警告: 发送的翻译内容为空!")
            }

            val intent = Intent("com.taltania.client.ACTION_UPDATE_TRANSLATION")
            intent.putExtra("original_text", fullOriginalText)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            sendBroadcast(intent)
            Log.d(TAG, "已发送翻译内容广播: 内容长度=${fullOriginalText.length}")
        } catch (e: Exception) {
            Log.e(TAG, "发送广播失败", e)
            e.printStackTrace()
        }
    }

    /**
     * 滚动到 RecyclerView 底部
     */
    private fun scrollToBottom() {
        // Posted so the adapter's new last item has been laid out before smooth scrolling starts.
        data.rvTranslations.post {
            val lastPosition = getTranslationAdapter().getLastItemPosition()
            if (lastPosition >= 0) {
                data.rvTranslations.smoothScrollToPosition(lastPosition)
            }
        }
    }

    /**
     * Same as scrollToBottom, but also makes sure the bottom padding is at least dp_20.
     */
    private fun scrollToBottomActivity() {
        data.rvTranslations.post {
            val lastPosition = getTranslationAdapter().getLastItemPosition()
            if (lastPosition >= 0) {
                data.rvTranslations.smoothScrollToPosition(lastPosition)
                addBottomPadding()
            }
        }
    }

    private fun addBottomPadding() {
        // Padding only grows: it is raised to dp_20 when smaller and left alone otherwise.
        val currentPadding = getData().rvTranslations.paddingBottom

        // 获取 dimens 中定义的 dp_20 值
        val customPadding = resources.getDimensionPixelSize(R.dimen.dp_20)

        // 只有当当前 padding 小于 dp_20 值时才需要添加
        if (currentPadding < customPadding) {
            getData().rvTranslations.setPadding(
                getData().rvTranslations.paddingLeft,
                getData().rvTranslations.paddingTop,
                getData().rvTranslations.paddingRight,
                customPadding
            )
        }
    }

    internal fun updateLanguageHint() {
        // The title shows the selected language label, or a generic label when that is empty.
        val displayName = getData().translateFrom.text.toString().takeIf {
            it.isNotEmpty()
        } ?: "源语言"

        // 限制显示长度，如果超过4个字符则显示前2个字符+...
        val truncatedName = if (displayName.length > 4) {
            // Labels longer than four characters are cut to their first two plus an ellipsis; a
            // six-character name becomes two characters and three dots.
            displayName.take(2) + "..."
        } else {
            displayName
        }
        getData().tvTitle.setText(truncatedName)

    }


    // 开始屏幕共享
    private fun startScreenShare() {
        // Connects using shareSessionId and does nothing while it is null. On connect, peers get
        // the current status and all confirmed items; every callback switches to the UI thread
        // before touching state or views.
        shareSessionId?.let { sessionId ->
            // 连接到分享WebSocket
            val wsUrl = "wss://translate.example/ws/share_translation/${sessionId}/"
            Log.d(TAG, "连接WebSocket: $wsUrl")

            webSocketManager = WebSocketManager(sessionId, wsUrl).apply {
                connect(object : WebSocketManager.WebSocketListener {
                    override fun onConnected() {
                        runOnUiThread {
                            currentShareState = ShareState.ACTIVE
                            isScreenSharing = true
                            updateShareUI()
                            ToastUtils.showShort("屏幕共享已开启")

                            // 发送当前状态
                            val statusType = if (isPlaying) {
                                WebSocketManager.StatusType.RESUMED
                            } else {
                                WebSocketManager.StatusType.PAUSED
                            }
                            webSocketManager?.sendStatusUpdate(statusType)

                            // 发送所有历史记录
                            sendHistoryToShare()
                        }
                    }

                    override fun onDisconnected() {
                        runOnUiThread {
                            currentShareState = ShareState.IDLE
                            isScreenSharing = false
                            updateShareUI()
                        }
                    }

                    override fun onError(error: String) {
                        runOnUiThread {
                            currentShareState = ShareState.ERROR
                            ToastUtils.showShort("分享连接失败: $error")
                            updateShareUI()
                        }
                    }

                    override fun onMessageReceived(message: String) {
                    }
                })
            }
        }
    }

    // 发送所有历史记录到分享页面
    private fun sendHistoryToShare() {
        // Each confirmed item is sent with the flag false; interim text is sent with true from
        // onRecognizingUpdate.
        contents.forEach { contentItem ->
            webSocketManager?.sendTranslationUpdate(
                contentItem.originalContent,
                contentItem.content,
                false
            )
        }
    }

    // 停止屏幕共享
    private fun stopScreenShare() {
        // Peers receive STOPPED before the socket closes; all share fields are cleared so the
        // popup opens in IDLE next time.
        webSocketManager?.apply {
            sendStatusUpdate(WebSocketManager.StatusType.STOPPED)
            disconnect()
        }
        webSocketManager = null
        isScreenSharing = false
        currentShareState = ShareState.IDLE
        shareSessionId = null

        updateShareUI()
    }

    // 更新分享UI（各状态当前均无操作）
    private fun updateShareUI() {
        when (currentShareState) {
            ShareState.IDLE -> {
            }

            ShareState.ACTIVE -> {
            }

            ShareState.ERROR -> {
            }

            else -> {

            }
        }
    }

    // 用于检查是否正在翻译
    fun isTranslationActive(): Boolean = isPlaying || currentState == TranslationState.PLAYING


    // 创建分享会话
    fun createShareSession(callback: (sessionId: String, shareUrl: String) -> Unit) {
        // Sends the language to the server; the result comes back through createShareSessionData
        // in createObserver, and the callback argument is not invoked by this method.
        getViewModel().createShareSession(recognitionLanguage, "", fromName, "")
    }

    // 结束分享会话
    fun endShareSession(sessionId: String) {
        // Ends the server-side session first, then closes the socket.
        getViewModel().endShareSession(sessionId)
        // 停止WebSocket连接
        stopScreenShare()
    }

    // 发送状态消息
    private fun sendStatusMessage(status: String) {
        if (isScreenSharing && webSocketManager != null) {
            try {
                // Maps status words to WebSocket types; any other word, such as connected, is sent
                // as PAUSED.
                val statusType = when (status) {
                    "playing" -> WebSocketManager.StatusType.RESUMED
                    "paused" -> WebSocketManager.StatusType.PAUSED
                    "started" -> WebSocketManager.StatusType.RESUMED
                    "stopped" -> WebSocketManager.StatusType.STOPPED
                    "disconnected" -> WebSocketManager.StatusType.DISCONNECTED
                    "resumed" -> WebSocketManager.StatusType.RESUMED
                    else -> WebSocketManager.StatusType.PAUSED
                }
                webSocketManager?.sendStatusUpdate(statusType)
                Log.d(TAG, "发送状态消息: $status")
            } catch (e: Exception) {
                Log.e(TAG, "发送状态消息失败", e)
            }
        }
    }

    // 开始屏幕共享
    fun startScreenShare(sessionId: String) {
        // 连接到分享WebSocket
        this.shareSessionId = sessionId
        // Stores the given id first and then connects; its callbacks report through
        // sendStatusMessage.
        val wsUrl = "wss://translate.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        webSocketManager = WebSocketManager(sessionId, wsUrl).apply {
            connect(object : WebSocketManager.WebSocketListener {
                override fun onConnected() {
                    runOnUiThread {
                        currentShareState = ShareState.ACTIVE
                        isScreenSharing = true
                        ToastUtils.showShort("屏幕共享已开启")

                        // 发送当前状态
                        sendStatusMessage("connected")
                        // Sends the connected word and then the current playing state, followed by
                        // the confirmed history.
                        sendStatusMessage(if (isPlaying) "playing" else "paused")

                        // 发送所有历史记录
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
                        updateShareUI()
                    }
                }

                override fun onMessageReceived(message: String) {
                    // 处理分享端发送的消息
                    Log.d(TAG, "收到WebSocket消息: $message")
                }
            })
        }
    }

    // 显示屏幕共享弹窗
    internal fun showScreenSharePopup() {
        // 防止重复显示弹窗

        if (screenSharePopup != null && screenSharePopup!!.isShowing) {
            // Refuses a second popup while one is showing; a dismissed popup is replaced by a new
            // one.
            return
        }

        val popupView = LayoutInflater.from(this)
            .inflate(R.layout.popup_screen_share, null)

        // 创建PopupWindow
        screenSharePopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        ).apply {
            // A transparent background with outside touch lets taps outside the content dismiss
            // the full-screen popup, which slides in from the bottom.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 初始化弹窗视图
        setupScreenSharePopupViews(popupView)

        // 显示弹窗（底部显示）
        screenSharePopup?.showAtLocation(
            this.window.decorView,
            Gravity.BOTTOM,
            0, 0
        )

        // 设置背景透明度
        setBackgroundAlpha(0.5f)

        // 弹窗消失时恢复背景
        screenSharePopup?.setOnDismissListener {
            // Restores full window alpha however the popup closes.
            setBackgroundAlpha(1.0f)
        }
    }

    // 设置屏幕共享弹窗视图
    private fun setupScreenSharePopupViews(popupView: View) {
        // Sets the popup's look from currentShareState and wires its buttons; starting a share
        // requires an active translation.
        val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
        val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
        val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
        val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)
        val llCopyLink = popupView.findViewById<LinearLayout>(R.id.ll_copy_link)
        val llSaveQr = popupView.findViewById<LinearLayout>(R.id.ll_save_qr)
        val viewTopBlank = popupView.findViewById<View>(R.id.view_top_blank)

        // 初始状态设置
        when (currentShareState) {
            ShareState.IDLE -> {
                updateShareButtonState(btnStartShare)
                ivQrCode.visibility = View.GONE
                tvShareTips.visibility = View.GONE
                llShareButtons.visibility = View.GONE
            }

            ShareState.ERROR -> {
                btnStartShare.text = "创建失败，重试"
                btnStartShare.isEnabled = true
            }

            ShareState.ACTIVE -> {
                btnStartShare.text = "分享中"
                btnStartShare.isEnabled = true
                if (shareUrl != null) {
                    generateQrCode(shareUrl!!, ivQrCode)
                    showShareContent(ivQrCode, tvShareTips, llShareButtons)
                }
            }

            ShareState.CREATING -> {
                btnStartShare.text = "创建中..."
                btnStartShare.isEnabled = false
            }
        }

        // 开始共享按钮 - 根据状态显示不同内容
        btnStartShare.clNoRep {
            when (currentShareState) {
                ShareState.IDLE, ShareState.ERROR -> {
                    // Sharing can only start while translating; otherwise a prompt is shown and
                    // the state stays IDLE or ERROR.
                    if (!isTranslationActive()) {
                        ToastUtils.showShort("请先开始翻译")
                        return@clNoRep
                    }

                    // 创建分享会话
                    currentShareState = ShareState.CREATING
                    btnStartShare.text = "创建中..."
                    btnStartShare.isEnabled = false

                    // The state is CREATING and the button disabled until a result handler or
                    // callback updates them.
                    createShareSession { sessionId, shareUrl ->
                        this@SingleSpeechRecognitionActivity.shareSessionId = sessionId
                        this@SingleSpeechRecognitionActivity.shareUrl = shareUrl

                        // 生成二维码
                        generateQrCode(shareUrl, ivQrCode)

                        // 更新UI为二维码显示状态
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)

                        // 连接WebSocket
                        startScreenShare(sessionId)
                    }
                }

                // When already active, the QR code is redrawn from the stored URL.
                ShareState.ACTIVE -> {
                    // 显示二维码界面
                    if (shareUrl != null) {
                        generateQrCode(shareUrl!!, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }

                else -> {
                    // 其他状态不做处理
                }
            }
        }

        // 复制链接按钮
        llCopyLink.clNoRep {
            copyShareLink()
        }

        // 保存二维码按钮
        llSaveQr.clNoRep {
            saveQrCode()
        }

        // 点击透明区域关闭弹窗
        viewTopBlank.clNoRep {
            // The transparent top area closes the popup.
            screenSharePopup?.dismiss()
        }
    }

    /**
     * Attaches the recognizer events. Interim text goes to onRecognizingUpdate on the UI thread,
     * each final result becomes a ContentItem that is saved at once, and cancel, stop and start
     * events drive the retry, finalizing and startTime logic.
     */
    private fun setupLogs() {
        val recognizedText = StringBuilder()
        // translationText is never appended in this class, so every item's content is empty and
        // only the original text is filled.
        val translationText = StringBuilder()
        synthesizer?.run {
            // 识别中回调：在主线程刷新正在识别的文本
            recognizing.addEventListener { o, e ->
                if (!isRecognizingUpdatePending) {
                    isRecognizingUpdatePending = true
                }
                // Interim updates are posted because views may only be touched on the main thread.
                runOnUiThread {
                    updateRecognizingUi(e, this@SingleSpeechRecognitionActivity)
                }
            }

            // 识别结果回调
            recognized.addEventListener { o, e ->
                recognizedText.append("${e.result.text}")
                // 同步块，保证contents线程安全
                synchronized(contents) {
                    // 创建识别内容项
                    val item = ContentItem(
                        System.currentTimeMillis(),
                        recognizedText.toString(),
                        translationText.toString(),
                        e.result.duration.toInt() / 10000,
                        (e.offset.toLong() / 10000).toInt()
                    )
                    // Duration and offset arrive in 100-nanosecond ticks and are divided by 10,000
                    // to give milliseconds; an offset of 25,000,000 ticks is stored as 2,500.
                    Log.d(TAG, "添加新内容项: 原文长度=${item.originalContent.length}, 译文长度=${item.content.length}")

                    // Added and saved inside the contents lock so the record file matches the
                    // list.
                    contents.add(item)

                    if (isScreenSharing) {
                        // 屏幕共享时把最终识别结果发送到WebSocket
                        webSocketManager?.run {
                            if (this == null) return@run
                            this.sendTranslationUpdate(item.originalContent, item.content, false)
                        }
                    }
                    // 清空本句缓存
                    recognizedText.clear()
                    // Buffers are cleared so the next utterance starts empty.
                    translationText.clear()
                    // Every final result rewrites the session file, so everything confirmed so far
                    // is on disk even if the app stops abruptly.
                    saveAudioRecordIncremental()
                }
                runOnUiThread {
                    // 确认识别项，准备下一个识别
                    translationAdapter.confirmRecognizingItem()
                    // Back on the UI thread the adapter confirms its interim row and the count is
                    // recomputed from confirmed items only.
                    characters_used = calculateCharactersUsed()
                    if (shouldScrollToBottom && !isSlide) {
                        requestAutoScroll()
                    }
                    if (isFloatingMode) {
                        sendFloatingWindowBroadcast()
                    }
                }
            }

            // 取消事件的回调
            canceled.addEventListener { o, e ->
                Log.e(TAG, "setupLogs: canceled")
                // 判断是否因错误取消
                if (e.reason == CancellationReason.Error) {
                    // Error cancellations are logged as an analytics event, uploaded with k_id,
                    // and then handled by text matching on the error code and details.
                    MobclickAgent.onEvent(
                        this@SingleSpeechRecognitionActivity,
                        "simultaneous_synthesizer_exception",
                        "canceled " + e.errorCode + "  " + e.errorDetails
                    )
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorCode=" + e.errorCode)
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorDetails=" + e.errorDetails)
                    Log.e(TAG, "setupLogs: canceled" + k_id)
                    // 上传错误信息到服务器
                    viewModel.uploadKeyError(k_id, e.errorCode.toString(), e.errorDetails)

                    // 检查是否是Authentication错误，如果是则重置状态并自动重试
                    if (e.errorCode.toString().contains("Authentication")) {
                        // Authentication failure: the session is ended as a normal stop and a
                        // fresh start is tried after 2 s using the same steps as the play button's
                        // IDLE branch.
                        runOnUiThread {
                            ToastUtils.showLong("网络波动,正在自动重试...")

                            // 完全重置所有状态，不进入暂停状态
                            // State is reset to IDLE rather than PAUSED, and before endTrans(), so
                            // the sessionStopped handler sees a normal stop and finalizes the
                            // recording.
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false

                            // 停止所有相关动画和计时器
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            // 断开连接
                            endTrans()
                            isPlaying = false

                            // 更新UI到初始状态
                            data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            data.llUtils.visibility = View.GONE
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            // 延迟一段时间后自动重新开始
                            data.root.postDelayed({
                                // Retries only if nothing changed the state during the wait and
                                // preparePlay succeeds.
                                if (currentState == TranslationState.IDLE && preparePlay()) {
                                    setButtonClickable(false)
                                    currentState = TranslationState.PROCESSING
                                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                                    getPermission()
                                }
                            }, 2000)

                            Log.d(TAG, "Authentication错误，已重置状态并将自动重试")
                        }
                    }

                    // 错误详情中包含连接相关错误
                    if (e.errorDetails.toString().contains("no connection to the remote host")) {
                        // Connection loss: the session ends, the container returns to header
                        // height and no retry is scheduled.
                        runOnUiThread {
                            ToastUtils.showLong("网络环境弱，请切换网络。")

                            // 停止所有相关动画和计时器
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false // 清除恢复标志
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            endTrans()
                            isPlaying = false
                            // 重置录音界面高度到初始状态
                            val layoutParams = data.layoutContentContainer.layoutParams
                            // The container height is set to the header dimension directly instead
                            // of being animated.
                            layoutParams.height = this@SingleSpeechRecognitionActivity.resources
                                .getDimensionPixelSize(R.dimen.dp_65)
                            data.layoutContentContainer.layoutParams = layoutParams
                            data.layoutContentContainer.requestLayout()

                            // 更新UI到暂停状态
                            data.ivPlay.setImageResource(R.drawable.ic_voice2)

                            // 隐藏底部按钮
                            data.llUtils.visibility = View.GONE

                            // 隐藏悬浮窗按钮和屏幕共享按钮
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            Log.d(TAG, "翻译已暂停，所有状态已重置")
                        }
                    }
                } else {
                    val s = "识别被取消: " + e.reason
                    Log.e(TAG, "setupLogs: canceled$s")
                }
            }

            // Closes any loading dialog and records the stop; isStop tells setState that the stop
            // has already happened.
            sessionStopped.addEventListener { o, e ->
                dismissLoadingExt()
                if (!isStop) {
                    isStop = true
                }
                MobclickAgent.onEvent(
                    this@SingleSpeechRecognitionActivity,
                    "simultaneous_synthesizer_exception","stopped $e")
                Log.e(TAG, "setupLogs: sessionStopped")
                // A stop caused by pausing or resuming keeps the recording open, and only a real
                // end copies the path and finalizes the audio.
                // A pause is under way while the state is PROCESSING (set by the play button).
                if (currentState != TranslationState.PAUSED && currentState != TranslationState.PROCESSING && !isResumingFromPause) {
                    // Publishing the audio path here lets shareAudio find the file after a real
                    // end.
                    mNewAudioPath = mOrgAudioPath
                    finalizeAudioRecord()
                }
            }
            // Clears isStop and starts a new history file, through a new startTime, only for a
            // fresh session.
            sessionStarted.addEventListener { o, e ->
                if (isStop) {
                    isStop = false
                }
                // 只在新会话开始时重置startTime，从暂停恢复时保持原始时间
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

    /**
     * 更新分享按钮状态
     */
    private fun updateShareButtonState(btnStartShare: Button) {
        // Start is enabled only while translating; otherwise the button is dimmed to 0.5 with a
        // prompt.
        if (isTranslationActive()) {
            btnStartShare.isEnabled = true
            btnStartShare.alpha = 1.0f
            btnStartShare.text = "开始"
        } else {
            btnStartShare.isEnabled = false
            btnStartShare.alpha = 0.5f
            btnStartShare.text = "请先开始翻译"
        }
    }

    /**
     * 生成二维码
     */
    @SuppressLint("UseKtx")
    internal fun generateQrCode(content: String, ivQrCode: ImageView) {
        // Encodes content as a 512 by 512 QR matrix and copies it pixel by pixel into an RGB_565
        // bitmap, which is kept for saveQrCode; failures only show a toast.
        try {
            // 使用ZXing生成二维码
            val qrCodeWriter = QRCodeWriter()
            val bitMatrix: BitMatrix =
                qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 512, 512)

            // 将BitMatrix转换为Bitmap
            val width: Int = bitMatrix.width
            val height: Int = bitMatrix.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // 保存Bitmap用于后续保存到相册
            qrCodeBitmap = bitmap

            // 设置到ImageView
            ivQrCode.setImageBitmap(bitmap)

        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

    /**
     * 显示分享内容
     */
    internal fun showShareContent(
        ivQrCode: ImageView,
        tvShareTips: TextView,
        llShareButtons: LinearLayout
    ) {
        ivQrCode.visibility = View.VISIBLE
        tvShareTips.visibility = View.VISIBLE
        llShareButtons.visibility = View.VISIBLE
    }

    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        // Targets one messaging app by package and falls back to the system chooser when that app
        // cannot handle the intent.
        if (shareUrl != null) {
            try {
                val shareText = "实时翻译分享\n\n点击链接查看实时翻译内容：\n$shareUrl\n\n或扫描二维码加入"

                // 直接使用系统分享，但优先选择微信
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.setPackage("com.tencent.mm") // 微信包名

                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    // 如果没有安装微信，使用通用分享
                    val chooserIntent = Intent(Intent.ACTION_SEND)
                    chooserIntent.type = "text/plain"
                    chooserIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    startActivity(Intent.createChooser(chooserIntent, "分享到"))
                }

            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败")
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    /**
     * 复制分享链接
     */
    private fun copyShareLink() {
        // Copies shareUrl as plain text, or prompts to create a session when none exists.
        if (shareUrl != null) {
            try {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = android.content.ClipData.newPlainText("分享链接", shareUrl)
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("链接已复制到剪贴板")
            } catch (e: Exception) {
                Log.e(TAG, "复制链接失败", e)
                ToastUtils.showShort("复制失败")
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    /**
     * 保存二维码到相册
     */
    private fun saveQrCode() {
        // Writes the last generated QR bitmap as PNG into the app's pictures directory, then asks
        // the media scanner to index it.
        if (qrCodeBitmap != null) {
            try {
                // 生成文件名
                val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                    .format(System.currentTimeMillis())
                val fileName = "yff_share_qr_$timestamp.png"

                // 获取存储目录
                val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val file = File(picturesDir, fileName)

                // 保存Bitmap到文件
                val fos = FileOutputStream(file)
                // The quality value is ignored for PNG, which is lossless.
                qrCodeBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()

                // 通知系统更新媒体库
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(file.absolutePath),
                    arrayOf("image/png"),
                    null
                )

                ToastUtils.showShort("二维码已保存到相册")

            } catch (e: Exception) {
                Log.e(TAG, "保存二维码失败", e)
                ToastUtils.showShort("保存失败：" + e.message)
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    // 处理识别中的中间结果：更新列表、统计字符数并同步到悬浮窗和投屏
    private fun onRecognizingUpdate(e: SpeechRecognitionEventArgs) {
        // Runs on the UI thread for each interim result: refreshes the live row, anchors the list
        // once it overflows, updates the count and pushes the text to the floating and shared
        // views.
        val text = e.result.text
        if (text.isNotEmpty()) {
            synchronized(contents) {
                val originalText = e.result.text
                val translatedText = ""
                Log.d(TAG, "正在识别: 原文长度=${originalText.length}, 译文长度=${translatedText.length}")
                getTranslationAdapter().updateRecognizingItem(originalText, translatedText)

                // First overflow only: switching to stackFromEnd keeps the newest row at the
                // bottom, and anchorBottom stops this from repeating.
                if (!anchorBottom && getData().rvTranslations.canScrollVertically(1)) {
                    (getData().rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
                    anchorBottom = true
                    val lastItemPosition = getTranslationAdapter().getLastItemPosition()
                    if (lastItemPosition >= 0) {
                        getData().rvTranslations.scrollToPosition(lastItemPosition)
                    }
                }

                val currentChars = originalText.trim().length + translatedText.trim().length
                // The count includes unconfirmed text; 40 confirmed characters plus an interim
                // hello there (11) give 51.
                characters_used = calculateCharactersUsed() + currentChars

                if (shouldScrollToBottom && !isSlide) {
                    requestAutoScroll()
                }
                if (isFloatingMode) {
                    sendFloatingWindowBroadcast()
                }
                if (isScreenSharing) {
                    // Interim text is sent with the flag true, unlike confirmed history.
                    webSocketManager?.sendTranslationUpdate(originalText, translatedText, true)
                }
            }
        }
        // Cleared even when the interim text was empty.
        isRecognizingUpdatePending = false
    }

    /**
     * Writes a snapshot of the session to translation_<startTime>.json, overwriting the previous
     * one; failures are only logged so recognition continues.
     */
    private fun saveAudioRecordIncremental() {
        try {
            val directory = File(getTranslationDir())
            if (!directory.exists()) directory.mkdirs()

            val file = File(directory, "translation_$startTime.json")
            val orgText = buildCurrentDisplayText()
            val duration = getTranslationDuration()
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))

            try {
                // 从SharedPreferences获取保存的翻译类型
                val sharedPreferences = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                translationType = sharedPreferences.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
                Log.d(TAG, "Retrieved translation type: $translationType")
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving translation type", e)
                translationType = "dysb"
            }

            // The second flag records whether this snapshot was taken while PAUSED.
            val tempData = TranslateHisModel(
                name,
                startTime,
                fromName,
                "",
                orgText,
                "",
                contents.toMutableList(),
                duration,
                mOrgAudioPath,
                false,
                currentState == TranslationState.PAUSED,
                "语音识别$date",
                type = translationType
            )

            val jsonString = Gson().toJson(tempData)
            file.writeText(jsonString)
            Log.d(TAG, "Incremental save completed: ${file.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "Error during incremental save", e)
            e.printStackTrace()
        }
    }

    private fun resumeTranslation() {
        // Set before anything else so sessionStarted keeps startTime, sessionStopped does not
        // finalize, and initSynth keeps contents.
        isResumingFromPause = true


        // WebSocket发送恢复状态
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }

        // 恢复计时器和状态
        getData().chronometer.resume()
        currentState = TranslationState.PLAYING

        // 在IO线程执行耗时操作
        lifecycleScope.launch(Dispatchers.IO) {
            // Microphone work runs on IO: a released stream is recreated and started on the same
            // file path, otherwise the existing one is resumed, with recreation as the fallback.
            try {
                // 保存原始音频路径
                val originalAudioPath = mOrgAudioPath
                Log.d(TAG, "保存当前音频文件路径: $originalAudioPath")

                // 不创建新的音频文件，始终使用同一个文件
                Log.d(TAG, "继续使用同一个音频文件: $mOrgAudioPath")

                // 仅在必要时创建新的录音流
                if (microphoneStream == null) {
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                    // 恢复录音，但使用原来的音频文件
                    microphoneStream?.startRecording(originalAudioPath, true)
                    Log.d(TAG, "已创建新的录音流，继续使用同一个文件: $originalAudioPath")
                } else {
                    // 尝试复用现有录音流
                    try {
                        microphoneStream?.resume()
                        Log.d(TAG, "录音已恢复，继续使用同一个文件")
                    } catch (e: Exception) {
                        Log.e(TAG, "恢复录音失败，尝试重新创建录音流", e)
                        // 如果恢复失败，则重新创建录音流
                        microphoneStream?.close()
                        microphoneStream = null
                        audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                        microphoneStream?.startRecording(originalAudioPath, true)
                        Log.d(TAG, "已创建新的录音流，继续使用同一个文件: $originalAudioPath")
                    }
                }

                // 确保音频文件路径没有被更改
                if (mOrgAudioPath != originalAudioPath) {
                    // The path is put back if it changed meanwhile, so the record keeps pointing
                    // at one file.
                    Log.w(TAG, "音频文件路径被更改，恢复原始路径: $originalAudioPath")
                    mOrgAudioPath = originalAudioPath
                }

                // 回到主线程更新UI
                withContext(Dispatchers.Main) {
                    // Errors anywhere above go to resumeTranslationError instead.
                    updateResumedTranslation()
                }
            } catch (e: Exception) {
                Log.e(TAG, "继续翻译时出错", e)
                withContext(Dispatchers.Main) {
                    resumeTranslationError(e)
                }
            }
        }
    }

    /**
     * Pause sequence: endTrans(true) reports usage and notifies peers while currentState is still
     * PROCESSING, so the resulting stop is not finalized; then recognition is stopped, the
     * microphone paused, and a snapshot saved with the paused flag.
     */
    internal fun pauseTranslation() {
        showLoadingExt("正在暂停翻译...", false)

        endTrans(true)
        getData().chronometer.pause()
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.VISIBLE
        synthesizer?.let {
            // Stopping is requested again on GlobalScope; setState inside endTrans has already
            // asked for a stop.
            val stopSynthesizerUpdate = { speechRecognizer: SpeechRecognizer ->
                GlobalScope.launch {
                    val task = speechRecognizer.stopContinuousRecognitionAsync()
                    task.get()
                }
            }
            stopSynthesizerUpdate(it)
        }

        // 暂停录音但不关闭，保持文件句柄
        microphoneStream?.let {
            try {
                it.pause()
                Log.d(TAG, "录音已暂停，保持音频文件: $mOrgAudioPath")
            } catch (e: Exception) {
                Log.e(TAG, "暂停录音失败", e)
            }
        }

        // 停止定时器
        stopKeepupTimer()

        // PAUSED is set after stopping and before the snapshot, so saveAudioRecordIncremental
        // records the paused flag.
        isPlaying = false
        currentState = TranslationState.PAUSED
        getData().ivPlay.setImageResource(R.drawable.ic_voice_pause)

        dismissLoadingExt()

        // 保存当前录音记录
        saveAudioRecordIncremental()


        Log.d(TAG, "翻译已暂停，按钮已恢复可点击状态")
    }
    private fun getTranslationDir(): String {
        // Per-user folder under the app's external files directory, with default used when no user
        // is cached.
        val dir = getExternalFilesDir(null)!!.absolutePath + "/translations/user_" +
                (CacheUtil.getUser()?.user?.u_s_id ?: "default")

        Log.d(TAG, "Translation directory: $dir")
        return dir
    }
    override fun onPause() {
        super.onPause()
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
    }

    // 定义翻译配对数据结构
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * Tears down in order: notify peers, clear the heartbeat and receiver, then, unless in
     * background mode, stop the floating service, restore the layout, stop and close the
     * recognizer on IO, close the config and microphone, and drop scroll callbacks.
     */
    override fun onDestroy() {
        if (isScreenSharing && webSocketManager != null) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }

        // 清理所有相关资源
        savedSessionId = null
        pausedContents.clear()

        // 停止计时器相关资源
        stopKeepupTimer()
        data.chronometer.visibility = View.GONE
        data.tvTips.visibility = View.GONE

        // 注销广播接收器
        try {
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 检查是否在后台模式运行，如果在后台则不停止录音和翻译
        if (isBackgroundMode) {
            // Background mode returns before the recognizer, config and microphone are released.
            Log.d(TAG, "应用在后台模式，保持录音和翻译")
            return
        }

        // 如果悬浮窗模式开启，关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "应用销毁，正在关闭悬浮窗服务...")
                val serviceIntent =
                    Intent(this, com.taltania.client.service.FloatingTranslationService::class.java)
                stopService(serviceIntent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }
        data.languageBg.visibility = View.VISIBLE
        data.languageBg.alpha = 1f
        // 恢复布局的边距
        try {
            // The top margin is set back to dp_25 only when the start animation was still running.
            if (isAnimationRunning) {
                val layoutParams = data.layoutContentContainer.layoutParams
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_25)
                    data.layoutContentContainer.requestLayout()
                } else {
                    Log.w(TAG, "layoutContentContainer的LayoutParams类型不是LinearLayout.LayoutParams: ${layoutParams.javaClass.name}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复布局边距时出错", e)
        }

        //移除监听
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)// 移除监听

        if (synthesizer != null) {
            try {
                // The stop is requested first and close runs after it on an IO coroutine; a failed
                // stop skips close.
                GlobalScope.launch(Dispatchers.IO) {  // 在协程中执行
                    try {
                        synthesizer?.stopContinuousRecognitionAsync()
                        withContext(Dispatchers.IO) {}
                    } catch (ex: Exception) {
                        Log.e(TAG, "Error stopping recognizer", ex)
                        return@launch  // 如果停止失败，直接返回，不执行close
                    }
                    try {
                        synthesizer?.close()
                        synthesizer = null
                    } catch (ex: Exception) {
                        Log.e(TAG, "Error stopping recognizer", ex)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error in onDestroy", e)
            }
        }

        speechConfig?.close()
        
        // 释放麦克风资源
        releaseMicrophoneStream()
        
        // 清理滚动事件监听器
        scrollStopRunnable?.let {
            data.rvTranslations.removeCallbacks(it)
        }
        scrollStopRunnable = null
        
        super.onDestroy()
    }

    /**
     * Leaving is blocked while recording; a paused or otherwise unfinished session asks whether to
     * end and save, and only IDLE finishes directly.
     */
    override fun finish() {
        if (isPlaying){
            ToastUtils.showShort("请结束翻译后退出")
        }
        else {
            if (currentState == TranslationState.IDLE) {
                super.finish()
            } else FinshTransDialog()
        }
    }

    private fun FinshTransDialog() {
        // 加载自定义布局
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)

        // 获取控件
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // 设置内容
        tvTitle.text = "温馨提示"
        tvContent.text = "是否结束并保存？"
        btnCancel.text = "取消"
        btnConfirm.text = "保存"

        // 创建对话框
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()

        // 设置窗口背景为透明
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置点击事件
        btnCancel.setOnClickListener { dialog.dismiss() }
        // Save runs endTranslationFun(true), which writes the final record and then finishes;
        // cancel keeps the session as it is.
        btnConfirm.setOnClickListener {
            endTranslationFun(true)
            dialog.dismiss()
        }

        // 显示对话框
        dialog.show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_single_speech_recognition
    }

    // 分享类型选择：0 音频，1 文本
    private fun selectInterface() = SingleSpeechShareSelectListener(this)

    /**
     * Called on the main thread by shareAudio once the WAV file is ready.
     */
    private fun showSharedAudio(wavFile: File) = SingleSpeechShareAudioIntent(this, wavFile)()

    /**
     * Called on the main thread when converting or copying the audio failed.
     */
    private fun showShareError(e: Exception) = SingleSpeechShareAudioFailure(this, e)()

    /**
     * Forwards an SDK interim event to onRecognizingUpdate on the given activity.
     */
    private fun updateRecognizingUi(e: SpeechRecognitionEventArgs, activity: SingleSpeechRecognitionActivity) =
        activity.onRecognizingUpdate(e)

    // 恢复界面状态，并重新获取心跳签名：识别在开始扣费成功后重新启动
    private fun updateResumedTranslation() {
        // The state update runs in a lifecycle coroutine, while the refresh handler is invoked
        // straight away.
        lifecycleScope.launch { resumeStateUpdate(this@SingleSpeechRecognitionActivity) }
        ResumeTranslationRefresh(this)()
    }

    private fun resumeTranslationError(e: Exception) = SingleSpeechResumeTranslationFailure(this, e)()
}

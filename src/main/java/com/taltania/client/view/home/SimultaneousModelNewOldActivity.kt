/*
 * Runs live speech translation: it loads the saved language pair, feeds a MicrophoneStream into a
 * speech SDK TranslationRecognizer and shows partial and confirmed results through
 * TranslationAdapter. The play button drives a state machine over IDLE, PLAYING, PAUSED and
 * PROCESSING. Starting runs preparePlay and getPermission, then a key request whose answer comes
 * back through the observers set in createObserver. initSynth creates the recognizer, attaches the
 * setupLogs listeners and calls setState, which starts recognition, the ripple animation and a
 * 25-second keep-alive timer. Confirmed sentences go into the shared contents list, are saved as
 * translation_<startTime>.json, and are forwarded to a floating-window service and a screen-share
 * WebSocket.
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
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.PathInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.children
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
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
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
import com.taltania.client.widget.SelectTypeDialog
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager

/**
 * The base class is parameterised with TranslationViewModel and the generated binding type.
 * viewModel and the binding, reached as data or getData(), are used for every network request and
 * view access below.
 */
class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {
    /**
     * Request codes and audio-source constants. REQUEST_CODE_OVERLAY_PERMISSION has the value 100,
     * the same literal that the floating button passes to startActivityForResult and that
     * onActivityResult checks, so both must stay equal if either changes.
     */
    companion object {
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 100
        private const val EXTRA_LANGUAGE = "language"

        // 添加选择语言的请求码
        private const val REQUEST_CODE_SOURCE_LANGUAGE = 10001
        /**
         * The language launcher compares result codes with the literals 10001 (source) and 10002
         * (target), which equal these constants; editing the constants alone does not change that
         * comparison.
         */
        private const val REQUEST_CODE_TARGET_LANGUAGE = 10002

        // 音频源常量
        private const val AUDIO_SOURCE_MICROPHONE = 0
        /**
         * currentAudioSource is read from the "audio_source" preference with default 0, which is
         * AUDIO_SOURCE_MICROPHONE, so a fresh install starts on the microphone.
         */
        private const val AUDIO_SOURCE_PHONE = 1
    }
    /**
     * Authorization token for the speech service; initSynth uses it only when
     * speechSubscriptionKey is empty, building the config from the token and serviceRegion instead
     * of from a key.
     */
    internal var authToken: String? = null

    //token参数
    internal var k_id: String = ""
    /**
     * Share session id from an earlier share. When it is set, the screen-share button asks the
     * view model for that session's status instead of opening the popup; endTrans and onDestroy
     * reset it to null.
     */
    internal var savedSessionId: String? = null
    /**
     * Remaining free seconds shown by the trial tips dialog; formatRemainingTime turns it into
     * hours and minutes, e.g. 3900 becomes 1小时5分钟.
     */
    internal var freeRemainingSeconds: Long = 0
    /**
     * Log tag for this screen; it is a var, so any code that reassigns it changes every later log
     * line.
     */
    internal var TAG = "SimultaneousModelNewActivity"

    //activity 名字
    var name = "同声传译"
    private var sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    init {
        // With the zone set to UTC, a millisecond count formats without any local offset, so
        // 3,723,000 ms prints as 01:02:03 on every device.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Running character count sent with every keep-alive and with endTranslate. It is recomputed
     * from confirmed contents after each final result, plus the length of the current partial text
     * while recognition runs, and reset to 0 by preparePlay and clearTranslationContent.
     */
    private var characters_used: Long = 0 // 已使用的字符数

    // 在外部管理，只在创建读取一次
    internal var microphoneStream: MicrophoneStream ?= null
    /**
     * Despite the field name this holds the TranslationRecognizer. initSynth creates it, setState
     * starts or stops continuous recognition on it, pauseTranslation stops it, and onDestroy
     * closes it on an IO coroutine after a 500 ms wait.
     */
    private var synthesizer: TranslationRecognizer? = null // 语音识别器
    /**
     * Audio input for the recognizer, built with AudioConfig.fromStreamInput over the shared
     * MicrophoneStream before the key request, and rebuilt in resumeTranslation when the stream
     * had been released.
     */
    private var audioConfig: AudioConfig? = null // 音频配置

    //源语言名字
    internal var fromCode: String = ""
    /**
     * fromCode holds the recognition locale taken from languageSource (e.g. "zh-CN"), while toCode
     * holds the translation target taken from languageTarget (e.g. "en"); the names are what the
     * UI, keep-alive and end calls report.
     */
    internal var fromName: String = ""
    /**
     * Full selected source language, set from the highTransformFrom preference or from the
     * language picker. It stays null until one of those happens, and then the swap button falls
     * back to the built-in Chinese values for the new target side.
     */
    private var fromLanguage: LanguageResponse? = null
    //目标语言名字
    internal var toCode: String = ""
    internal var toName: String = ""
    /**
     * Target counterpart of fromLanguage; when null, the swap button uses the built-in English
     * values for the new source side.
     */
    private var toLanguage: LanguageResponse? = null
    /**
     * Mode key read from TranslationPrefs under TRANSLATION_TYPE. "ai" switches the play icons,
     * ripple drawable and record titles, while "gj" and "pj" select the other record title
     * prefixes. Several methods reload it from preferences, so the stored value replaces any
     * in-memory change.
     */
    internal var translationType = "pj"
    /**
     * Name of the chosen model, loaded from the "translation_model" preference and shown in
     * tvModelName; switchModelWithLoading updates both.
     */
    private var currentModel: String = ""
    private var keepUpKey: String = ""

    /**
     * True while a WebSocket share is connected; it gates the status and translation updates sent
     * to viewers. Set by the share listeners and cleared by stopScreenShare.
     */
    internal var isScreenSharing: Boolean = false  // 是否在共享屏幕
    /**
     * True while FloatingTranslationService is meant to be showing. It keeps onPause from changing
     * currentState and makes recognizer callbacks broadcast text; it is cleared when the service
     * reports closing or when endTrans stops the service.
     */
    internal var isFloatingMode: Boolean = false  // 是否处于悬浮窗模式
    /**
     * True while recognition should run. The keep-alive runnable checks it on every tick, setState
     * uses it to choose start or stop, and finish refuses to close the screen while it is set.
     */
    internal var isPlaying: Boolean = false
    /**
     * Set by resumeTranslation and cleared by a manual end or a cancel error. While set, initSynth
     * keeps existing contents, setState resumes the chronometer instead of restarting it and skips
     * the opening animation, and sessionStarted keeps the old startTime.
     */
    internal var isResumingFromPause = false // 表示是否从暂停状态恢复
    var type = 13
    private var speechConfig: SpeechTranslationConfig? = null // 同声传译
    /**
     * Region passed with the key or token to SpeechTranslationConfig and forwarded to the
     * floating-window service.
     */
    internal var serviceRegion: String = ""
    /**
     * Audio file path for the current session, kept across pause and resume so recording continues
     * into the same file; sessionStopped copies it into mNewAudioPath, which shareAudio reads.
     */
    var mOrgAudioPath: String = ""
    var mNewAudioPath: String = ""
    /**
     * Confirmed results of the current session. Recognizer callbacks add to it from SDK threads
     * inside synchronized(contents) while the UI thread reads it, and the copy-on-write list gives
     * readers a stable snapshot to iterate. It is what both save methods write and what
     * sendHistoryToShare replays.
     */
    private val contents: CopyOnWriteArrayList<ContentItem> = CopyOnWriteArrayList()

    // 保存开始录音的时间
    private var startTime: Long = System.currentTimeMillis()

    // 心跳相关变量
    private var keepupHandler = Handler(Looper.getMainLooper())

    /**
     * Keep-alive period in milliseconds: with a delayed start the first call goes out at 25 s and
     * later ones at 50 s, 75 s and so on, as long as isPlaying holds.
     */
    private val KEEPUP_INTERVAL = 25000L // 25秒

    // 状态管理
    enum class TranslationState {
        IDLE,           // 空闲状态，可以开始开播
        PLAYING,        // 翻译中，显示停止按钮
        PAUSED,         // 已停止，显示继续和结束按钮
        PROCESSING      // 处理中，按钮不可用
    }

    /**
     * Button state. Clicks move IDLE to PROCESSING before permission and key work, PLAYING to
     * PROCESSING before pausing, and PAUSED to PROCESSING before resuming; pauseTranslation ends
     * in PAUSED, resumeTranslation sets PLAYING, a manual end sets IDLE, and onPause rewrites it
     * to PLAYING or IDLE outside floating mode.
     */
    internal var currentState = TranslationState.IDLE

    // 添加按钮点击状态管理
    private var isButtonClickable = true
    /**
     * Content held from before a pause; passed together with contents to updateConfirmedItems and
     * cleared by preparePlay and onDestroy.
     */
    private var pausedContents: MutableList<ContentItem> = ArrayList()
    /**
     * Created on first access and then shared by the RecyclerView, the recognizer callbacks and
     * the mock ticker; cleanupResources detaches it from the list.
     */
    private val translationAdapter by lazy { TranslationAdapter() }

    @JvmName("translationAdapterOf")
    private fun getTranslationAdapter() = translationAdapter
    /**
     * Auto-scroll permission. A drag or any vertical scroll clears it, and it comes back either
     * when the list settles within AUTO_SCROLL_THRESHOLD rows of the end or when
     * scrollStopRunnable fires during playback.
     */
    private var shouldScrollToBottom = true

    /**
     * Text sizes in scaled pixels, passed to setTextSize on the preview and to the adapter.
     */
    private val SUBTITLE_SIZE_SMALL = 16
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    /**
     * Current size; initViews reloads it from "subtitle_size" and updateSubtitleSize saves each
     * change.
     */
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM // 默认中等大小

    /**
     * Set holding both ripple animators, so stopRecordingRippleEffect and cleanupResources can
     * cancel them together.
     */
    private var rippleAnimator: AnimatorSet? = null

    // 状态变量
    private var isRecognizingUpdatePending = false
    /**
     * Guards against queueing more than one auto-scroll post at a time; the posted block clears it
     * after running, whether or not it scrolled.
     */
    private var pendingAutoScroll = false

    // 用于标记是否已经显示了新用户对话框
    internal var hasShownNewUserDialog: Boolean = false
    // 保存二维码的bitmap
    private var qrCodeBitmap: Bitmap? = null
    // 标记是否已显示余额不足对话框
    private var isInsufficientBalanceDialogShowing: Boolean = false
    /**
     * Background recording mode. When set, onDestroy returns right after the basic cleanup,
     * leaving the recognizer, microphone and floating service untouched, and
     * startFloatingTranslation refuses to start.
     */
    internal var isBackgroundMode = false
    // 保存分享页的url
    internal var shareUrl: String? = null
    /**
     * QR target stored for sharing; shareUrl is what generateQrCode and copyShareLink use.
     */
    internal var shareQrCodeUrl: String? = null // 分享的二维码网址
    // 分享会话和分享按钮状态管理
    internal var shareSessionId: String? = null
    /**
     * Share state that setupScreenSharePopupViews reads to choose the button text and what to show
     * when the popup opens.
     */
    internal var currentShareState = ShareState.IDLE
    /**
     * Set when the recognizer session stops and cleared when a new session starts; setState skips
     * the "ending" loading dialog while it is set, since the session has already stopped.
     */
    internal var isStop = false
    // 保存音频源
    private var currentAudioSource = AUDIO_SOURCE_MICROPHONE
    /**
     * True while the user drags or the list scrolls; the auto-scroll methods and the ticker check
     * it before pulling the list to the end.
     */
    private var isSlide = false
    // 保存分享和使用设备的pop
    private var screenSharePopup: PopupWindow? = null
    /**
     * Model popup kept in a field so its item listeners and close icon can dismiss it.
     */
    private var modelSelectionPopup: PopupWindow? = null
    // WebSocket 管理器
    private var webSocketManager: WebSocketManager? = null
    // 是否正在切换模型
    private var isModelSwitching = false
    // 权限请求 Launcher
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    // region 自动滚动相关代码
    // ===== 自动滚动相关常量/状态 =====
    private var anchorBottom = false
    /**
     * Finger-down state from the list's touch listener; the auto-scroll posts re-check it when
     * they run.
     */
    private var isTouching = false
    /**
     * True while startTranslationAnimation's set runs; onDestroy then restores the content
     * container's top margin.
     */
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

    /**
     * Created in initViews. Each scroll step and each finger lift reposts it 150 ms later, so it
     * fires only after movement has stopped, and then scrolls to the end if translation is playing
     * and no finger is down.
     */
    private var scrollStopRunnable: Runnable? = null

    /**
     * List of TranslationPair values held for this screen.
     */
    private val translationPairs: MutableList<TranslationPair> = ArrayList()

    /**
     * 获取当前是否在底部,相对
     */
    private fun isNearBottom(): Boolean {
        // Treats any layout other than LinearLayoutManager as already at the bottom. Example with
        // AUTO_SCROLL_THRESHOLD 2 and 10 items: the list counts as near the bottom once the last
        // visible position is 7 or more.
        val lm = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true // 不是线性布局，就当贴底处理
        val last = lm.findLastVisibleItemPosition()
        val count = translationAdapter.itemCount
        // An empty adapter also counts as at the bottom, so the first items can pull the list
        // down.
        if (count <= 0) return true
        return last >= count - 1 - AUTO_SCROLL_THRESHOLD
    }

    /**
     * Auto-scroll used by the mock ticker. It returns early when the user is touching or sliding,
     * when the list is already away from the end, or when a scroll is already queued.
     */
    private fun requestAutoScrollIfNeeded() {
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        if (pendingAutoScroll) return // 已排队，避免重复投递

        pendingAutoScroll = true
        // The post runs after the adapter change has been laid out; the touch, slide and
        // near-bottom checks are repeated there because the user may have grabbed the list in
        // between. stopScroll cancels any fling before the jump.
        data.rvTranslations.post {
            if (!isTouching && !isSlide) {
                if (isNearBottom()) {
                    val lastPos = translationAdapter.getLastItemPosition()
                    if (lastPos >= 0) {
                        data.rvTranslations.stopScroll()
                        data.rvTranslations.scrollToPosition(lastPos)
                    }
                }
            }
            pendingAutoScroll = false
        }
    }

    /**
     * Same checks and single-post guard as requestAutoScrollIfNeeded; this is the variant the
     * recognizer callbacks call after partial and final results.
     */
    private fun requestAutoScroll() {
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        if (pendingAutoScroll) return // 已排队，避免重复投递

        pendingAutoScroll = true
        data.rvTranslations.post {
            if (!isTouching && !isSlide) {
                if (isNearBottom()) {
                    val lastPos = translationAdapter.getLastItemPosition()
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
        // Creates the stream once and returns the same instance until releaseMicrophoneStream;
        // resumeTranslation relies on a null field meaning the stream must be rebuilt.
        if (microphoneStream == null) {
            microphoneStream = MicrophoneStream();
        }

        return microphoneStream;
    }

    /**
     * Closes and drops the stream, so the next createMicrophoneStream call makes a new one;
     * onDestroy calls it during teardown.
     */
    internal fun releaseMicrophoneStream() {
        if (microphoneStream != null) {
            microphoneStream?.close()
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
    internal fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        // 如果计时器已经在运行且不需要强制重启，直接返回
        if (keepupRunnable != null && !forceRestart) {
            // Without forceRestart a non-null runnable counts as running, even one that stopped
            // rescheduling itself because isPlaying turned false.
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }

        // 停止现有计时器
        stopKeepupTimer()

        // 创建新的心跳任务
        keepupRunnable = object : Runnable {
            // Each tick sends one keep-alive with the current character count and language names,
            // and schedules the next only while isPlaying and a subscription key are set. Once it
            // stops rescheduling, keepupRunnable still holds it, so only stopKeepupTimer or
            // forceRestart begins a fresh chain.
            override fun run() {
                if (isPlaying && speechSubscriptionKey.isNotEmpty()) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:${characters_used}")
                    viewModel.keepup(
                        "normal_simultaneous_interpretation",
                        characters_used.toString(),
                        fromName,
                        toName
                    )
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                } else {
                    Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:${isPlaying}")
                }
            }
        }

        // A delayed start waits a full interval before the first call, which setState and onResume
        // use; an immediate start posts the first call at once, which the foreground listener,
        // floating start and onNewIntent use.
        if (delayFirstExecution) {
            // 延迟一个心跳间隔后开始第一次执行
            Log.d(TAG, "启动心跳计时器 (首次执行将在${KEEPUP_INTERVAL/1000}秒后)")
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
        // Removes pending ticks and clears the field, so the next startKeepupTimer builds a new
        // runnable.
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        keepupRunnable = null
    }
    // ============心跳End============

    // ============ speech Key =====
    internal var speechSubscriptionKey: String = ""
    // 添加 app 状态监听器
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {

        // Acts only while playing with a key and a live screen. It restarts the timer only when
        // keepupRunnable is null; no keep-alive request is made directly here.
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
                    startKeepupTimer(false)
                }
                Log.d(TAG, "应用进入前台: 发送心跳, characters_used:${characters_used}")
            }
        }

        // While playing outside floating mode it warns the user by toast about staying in the
        // background; in floating mode it shows nothing.
        override fun onBackground(activity: Activity?) {
            // 应用进入后台
            if (activity != null && speechSubscriptionKey.isNotEmpty() &&
                isPlaying &&
                !isFinishing &&
                !isDestroyed
            ) {
                if (!isFloatingMode) {
                    ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                }

                Log.d(TAG, "应用进入后台: 发送心跳, characters_used:${characters_used}")
            }
        }
    }


    // region 自动滚动功能
    private fun resetAutoBottomAndLayoutManager() {
        (data.rvTranslations.layoutManager as? LinearLayoutManager)?.apply {
            // Puts the list back to vertical, top-anchored layout; stackFromEnd is turned on again
            // by the recognizer callback once content overflows.
            if (this.orientation != RecyclerView.VERTICAL) this.orientation = RecyclerView.VERTICAL
            this.stackFromEnd = false
        }
    }
    // endregion


    override fun onResume() {
        super.onResume()

        // 通知WebSocket应用已恢复
        if (isScreenSharing ) {
            // Reports RESUMED to share viewers whenever the screen comes back while sharing.
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }

        // 检查余额并更新UI
        if (!isPlaying) {
            // Balance is refreshed only while not playing, so returning during playback does not
            // trigger a balance request.
            viewModel.checkBalance("normal_simultaneous_interpretation")
        }
        // Trial status is fetched on every resume; its result goes through the pjStatusData
        // observer.
        viewModel.getPJStatus()

        // 注册 app 状态监听器
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 如果正在播放状态，恢复心跳计时器
        if (isPlaying) {
            // Forced restart with a delayed first call: any old chain is removed and the next
            // keep-alive is 25 s away, so returning from the background does not fire an extra
            // request.
            startKeepupTimer(true, true)
            Log.d(TAG, "从后台返回，确保心跳计时器已启动")
        }
    }

    override fun onPause() {
        super.onPause()
        // 发送暂停状态
        if (isScreenSharing) {
            // Share viewers get PAUSED when the screen leaves the foreground, even though
            // recognition may continue.
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
        
        // 只有在非悬浮窗模式下才更新状态
        // 悬浮窗显示时保持当前状态，不更改currentState
        if (!isFloatingMode) {
            // Leaving the screen while playing is recorded as PLAYING, as recognition goes on, and
            // otherwise as IDLE. In floating mode the state is left as it is.
            currentState = if (isPlaying) {
                TranslationState.PLAYING
            } else {
                TranslationState.IDLE
            }
        }

        // Pairs with the registration in onResume, so the app status listener is dropped whenever
        // the screen pauses.
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)
    }


    /**
     * Lets other helpers of this screen read the touch flag the auto-scroll logic uses.
     */
    internal fun isTouching(): Boolean {
        return isTouching
    }

    /**
     * Writes the touch flag; setting it true blocks auto-scroll until it is cleared.
     */
    internal fun setTouching(touching: Boolean) {
        isTouching = touching
    }

    /**
     * Reports the expanded state as false in every case.
     */
    internal fun isExpand(): Boolean {
        return false
    }


    // 使用 libphonenumber 验证电话号码
    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Tries parsing without a default region first, which libphonenumber accepts only for
        // numbers written with a leading plus; anything else throws and is retried with the CN
        // region. A number is accepted if it is valid or merely possible, and any remaining parse
        // failure returns false.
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
            Log.e(TAG, "电话号码验证异常: $phoneNumber", e)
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

            // getDeclaredField throws NoSuchFieldException when the platform class lacks that
            // field, and nothing here catches it, so the exception reaches the caller.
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
            // With RELATIVE_TO_SELF the Y values are multiples of the view's own height, so a
            // start value of durationTime (300) places the popup 300 of its own heights below
            // before it slides to 0 with a slight overshoot.
            translateAnimation.duration = 400
            translateAnimation.interpolator = OvershootInterpolator(0.8f) // 轻微弹性

            // 透明度动画
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 50

            enterSet.addAnimation(translateAnimation)
            enterSet.addAnimation(alphaAnimation)
            // Setting a duration on an AnimationSet pushes it down to every child, so the 50 ms
            // fade above ends up lasting 400 ms like the slide.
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
            // Exit slides from 0 down to 300 of its own heights on an accelerating curve, with the
            // same set-wide 400 ms duration.
            exitTranslate.duration = 400
            exitTranslate.interpolator = AccelerateInterpolator() // 加速消失

            // 透明度动画 消失以淡出
            val exitAlpha = AlphaAnimation(1f, 0f)  // 从完全不透明到完全透明
            exitAlpha.duration = 50

            exitSet.addAnimation(exitTranslate)
            exitSet.addAnimation(exitAlpha)
            exitSet.duration = 400

            val handler = Handler(Looper.getMainLooper())
            // Only the exit set is started, on the popup's content view 80 ms later; the post
            // already runs on the main looper, so runOnUiThread executes its block at once.
            handler.postDelayed({
                runOnUiThread {
                    popupWindow.contentView.startAnimation(exitSet)
                }
            }, 80) // 稍微延迟启动，确保窗口已经完全准备好

        // Fading edges are switched off while floating and switched back on in the normal view,
        // but only when the horizontal one is currently off.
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

    /**
     * Teardown order: share viewers hear DISCONNECTED before the socket closes, session data and
     * keep-alive go next, then the receiver; background mode stops there, and otherwise the
     * floating service, layout, recognizer, config and microphone are released.
     */
    override fun  onDestroy() {
        // 发送断开状态
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }
        // The socket is closed whether or not sharing was active.
        webSocketManager?.disconnect()

        // 清理资源
        savedSessionId = null
        pausedContents.clear()
        stopKeepupTimer()
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.GONE

        // 取消注册广播接收器
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the catch.
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 后台模式下不执行其他销毁操作，保持录音和翻译
        if (isBackgroundMode) {
            // Returns before the recognizer and microphone are touched, so recording continues
            // after the screen is gone.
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
            // Only when the opening animation was still running: the top margin is reset to dp_25,
            // and a container with other layout parameters is only logged.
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
                // lifecycleScope is cancelled as the activity is destroyed, so the stop runs on
                // GlobalScope; it waits 500 ms after asking the recognizer to stop before closing
                // it and clearing the field.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        synthesizer?.stopContinuousRecognitionAsync()
                        // 等待识别器停止
                        withContext(Dispatchers.IO) {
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
            // Removes any pending auto-scroll restore so it cannot run against a destroyed list.
            getData().rvTranslations.removeCallbacks(it)
        }
        scrollStopRunnable = null

        super.onDestroy()
    }

    /**
     * 清理资源方法
     */
    private fun cleanupResources() {
        // 重置按钮点击状态
        isButtonClickable = true

        // 清除内存中的数据
        translationAdapter.clearAll()

        // 取消所有动画效果
        rippleAnimator?.cancel()

        // Resets scroll state and detaches listeners and the adapter; after this the list shows
        // nothing until an adapter is set again.
        pendingAutoScroll = false
        data.rvTranslations.removeCallbacks(scrollStopRunnable)
        data.rvTranslations.clearOnScrollListeners()
        data.rvTranslations.setOnTouchListener(null)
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
            // Swallows the failure when the receiver was never registered or was already removed.
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.w(TAG, "注销广播接收器失败: ${e.message}")
        }
    }

    /**
     * 悬浮窗广播接收器
     */
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        // Reacts only to the close action; clearing isFloatingMode lets onPause manage
        // currentState again and stops the text broadcasts to the service.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED") {
                Log.d(TAG, "收到悬浮窗关闭广播")
                isFloatingMode = false
            }
        }
    }

    // 模拟长文本持续识别
    private var longIngBuf = StringBuilder()
    /**
     * Main-thread handler that drives the mock ticker once per second.
     */
    private val longIngHandler = Handler(Looper.getMainLooper())
    /**
     * Running flag checked at the top of each tick; clearing it ends the chain even if one tick is
     * still queued.
     */
    private var longIngRunning = false
    /**
     * Tick counter that selects the canned sentence.
     */
    private var longIngTickCount = 0

    /**
     * Mock of a long recognizing item: each tick appends a sentence and pushes the whole buffer as
     * both original and prefixed translation, exercising the same anchoring and auto-scroll path
     * as real partial results.
     */
    private val longIngTick = object : Runnable {
        override fun run() {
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
            // Sentence choice cycles with tickCount % 6, so tick 7 appends the second sentence
            // again; the buffer keeps growing until the mock is restarted.
            longIngBuf.append(fake)

            val text = longIngBuf.toString()
            translationAdapter.updateRecognizingItem(text, "【译】$text")

            // The first time the list can scroll further down, it switches to stackFromEnd and
            // jumps to the last item once; anchorBottom keeps this from repeating.
            if (!anchorBottom && data.rvTranslations.canScrollVertically(1)) {
                (data.rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
                anchorBottom = true
                val lastPos = translationAdapter.getLastItemPosition()
                if (lastPos >= 0) data.rvTranslations.scrollToPosition(lastPos)
            }

            if (shouldScrollToBottom && !isSlide) requestAutoScrollIfNeeded()

            // The counter moves on before the next tick is queued one second later.
            longIngTickCount++
            longIngHandler.postDelayed(this, 1000)
        }
    }


    /**
     * setIntent makes later getIntent calls see this intent rather than the one that first
     * launched the screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A missing intent or a missing extra both read as false.
        val restartHeartbeat = intent?.getBooleanExtra("RESTART_HEARTBEAT", false) ?: false
        // Only intents from the floating window restore text and the heartbeat; others are just
        // stored by setIntent.
        if (intent != null && intent.getBooleanExtra("FROM_FLOATING_WINDOW", false)) {
            Log.d(TAG, "从悬浮窗返回到应用")
            val currentTranslation = intent.getStringExtra("CURRENT_TRANSLATION")
            // 悬浮窗带回的内容与当前显示不一致时，用它重建列表
            if (!currentTranslation.isNullOrEmpty() && buildCurrentDisplayText() != currentTranslation) {
                Log.d(TAG, "从悬浮窗恢复的翻译内容与当前不同，更新UI")
                // Rebuilding replaces contents and the adapter's confirmed items, so any
                // difference, even in spacing, triggers a full rebuild followed by updateUIState
                // and a scroll to the end.
                updateAdapterFromFloatingText(currentTranslation)
                updateUIState()
                scrollToBottom()
            }
            // The heartbeat is restarted only when the window asked for it and playback is still
            // on. startKeepupTimer(false) returns early if a runnable is already held, so the
            // immediate call happens only when none was.
            if (restartHeartbeat && isPlaying) {
                if (!speechSubscriptionKey.isNullOrEmpty()) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    startKeepupTimer(false)
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }
            // The extras are removed so a later getIntent does not look like another return from
            // the floating window.
            intent.removeExtra("FROM_FLOATING_WINDOW")
            intent.removeExtra("RESTART_HEARTBEAT")
            ToastUtils.showShort("已返回应用")
        }
    }

    // 拼出当前显示的全部文本：已确认的原文/译文，加上正在识别的内容
    private fun buildCurrentDisplayText(): String {
        // Output per item: original line, translated line, then a blank line, followed by the
        // recognizing item's two lines. Example with one item ("Hi", "你好") and no partial:
        // "Hi\n你好\n\n" trimmed to "Hi\n你好". Blank fields are skipped.
        val displayText = StringBuilder()
        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含" + contents.size + "个当前内容项")
            for (item in contents) {
                if (!item.originalContent.isNullOrBlank()) {
                    displayText.append(item.originalContent)
                    displayText.append("\n")
                }
                if (!item.content.isNullOrBlank()) {
                    displayText.append(item.content)
                    displayText.append("\n")
                }
                displayText.append("\n")
            }
        }
        val recognizingItem = getTranslationAdapter().recognizingItem
        if (recognizingItem != null) {
            Log.d(TAG, "构建文本: 包含正在识别的内容，原文长度=" + recognizingItem.originalText.length +
                    ", 译文长度=" + recognizingItem.translatedText.length)
            if (recognizingItem.originalText.isNotEmpty()) {
                displayText.append(recognizingItem.originalText)
                displayText.append("\n")
            }
            if (recognizingItem.translatedText.isNotEmpty()) {
                displayText.append(recognizingItem.translatedText)
                displayText.append("\n")
            }
        }
        val result = displayText.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=" + result.length + ", 内容是否为空=" + result.isEmpty())
        // An empty result becomes the waiting placeholder, which is what the floating window
        // receives and what gets saved as the record text when nothing was recognized.
        return if (result.isEmpty()) "等待翻译内容..." else result
    }

    // 段落以空行分隔，每段第一行为原文，第二行为译文
    private fun updateAdapterFromFloatingText(translationText: String) {
        // Parses the floating window's text back into items: paragraphs split on blank lines, the
        // first line is the original and the rest the translation. Example "A\nB\n\nC" gives
        // ("A\n", "B\n") and ("C\n", ""), each with the current time and zero duration and offset.
        try {
            contents.clear()
            val paragraphs = translationText.split("\n\n").filter { it.isNotEmpty() }
            for (paragraph in paragraphs) {
                val lines = paragraph.split("\n", limit = 2)
                if (lines.size >= 2) {
                    contents.add(ContentItem(System.currentTimeMillis(), lines[0].trim() + "\n", lines[1].trim() + "\n", 0, 0))
                    continue
                }
                if (lines.isNotEmpty()) {
                    contents.add(ContentItem(System.currentTimeMillis(), lines[0].trim() + "\n", "", 0, 0))
                }
            }
            // Pushes the rebuilt list together with pausedContents into the adapter and recounts
            // characters from the new items.
            getTranslationAdapter().updateConfirmedItems(contents, pausedContents)
            characters_used = calculateCharactersUsed()
            scrollToBottom()
            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了" + contents.size + "个段落")
        } catch (e: Exception) {
            // A failure after contents.clear() leaves contents partly rebuilt; it is only logged.
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册广播接收器
        registerReceiver(floatingWindowReceiver, IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"))

        // Get translation type from SharedPreferences
        try {
            // Reads the mode from TranslationPrefs; a missing value or any failure gives "pj".
            val prefs = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            translationType = prefs.getString("TRANSLATION_TYPE", "pj") ?: "pj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj"  // 确保有默认值
        }




        // 根据模式显示相应的导航栏
        if (translationType == "ai") {
            // Only the "ai" mode shows the model selector; both branches set the same window
            // background.
            data.layoutModelSelection.visibility = View.VISIBLE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        } else {
            data.layoutModelSelection.visibility = View.GONE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        }
    }

    /**
     * Starts the mock ticker: the buffer and counter reset and the first tick runs synchronously,
     * which then schedules the rest every second. A second call while running does nothing.
     */
    fun startLongIngMock() {
        if (longIngRunning) return
        longIngRunning = true
        longIngBuf.clear()
        longIngTickCount = 0
        longIngTick.run()
    }

    /**
     * Stops the mock; the flag makes a queued tick do nothing and removeCallbacks drops it.
     */
    fun stopLongIngMock() {
        longIngRunning = false
        longIngHandler.removeCallbacks(longIngTick)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        //设置屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Back goes through the overridden finish, which may refuse or ask to save instead of
        // closing.
        data.ivBack.clNoRep {
            Log.d(TAG, "ivBack: $currentState")
            finish()
        }
        
        // With a remembered share session the status query's answer decides what to show;
        // otherwise the popup opens in the IDLE state.
        data.tvScreenShare.clNoRep {
            Log.d(TAG, "initViews: $savedSessionId")
            if (savedSessionId != null) {
                viewModel.getShareSessionStatus(savedSessionId!!)
            }else{
                currentShareState = ShareState.IDLE
                showScreenSharePopup()
            }
        }
        
        // Opens the recharge screen.
        data.tvSubscription.clNoRep {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
        
        // Shows the dialog with the remaining free time.
        data.layoutTrialTips.clNoRep {
            showTrialTipsDialog()
        }
        // The title starts as the activity name and is replaced by the language pair once
        // updateLanguageHint runs.
        data.tvTitle.text = name
        // Restores auto-scroll after movement stops: only during playback and with no finger down,
        // it clears isSlide, re-enables scrolling and scrolls to the end 300 ms later.
        scrollStopRunnable = Runnable {
            if (isPlaying && !isTouching) {
                isSlide = false
                shouldScrollToBottom = true
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }

        
        // The list starts top-anchored; stackFromEnd is enabled only after content overflows
        // during recognition.
        data.rvTranslations.apply {
            layoutManager = LinearLayoutManager(this@SimultaneousModelNewOldActivity).apply {
                stackFromEnd = false
                reverseLayout = false
            }
            adapter = translationAdapter
            // 性能优化
            setHasFixedSize(true)
            // No item animator, so rows that change on every partial result are redrawn without
            // change animations.
            itemAnimator = null
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER//禁用过度滚动效果 上拉/下拉时显示的光圈（EdgeEffect）
            // Keeps 20 off-screen rows attached and pools 20 recycled rows of view type 0 for
            // quick rebinding during long sessions.
            setItemViewCacheSize(20) // 增加缓存
            recycledViewPool.setMaxRecycledViews(0, 20) // 优化 RecycledViewPool
        }

        // 滚动监听
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any vertical movement counts as user sliding, including smooth scrolls started by
            // scrollToBottom; each one pushes the restore runnable another 150 ms into the future.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    isSlide = true
                    shouldScrollToBottom = false
                    // 重新计时，停止滚动后恢复自动滚动
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        recyclerView.postDelayed(it, 150)
                    }

                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling settles within the threshold of the end, auto-scroll is
                // re-enabled at once instead of waiting for the runnable.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNearBottom()) {
                        isSlide = false
                        shouldScrollToBottom = true
                    } 
                }
            }
        })
        // Returning false keeps the RecyclerView's own touch handling; this listener only records
        // state.
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                // A finger down stops auto-scroll at once and cancels any pending restore.
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    isSlide = true
                    shouldScrollToBottom = false
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }
                // On lift or cancel the restore is rescheduled 150 ms later.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        v.postDelayed(it, 150)
                    }
                }
            }
            return@setOnTouchListener false
        }

        // Stored defaults for the language pair; an empty string means nothing has been stored
        // yet.
        val jsonString = SPUtils.getInstance().getString("default_from_language")
        val jsonString2 = SPUtils.getInstance().getString("default_to_language")
        Log.d(TAG, "initViews: $jsonString")
        Log.d(TAG, "initViews: $jsonString2")
        // First run: the source becomes zh-CN with its Chinese name and is saved, so later
        // launches take the other branch.
        if (jsonString.isEmpty()) {
            // 设置源语言
            fromCode = "zh-CN"
            fromName = "中文"
            val sourceLanguage = LanguageResponse().apply {
                this.languageSource = fromCode
                this.languageTarget = "zh-Hans"
                this.languageName = fromName
            }
            SPUtils.getInstance().put("default_from_language", Gson().toJson(sourceLanguage))
        }else{
            // Fields are read with toString(), so a stored object with a null field yields the
            // text "null" rather than failing.
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
        }
        // First run for the target: toCode becomes en, stored with languageSource en-US and
        // languageTarget en.
        if (jsonString2.isEmpty()) {
            // 设置目标语言
            toCode = "en"
            toName = "英语(美国)"
            val targetLanguage = LanguageResponse().apply {
                this.languageSource = "en-US"
                this.languageTarget = toCode
                this.languageName = toName
            }
            SPUtils.getInstance().put("default_to_language", Gson().toJson(targetLanguage))
        }else{
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString2, object : TypeToken<LanguageResponse>() {}.type)
            // toCode comes from languageTarget, unlike fromCode, which comes from languageSource.
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
        }

        data.translateFrom.text = fromName
        data.translateTo.text = toName

        // Languages picked in the picker are stored under highTransformFrom and highTransformTo
        // and override the defaults; only these branches set fromLanguage and toLanguage.
        var jsonString3 = SPUtils.getInstance().getString("highTransformFrom")
        if (jsonString3.isNotEmpty() && jsonString3.length>0) {
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
            data.translateFrom.text = sourceLanguage.languageName
            fromLanguage = sourceLanguage
        }
        jsonString3 = SPUtils.getInstance().getString("highTransformTo")
        if (jsonString3.isNotEmpty() && jsonString3.length >0) {
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
            data.translateTo.text = targetLanguage.languageName
            toLanguage = targetLanguage
        }

        // The record list is blocked during playback.
        data.imgEdit.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后查看记录")
            }else{
                startActivity(Intent(this, AllRecordActivity::class.java).apply {
                    putExtra("recordType", 0)
                })
            }
        }

        // Tools row and share button start hidden; setState and endTranslationFun show them later.
        data.llUtils.visibility = View.GONE
        data.tvShare.visibility = View.GONE
        // Vibrates for 200 ms, then decides by both the flag and the running-service list, so a
        // stale flag from a service that is no longer running is reset before a new start.
        data.tvFloating.clNoRep {
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            // 检查服务是否实际运行
            val isServiceRunning = this.isServiceRunning(FloatingTranslationService::class.java)

            if (isFloatingMode && isServiceRunning) {
                ToastUtils.showShort("正在悬浮翻译中")
            } else {
                // 如果标志为true但服务未运行，重置标志
                if (isFloatingMode && !isServiceRunning) {
                    isFloatingMode = false
                    Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
                }

                // 检查悬浮窗权限
                if (!Settings.canDrawOverlays(this)) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                    // 100 is REQUEST_CODE_OVERLAY_PERMISSION; onActivityResult rechecks
                    // canDrawOverlays instead of trusting the result code.
                    startActivityForResult(intent, 100)
                } else {
                    startFloatingTranslation()
                }
            }
        }

        // A second registration of the same listener besides the one in onResume.
        AppUtils.registerAppStatusChangedListener(statusChangeListener);


        jsonString3 = SPUtils.getInstance().getString("highTransformFrom")
        if (jsonString3.isNotEmpty() && jsonString3.length >0) {
            val sourceLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            Log.d(TAG, "fromCode: ${sourceLanguage.languageSource}")
            fromCode = sourceLanguage.languageSource.toString()
            fromName = sourceLanguage.languageName.toString()
            data.translateFrom.text = sourceLanguage.languageName
            fromLanguage = sourceLanguage
        }
        // The launcher is created during view setup because registerForActivityResult must be
        // called before the activity is started.
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                // Reads the picked language from the "language" extra, the same key as
                // EXTRA_LANGUAGE; a result without data changes nothing.
                val selectedLanguage = result.data!!.getParcelableExtra<LanguageResponse>("language")
                
                // A source pick updates both the picker key and the default key, so the choice is
                // restored whichever key is read first on the next launch.
                if (result.resultCode == 10001 && selectedLanguage != null) {
                    // 更新源语言
                    fromLanguage = selectedLanguage
                    fromCode = selectedLanguage.languageSource.toString()
                    fromName = selectedLanguage.languageName.toString()
                    data.translateFrom.text = selectedLanguage.languageName
                    
                    // 保存到SharedPreferences
                    SPUtils.getInstance().put("highTransformFrom", Gson().toJson(selectedLanguage))
                    // 同时更新默认语言设置
                    SPUtils.getInstance().put("default_from_language", Gson().toJson(selectedLanguage))
                    
                    // 记录日志
                    Log.d(TAG, "Source language updated: $fromName ($fromCode)")
                    
                } else if (result.resultCode == 10002 && selectedLanguage != null) {
                    // 更新目标语言
                    toLanguage = selectedLanguage
                    // A target pick is stored the same way; both paths end with
                    // updateLanguageHint.
                    toCode = selectedLanguage.languageTarget.toString()
                    toName = selectedLanguage.languageName.toString()
                    data.translateTo.text = selectedLanguage.languageName
                    
                    // 保存到SharedPreferences
                    SPUtils.getInstance().put("highTransformTo", Gson().toJson(selectedLanguage))
                    // 同时更新默认语言设置
                    SPUtils.getInstance().put("default_to_language", Gson().toJson(selectedLanguage))
                    
                    // 记录日志
                    Log.d(TAG, "Target language updated: $toName ($toCode)")
                }
                
                // 更新语言显示
                updateLanguageHint()
            }
        }
        // Same override as earlier, repeated after the launcher is registered; with unchanged
        // preferences it sets the same values again.
        jsonString3 = SPUtils.getInstance().getString("highTransformTo")
        if (jsonString3.isNotEmpty() && jsonString3.length>0) {
            val targetLanguage =
                Gson().fromJson<LanguageResponse>(jsonString3, object : TypeToken<LanguageResponse>() {}.type)
            Log.d(TAG, "toCode: ${targetLanguage.languageTarget}")
            toCode = targetLanguage.languageTarget.toString()
            toName = targetLanguage.languageName.toString()
            data.translateTo.text = targetLanguage.languageName
            toLanguage = targetLanguage
        }
        
        // 添加语言选择按钮的点击事件
        data.translateFrom.clNoRep {
            // Language changes are blocked during playback.
            if (isPlaying) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
            } else {
                // Extra type 21 marks the source picker here and 22 the target picker below, as
                // the inline comments state.
                Intent(this, SelectLanguageActivity::class.java).apply {
                    putExtra("type", 21) // 源语言
                    requestDataLauncher.launch(this)
                }
            }
        }

        data.translateTo.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
            } else {
                Intent(this, SelectLanguageActivity::class.java).apply {
                    putExtra("type", 22) // 目标语言
                    requestDataLauncher.launch(this)
                }
            }
        }

        // The swap is blocked during playback.
        data.ivFlag.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("正在翻译，不能切换语言")
            } else {
                // Compares against the placeholder label shown when no language is chosen.
                if (data.translateFrom.text == "请选择语言" || data.translateTo.text == "请选择语言") {
                    ToastUtils.showShort("请先选择源语言和目标语言")
                    return@clNoRep
                }
                
                // preparePlay also clears contents, the adapter and the chronometer, so a swap
                // wipes the previous session from the screen.
                if (preparePlay()) {
                    try {
                        val currentFromName = data.translateFrom.text.toString()
                        val currentToName = data.translateTo.text.toString()
                        
                        // 创建新的语言对象，进行真正的交换
                        val newFromLanguage = LanguageResponse().apply {
                            // Builds fresh objects so the two fields never share one instance.
                            // Example: from zh-CN/zh-Hans/中文 and to en-US/en become from en-US/en
                            // and to zh-CN/zh-Hans, giving fromCode "en-US" and toCode "zh-Hans".
                            languageSource = toLanguage?.languageSource ?: "en-US"
                            languageTarget = toLanguage?.languageTarget ?: "en"
                            languageName = toLanguage?.languageName ?: "英语(美国)"
                        }
                        
                        val newToLanguage = LanguageResponse().apply {
                            languageSource = fromLanguage?.languageSource ?: "zh-CN"
                            languageTarget = fromLanguage?.languageTarget ?: "zh-Hans"
                            languageName = fromLanguage?.languageName ?: "中文"
                        }
                        
                        // 更新语言对象
                        fromLanguage = newFromLanguage
                        toLanguage = newToLanguage
                        
                        // 更新本地变量 - 在交换后需要更新
                        fromCode = fromLanguage!!.languageSource.toString()
                        fromName = fromLanguage!!.languageName.toString()
                        toCode = toLanguage!!.languageTarget.toString()
                        toName = toLanguage!!.languageName.toString()
                        
                        // 更新UI显示
                        data.translateFrom.text = fromName
                        data.translateTo.text = toName
                        
                        // 保存到SharedPreferences
                        SPUtils.getInstance().put("highTransformFrom", Gson().toJson(fromLanguage))
                        // Both key sets are written so every reader sees the swapped pair.
                        SPUtils.getInstance().put("default_from_language", Gson().toJson(fromLanguage))
                        SPUtils.getInstance().put("highTransformTo", Gson().toJson(toLanguage))
                        SPUtils.getInstance().put("default_to_language", Gson().toJson(toLanguage))
                        
                        // 记录日志
                        Log.d(TAG, "Languages swapped successfully:")
                        Log.d(TAG, "From: $fromName (${fromLanguage?.languageSource} -> ${fromLanguage?.languageTarget})")
                        Log.d(TAG, "To: $toName (${toLanguage?.languageSource} -> ${toLanguage?.languageTarget})")
                        
                        // 更新语言提示
                        updateLanguageHint()
                    } catch (e: Exception) {
                        Log.e(TAG, "Error during language swap", e)
                        ToastUtils.showShort("语言切换失败：${e.message}")
                    }
                }
            }
        }

        // 使用状态机管理播放按钮状态和点击逻辑
        data.ivPlay.clNoRep {
            // 先检查按钮是否可点击
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            vibratePhone(100)
            Log.d(TAG, "currentState:::" + currentState)
            // The icon choice in each branch depends on the "ai" mode.
            val isAI = translationType == "ai"
            
            // 根据当前状态决定操作
            when (currentState) {
            // Start: a session reset, then PROCESSING and a disabled button until a later step
            // restores it; a permission denial or cancel returns to IDLE because isPlaying is
            // still false.
            TranslationState.IDLE -> {
                // 空闲状态，点击开始翻译
                Log.d(TAG, "initViews: 开始翻译")
                if (!preparePlay()) return@clNoRep
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                if (isAI)  {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
                getPermission()
            }

            // Pause: the icon flips first, then pauseTranslation stops recognition and leaves the
            // state at PAUSED.
            TranslationState.PLAYING -> {
                // 播放中，点击暂停
                Log.d(TAG, "initViews: 暂停翻译")
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                if (isAI){
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                }
                pauseTranslation()
            }

            // Resume: resumeTranslation sets PLAYING, restarts recording and asks for a fresh
            // token.
            TranslationState.PAUSED -> {
                // 已暂停，点击继续
                Log.d(TAG, "initViews: 继续翻译")
                setButtonClickable(false)
                currentState = TranslationState.PROCESSING
                if (isAI) {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                }else {
                    data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                }
                resumeTranslation()
            }

            TranslationState.PROCESSING -> {
                // 处理中，忽略点击
                Log.d(TAG, "正在处理状态变更，忽略点击")
                setButtonClickable(false)
            }
            }
        }

        // End button: it hides itself immediately, and only PLAYING or PAUSED sessions are ended;
        // otherwise a toast explains and the button stays hidden until setState shows it again.
        data.ivEnd.clNoRep {
            // 检查是否可以操作
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }
            // 立即隐藏按钮
            data.ivEnd.visibility = View.GONE
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                vibratePhone(100)
                // 正在翻译或暂停中，结束翻译
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }
        //分享
        data.tvShare.clNoRep {
            // 显示分享弹窗
            var selectTypeDialog = SelectTypeDialog(this).apply {
                selectWay(TypeSelectCallback(this@SimultaneousModelNewOldActivity))
            }
            selectTypeDialog.show()
        }

        // Each size button saves the size, then marks itself selected and the other two normal.
        data.btnSizeSmall.setOnClickListener {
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

        // 初始化字幕大小设置
        subtitleSize = SPUtils.getInstance().getInt("subtitle_size", SUBTITLE_SIZE_MEDIUM)
        // Restores the saved selection; anything other than small or large shows medium as
        // selected.
        if (subtitleSize == SUBTITLE_SIZE_SMALL) {
            updateSubtitleSizeUI(data.btnSizeSmall, data.btnSizeMedium, data.btnSizeLarge)
        } else if (subtitleSize == SUBTITLE_SIZE_LARGE) {
            updateSubtitleSizeUI(data.btnSizeLarge, data.btnSizeSmall, data.btnSizeMedium)
        } else {
            updateSubtitleSizeUI(data.btnSizeMedium, data.btnSizeSmall, data.btnSizeLarge)
        }
        // Preview and list get the restored size before any rows arrive.
        updatePreviewTextSize()

        // 更新翻译列表适配器的字体大小
        translationAdapter.setTextSize(subtitleSize)
        
        // 初始化音源选择UI
        currentAudioSource = SPUtils.getInstance().getInt("audio_source", 0)
        // Called after loading the audio source; it reloads translationType from preferences.
        updateAudioSourceUI()
        
        // 初始化翻译模型选择
        currentModel = SPUtils.getInstance().getString("translation_model", "DeepSeek V3")

        // 设置模型选择点击事件
        data.layoutModelSelection.setOnClickListener {
            showModelSelectionPopup()
        }

        // 更新模型显示
        updateModelDisplay()
        
        // 初始化播放按钮图标
        if (this.translationType == "ai") {
            // The idle icon depends on the mode read earlier.
            data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        }else {
            data.ivPlay.setImageResource(R.drawable.ic_voice2)
        }
    }

    /**
     * Created on first use; a separate "AppPrefs" file from TranslationPrefs and from SPUtils
     * storage.
     */
    private val preferences by lazy {
        getSharedPreferences("AppPrefs", MODE_PRIVATE)
    }

    // 更新字体大小
    private fun updateSubtitleSize(size: Int) {
        // Same-size taps do nothing; a change is saved, sent to the adapter and redrawn with
        // notifyDataSetChanged because every bound row still uses the old size.
        if (subtitleSize != size) {
            subtitleSize = size
            // 保存设置
            SPUtils.getInstance().put("subtitle_size", size)
            getTranslationAdapter().setTextSize(size)
            data.rvTranslations.adapter?.notifyDataSetChanged()

            // 更新预览字体
            updatePreviewTextSize()
        }
    }

    // 更新预览字体大小
    private fun updatePreviewTextSize() {
        // The preview uses setTextSize(float), i.e. scaled pixels, so 18 shows as 18sp.
        val previewSize = subtitleSize.toFloat()
        data.tvSubtitlePreview.setTextSize(previewSize)
    }

    // 显示模型选择弹窗
    private fun showModelSelectionPopup() {
        // Model changes are blocked during playback and while a switch is pending.
        if (isPlaying){
            ToastUtils.showShort("正在翻译中，无法切换模型")
            return
        }

        if (isModelSwitching) {
            ToastUtils.showShort("正在切换模型，请稍候")
            return
        }

        // Inflated without a parent, so the popup size comes from the PopupWindow constructor:
        // full width, content height.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_model_selection, null)
        modelSelectionPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // Focusable with outside touch, so tapping outside dismisses it and the dismiss
            // listener restores the window alpha.
            animationStyle = R.style.PopupAnimationSlideUp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
        }

        // 设置点击事件
        val closeIcon = popupView.findViewById<ImageView>(R.id.iv_close)
        closeIcon.setOnClickListener {
            modelSelectionPopup?.dismiss()
        }

        val layoutOpenAI = popupView.findViewById<LinearLayout>(R.id.layout_openai)
        val layoutDeepSeek = popupView.findViewById<LinearLayout>(R.id.layout_deepseek)
        val layoutTongyi = popupView.findViewById<LinearLayout>(R.id.layout_tongyi)

        val ivCheckOpenAI = popupView.findViewById<ImageView>(R.id.iv_check_openai)
        val ivCheckDeepSeek = popupView.findViewById<ImageView>(R.id.iv_check_deepseek)
        val ivCheckTongyi = popupView.findViewById<ImageView>(R.id.iv_check_tongyi)
        // 更新选中状态
        if (currentModel == "DeepSeek V3") {
            // Highlights the row of the current model.
            layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
            layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

            ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
            ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

        } else if (currentModel == "通义千问") {
            layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
            layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)

            ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
            ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)
        }

        // Tapping a different model marks it, closes the popup and starts the delayed switch;
        // tapping the current model does nothing.
        layoutOpenAI.setOnClickListener {
            if (currentModel != "OpenAI" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_checked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("OpenAI")
            }
        }

        layoutDeepSeek.setOnClickListener {
            if (currentModel != "DeepSeek V3" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("DeepSeek V3")
            }
        }

        layoutTongyi.setOnClickListener {
            if (currentModel != "通义千问" && !isModelSwitching) {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)

                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)

                modelSelectionPopup?.dismiss()
                switchModelWithLoading("通义千问")
            }
        }

        // 显示弹窗
        modelSelectionPopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // Dims the activity window to half while the popup, in its own window, stays opaque.
        setBackgroundAlpha(0.5f)
        modelSelectionPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }

    // 切换模型并显示加载
    private fun switchModelWithLoading(modelName: String) {
        // Switch: a non-cancelable loading dialog, then after 1 s the model name is stored,
        // displayed and the dialog dismissed; isModelSwitching blocks a second switch in between.
        if (isModelSwitching) return

        isModelSwitching = true
        showLoadingExt("正在切换模型...", false)

        // 模拟模型切换延迟
        Handler(Looper.getMainLooper()).postDelayed({
            currentModel = modelName
            // 保存模型选择
            SPUtils.getInstance().put("translation_model", modelName)

            // 更新模型显示
            updateModelDisplay()

            dismissLoadingExt()
            isModelSwitching = false

            ToastUtils.showShort("已切换到 $modelName 模型")
        }, 1000) // 1秒延迟模拟切换
    }

    // 更新模型显示
    private fun updateModelDisplay() {
        // Shows the current model name.
        data.tvModelName.text = currentModel
    }

    // 设置背景透明度
    private fun setBackgroundAlpha(alpha: Float) {
        // Changes the alpha of the whole activity window, which dims everything behind popups;
        // callers reset it to 1.0 on dismiss.
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    // 切换音频源
    private fun switchAudioSource(sourceType: Int) {
        // Only a different source is stored and refreshes the UI.
        if (currentAudioSource != sourceType) {
            currentAudioSource = sourceType

            // 保存设置到SharedPreferences
            SPUtils.getInstance().put("audio_source", sourceType)

            // 更新UI显示
            updateAudioSourceUI()
        }
    }

    // 震动提示方法
    private fun vibratePhone(duration: Long) {
        // One-shot vibration at the default amplitude.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
        vibrator.vibrate(vibrationEffect)
    }

    // 更新音频源UI显示
    private fun updateAudioSourceUI() {

        // Reloads translationType from TranslationPrefs; a missing value or any failure gives
        // "pj".
        try {
            // 读取SharedPreferences
            val sharedPreferences = getSharedPreferences("TranslationPrefs", android.content.Context.MODE_PRIVATE)
            translationType = sharedPreferences.getString("TRANSLATION_TYPE", "pj") ?: "pj"

            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj" // 默认值
        }
    }

    // 更新字体大小UI显示
    private fun updateSubtitleSizeUI(selectedBtn: TextView, vararg otherBtns: TextView) {
        // Same preference reload before styling; the unselected text color is #333333 in both
        // modes.
        try {
            // 读取SharedPreferences
            val sharedPreferences = getSharedPreferences("TranslationPrefs", android.content.Context.MODE_PRIVATE)
            translationType = sharedPreferences.getString("TRANSLATION_TYPE", "pj") ?: "pj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj" // 默认值
        }

        // 未选中按钮文本颜色（两种类型相同）
        val textColor = if (translationType == "ai") {
            Color.parseColor("#333333")
        } else {
            Color.parseColor("#333333")
        }

        // 选中按钮样式
        selectedBtn.setBackgroundResource(R.drawable.bg_subtitle_size_selected)
        // The selected button gets the highlighted background and white text; the others get the
        // normal background.
        selectedBtn.setTextColor(Color.WHITE) // 选中按钮始终保持白色字体

        // 其他按钮样式
        otherBtns.forEach { btn ->
            btn.setBackgroundResource(R.drawable.bg_subtitle_size_normal)
            btn.setTextColor(textColor)
        }
    }

    // 检查服务是否正在运行
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        // Matches by class name among running services; any failure counts as not running.
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }

    // 设置播放/结束按钮是否可点击
    internal fun setButtonClickable(clickable: Boolean) {
        // Main.immediate runs the block in place when already on the main thread and posts it
        // otherwise, so callers on other threads can use it too.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                withContext(Dispatchers.Main.immediate) {
                }

                isButtonClickable = clickable
                // Disabled buttons show at 70% alpha; the end button's alpha follows the same
                // flag.
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f

                if (!clickable) {
                    data.ivEnd.alpha = 0.7f
                } else {
                    data.ivEnd.alpha = 1.0f
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

    // 启动悬浮气泡
    private fun startFloatingTranslation() {
        try {
            // Floating mode and background recording are exclusive.
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }
            Log.d(TAG, "开始启动悬浮翻译")

            // 检查语言设置
            if (fromCode.isEmpty() || toCode.isEmpty()) {
                // Both language codes are required because the service receives them.
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 如果正在录音，确保继续录音
            if (isPlaying && keepupRunnable == null) {
                // Makes sure keep-alives continue while the screen is hidden.
                startKeepupTimer(false)
            }

            ToastUtils.showShort("正在启动悬浮翻译...")

            // 构建显示文本
            val displayText = buildCurrentDisplayText()

            // 获取当前RecyclerView的滚动位置
            var scrollPosition = 0
            // Scroll position and top offset of the first visible row let the floating window open
            // at the same spot; a failure sends position -1.
            var scrollOffset = 0
            try {
                // The cast throws for any other layout manager, which the catch turns into -1 and
                // 0.
                val layoutManager = data.rvTranslations.layoutManager as LinearLayoutManager
                scrollPosition = layoutManager.findFirstVisibleItemPosition()
                if (scrollPosition >= 0) {
                    val firstVisibleView = layoutManager.findViewByPosition(scrollPosition)
                    scrollOffset = firstVisibleView?.top ?: 0
                }
                Log.d(TAG, "当前滚动位置: position=$scrollPosition, offset=$scrollOffset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                scrollPosition = -1
                scrollOffset = 0
            }

            // The service receives languages, credentials, the current text and scroll position,
            // plus the name of this class.
            val intent = Intent(this, FloatingTranslationService::class.java).apply {
                putExtra("fromCode", fromCode)
                putExtra("toCode", toCode)
                putExtra("fromName", fromName)
                putExtra("toName", toName)
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)
                putExtra("SCROLL_POSITION", scrollPosition)
                putExtra("SCROLL_OFFSET", scrollOffset)
                putExtra("SOURCE_ACTIVITY", this@SimultaneousModelNewOldActivity.javaClass.name)
            }
            // After the start command is sent, the flag is set and the user is sent to the
            // launcher.
            startService(intent)
            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$scrollPosition")

            // 设置isFloatingMode为true，表示活动进入后台
            isFloatingMode = true

            // 最小化主窗口
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The home intent moves the task to the background instead of finishing it, so
            // recognition keeps running.
            startActivity(homeIntent)

            Log.d(TAG, "应用已最小化")
        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            // On failure the flag is cleared, so the next tap tries again.
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            // 失败时重置状态
            isFloatingMode = false
        }
    }



    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Reply from the overlay settings screen; permission is re-read because that screen does
        // not report it in the result code.
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                startFloatingTranslation()
            } else {
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }

    // Sharing of the translated audio and text, the microphone permission flow,
    // resuming recognition after a pause and updating the screen-share popup.
    internal fun shareAudio() {
        try {
            // Needs the path set when the session stopped.
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            showLoadingExt("正在准备音频文件...", false)

            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
            // Target file in the app's music folder; the name carries only the minute, so two
            // shares in the same minute overwrite each other.
            val audioFileName = "yff_audio_simultaneous_$currentTime.wav"
            val audioFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), audioFileName)

            // 转换为WAV格式并分享
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // PCM data is wrapped into WAV; any other file is copied as is.
                    if (mNewAudioPath.endsWith(".pcm")) {
                        PcmToWavUtil.getInstance().pcmToWav(mNewAudioPath, audioFile.absolutePath, false)
                    } else {
                        FileUtils.copy(File(mNewAudioPath), audioFile)
                    }

                    // UI work returns to the main thread, and the chooser opens there.
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        Intent(Intent.ACTION_SEND).apply {
                            type = "audio/*"
                            // The authority must match the FileProvider declared for packageName +
                            // ".fileprovider", otherwise getUriForFile throws and the catch
                            // reports it.
                            putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(this@SimultaneousModelNewOldActivity,
                                    "${packageName}.fileprovider", audioFile))
                            // The receiving app gets read access to this one URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }.also { shareIntent ->
                            startActivity(Intent.createChooser(shareIntent, "分享音频"))
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        Log.e(TAG, "分享音频失败", e)
                        ToastUtils.showShort("分享失败：${e.message}")
                    }
                }
            }

        } catch (e: Exception) {
            // Failures before the coroutine starts, such as the directory lookup, are reported
            // here.
            dismissLoadingExt()
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    internal fun shareText() {
        try {
            // Shares the newest saved record, not the on-screen list.
            val directory = File(getTranslationDir())
            if (!directory.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // Only translation_*.json files are considered; the most recently modified wins, which
            // after an incremental save is the current session.
            val latestFile = directory.listFiles { file ->
                file.name.startsWith("translation_") && file.name.endsWith(".json")
            }?.maxByOrNull { it.lastModified() }
            if (latestFile == null) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // A record that cannot be read or parsed stops the share with a toast.
            val translationFile = try {
                val jsonContent = latestFile.readText()
                Gson().fromJson(jsonContent, TranslateHisModel::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }

            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
            val textFileName = "yff_simultaneous_$currentTime.txt"
            // A missing external directory stops the share with a toast.
            val textFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: run {
                ToastUtils.showShort("无法访问存储目录")
                return
            }, textFileName)

            // Each item becomes its original line and its translated line followed by a blank
            // line; blank fields are skipped and the whole text is trimmed.
            val shareText = StringBuilder().apply {
                translationFile.contents.forEach { content ->
                    Log.d(TAG, "shareText: $name")
                    if (!content.originalContent.isNullOrBlank()) {
                        append(content.originalContent).append("\n")
                    }
                    if (!content.content.isNullOrBlank()) {
                        append(content.content).append("\n\n")
                    }
                }
            }.toString().trim()

            if (shareText.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }

            // A failed write is raised as an exception so the outer catch reports it.
            if (!FileIOUtils.writeFileFromString(textFile, shareText)) {
                throw Exception("文件写入失败")
            }

            // Text is shared as a file stream with read permission granted, under the same
            // provider authority as the audio.
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this@SimultaneousModelNewOldActivity,
                        "${packageName}.fileprovider", textFile))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.also { shareIntent ->
                startActivity(Intent.createChooser(shareIntent, "分享文本"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    private fun preparePlay(): Boolean {
        // Validates the language pair first; nothing is reset when a code is missing.
        if (fromCode.isEmpty()) {
            ToastUtils.showShort("请选择源语言")
            return false
        }

        if (toCode.isEmpty()) {
            ToastUtils.showShort("请选择目标语言")
            return false
        }

        // 清空数据
        contents.clear()
        // Clears the previous session: contents, paused items, counter, startTime, adapter,
        // chronometer and audio paths.
        pausedContents.clear()  // 清空暂停前的内容
        characters_used = 0
        startTime = System.currentTimeMillis()

        translationAdapter.clearAll()
        getData().chronometer.reset()

        mOrgAudioPath = ""
        mNewAudioPath = ""

        // Undoes the bottom anchoring so the new session fills from the top again.
        anchorBottom = false
        val layoutManager = getData().rvTranslations.layoutManager as? LinearLayoutManager
        layoutManager?.stackFromEnd = false

        return true
    }

    private fun getPermission() {
        // 添加详细的调试日志
        Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // 根据Android版本请求相应权限
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and later ask only for the microphone group; older versions also need
            // storage.
            Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
            // Android 10+ 只需要麦克风权限
            arrayOf(
                "MICROPHONE"
            )
        } else {
            Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
            // Android 9 及以下需要存储 + 麦克风权限
            arrayOf(
                "MICROPHONE",
                "STORAGE"
            )
        }

        // 检查当前权限状态
        val hasAllPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted")
            micGranted
        } else {
            val micGranted = PermissionUtils.isGranted("MICROPHONE")
            val storageGranted = PermissionUtils.isGranted("STORAGE")
            Log.d("SimultaneousModel", "麦克风权限状态: $micGranted, 存储权限状态: $storageGranted")
            micGranted && storageGranted
        }

        Log.d("SimultaneousModel", "权限检查结果: $hasAllPermissions")

        // Missing permissions go through the rationale dialog. A grant leads to the same two steps
        // as the granted branch, while denial or cancel return the state to PLAYING or IDLE by
        // isPlaying and re-enable the button.
        if (!hasAllPermissions) {
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = requiredPermissions,
                title = "权限申请提示",
                description = "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启",
                onGranted = {
                    // 授权成功后的回调
                    Log.d("SimultaneousModel", "权限授予成功")
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                    viewModel.getAzKey("normal_simultaneous_interpretation")
                },
                onDenied = { deniedForever, denied ->
                    // 权限被拒绝后的回调
                    Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                onCancel = {
                    // 用户取消权限请求的回调
                    Log.d("SimultaneousModel", "用户取消权限请求")
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                deniedMessage = "请授予权限"
            )
        } else {
            Log.d("SimultaneousModel", "权限已授予，直接执行")
            // 权限已授予，直接执行
            audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
            // The audio config is built before the key request, so it is ready when initSynth
            // passes it to TranslationRecognizer.
            viewModel.getAzKey("normal_simultaneous_interpretation")
        }
    }
    /**
     * Resumes an existing recognizer if there is one, otherwise builds a new one through
     * initSynth; state, ripple and buttons are updated first.
     */
    internal fun resumeSynthFromPause(){
        isPlaying = true
        currentState = TranslationState.PLAYING
        Log.d(TAG, "从暂停恢复语音服务--->isPlaying${isPlaying}")
        // 启动录音效果
        startRecordingRippleEffect()

        // 更新UI
        getData().llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
        getData().tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 恢复连续识别
        synthesizer?.let { synth ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // get() blocks this IO thread until the start completes; a failure is only
                    // logged.
                    synth.startContinuousRecognitionAsync().get()
                } catch (e: Exception) {
                    Log.e(TAG, "恢复语音识别失败", e)
                }
            }
        } ?: run {
            Log.d(TAG, "语音识别器为null，需要完全重新初始化")
            initSynth()
        }

    }
    internal fun updatePopupShareSession(sessionId: String, url: String) {
        // Runs only while the share popup exists; without it the session id and URL are not stored
        // either.
        screenSharePopup?.contentView?.let { popupView ->
            val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
            val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
            val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
            val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)

            // 更新分享会话信息
            shareSessionId = sessionId
            shareUrl = url

            // 生成二维码并更新UI
            generateQrCode(url, ivQrCode)
            // Shows the QR code, tips and buttons, then marks the share ACTIVE.
            showShareContent(ivQrCode, tvShareTips, llShareButtons)
            // 创建成功后更新按钮文本
            btnStartShare.text = "分享中"
            btnStartShare.isEnabled = true
            currentShareState = ShareState.ACTIVE

        }
    }

    private fun resetPopupShareButton() {
        // Lets the user retry after a failed creation.
        screenSharePopup?.contentView?.findViewById<Button>(R.id.btn_start_share)?.apply {
            text = "创建失败，重试"
            isEnabled = true
        }
    }

    override fun createObserver() {
        (viewModel as TranslationViewModel).apply {
            // Each view-model stream goes to a pair of success and error handlers; loading is
            // dismissed before parsing.
            getShareSessionStatusData.observe(this@SimultaneousModelNewOldActivity) { resultState ->
                dismissLoadingExt()
                parseDataState(resultState, ShareStatusParser(this@SimultaneousModelNewOldActivity), ShareStatusError(this@SimultaneousModelNewOldActivity))
            }
            createShareSessionData.observe(this@SimultaneousModelNewOldActivity) { resultState ->
                dismissLoadingExt()
                parseDataState(resultState, CreateShareSessionSuccess(this@SimultaneousModelNewOldActivity), CreateShareSessionFailure)
            }

            // observeForever is not tied to this screen's lifecycle, so these two streams keep
            // delivering after the screen is stopped.
            pjStatusData.observeForever { resultState ->
                parseDataState(resultState, TrialStatusSuccess(this@SimultaneousModelNewOldActivity), TrialStatusError(this@SimultaneousModelNewOldActivity))
            }

            pjCardData.observeForever { resultState ->
                parseDataState(resultState, ClaimSuccess(this@SimultaneousModelNewOldActivity), ClaimError(this@SimultaneousModelNewOldActivity))
            }

            // The remaining streams use observeUntilDestroy.
            observeUntilDestroy(checkBalanceData) { resultState ->
                parseDataState(resultState, TotalDurationSuccess(this@SimultaneousModelNewOldActivity), TotalDurationError(this@SimultaneousModelNewOldActivity))
            }

            observeUntilDestroy(startDeductBalanceData) { resultState ->
                parseDataState(resultState, TranslationStartHandler(this@SimultaneousModelNewOldActivity), TranslationStartErrorHandler(this@SimultaneousModelNewOldActivity))
            }

            observeUntilDestroy(azKeyData) { resultState ->
                parseDataState(resultState, SimultaneousModelKeyResponseHandler(this@SimultaneousModelNewOldActivity), KeyErrorHandler(this@SimultaneousModelNewOldActivity))
            }

            observeUntilDestroy(keepupData) { resultState ->
                parseDataState(resultState, KeepUpResponseHandler(this@SimultaneousModelNewOldActivity), KeepUpErrorHandler(this@SimultaneousModelNewOldActivity))
            }

            observeUntilDestroy(endTranslationData) { resultState ->
                parseDataState(resultState, EndTranslationSuccess(this@SimultaneousModelNewOldActivity), EndTranslationError(this@SimultaneousModelNewOldActivity))
            }
        }

    }

    fun showInsufficientBalanceDialog(errorMsg: String?) {
        // Only one dialog at a time; each close path resets the flag, including back and outside
        // taps through the dismiss listener.
        if (isInsufficientBalanceDialogShowing) return

        isInsufficientBalanceDialogShowing = true
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_insufficient_balance)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
        }

        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        val btnUpgrade = dialog.findViewById<TextView>(R.id.btn_upgrade)

        btnCancel.setOnClickListener {
            dialog.dismiss()
            isInsufficientBalanceDialogShowing = false
        }

        btnUpgrade.setOnClickListener {
            dialog.dismiss()
            isInsufficientBalanceDialogShowing = false
            startActivity(Intent(this@SimultaneousModelNewOldActivity, RechargeActivity::class.java))
        }

        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }

        dialog.show()
    }


    fun initSynth() {
        if (speechSubscriptionKey.isNullOrEmpty()) {
            // Without a key the config is built from authToken, with a key from the subscription;
            // both use serviceRegion.
            speechConfig = SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        } else {
            speechConfig = SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        }
        Log.d(TAG, "fromCode:::$fromCode" + "toCode:::" + toCode)

        this.speechConfig?.apply {
            setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm)
            // Recognition runs in fromCode and translates into toCode; e.g. "zh-CN" speech is
            // translated to "en".
            setSpeechRecognitionLanguage(fromCode)
            addTargetLanguage(toCode)
            // The recognizer is created from this config and the audioConfig prepared in
            // getPermission or resumeTranslation.
            synthesizer = TranslationRecognizer(this, audioConfig)
        }

        // 初始化内容
        if (!isResumingFromPause) {
            // A fresh start clears the list; a resume keeps earlier results.
            contents.clear()
        }
        // Listeners are attached before setState starts recognition, so the first events are not
        // missed.
        setupLogs()
        isPlaying = true
        // Marks playback before setState, which uses isPlaying to start recognition, the ripple
        // and the keep-alive.
        setState()
    }

    private fun startTranslationAnimation() {
        // Re-posts itself to the UI thread when called from another thread.
        if (!isMainThread()) {
            runOnUiThread {
                startTranslationAnimation()
            }
            return
        }
        data.apply {
            tvShare.visibility = View.GONE
            // 监听布局完成事件，确保 layoutContentContainer 的高度已测量
            layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // One-shot: removed on the first layout pass, so the animation starts once,
                    // after the container has a measured height.
                    layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val animatorSet = AnimatorSet()
                    val startHeight = layoutContentContainer.height
                    // Example: a 600 px container with dp_65 at 195 px grows to 795 px while
                    // moving up by 195 px, so its bottom edge stays where it was.
                    val endHeight = startHeight + resources.getDimensionPixelSize(R.dimen.dp_65)
                    // Fade out languageBg
                    val languageBgFade = ObjectAnimator.ofFloat(languageBg, View.ALPHA, 1f, 0f).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                languageBg.visibility = View.GONE
                            }
                        })
                    }
                    // Fade in chronometer
                    val chronometerFade = ObjectAnimator.ofFloat(chronometer, View.ALPHA, 0f, 1f).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                chronometer.visibility = View.VISIBLE
                            }
                        })
                    }
                    // Resize layoutContentContainer
                    val resizeAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Int
                            val layoutParams = layoutContentContainer.layoutParams
                            layoutParams.height = value
                            layoutContentContainer.layoutParams = layoutParams
                        }
                    }
                    val translateX = ObjectAnimator.ofFloat(
                        layoutContentContainer,
                        View.TRANSLATION_Y,
                        0f,
                        -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat() // 向上移动 65dp
                    ).apply {
                        duration = durationTime.toLong()
                        interpolator = LinearInterpolator()
                    }
                    // All four run together for durationTime (300 ms): the language bar fades out
                    // and hides at the end, and the chronometer appears and fades in.
                    animatorSet.playTogether(languageBgFade, resizeAnimator, translateX, chronometerFade)
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    animatorSet.start()
                    // Set after start; the end listener clears it.
                    isAnimationRunning = true
                }
            })
        }
    }

    // 布局完成后，收起内容区域并淡入语言栏背景
    private fun resetTranslationAnimation() {
        // Reverse of the start animation, again waiting for one layout pass to read the current
        // height.
        data.layoutContentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                data.layoutContentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val animatorSet = AnimatorSet()
                val startHeight = data.layoutContentContainer.height
                // Example: from 795 px back to 600 px while the translation goes from -195 px to
                // 0.
                val targetHeight = startHeight - resources.getDimensionPixelSize(R.dimen.dp_65)
                // The language bar is made visible before fading in from 0.
                data.languageBg.visibility = View.VISIBLE
                val fadeInAnim = ObjectAnimator.ofFloat(data.languageBg, View.ALPHA, 0f, 1f).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                }
                val heightAnim = ValueAnimator.ofInt(startHeight, targetHeight).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                    addUpdateListener { animator ->
                        val height = animator.animatedValue as Int
                        val layoutParams = data.layoutContentContainer.layoutParams
                        layoutParams.height = height
                        data.layoutContentContainer.layoutParams = layoutParams
                    }
                }
                val translateAnim = ObjectAnimator.ofFloat(
                    data.layoutContentContainer,
                    View.TRANSLATION_Y,
                    -resources.getDimensionPixelSize(R.dimen.dp_65).toFloat(),
                    0f
                ).apply {
                    duration = durationTime.toLong()
                    interpolator = LinearInterpolator()
                }
                animatorSet.apply {
                    playTogether(fadeInAnim, heightAnim, translateAnim)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationRunning = false
                        }
                    })
                    start()
                }
                isAnimationRunning = false
            }
        })
    }

    // 检查是否在主线程
    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * 统一UI状态更新方法
     * 根据当前状态更新所有UI组件
     */
    fun updateUIState() {
        // Maps currentState to the play icon, tools row and ripple.
        val isAiMode = translationType == "ai"

        when (currentState) {
            TranslationState.IDLE -> {
                // 空闲状态：显示初始按钮
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice2_ai else R.drawable.ic_voice2
                )
                data.llUtils.visibility = View.GONE
                stopRecordingRippleEffect()
            }
            
            TranslationState.PLAYING -> {
                // 播放状态：显示暂停和停止按钮，启动波纹动画
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_continue_ai else R.drawable.ic_voice_continue
                )
                data.llUtils.visibility = View.VISIBLE
                startRecordingRippleEffect()
            }
            
            TranslationState.PAUSED -> {
                // 暂停状态：显示播放按钮，停止波纹动画
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_pause_ai else R.drawable.ic_voice_pause
                )
                data.llUtils.visibility = View.VISIBLE  // 暂停状态也要显示停止按钮
                stopRecordingRippleEffect()
            }
            
            TranslationState.PROCESSING -> {
                // 处理中状态：显示加载状态
                data.ivPlay.alpha = 0.7f
            }
        }

        // 统一处理ivPlay的alpha
        if (currentState != TranslationState.PROCESSING) {
            // After the per-state choices the tools row is set from isPlaying, so in PAUSED, where
            // isPlaying is false, it ends up hidden.
            data.ivPlay.alpha = 1.0f
        }

        // llUtils的显示逻辑
        data.llUtils.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    // 启动录音波纹效果
    private fun startRecordingRippleEffect() {
        // Clears old ripples first, so at most the new pair exists.
        stopRecordingRippleEffect() // 确保清理之前的资源
        val isAiMode = translationType == "ai"
        // 从资源中获取波纹背景
        val rippleResourceId = if (isAiMode) {
            R.drawable.bg_recording_ripple_ai
        } else {
            R.drawable.bg_recording_ripple
        }

        // Each ripple is a plain view with the mode's ripple drawable; stopRecordingRippleEffect
        // finds them again by that drawable.
        val ripple1 = View(this).apply {
            id = View.generateViewId()
            background = resources.getDrawable(rippleResourceId, null)
            alpha = 0.5f
            visibility = View.VISIBLE
        }
        val ripple2 = View(this).apply {
            id = View.generateViewId()
            background = resources.getDrawable(rippleResourceId, null)
            alpha = 0.5f
            visibility = View.VISIBLE
        }
        // 将波纹view添加到父容器中，位于ivPlay下方
        val parent = data.ivPlay.parent as? ViewGroup
        // Without a parent group the views are not added, but the animators below still start on
        // the detached views.
        parent?.let { viewGroup ->
            val ivPlayIndex = viewGroup.indexOfChild(data.ivPlay)
            
            // 为波纹view设置LayoutParams
            val rippleLayoutParams = RelativeLayout.LayoutParams(
                data.ivPlay.width + resources.getDimensionPixelSize(R.dimen.dp_12),
                data.ivPlay.height + resources.getDimensionPixelSize(R.dimen.dp_12)
            ).apply {
                // Each ripple is dp_12 larger than the play icon and centered in the parent, using
                // RelativeLayout parameters.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            // 添加新的波纹view
            viewGroup.addView(ripple1, ivPlayIndex, rippleLayoutParams)
            // A copy of the params, so each ripple has its own LayoutParams object.
            viewGroup.addView(ripple2, ivPlayIndex, RelativeLayout.LayoutParams(rippleLayoutParams))
        }

        // Grows from 1.0 to 1.5 scale while fading from 0.5 to 0 over 2 s, repeating forever.
        val scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.5f)
        val scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.5f)
        val alpha1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0.0f)
        val rippleAnim1 = ObjectAnimator.ofPropertyValuesHolder(ripple1, scaleX1, scaleY1, alpha1).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }

        val rippleAnim2 = ObjectAnimator.ofPropertyValuesHolder(ripple2, scaleX1, scaleY1, alpha1).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            // The second ripple starts 1 s later, half a cycle apart, so the pulses alternate.
            startDelay = 1000
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }

        rippleAnimator = AnimatorSet().apply {
            playTogether(rippleAnim1, rippleAnim2)
            start()
        }
    }

    // 停止录音波纹效果
    private fun stopRecordingRippleEffect() {
        // Cancelling the set stops both infinite animators.
        rippleAnimator?.cancel()
        rippleAnimator = null

        // 移除动态添加的波纹view
        val parent = data.ivPlay.parent as? ViewGroup
        parent?.let { viewGroup ->
            val rippleViews = viewGroup.children.filter { 
                // Ripples are found by comparing background constant states with the two ripple
                // drawables, so any other child using those drawables would be removed too.
                it.background?.constantState == resources.getDrawable(R.drawable.bg_recording_ripple, null).constantState ||
                it.background?.constantState == resources.getDrawable(R.drawable.bg_recording_ripple_ai, null).constantState
            }.toList()
            rippleViews.forEach { viewGroup.removeView(it) }
        }
    }

    /**
     * 统一设置状态方法
     * 管理按钮图标、动画、计时器等UI状态
     */
    internal fun setState(isPausing: Boolean = false) {
        // Central UI sync: it expects isPlaying and currentState to be updated already, and
        // isPausing tells a pause apart from a stop.
        Log.d(TAG, "setState: $currentState")
        
        // 发送状态更新
        if (isScreenSharing && this.webSocketManager != null) {
            // Example: isPlaying true and not pausing sends RESUMED; pausing sends PAUSED; neither
            // playing nor pausing sends STOPPED.
            val statusType = when {
                isPlaying && !isPausing -> WebSocketManager.StatusType.RESUMED
                isPausing -> WebSocketManager.StatusType.PAUSED
                !isPlaying && !isPausing -> WebSocketManager.StatusType.STOPPED
                else -> WebSocketManager.StatusType.PAUSED
            }
            this.webSocketManager?.sendStatusUpdate(statusType)
        }

        val isAiMode = translationType == "ai"

        // 根据状态统一设置UI
        when (currentState) {
            TranslationState.IDLE -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice2_ai else R.drawable.ic_voice2
                )
                // Idle hides the end button.
                data.ivEnd.visibility = View.GONE
            }
            
            TranslationState.PLAYING -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_continue_ai else R.drawable.ic_voice_continue
                )
                data.ivEnd.visibility = View.VISIBLE
            }
            
            TranslationState.PAUSED -> {
                data.ivPlay.setImageResource(
                    if (isAiMode) R.drawable.ic_voice_pause_ai else R.drawable.ic_voice_pause
                )
                data.ivEnd.visibility = View.GONE
            }

            TranslationState.PROCESSING -> {
                data.ivPlay.alpha = 0.7f
                // While PROCESSING the end button shows only if playback or a pause is under way.
                data.ivEnd.visibility = if (isPlaying || isPausing) View.VISIBLE else View.GONE
            }
        }

        // 统一处理UI元素
        if (currentState != TranslationState.PROCESSING) {
            data.ivPlay.alpha = 1.0f
        }

        // The tools row is shown here in every state.
        data.llUtils.visibility = View.VISIBLE
        data.tvFloating.visibility = if (isPlaying) View.VISIBLE else View.GONE

        // 处理关闭按钮显示
        if (isPausing) {
            // A pause shows the end button whatever the state branch chose.
            data.ivEnd.visibility = View.VISIBLE
        }

        // 管理波纹动画和计时器
        if (isPlaying) {
            // Without force, an existing keep-alive chain is kept; a new one sends its first call
            // after 25 s.
            startRecordingRippleEffect()
            startKeepupTimer(true)  // 启动计时器
        } else {
            stopRecordingRippleEffect()
            stopKeepupTimer()  // 停止计时器
        }

        // 在IO线程中切换识别器的启停
        synthesizer?.apply {
            // Start and stop run on an IO coroutine; their futures are not awaited here.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Playing starts recognition; a pause or stop stops it.
                    if (isPlaying && !isPausing) {
                        startContinuousRecognitionAsync()
                    } else {
                        stopContinuousRecognitionAsync()
                    }
                }
            }
        }

        // 处理加载状态
        if (!isPausing) {
            if (!isPlaying) {
                // While stopping, the loading dialog is shown unless the session already reported
                // stopped.
                if (!isStop) {
                    showLoadingExt("正在结束翻译中...", false)
                }
            } else {
                // Resuming keeps the elapsed time, a fresh start counts from zero, and the
                // empty-state view hides once playing.
                if (isResumingFromPause) {
                    data.chronometer.resume()
                } else {
                    data.chronometer.start()
                }
                data.layoutEmptyState.visibility = View.GONE
            }
        }

        // The opening animation runs only for a fresh start.
        if (isPlaying) {
            // 检查是否是首次开始翻译（不是从暂停状态恢复）
            if (!isResumingFromPause) {
                // 首次开始翻译，启动动画
                Log.d(TAG, "首次开始翻译，启动动画")
                startTranslationAnimation()
            } else {
                // 从暂停状态恢复，不启动动画
                Log.d(TAG, "从暂停状态恢复，不启动动画")
            }
        }
    }

    // 结束或暂停翻译，isEnd表示手动结束
    private fun endTrans(isPausing: Boolean = false, isEnd: Boolean = false) {
        // Shared by pause (isPausing) and end (isEnd). The order matters: endTranslate needs
        // isPlaying still true, and setState needs it false.
        Log.d(TAG, "关闭: $characters_used isPlaying:$isPlaying isPausing:$isPausing isEnd:$isEnd")
        
        // 重置会话ID，确保下次开始翻译时能获取新的ID
        savedSessionId = null
        
        // 只有在还处于播放状态时才发送结束消息
        if (isPlaying)
            // Sent while still playing; pausing a running session therefore reports the used
            // characters through the same end call.
            viewModel.endTranslate(
                "normal_simultaneous_interpretation", characters_used.toString(),
                fromName, toName
            )

        // 发送结束状态更新
        if (this.isScreenSharing && this.webSocketManager != null) {
            // Share viewers get PAUSED for a pause and STOPPED otherwise.
            val endStatus = if (isPausing) {
                WebSocketManager.StatusType.PAUSED
            } else {
                WebSocketManager.StatusType.STOPPED
            }
            this.webSocketManager?.sendStatusUpdate(endStatus)
        }

        // 关闭悬浮窗服务
        if (isFloatingMode) {
            // Any floating window is shut down on both pause and end.
            try {
                Log.d(TAG, "正在关闭悬浮窗服务...")
                val intent = Intent(this, FloatingTranslationService::class.java)
                stopService(intent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        // 统一设置为停止状态
        isPlaying = false
        
        // Only a manual end goes back to IDLE and clears the resume flag; a pause leaves
        // currentState for the caller to set.
        if (isEnd) {
            // 手动结束按钮，设置为空闲状态
            currentState = TranslationState.IDLE
            // 清除恢复标志，因为翻译已结束
            isResumingFromPause = false
            data.layoutTrialTips.visibility = View.VISIBLE
        }

        // 最后调用setState
        setState(isPausing)
    }

    private fun endTranslationFun(isFinshAct: Boolean = false) {
        // Called on the main thread, so runOnUiThread runs its block at once, before endTrans
        // changes currentState; the share button appears only for sessions ended from PAUSED.
        showLoadingExt("正在结束翻译...", false)
        Log.d(TAG, "endTranslationFun: $currentState")
        runOnUiThread {
            if (currentState == TranslationState.PAUSED) {
                getData().tvShare.visibility = View.VISIBLE
            }
            getData().tvTips.visibility = View.GONE
            getData().chronometer.visibility = View.VISIBLE
            // Collapses the content area back as the language bar returns.
            resetTranslationAnimation()
        }
        // Manual end: not a pause, and back to IDLE.
        endTrans(false, true)
        dismissLoadingExt()
        // When asked to close, finish is called after the end; by then isPlaying is false and the
        // state is IDLE, so the overridden finish closes the screen.
        if (isFinshAct) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    withContext(Dispatchers.IO) {
                    }
                    finish()
                } catch (e: Exception) {
                    Log.e(TAG, "Error finish", e)
                }
            }
        }
    }

    private fun showTrialTipsDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_trial_tips, null)
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Shows the remaining free time as formatted text.
        val remainingText = formatRemainingTime(freeRemainingSeconds)
        view.findViewById<TextView>(R.id.tv_remaining_duration)?.text = remainingText
        view.findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // 将剩余秒数格式化为“X小时Y分钟”
    private fun formatRemainingTime(seconds: Long): String {
        // Examples: 0 or less gives 0小时, 3725 gives 1小时2分钟, 7200 gives 2小时, 600 gives 10分钟, 59
        // gives 少于1分钟.
        if (seconds <= 0L) {
            return "0小时"
        }
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return when {
            hours > 0L && minutes > 0L -> "${hours}小时${minutes}分钟"
            hours > 0L -> "${hours}小时"
            minutes > 0L -> "${minutes}分钟"
            else -> "少于1分钟"
        }
    }

    private fun showAiNotesGenerationDialog() {
        // The dialog is skipped once the user chose not to see it again.
        if (!SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)) {
            return
        }
        val fileName = generateFixedFileName()
        val dialog = AiNotesGenerationDialog(this, fileName)
        // Summary wins if both flags are set; each opens the detail screen with this session's
        // startTime.
        dialog.setOnGenerateListener { inputTitle, isSummary, isMindmap ->
            if (isSummary) {
                performAiSummary(inputTitle)
            } else if (isMindmap) {
                performAiMindmap(inputTitle)
            }
        }
        dialog.setOnCancelListener { }
        dialog.setOnNoMoreTipsListener {
            SPUtils.getInstance().put("show_ai_notes_dialog", false)
        }
        dialog.setOnTitleChangeListener { newTitle ->
            updateTranslationRecordTitle(newTitle)
        }
        dialog.show()
    }

    /**
     * Default title: month, day, hour and minute in MM-dd HH:mm form, prefixed by the mode.
     */
    private fun generateFixedFileName(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val time = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(currentTimeMillis))
        return if (translationType == "ai") "AI同传 $time" else "同传 $time"
    }

    /**
     * Rewrites the title inside this session's saved file on an IO coroutine; an empty title or a
     * missing file changes nothing.
     */
    private fun updateTranslationRecordTitle(newTitle: String) {
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Same file name the save methods use, keyed by startTime.
                    val file = File(getTranslationDir(), "translation_$startTime.json")
                    if (file.exists()) {
                        val recordObj = Gson().fromJson(file.readText(), TranslateHisModel::class.java)
                        recordObj.title = newTitle
                        val json = Gson().toJson(recordObj)
                        file.writeText(json)
                        Log.d(TAG, "翻译记录标题已更新: $newTitle")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "更新翻译记录标题失败", e)
                }
            }
        }
    }

    private fun performAiSummary(title: String) {
        // The detail screen gets the session's startTime and the mode "summary"; startTime names
        // translation_<startTime>.json.
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "summary")
        startActivity(intent)
    }

    private fun performAiMindmap(title: String) {
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "mindmap")
        startActivity(intent)
    }

    private fun clearTranslationContent() {
        // Puts the controls back to idle after a final save; list contents stay on screen until
        // preparePlay clears them.
        currentState = TranslationState.IDLE
        characters_used = 0L
        getData().ivEnd.visibility = View.GONE
        if (translationType == "ai") {
            getData().ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        } else {
            getData().ivPlay.setImageResource(R.drawable.ic_voice2)
        }
        stopRecordingRippleEffect()
        // The chronometer is paused, not reset; preparePlay resets it on the next start.
        getData().chronometer.pause()
        anchorBottom = false
        (getData().rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = false
        Log.d(TAG, "翻译内容已清空，准备重新开始")
    }

    private fun getTranslationDuration(): Long {
        // Duration saved with each record.
        return getData().chronometer.elapsedTime
    }

    // 将当前会话写入 translation_<startTime>.json
    private fun finalizeAudioRecord() {
        // Final save for a stopped session: the same file name as the incremental saves, so it
        // overwrites the last one with the final text and duration.
        try {
            val dir = File(getTranslationDir())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val timeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            val fileName = "translation_$startTime.json"
            val file = File(dir, fileName)
            val displayText = buildCurrentDisplayText()
            val translationDuration = getTranslationDuration()
            // Record title prefix by mode; anything other than "gj" or "pj" is titled as AI.
            val title = when (translationType) {
                "gj" -> "高精同传$timeStr"
                "pj" -> "普精同传$timeStr"
                else -> "AI同传$timeStr"
            }
            // The list is copied with toMutableList, so later changes to contents do not alter the
            // model while it is serialized.
            val model = TranslateHisModel(
                name,
                startTime,
                fromName,
                toName,
                displayText,
                "",
                contents.toMutableList(),
                translationDuration,
                mOrgAudioPath,
                false,
                false,
                title,
                type = translationType
            )
            val json = Gson().toJson(model)
            file.writeText(json)
            Log.d(TAG, "Final save completed: ${file.absolutePath}")
            // Called from the sessionStopped listener, so UI changes go through runOnUiThread.
            runOnUiThread {
                clearTranslationContent()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error finalizing audio record", e)
            e.printStackTrace()
            runOnUiThread {
                ToastUtils.showShort("保存记录失败: ${e.localizedMessage}")
                getData().tvShare.visibility = View.GONE
            }
        }
    }

    private fun calculateCharactersUsed(): Long {
        var total = 0L
        for (item in contents) {
            // Example: items ("Hello ", "你好\n") and ("Bye", "再见") give 5 + 2 + 3 + 2 = 12;
            // trimming keeps edge spaces and newlines out of the count.
            total = total + item.originalContent.trim().length + item.content.trim().length
        }
        return total
    }

    /**
     * Pushes the full current text to the floating window after each partial or final result.
     */
    private fun sendFloatingWindowBroadcast() {
        try {
            val text = buildCurrentDisplayText()
            Log.d(TAG, "准备发送广播: pausedContents=${pausedContents!!.size}, contents=${contents.size}")
            if (text.isEmpty()) {
                Log.w(TAG, "警告: 发送的翻译内容为空!")
            }
            val intent = Intent("com.taltania.client.ACTION_UPDATE_TRANSLATION")
            intent.putExtra("original_text", text)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sendBroadcast(intent)
            Log.d(TAG, "已发送翻译内容广播: 内容长度=${text.length}")
        } catch (e: Exception) {
            Log.e(TAG, "发送广播失败", e)
            e.printStackTrace()
        }
    }

    /**
     * Posted so it runs after the pending adapter change is laid out; an empty adapter does
     * nothing.
     */
    private fun scrollToBottom() {
        getData().rvTranslations.post {
            val lastItemPosition = translationAdapter.getLastItemPosition()
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
            }
        }
    }

    private fun scrollToBottomActivity() {
        getData().rvTranslations.post {
            val lastItemPosition = translationAdapter.getLastItemPosition()
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
                // Also makes sure the list has at least dp_20 of bottom padding.
                addBottomPadding()
            }
        }
    }

    private fun addBottomPadding() {
        val paddingBottom = getData().rvTranslations.paddingBottom
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp_20)
        // Padding is only raised, never reduced.
        if (paddingBottom < dimensionPixelSize) {
            getData().rvTranslations.setPadding(
                getData().rvTranslations.paddingLeft,
                getData().rvTranslations.paddingTop,
                getData().rvTranslations.paddingRight,
                dimensionPixelSize
            )
        }
    }

    // 标题显示“源语言 → 目标语言”，过长时截断
    fun updateLanguageHint() {
        // Empty labels fall back to placeholders.
        val from = getData().translateFrom.text.toString().takeIf { it.isNotEmpty() } ?: "源语言"
        val to = getData().translateTo.text.toString().takeIf { it.isNotEmpty() } ?: "目标语言"
        // Names longer than 4 characters are cut to 2 plus "..."; e.g. 中文 and 英语(美国) give "中文 →
        // 英语...".
        val fromShort = if (from.length > 4) from.take(2) + "..." else from
        val toShort = if (to.length > 4) to.take(2) + "..." else to
        getData().tvTitle.text = "$fromShort → $toShort"
    }

    private fun startScreenShare() {
        // Needs a session id; without one nothing connects.
        val sessionId = shareSessionId ?: return

        // 连接WebSocket
        val wsUrl = "wss://share.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        // The new manager replaces any previous one in the field.
        val manager = WebSocketManager(sessionId, wsUrl)
        webSocketManager = manager
        manager.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                // Listener calls may come off the main thread, so state and UI changes are posted
                // to it.
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                    updateShareUI()
                    ToastUtils.showShort("屏幕共享已开启")

                    // 根据当前状态发送恢复或暂停消息
                    val statusType = if (isPlaying) {
                        WebSocketManager.StatusType.RESUMED // 播放中，发送恢复消息
                    } else {
                        WebSocketManager.StatusType.PAUSED  // 未播放，发送暂停消息
                    }
                    // On connect, viewers get RESUMED or PAUSED by isPlaying, then the confirmed
                    // history.
                    webSocketManager?.sendStatusUpdate(statusType)
                    // 发送历史记录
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
                // 不处理接收的消息
            }
        })
    }

    /**
     * True if playing or if the state is PLAYING; the share popup requires it.
     */
    val isTranslationActive: Boolean
        get() = isPlaying || currentState == TranslationState.PLAYING

    /**
     * Replays every confirmed item as a final update, so a new viewer sees the whole session.
     */
    private fun sendHistoryToShare() {
        // 遍历所有已保存的翻译内容，发送到WebSocket
        contents.forEach { item ->
            webSocketManager?.sendTranslationUpdate(
                original = item.originalContent,
                translated = item.content,
                isPartial = false
            )
        }
    }
    private fun stopScreenShare() {
        // Viewers get STOPPED before the socket closes, then all share fields reset.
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
    fun createShareSession(callback: (String, String) -> Unit) {
        // Sends the language pair to the view model; the created session comes back through
        // createShareSessionData and its handlers.
        viewModel.createShareSession(fromCode, toCode, fromName, toName)
    }

    fun endShareSession(sessionId: String) {
        // Ends the session on the server side, then closes the local socket.
        viewModel.endShareSession(sessionId)
        stopScreenShare()
    }
    // ========== WebSocket广播方法 ==========
    private fun sendStatusMessage(status: String) {
        if (isScreenSharing && webSocketManager != null) {
            try {
                // Maps text keys to status types; unknown keys, including "connected", fall back
                // to PAUSED.
                val statusType = when (status) {
                    "started" -> WebSocketManager.StatusType.RESUMED
                    "paused" -> WebSocketManager.StatusType.PAUSED
                    "resumed" -> WebSocketManager.StatusType.RESUMED
                    "stopped" -> WebSocketManager.StatusType.STOPPED
                    "disconnected" -> WebSocketManager.StatusType.DISCONNECTED
                    "playing" ->  WebSocketManager.StatusType.RESUMED
                    else -> WebSocketManager.StatusType.PAUSED // 默认发送暂停状态
                }
                webSocketManager?.sendStatusUpdate(statusType)
                Log.d(TAG, "发送状态消息: $status")
            } catch (e: Exception) {
                Log.e(TAG, "发送状态消息失败", e)
            }
        }
    }

    fun startScreenShare(sessionId: String) {
        // Public variant that stores the given id before connecting.
        this.shareSessionId = sessionId

        // 建立WebSocket连接
        val wsUrl = "wss://share.example/ws/share_translation/${sessionId}/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        val manager = WebSocketManager(sessionId, wsUrl)
        webSocketManager = manager
        manager.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                    ToastUtils.showShort("屏幕共享已开启")

                    // 1. 首先发送连接状态
                    sendStatusMessage("connected")

                    // 2. 根据当前播放状态发送对应消息
                    val initialStatus = if (isPlaying) {
                        "playing" // 如果正在播放，发送播放消息
                    } else {
                        "paused"  // 如果未播放，发送暂停消息
                    }
                    // Sends "playing" (RESUMED) or "paused" after the connect message, then the
                    // history.
                    sendStatusMessage(initialStatus)

                    // 3. 发送历史记录
                    sendHistoryToShare()
                }
            }

            override fun onDisconnected() {
                runOnUiThread {
                    currentShareState = ShareState.IDLE
                    isScreenSharing = false
                    // 发送断开消息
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
                Log.d(TAG, "收到WebSocket消息: $message")
            }
        })
    }

    // ============ 弹窗相关方法 ============
    internal fun showScreenSharePopup() {
        // Ignores repeated opens while visible.
        if (screenSharePopup?.isShowing == true) {
            return
        }

        // Inflated without a parent; the PopupWindow gives it full width and height.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_screen_share, null)

        // 创建PopupWindow - 全屏高度
        screenSharePopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true // focusable为true，让点击透明区域自动关闭
        ).apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true

            // 设置动画
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 设置弹窗视图
        setupScreenSharePopupViews(popupView)

        // 显示弹窗
        screenSharePopup?.showAtLocation(
            window.decorView,
            Gravity.BOTTOM,
            0,
            0
        )

        // 设置背景变暗
        setBackgroundAlpha(0.5f)
        // Window alpha returns to normal on any dismissal.
        screenSharePopup?.setOnDismissListener {
            setBackgroundAlpha(1f)
        }
    }

    private fun setupScreenSharePopupViews(popupView: View) {
        val btnStartShare = popupView.findViewById<Button>(R.id.btn_start_share)
        val ivQrCode = popupView.findViewById<ImageView>(R.id.iv_qr_code)
        val tvShareTips = popupView.findViewById<TextView>(R.id.tv_share_tips)
        val llShareButtons = popupView.findViewById<LinearLayout>(R.id.ll_share_buttons)
        val llCopyLink = popupView.findViewById<LinearLayout>(R.id.ll_copy_link)
        val llSaveQr = popupView.findViewById<LinearLayout>(R.id.ll_save_qr)
        val viewTopBlank = popupView.findViewById<View>(R.id.view_top_blank)
        // The initial look depends on the share state when the popup opens.
        when (currentShareState) {
            // IDLE shows only the start button, enabled only during an active translation.
            ShareState.IDLE -> {
                updateShareButtonState(btnStartShare)
                ivQrCode.visibility = View.GONE
                tvShareTips.visibility = View.GONE
                llShareButtons.visibility = View.GONE
            }
            ShareState.CREATING -> {
                btnStartShare.text = "创建中..."
                btnStartShare.setEnabled(false)
            }
            ShareState.ACTIVE -> {
                // 已有分享链接，显示二维码和分享选项
                btnStartShare.text = "分享中"
                btnStartShare.setEnabled(true)
                // ACTIVE redraws the QR code from the stored URL.
                shareUrl?.let { url ->
                    generateQrCode(url, ivQrCode)
                    showShareContent(ivQrCode, tvShareTips, llShareButtons)
                }
            }
            ShareState.ERROR -> {
                btnStartShare.text = "创建失败，重试"
                btnStartShare.setEnabled(true)
            }
        }



        // 设置开始分享按钮点击事件
        btnStartShare.clNoRep {
            // Start or retry needs an active translation; the state becomes CREATING before the
            // request goes out.
            when (currentShareState) {
                ShareState.IDLE, ShareState.ERROR -> {
                    // 检查是否有翻译活动
                    if (!isTranslationActive) {
                        ToastUtils.showShort("请先开始翻译")
                        return@clNoRep
                    }

                    // 更新状态并创建分享会话
                    currentShareState = ShareState.CREATING
                    btnStartShare.text = "创建中..."
                    btnStartShare.setEnabled(false)
                    // The lambda fills the popup with the new session's QR code and buttons.
                    createShareSession { sessionId, url ->
                        // 会话创建后显示二维码和分享选项
                        shareSessionId = sessionId
                        shareUrl = url
                        currentShareState = ShareState.ACTIVE
                        btnStartShare.text = "分享中"
                        btnStartShare.setEnabled(true)
                        generateQrCode(url, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }
                // Already active: taps redraw the existing QR code.
                ShareState.ACTIVE -> {
                    shareUrl?.let{
                        generateQrCode(it, ivQrCode)
                        showShareContent(ivQrCode, tvShareTips, llShareButtons)
                    }
                }
                else -> {
                    // 忽略点击
                }
            }
        }

        // Link copy and QR save act on shareUrl and qrCodeBitmap.
        llCopyLink.clNoRep { copyShareLink() }
        llSaveQr.clNoRep { saveQrCode() }

        // 添加点击事件，点击顶部空白处关闭弹窗
        viewTopBlank.clNoRep { screenSharePopup?.dismiss() }
    }
    private fun updateShareButtonState(btnStartShare: Button) {
        // Enabled at full alpha only with an active translation; otherwise disabled at half alpha
        // with a hint.
        if (isTranslationActive) {
            btnStartShare.setEnabled(true)
            btnStartShare.setAlpha(1.0f) // 完全不透明
            btnStartShare.setText("开始")
        } else {
            btnStartShare.setEnabled(false)
            btnStartShare.setAlpha(0.5f) // 半透明
            btnStartShare.setText("请先开始翻译")
        }
    }
    /**
     * Reveals the QR code, tips and action buttons together.
     */
    internal  fun showShareContent(ivQrCode: ImageView, tvShareTips: TextView, llShareButtons: LinearLayout) {
        ivQrCode.visibility = View.VISIBLE
        tvShareTips.visibility = View.VISIBLE
        llShareButtons.visibility = View.VISIBLE
    }
    private fun shareToWechat() {
        // No URL means no share text, which leads to the toast at the end.
        val shareContent = shareUrl?.let { url ->
            "实时翻译分享\n\n点击链接查看实时翻译内容：\n$url\n\n或扫描二维码加入"
        }

        shareContent?.let { content ->
            try {
                val wechatIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                    setPackage("com.tencent.mm")
                }

                // The direct intent targets one specific package; if nothing resolves it, a
                // general chooser is used.
                if (wechatIntent.resolveActivity(packageManager) != null) {
                    startActivity(wechatIntent)
                } else {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, content)
                    }
                    startActivity(Intent.createChooser(shareIntent, "分享到"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败")
            }
        } ?: run {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    internal fun generateQrCode(url: String, ivQrCode: ImageView) {
        try {
            // 使用 ZXing 库生成二维码
            val writer = QRCodeWriter()
            // Encodes the URL as a 512 x 512 QR matrix.
            val bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 is enough, since the image is only black and white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Paints each module pixel by pixel: set bits black, others white.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // Kept for saveQrCode.
            qrCodeBitmap = bitmap
            ivQrCode.setImageBitmap(bitmap)

        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

    /** 复制分享链接到剪贴板 */
    private fun copyShareLink() {
        val url = shareUrl
        // Without a URL only a hint is shown.
        if (url != null) {
            try {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("分享链接", url)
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

    /** 保存二维码到相册 */
    private fun saveQrCode() {
        val bitmap = qrCodeBitmap
        if (bitmap != null) {
            try {
                // The file name carries the time down to seconds, so saves within the same second
                // overwrite each other.
                val fileName = "yff_share_qr_${
                    java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", java.util.Locale.getDefault())
                        .format(System.currentTimeMillis())
                }.png"
                val picturesDir =
                    getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)
                val file = java.io.File(picturesDir, fileName)

                val out = java.io.FileOutputStream(file)
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()

                // 刷新媒体库
                android.media.MediaScannerConnection.scanFile(
                    this, arrayOf(file.absolutePath), arrayOf("image/png"), null
                )

                ToastUtils.showShort("二维码已保存到相册")
            } catch (e: Exception) {
                Log.e(TAG, "保存二维码失败", e)
                ToastUtils.showShort("保存失败：${e.message}")
            }
        } else {
            ToastUtils.showShort("请先创建分享会话")
        }
    }

    private fun setupLogs() {
        // Per-sentence buffers: each recognized event appends to them, builds a ContentItem from
        // them and then clears them.
        val stringBuilder = StringBuilder()
        val originContent = StringBuilder()
        // Attaches all listeners to the current recognizer; a new recognizer instance needs
        // setupLogs to run again.
        synthesizer?.apply {
            // 识别中事件 - 当系统正在处理语音输入
            recognizing.addEventListener { _, e ->
                if (e.result.reason == ResultReason.TranslatingSpeech) {
                    microphoneStream?.getCurrentVolume()
                    // 减少更新操作的频率
                    if (!isRecognizingUpdatePending) {
                        isRecognizingUpdatePending = true
                    }

                    // SDK events arrive on SDK threads; adapter and list changes move to the UI
                    // thread.
                    runOnUiThread {
                        if (e.result.text.isNotEmpty()) {
                            // Locks contents so a final result cannot add an item while this
                            // partial update counts characters.
                            synchronized(contents) {
                                val text = e.result.text
                                val items = e.result.translations
                                // Joins all target translations with newlines; with one target
                                // language this is just that translation.
                                val itemValue = items.entries.joinToString("\n") { it.value }

                                // 添加调试日志
                                Log.d(
                                    TAG,
                                    "正在识别: 原文长度=${text.length}, 译文长度=${itemValue.length}"
                                )

                                // 使用 Adapter 来管理识别中的条目
                                val adapter = getTranslationAdapter()
                                adapter.updateRecognizingItem(text, itemValue)

                                // The first time content overflows, the list switches to
                                // stackFromEnd and jumps to the end once.
                                if (!anchorBottom && data.rvTranslations.canScrollVertically(1)) {
                                    val layoutManager = data.rvTranslations.layoutManager
                                    (layoutManager as? LinearLayoutManager)?.let {
                                        it.stackFromEnd = true
                                    }
                                    anchorBottom = true

                                    // 立即滚动到底部
                                    val lastPosition = getTranslationAdapter().getLastItemPosition()
                                    if (lastPosition >= 0) {
                                        data.rvTranslations.scrollToPosition(lastPosition)
                                    }
                                }

                                // 计算总 characters_used
                                val sourceLength = text.trim().length
                                val targetLength = itemValue.trim().length
                                val currentFrameCharacters = sourceLength + targetLength

                                // Example: confirmed items totalling 40 characters plus a partial
                                // "Hello" (5) and "你好" (2) give 47.
                                characters_used = calculateCharactersUsed() + currentFrameCharacters

                                // 自动滚动到底部
                                if (shouldScrollToBottom && !isSlide) {
                                    requestAutoScroll()
                                }

                                // 更新悬浮窗内容
                                if (isFloatingMode) {
                                    sendFloatingWindowBroadcast()
                                }

                                // 向Web广播真时翻译更新
                                if (isScreenSharing) {
                                    // Partial updates go to viewers flagged as partial.
                                    webSocketManager?.sendTranslationUpdate(text, itemValue, true)
                                }
                            }
                        }
                        isRecognizingUpdatePending = false
                    }
                }
            }

            // 识别完成事件 - 当一段语音识别完成并翻译后触发
            recognized.addEventListener { _, e ->
                if (e.result.reason == ResultReason.TranslatedSpeech) {
                    // Final result: the original text and translations are appended to the
                    // sentence buffers.
                    stringBuilder.append("" + e.result.text)
                    val items = e.result.translations
                    // Translations are joined without a separator here, unlike the newline join
                    // for partial results.
                    items.entries.forEach { originContent.append("" + it.value) }

                    // 添加内容项到线程安全的列表中
                    synchronized(contents) {
                        // The SDK reports duration and offset in 100-nanosecond ticks, so dividing
                        // by 10000 gives milliseconds; e.g. 25,000,000 ticks become 2500.
                        val newItem = ContentItem(
                            System.currentTimeMillis(),
                            stringBuilder.toString(),
                            originContent.toString(),
                            e.result.duration.toInt() / 10000,
                            (e.offset.toLong() / 10000).toInt()
                        )
                        // Added under the same lock the partial handler uses.
                        contents.add(newItem)

                        // 添加详细日志
                        Log.d(
                            TAG,
                            "添加新内容项: 原文长度=${newItem.originalContent.length}, 译文长度=${newItem.content.length}"
                        )

                        // 向Web广播真时翻译更新
                        if (isScreenSharing) {
                            webSocketManager?.sendTranslationUpdate(
                                newItem.originalContent,
                                newItem.content,
                                false
                            )
                        }

                        // Buffers are emptied so the next sentence starts fresh.
                        stringBuilder.clear()
                        // The record file is then rewritten inside the lock, after every confirmed
                        // sentence.
                        originContent.clear()

                        // 每次添加新内容后立即保存到文件
                        saveAudioRecordIncremental()
                    }

                    runOnUiThread {
                        // The adapter turns its recognizing row into a confirmed one, and the
                        // count is recomputed from contents.
                        getTranslationAdapter().confirmRecognizingItem()
                        // 计算总 characters_used
                        characters_used = calculateCharactersUsed()

                        // 自动滚动到底部
                        if (shouldScrollToBottom && !isSlide) {
                            requestAutoScroll()
                        }
                        // 更新悬浮窗内容
                        if (isFloatingMode) {
                            sendFloatingWindowBroadcast()
                        }
                    }
                } else if (e.result.reason == ResultReason.NoMatch) {
                    // No match: any empty recognizing row is removed.
                    Log.e(TAG, "setupLogs: NoMatch")
                    // 清除空的识别中条目
                    runOnUiThread { getTranslationAdapter().clearEmptyRecognizingItem() }
                }
            }

            // 取消事件 - 当识别会话被取消时触发
            canceled.addEventListener { _, e ->
                Log.e(TAG, "setupLogs: canceled")
                // 如果取消原因是错误，记录错误信息
                if (e.reason == CancellationReason.Error) {
                    // Error cancellations are logged to analytics and reported with k_id.
                    MobclickAgent.onEvent(
                        this@SimultaneousModelNewOldActivity,
                        "simultaneous_synthesizer_exception",
                        "canceled ${e.errorCode}  ${e.errorDetails}"
                    )
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorCode=" + e.errorCode)
                    Log.e(TAG, "setupLogs: canceledCANCELED: ErrorDetails=" + e.errorDetails)
                    Log.e(TAG, "setupLogs: canceled" + k_id)
                    viewModel.uploadKeyError(
                        k_id, e.errorCode.toString(),
                        e.errorDetails,
                    )
                    // Authentication errors reset everything and retry a fresh start 2 s later.
                    if (e.errorCode.toString().contains("Authentication")) {
                        runOnUiThread {
                            ToastUtils.showLong("网络波动,正在自动重试...")
                            // 重置所有状态
                            isPlaying = false
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false // 重置暂停恢复标志

                            // 停止动画
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            // isPlaying is already false here, so endTrans does not send
                            // endTranslate; it still resets savedSessionId and calls setState.
                            endTrans()

                            // 恢复按钮状态
                            if (translationType == "ai") {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                            } else {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            }

                            // 隐藏控制按钮
                            data.llUtils.visibility = View.GONE
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            // The retry happens only if the state is still IDLE when it fires, and
                            // it repeats the start button's steps.
                            data.root.postDelayed({
                                if (currentState == TranslationState.IDLE) {
                                    if (preparePlay()) {
                                        setButtonClickable(false)
                                        currentState = TranslationState.PROCESSING
                                        if (translationType == "ai") {
                                            data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                                        } else {
                                            data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                                        }
                                        this@SimultaneousModelNewOldActivity.getPermission()
                                    }
                                }
                            }, 2000)

                            Log.d(TAG, "Authentication错误，已重置状态并将自动重试")
                        }
                    }

                    // Lost connection: the same reset without a retry, and the content container
                    // is set to dp_65 height.
                    if (e.errorDetails.toString()
                            .contains("no connection to the remote host")
                    ) {
                        runOnUiThread {
                            ToastUtils.showLong("网络环境弱，请切换网络。")
                            // 重置所有状态
                            isPlaying = false
                            currentState = TranslationState.IDLE
                            isResumingFromPause = false // 重置暂停恢复标志
                            // 停止动画
                            stopKeepupTimer()
                            stopRecordingRippleEffect()
                            resetTranslationAnimation()

                            endTrans()


                            val layoutParams = data.layoutContentContainer.layoutParams
                            layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_65)
                            data.layoutContentContainer.layoutParams = layoutParams
                            data.layoutContentContainer.requestLayout()

                            // 恢复按钮状态
                            if (translationType == "ai") {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
                            } else {
                                data.ivPlay.setImageResource(R.drawable.ic_voice2)
                            }

                            // 隐藏控制按钮
                            data.llUtils.visibility = View.GONE
                            data.tvFloating.visibility = View.GONE
                            data.tvShare.visibility = View.GONE

                            Log.d(TAG, "翻译已暂停，所有状态已重置")
                        }
                    }
                } else {
                    // Non-error cancellations, such as end of stream, are only logged.
                    val str = "识别被取消: ${e.reason}"
                    Log.e(TAG, "setupLogs: canceled" + str)
                }
            } // 停止事件
            // Stopped session: loading is dismissed and isStop is set, so setState skips the
            // ending dialog.
            sessionStopped.addEventListener { _, e ->
                dismissLoadingExt()
                if (!isStop) isStop = true
                MobclickAgent.onEvent(
                    this@SimultaneousModelNewOldActivity,
                    "simultaneous_synthesizer_exception",
                    "stopped $e"
                )
                Log.e(TAG, "setupLogs: sessionStopped")

                // 如果不是暂停状态，正常停止录音
                if (currentState != TranslationState.PAUSED && !isResumingFromPause) {
                    // Only a real stop, not a pause, makes the audio shareable and writes the
                    // final record.
                    mNewAudioPath = mOrgAudioPath
                    finalizeAudioRecord()
                }
            }
            // 开始事件
            sessionStarted.addEventListener { _, _ ->
                if (isStop) isStop = false
                // A resumed session keeps its startTime, so it saves into the same
                // translation_<startTime>.json.
                if (isResumingFromPause || currentState == TranslationState.PAUSED) {//是否为暂停恢复
                    Log.d(TAG, "从暂停恢复翻译，保持原始startTime: $startTime")
                } else {
                    // A new session gets a new startTime, which names its record file.
                    startTime = System.currentTimeMillis()
                    Log.d(TAG, "新翻译会话开始，设置startTime: $startTime")
                }
                Log.e(TAG, "setupLogs: sessionStarted")
            }
        }

    }

    /** 增量保存翻译记录 */
    private fun saveAudioRecordIncremental() {
        // Overwrites translation_<startTime>.json with the current state after each sentence and
        // on pause.
        try {
            val dir = File(getTranslationDir())

            if (!dir.exists()) {
                dir.mkdirs()
            }

            val jsonFileName = "translation_${startTime}.json"
            val jsonFile = File(dir, jsonFileName)

            // 构建当前状态的TranslateHisModel
            val currentDisplayText = buildCurrentDisplayText()
            val currentDuration = getTranslationDuration()

            // 从SharedPreferences获取翻译类型
            try {
                val prefs = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                // Reloads the mode; here a missing value gives "gj".
                translationType = prefs.getString("TRANSLATION_TYPE", "gj") ?: "gj"
                Log.d(TAG, "Retrieved translation type: $translationType")
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving translation type", e)
                translationType = "gj" // 默认高精度模式
            }


            val formattedDate = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(java.util.Date(startTime))
            // Title prefix by mode, matching finalizeAudioRecord.
            val modelName = when (translationType) {
                "gj" -> "高精同传$formattedDate"
                "pj" -> "普精同传$formattedDate"
                else -> "AI同传$formattedDate"
            }
            // 使用当前状态信息创建TranslateHisModel
            val audioRecord = TranslateHisModel(
                name,
                startTime,
                fromName,
                toName,
                currentDisplayText,
                "",
                contents.toMutableList(),
                currentDuration,
                mOrgAudioPath,
                false,
                currentState == TranslationState.PAUSED,
                modelName,
                type = translationType,
            )

            // 保存JSON文件
            val json = Gson().toJson(audioRecord)
            // writeText replaces the whole file each time.
            jsonFile.writeText(json)

            Log.d(TAG, "Incremental save completed: ${jsonFile.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "Error during incremental save", e)
            e.printStackTrace()
        }
    }

    /**
     * Resume: mark resuming, notify viewers, restart the chronometer and set PLAYING, then restart
     * audio on IO and ask for a fresh token on the main thread.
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
                    // A released stream is rebuilt with a new audio config, and recording
                    // continues into the same file.
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream() as PullAudioInputStreamCallback)
                    microphoneStream?.startRecording(currentAudioPath, true)
                    Log.d(TAG, "已创建新的录音流，继续使用同一个文件: ${currentAudioPath}")
                } else {
                    // 如果录音流已暂停，重新开始录音
                    try {
                        // An existing stream is resumed; if that fails it is closed and rebuilt
                        // the same way.
                        microphoneStream?.resume()
                        Log.d(TAG, "录音已恢复，继续使用同一个文件")
                    } catch (e: Exception) {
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
                    // The path is put back if something changed it during the restart.
                    Log.w(TAG, "音频文件路径被更改，恢复原始路径: $currentAudioPath")
                    mOrgAudioPath = currentAudioPath
                }

                withContext(Dispatchers.Main) {
                    getData().chronometer.visibility = View.VISIBLE
                    getData().tvTips.visibility = View.GONE
                    isPlaying = true
                    // 重新获取心跳签名：开始扣费成功后重新启动识别
                    refreshSpeechTokenAfterResume(this@SimultaneousModelNewOldActivity)
                }
            } catch (e: Exception) {
                Log.e(TAG, "继续翻译时出错", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("继续翻译失败: ${e.message}")
                    // On failure the state falls back to PAUSED.
                    currentState = TranslationState.PAUSED
                }
            }
        }
    }
    /**
     * Pause order: endTrans(true) runs while isPlaying is still true, so endTranslate is sent and
     * setState sees PROCESSING with isPausing and shows the end button; only afterwards are
     * isPlaying and currentState set to their paused values.
     */
    fun pauseTranslation() {
        // 显示暂停加载动画
        showLoadingExt("正在暂停翻译...", false)

        // The button handler sets PROCESSING just before calling this.
        endTrans(true)
        // 暂停计时器，保留当前时间
        getData().chronometer.pause()
        // 显示提示文本，隐藏计时器
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.VISIBLE

        // 暂停翻译合成器
        synthesizer?.let {
            // Stops recognition on a GlobalScope coroutine; setState has already issued a stop as
            // well.
            GlobalScope.launch {
                it.stopContinuousRecognitionAsync()
            }
        }

        // Pausing the stream keeps the audio file for the resume.
        microphoneStream?.let { stream ->
            try {
                // 暂停录音，保留音频文件
                stream.pause()
                Log.d(TAG, "录音已暂停，保持音频文件: $mOrgAudioPath")
            } catch (e: Exception) {
                Log.e(TAG, "暂停录音失败", e)
            }

        }
        // Keep-alives stop while paused.
        stopKeepupTimer()
        // 更新为暂停状态
        isPlaying = false
        // PAUSED lets the next tap resume, and the incremental save below records the session as
        // paused.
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
        // The !! throws a NullPointerException when external storage is not available.
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        // Example: with no user id the path is <external files>/translations/user_default.
        val translationDir = "$baseDir/translations/user_$userId"
        Log.d(TAG, "Translation directory: $translationDir")
        return translationDir
    }
    override fun finish() {
        // While playing the screen stays open with a toast.
        if (isPlaying) {
          ToastUtils.showShort("请结束翻译后退出")
        }else if(currentState==TranslationState.IDLE){
            // Idle closes directly.
            super.finish()
        }else{

            // Paused or processing asks whether to end and save first.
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

        // Saving ends the session but keeps the screen open.
        btnConfirm.setOnClickListener {
            endTranslationFun()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Layout resource used by the base class.
     */
    override fun setLayoutId() = com.taltania.client.R.layout.activity_simultaneous_model_new

    // 翻译对
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )
}

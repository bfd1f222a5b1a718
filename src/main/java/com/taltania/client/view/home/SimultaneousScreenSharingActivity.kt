package com.taltania.client.view.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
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
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import androidx.core.view.isVisible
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
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.AnnotationHistoryAdapter
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.translation.SdkTranslationEngine
import com.taltania.client.translation.TranslationConfig
import com.taltania.client.translation.TranslationEngineListener
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.translation.WebSocketTranslationEngine
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.PcmToWavUtil
import com.taltania.client.utils.PermissionHelper
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.widget.CustomDialog
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import unnamed.WebSocketManager

/**
 * 同声传译-屏幕分享
 */
class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    /**
     * States of the play button's state machine. The ivPlay click handler sets PROCESSING before
     * any asynchronous work starts and ignores taps while it holds. The work then moves the state
     * to PLAYING or PAUSED, or back to IDLE, for example when a permission is denied or when
     * endTrans runs with isEnd set.
     */
    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }

    /**
     * Phase of the share WebSocket, kept in currentShareState. startScreenShare's listener sets
     * ACTIVE on connect, IDLE on disconnect and ERROR on failure, and stopScreenShare resets it to
     * IDLE.
     */
    enum class ShareState {
        IDLE,
        CREATING,
        ACTIVE,
        ERROR
    }

    /**
     * Log tag. It is internal so the companion onRecognizing helper, which only holds an activity
     * reference, can log under the same tag.
     */
    internal var TAG: String = "SimultaneousScreenSharingActivity"
    var name: String = "同声传译"

    /**
     * Read by endTranslationFun. The AI notes dialog is offered after a session only while this is
     * true, and showAiNotesGenerationDialog applies the show_ai_notes_dialog preference as a
     * second gate.
     */
    internal var is_show_aizj = true
    internal var fromName = "" // 源语种名称
    internal var fromCode = "" // 源语种代码
    /**
     * Engine-side code taken from LanguageResponse.languageTarget, while fromCode holds
     * languageSource. TranslationConfig receives both, and ensureLanguageConfigLoaded treats an
     * empty value here, or in toTarget, as an incomplete configuration and reloads both sides.
     */
    private var fromTarget = "" // 翻译引擎-源语种
    internal var toName = "" // 目标语种名称
    internal var toCode = "" // 目标语种代码
    private var toTarget = "" // 翻译引擎-目标语种

    /**
     * Either gj or ai, read from the TranslationPrefs preferences. It selects the button icon
     * sets, the model selector's visibility and the saved record's description.
     * saveAudioRecordIncremental rereads it from preferences on every save.
     */
    internal var translationType = "gj" // 当前翻译类型

    private var isFullScreenMode = false
    private var isSlide = false
    private var toLanguage: LanguageResponse? = null
    private var fromLanguage: LanguageResponse? = null

    /**
     * initViews loads this from the translation_model preference, with DeepSeek V3 as the default.
     * It is shown in tvModelName and passed to both engines as aiModel, and only
     * switchModelWithLoading changes it.
     */
    private var currentModel: String = "" // 当前选中的模型

    private var keepUpKey: String = "" // 保活Key

    // 当前使用的引擎类型
    internal var currentEngineType: TranslationEngineType = TranslationEngineType.SDK

    // 会话ID
    internal var websocketSessionId: String = ""
    var type = 13 // 翻译类型
    /**
     * initSynth uses this only when speechSubscriptionKey is empty. In that case the speech config
     * is built from this token and serviceRegion instead of from a subscription key.
     */
    internal var authToken: String? = null

    // 语音服务区域
    internal var serviceRegion: String = ""

    // 语音服务订阅Key
    internal var speechSubscriptionKey: String = ""

    private var sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    /**
     * Formatting in UTC keeps a millisecond duration free of the device's zone offset, so
     * 3,723,000 ms formats as 01:02:03 rather than as a shifted local clock time.
     */
    init {
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Running count of recognised characters, sent by the keep-up heartbeat and by endTranslate.
     * It is recomputed from contents on every confirmed result. During partial results it holds
     * the confirmed total plus the current partial's length.
     */
    private var characters_used: Long = 0L

    /**
     * Session key for the saved record. The file is translation_<startTime>.json, and
     * HistoryDetailActivity receives this value as its time extra. preparePlay resets it, and the
     * recognizer's sessionStarted listener resets it again for a fresh, non-resumed session.
     * Incremental saves, the final save and title edits therefore all target one file per session.
     */
    private var startTime: Long = System.currentTimeMillis()
    private var keepupHandler = Handler(Looper.getMainLooper())
    /**
     * Keep-up heartbeat period of 25,000 ms, so a one-hour session posts about 144 heartbeats.
     */
    private val KEEPUP_INTERVAL: Long = 25000 // 25秒
    /**
     * Non-null while a heartbeat loop is scheduled. startKeepupTimer treats it as the running flag
     * and will not build a second loop unless forceRestart is set. Only stopKeepupTimer clears it.
     */
    private var keepupRunnable: Runnable? = null

    // 声明下后续可能被赋值的变量
    private var speechConfig: SpeechTranslationConfig? = null
    /**
     * Audio input for the TranslationRecognizer, built over the shared MicrophoneStream in
     * getPermission or resumeTranslation. initSynth hands it to the recognizer, so it must be set
     * before initSynth runs.
     */
    private var audioConfig: AudioConfig? = null
    /**
     * The speech SDK's translation recognizer. initSynth creates it, and setState starts or stops
     * its continuous recognition. It is closed when the connection fallback switches to the
     * WebSocket engine, and again in onDestroy.
     */
    private var synthesizer: TranslationRecognizer? = null
    /**
     * The pluggable engine created by initSdkEngine or startWebSocketEngine. Its listener from
     * createEngineListener feeds the same contents list and adapter as the recognizer listeners
     * do.
     */
    private var translationEngine: ITranslationEngine? = null
    /**
     * Connection to remote share viewers. It is non-null from startScreenShare until
     * stopScreenShare, stopShareSession or onDestroy, and every send checks isScreenSharing or
     * null first.
     */
    private var webSocketManager: WebSocketManager? = null
    /**
     * The single shared audio source, created lazily by createMicrophoneStream. Pauses and resumes
     * keep it open; releaseMicrophoneStream closes it when a session ends or the activity is
     * destroyed.
     */
    internal var microphoneStream: MicrophoneStream? = null

    /**
     * Confirmed subtitle items for the current session, plus image and annotation items.
     * Recognizer callbacks add to it on SDK threads, so writers lock on the list itself. Because
     * it is copy-on-write, readers such as buildCurrentDisplayText iterate a snapshot without
     * taking the lock.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()
    internal var currentState: TranslationState = TranslationState.IDLE
    /**
     * Debounce for the play and end buttons. setButtonClickable(false) clears it when a transition
     * starts, and the transition's completion path sets it back. While it is false, a tap only
     * shows a toast.
     */
    private var isButtonClickable: Boolean = true  // 控制按钮是否可点击

    /**
     * Passed to the adapter alongside contents and searched by the annotation lookups. preparePlay
     * and onDestroy clear it.
     */
    private var pausedContents: MutableList<ContentItem> = ArrayList() // 存储暂停时的内容

    /**
     * Path of the session's recording. It goes into the engine config and the saved record, and
     * resumeTranslation restarts recording into this same path. preparePlay clears it.
     */
    var mOrgAudioPath: String = "" // 源录音文件地址
    /**
     * Copied from mOrgAudioPath when the recognizer session stops. shareAudio reads it and
     * converts it to WAV when it ends in .pcm.
     */
    var mNewAudioPath: String = "" // 识别出的录音文件地址

    /**
     * Key id passed to both engines as azureKeyId, and sent with uploadKeyError when the
     * recognizer is cancelled with an error.
     */
    internal var k_id: String = ""

    //适配器
    private val translationAdapter by lazy { TranslationAdapter() }

    /**
     * The adapter is reached through this function everywhere, including from the companion's
     * onRecognizing. JvmName gives the function its own JVM name so it cannot clash with the
     * accessor generated for the delegated translationAdapter property.
     */
    @JvmName("translationAdapterOf")
    private fun getTranslationAdapter() = translationAdapter

    /**
     * True while the list should follow new subtitles. Touching or scrolling clears it.
     * scrollStopRunnable sets it again after 150 ms without movement or a finger down, and coming
     * to rest near the bottom also sets it.
     */
    private var shouldScrollToBottom = true // 滚动控制标志位
    /**
     * Posted 150 ms after the last scroll event or finger lift. Each new scroll removes it and
     * posts it again, so it runs only once movement has stopped.
     */
    private var scrollStopRunnable: Runnable? = null // 滚动停止任务
    private var rippleAnimator: AnimatorSet? = null // 水波纹动画集合
    /**
     * Pending delayed step of the share button's pulse animation. stopButtonScaleAnimation removes
     * it from animationHandler.
     */
    private var animationRepeatRunnable: Runnable? = null // 动画重复任务
    /**
     * onDestroy reads this flag to decide whether to restore the content container's top margin.
     */
    private var isAnimationRunning = false

    // 控制播放开始按钮动画
    private var isAnimatingStartButton = false
    /**
     * The pulse AnimatorSet currently running. stopButtonScaleAnimation cancels it, and its
     * onAnimationCancel callback clears this reference.
     */
    private var currentAnimatorSet: AnimatorSet? = null
    private val animationHandler = Handler(Looper.getMainLooper())

    // 字体大小设置相关常量
    private val SUBTITLE_SIZE_SMALL = 16
    /**
     * Preset subtitle sizes of 16, 18 and 20. subtitleSize starts at the medium value until
     * initViews overrides it from the subtitle_size preference.
     */
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    // 字幕字号
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM

    /**
     * Subtitle size as passed to the adapter's setTextSize. The font slider maps progress p to 16
     * + p, loadFontSettings reads the value from font_size with 18 as the default, and
     * saveFontSettings stores it.
     */
    private var currentFontSize = 18
    /**
     * Colours for original and translated text, set by the colour options in the font popup. A
     * stored colour that is not one of the four offered values leaves every option unselected when
     * the popup opens.
     */
    private var originalTextColor = Color.parseColor("#666666")
    private var translatedTextColor = Color.parseColor("#00BCD4")
    /**
     * One of bilingual, original or translated, passed to the adapter's setSubtitleMode.
     */
    private var subtitleMode = "bilingual"

    // 距离底部不超过该条数时自动滚动
    private val AUTO_SCROLL_THRESHOLD = 2

    /**
     * Timestamp pattern for photo file names. Its millisecond precision keeps two photos taken in
     * the same second from sharing a name.
     */
    private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

    /**
     * Group id of the latest new annotation, in the form annotation_<millis>. showAnnotationDialog
     * sets it each time a new annotation starts.
     */
    private var currentAnnotationGroupId: String? = null // 当前标注组ID

    /**
     * Blocks showModelSelectionPopup and switchModelWithLoading during the one-second switch, so a
     * second selection is refused.
     */
    private var isModelSwitching = false // 标记是否正在切换模型

    // 模型选择弹窗
    private var modelSelectionPopup: PopupWindow? = null

    // 字体设置弹窗
    private var fontSettingsPopup: PopupWindow? = null

    /**
     * Set once per session, when the first partial result arrives on a list that already
     * overflows, and at that point the layout manager switches to stackFromEnd. preparePlay and
     * clearTranslationContent undo both.
     */
    private var anchorBottom: Boolean = false

    // 当前音源
    private var currentAudioSource = AUDIO_SOURCE_MICROPHONE

    /**
     * The request and result codes here also appear as literals elsewhere. The overlay settings
     * screen is launched and matched with 100. The language picker's reply is told apart by result
     * code 10001 for the source and 10002 for the target, the same numbers held here.
     */
    companion object {
        private const val AUDIO_SOURCE_MICROPHONE = 0
        private const val AUDIO_SOURCE_PHONE = 1
        private const val EXTRA_LANGUAGE = "language"
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 100
        private const val REQUEST_CODE_SOURCE_LANGUAGE = 10001
        private const val REQUEST_CODE_TARGET_LANGUAGE = 10002

        /**
         * Handles one partial recognizer result on the UI thread, posted by the recognizing
         * listener in setupLogs. It puts the partial text in the adapter's recognizing row and
         * anchors the list to the bottom the first time the content overflows. It also recomputes
         * characters_used, requests an auto-scroll and forwards the partial to the overlay and to
         * share viewers. Because it lives in the companion, it reaches the activity only through
         * the instance passed in.
         */
        private fun onRecognizing(
            args: TranslationRecognitionEventArgs,
            activity: SimultaneousScreenSharingActivity
        ) {
            if (args.result.text.isNotEmpty()) {
                synchronized(activity.contents) {
                    val originalText = args.result.text
                    // Each target language's translation is joined with a newline. With the single
                    // target that initSynth adds, this is just that one translation.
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
                        // canScrollVertically(1) is true only once items extend below the
                        // viewport. Short lists therefore stay top-aligned, and only an
                        // overflowing list is flipped to stackFromEnd; anchorBottom makes this
                        // happen once per session.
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
                    // Confirmed total plus this partial. Confirmed items totalling 120 trimmed
                    // characters and a partial of 2 original plus 5 translated characters give
                    // 127. Each partial replaces the previous figure rather than adding to it, so
                    // growing partial text is never counted twice.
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
                        // The third argument is true for partial text. The recognized paths send
                        // false for final text, and sendHistoryToShare also sends false.
                        activity.webSocketManager?.sendTranslationUpdate(
                            originalText,
                            translatedText,
                            true
                        )
                    }
                }
            }
            // Cleared even when the partial was empty, so the flag that the recognizing listener
            // raised before posting this call never stays set.
            activity.isRecognizingUpdatePending = false
        }
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the list. While it is set,
     * auto-scroll requests and scrollStopRunnable do nothing.
     */
    private var isTouching = false

    /**
     * JvmField exposes this as a plain field, so the share observer classes can read and write it
     * directly. Every WebSocket send in this class checks it first.
     */
    @JvmField
    internal var isScreenSharing = false // 标记是否正在屏幕分享

    internal var currentShareState: ShareState = ShareState.IDLE

    private var shareQrCodeUrl: String? = null // 用于保存当前分享的二维码URL
    /**
     * Link of the active share session. Copy-link, the messaging share and startShareSession's QR
     * regeneration all read it, and stopShareSession clears it.
     */
    internal var shareUrl: String? = null
    /**
     * QR image of shareUrl, made by generateQRCode. saveQrCodeToGallery will not run while this is
     * null.
     */
    private var qrCodeBitmap: Bitmap? = null

    /**
     * True only while audio is actively being translated, whereas currentState decides which
     * button state is shown. This flag drives the heartbeat, the recognizer start or stop in
     * setState, the finish guard, and the gates on marking, notes, camera, floating and sharing.
     * pauseTranslation and endTrans clear it.
     */
    internal var isPlaying = false

    /**
     * 0 for the live subtitle tab and 1 for the share tab. switchToTab returns early when asked
     * for the tab that is already shown.
     */
    private var currentTab = 0

    // 保存会话相关变量
    @JvmField
    internal var savedSessionId: String? = null

    /**
     * resumeTranslation sets this on the SDK path, and endTrans with isEnd or the recognizer's
     * retry paths clear it. While it is set, initSynth keeps contents, setState resumes the
     * chronometer instead of starting it, sessionStarted keeps startTime, and sessionStopped skips
     * the final save.
     */
    @JvmField
    internal var isResumingFromPause = false

    private val longIngHandler = Handler(Looper.getMainLooper())
    private var longIngTickCount = 0
    private var longIngBuf = StringBuilder()
    private var longIngRunning = false

    // 用户是否已主动开始分享屏幕
    private var hasUserStartedShare = false

    /**
     * Time the last share-button pulse started. shouldShowScaleHint requires more than 10,000 ms
     * since then, so a pulse started at t=0 blocks another one until t=10,001.
     */
    private var lastHintTime: Long = 0L
    /**
     * Keeps showInsufficientBalanceDialog from stacking dialogs. Confirming, cancelling or
     * dismissing the dialog each clear it.
     */
    private var isInsufficientBalanceDialogShowing = false

    // 应用前后台状态监听
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        // The listener is registered in initViews and removed in onDestroy. When the app returns
        // to the foreground mid-session, the heartbeat is restarted only if no loop is scheduled,
        // and the restart sends its first beat at once.
        override fun onForeground(activity: Activity?) {
            // 确保activity不为null
            if (activity != null) {
                // 检查是否处于播放状态
                if (speechSubscriptionKey.isNotEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                    if (keepupRunnable == null) {
                        Log.d(TAG, "应用前台：定时器未运行，重启心跳定时器")
                        this@SimultaneousScreenSharingActivity.startKeepupTimer(false)
                    }
                    Log.d(TAG, "应用进入前台: 发送心跳, characters_used:${characters_used}")
                }
            }
        }

        // Going to the background mid-session only shows a long warning toast. The warning is
        // skipped while the overlay is active, because startFloatingTranslation itself sends the
        // app to the home screen.
        override fun onBackground(activity: Activity?) {
            // 确保activity不为null
            if (activity != null) {
                if (speechSubscriptionKey.isNotEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                    if (!isFloatingMode) {
                        ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                    }

                    Log.d(TAG, "应用进入后台: 发送心跳, characters_used:${characters_used}")
                }
            }
        }
    }

    internal var hasShownNewUserDialog = false // 是否已显示新手引导

    /**
     * The recognizing listener raises this before it posts onRecognizing, and that call lowers it
     * at its end.
     */
    private var isRecognizingUpdatePending = false // 标记是否有更新任务待执行

    /**
     * startFloatingTranslation sets this when it starts the overlay service. It is cleared when
     * the overlay reports closing, when endTrans or onDestroy stop the service, or when the
     * floating button finds the service not running. While it is set, every result is broadcast to
     * the overlay.
     */
    internal var isFloatingMode = false // 是否在悬浮模式
    /**
     * While true, startFloatingTranslation refuses to start, and onDestroy returns before the
     * overlay, recognizer and microphone are released.
     */
    private var isBackgroundMode = false // 是否在后台模式

    /**
     * Coalesces scroll requests. While one posted scroll is waiting, further requests return at
     * once, so a burst of partial results produces one scroll per pending post.
     */
    private var pendingAutoScroll = false // 是否有待处理的自动滚动请求
    /**
     * The recognizer's sessionStopped listener sets this and sessionStarted clears it. setState
     * shows the ending loading dialog only while it is false, so no dialog appears once the
     * recognizer has already reported stopping.
     */
    private var isStop = false // 用于标识识别资源是否被停止

    // 翻译收集对象
    private val translationPairs: MutableList<TranslationPair> = ArrayList()

    // 悬浮窗关闭广播接收器
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        // The receiver is registered in onCreate for the overlay-closed action and unregistered in
        // onDestroy. The overlay may ask for the heartbeat to restart. That restart happens only
        // mid-session with a non-empty key, and startKeepupTimer still skips it when a loop is
        // already scheduled.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED") {
                // 悬浮窗已关闭，更新状态
                Log.d(TAG, "收到悬浮窗关闭广播")
                isFloatingMode = false
                val restartHeartbeat = intent.getBooleanExtra("RESTART_HEARTBEAT", false)

                // 如果需要，重启心跳
                if (restartHeartbeat && isPlaying) {
                    val speechSubscriptionKey = this@SimultaneousScreenSharingActivity.speechSubscriptionKey
                    if (!speechSubscriptionKey.isNullOrEmpty()) {
                        startKeepupTimer(false)
                    }
                }
            }
        }
    }

    // 摄像头拍照地址
    private var currentPhotoPath: String = ""
    private var imageCapture: ImageCapture? = null
    /**
     * Created in onCreate and shut down in onDestroy. onDestroy checks isInitialized first because
     * touching an unset lateinit property throws.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Launcher for the language picker, registered in initViews. Its callback tells source from
     * target by result codes 10001 and 10002.
     */
    private lateinit var requestDataLauncher: ActivityResultLauncher<Intent>

    // 创建摄像头结果启动器
    private val cameraResultLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 拍照成功后，我们需要获取照片并继续流程
            handleCameraResult()
        } else {
            // A cancelled or failed capture adds nothing. currentPhotoPath keeps the requested
            // file's path until the next capture overwrites it.
            Log.d(TAG, "拍照取消或失败")
        }
    }

    private val durationTime = 300

    // 列表是否已滚动到接近底部
    private fun isNearBottom(): Boolean {
        // The list counts as near the bottom when at most AUTO_SCROLL_THRESHOLD items lie below
        // the last visible one. With 10 items and position 7 visible last, 10 - 1 - 7 = 2
        // qualifies, while position 6 gives 3 and does not. A missing linear layout manager or an
        // empty list also count as near the bottom.
        val manager = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true
        val lastVisiblePosition = manager.findLastVisibleItemPosition()
        val itemCount = translationAdapter.itemCount
        if (itemCount <= 0) {
            return true
        }
        return itemCount - 1 - lastVisiblePosition <= AUTO_SCROLL_THRESHOLD
    }

    private fun requestAutoScrollIfNeeded() {
        // Same guards and posted scroll as requestAutoScroll. A touch, a slide, distance from the
        // bottom or an already pending request each cancel the request.
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        data.rvTranslations.post {
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastItemPosition = translationAdapter.getLastItemPosition()
                if (lastItemPosition >= 0) {
                    data.rvTranslations.stopScroll()
                    data.rvTranslations.scrollToPosition(lastItemPosition)
                }
            }
            pendingAutoScroll = false
        }
    }

    private fun requestAutoScroll() {
        // Scrolls only when the user is neither touching nor sliding and is already near the
        // bottom, so reading older subtitles is not interrupted. The checks are repeated inside
        // the posted block because a touch or scroll can begin between posting and running.
        // stopScroll halts any fling first so that the jump to the last item sticks.
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        data.rvTranslations.post {
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastItemPosition = translationAdapter.getLastItemPosition()
                if (lastItemPosition >= 0) {
                    data.rvTranslations.stopScroll()
                    data.rvTranslations.scrollToPosition(lastItemPosition)
                }
            }
            pendingAutoScroll = false
        }
    }

    /**
     * Creates the stream on first use and returns the same instance afterwards. A new stream is
     * made only after releaseMicrophoneStream has cleared the old one.
     */
    private fun createMicrophoneStream(): MicrophoneStream? {
        if (microphoneStream == null) {
            microphoneStream = MicrophoneStream()
        }
        return microphoneStream
    }

    /**
     * Closing and clearing together mean the next createMicrophoneStream opens a fresh stream, and
     * a second call here does nothing.
     */
    internal fun releaseMicrophoneStream() {
        if (microphoneStream != null) {
            microphoneStream!!.close()
            microphoneStream = null
        }
    }

    /**
     * Starts the heartbeat loop that reports characters_used to the view model every 25 s while a
     * session is playing with a speech key.
     */
    internal fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        // Without forceRestart an existing loop is kept. Repeated calls from onResume, foreground
        // events, overlay returns and resumes therefore never stack loops, and they never reset
        // the delay of a loop that is already running.
        if (keepupRunnable != null && !forceRestart) {
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }
        // Any old loop is removed before the new runnable replaces it, so at most one heartbeat is
        // queued on keepupHandler.
        stopKeepupTimer()
        keepupRunnable = object : Runnable {
            override fun run() {
                // Each beat reschedules itself only while playing with a key. Once either
                // condition fails the chain stops, but keepupRunnable stays set until
                // stopKeepupTimer clears it.
                if (isPlaying && speechSubscriptionKey.isNotEmpty()) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:${characters_used}")
                    // The billing type follows the engine: simultaneous_interpretation for SDK and
                    // double_simultaneous for WebSocket. onResume's balance check and endTrans use
                    // the same mapping, and the when has no else branch because it covers both
                    // constants.
                    val keepupType = when (currentEngineType) {
                        TranslationEngineType.SDK -> "simultaneous_interpretation"
                        TranslationEngineType.WEBSOCKET -> "double_simultaneous"
                    }
                    Log.d(TAG, "心跳计时器: 使用${currentEngineType.name}模式，参数: $keepupType")
                    viewModel.keepup(keepupType, characters_used.toString(), fromName, toName)
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                    return
                }
                Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:$isPlaying")
            }
        }
        // setState, onSessionStarted and the SDK resume delay the first beat by 25 s. Restarts
        // after returning to the foreground or from the overlay send their first beat at once.
        if (delayFirstExecution) {
            Log.d(TAG, "启动心跳计时器 (首次执行将在${KEEPUP_INTERVAL / 1000}秒后)")
            keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
        } else {
            Log.d(TAG, "启动心跳计时器 (立即执行首次心跳)")
            keepupHandler.post(keepupRunnable!!)
        }
    }

    /**
     * Removing the callback by identity drops the pending beat, and clearing the reference lets
     * the next startKeepupTimer build a new loop.
     */
    private fun stopKeepupTimer() {
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        keepupRunnable = null
    }

    /**
     * Handles the intent that brings this single activity back from the overlay, and can rebuild
     * the transcript and restart the heartbeat.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored with setIntent so later getIntent calls see this intent. The extras removed below
        // then keep the overlay flags from being acted on twice.
        setIntent(intent)

        // 检查是否需要重启心跳定时器
        val restartHeartbeat = intent?.getBooleanExtra("RESTART_HEARTBEAT", false) ?: false

        // 检查是否有来自悬浮窗的返回标志
        val fromFloatingWindow = intent?.getBooleanExtra("FROM_FLOATING_WINDOW", false) ?: false
        // Only intents from the overlay carry FROM_FLOATING_WINDOW; any other new intent is just
        // stored.
        if (fromFloatingWindow) {
            Log.d(TAG, "从悬浮窗返回到应用")

            // 如果有携带翻译文本，更新UI（可选）
            val translationFromFloatingWindow = intent?.getStringExtra("CURRENT_TRANSLATION")
            if (!translationFromFloatingWindow.isNullOrEmpty()) {
                // 避免不必要的刷新，只在内容有变化时更新
                // The comparison uses the placeholder "等待翻译内容..." when nothing is shown, so
                // floating text equal to it causes no update. The screen went on translating while
                // the window showed its text, so items it holds, with their images, annotations,
                // marks and offsets, are never replaced by that plain text, and its text is built
                // only when it holds none.
                if (contents.isEmpty() && buildCurrentDisplayText() != translationFromFloatingWindow) {
                    Log.d(TAG, "从悬浮窗恢复的翻译内容与当前不同，更新UI")
                    // 直接从文本更新 Adapter
                    updateAdapterFromFloatingText(translationFromFloatingWindow)

                    updateUIState()
                    scrollToBottom()
                }
            }

            // 确保心跳定时器在从悬浮窗返回后立即重启
            if (restartHeartbeat && isPlaying) {
                val speechSubscriptionKey = this.speechSubscriptionKey
                if (!speechSubscriptionKey.isNullOrEmpty()) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    // The restart is not forced. When a loop is already scheduled it is kept, and
                    // no immediate beat is sent in that case.
                    startKeepupTimer(false)
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }

            // 清除返回标志
            intent?.removeExtra("FROM_FLOATING_WINDOW")
            intent?.removeExtra("RESTART_HEARTBEAT")

            ToastUtils.showShort("已返回应用")
        }
    }

    /**
     * 从当前内容和正在识别的条目构建显示的文本内容
     */
    private fun buildCurrentDisplayText(): String {
        // Builds the transcript as plain text. Each confirmed item adds its original line, its
        // translation line and a blank separator line, and blank fields are skipped. The adapter's
        // recognizing row comes last. Items (Hi, 你好) plus a partial (How, 怎么) give
        // Hi\n你好\n\nHow\n怎么 after trimming. Image and annotation items add only blank lines. An
        // empty result becomes the waiting placeholder, so callers never receive an empty string.
        val builder = StringBuilder()

        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含${contents.size}个当前内容项")

            contents.forEach { contentItem ->
                // 处理原文和译文
                if (!contentItem.originalContent.isNullOrBlank()) {
                    builder.append(contentItem.originalContent)
                    builder.append("\n")
                }
                if (!contentItem.content.isNullOrBlank()) {
                    builder.append(contentItem.content)
                    builder.append("\n")
                }
                builder.append("\n") // 消息之间的空行
            }
        }

        // 添加正在识别的内容（如果有）
        val recognizingItem = translationAdapter.recognizingItem
        if (recognizingItem!=null) {
            Log.d(
                TAG,
                "构建文本: 包含正在识别的内容，原文长度=${recognizingItem.originalText.length}, 译文长度=${recognizingItem.translatedText.length}"
            )
            if (recognizingItem.originalText.isNotEmpty()) {
                builder.append(recognizingItem.originalText)
                builder.append("\n")
            }

            if (recognizingItem.translatedText.isNotEmpty()) {
                builder.append(recognizingItem.translatedText)
                builder.append("\n")
            }
        }

        val result = builder.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=${result.length}, 内容是否为空=${result.isEmpty()}")

        return if (result.isEmpty()) "等待翻译内容..." else result
    }

    /**
     * 直接从悬浮窗恢复的文本更新 Adapter
     */
    private fun updateAdapterFromFloatingText(translationText: String) {
        // Rebuilds contents from the overlay's plain text. Paragraphs are split on blank lines,
        // and each paragraph's first line and its remainder are passed in the same order the
        // recognizers pass original and translated text, so a\nb\nc gives a\n and b\nc\n. Every
        // item gets the current time and zero duration and offset. A failure part way through is
        // logged and keeps the items parsed so far.
        try {

            // 清空现有的 contents
            contents.clear()

            // 简单的文本解析：按双换行分割成消息段落
            val messages = translationText.split("\n\n").filter { it.isNotEmpty() }

            // 为每个消息段落创建 ContentItem
            messages.forEach { messageText ->
                val lines = messageText.split("\n", limit = 2) // 最多分割成2部分
                if (lines.size >= 2) {
                    // 有两行内容
                    contents.add(ContentItem(
                        System.currentTimeMillis(),
                        lines[0].trim()+"\n",
                        lines[1].trim()+"\n",
                        0,
                        0
                    ))
                }
                else if (lines.isNotEmpty()) {
                    // 只有一部分内容
                    contents.add(ContentItem(
                        System.currentTimeMillis(),
                        lines[0].trim()+"\n",
                        "",
                        0,
                        0
                    ))
                }
            }

            // 更新适配器数据
            translationAdapter.updateConfirmedItems(contents, pausedContents)

            // 更新相关状态
            characters_used = calculateCharactersUsed()
            scrollToBottom()

            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了${contents.size}个段落")

        } catch (e: Exception) {
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }

    // 使用权限处理器执行带有统一风格的权限检查
    private fun checkCameraPermissionAndTakePhoto() {
        // 定义需要请求的权限
        val permissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Android 10及以上只需请求相机权限
            arrayOf("CAMERA")
        } else {
            // Android 10以下需要同时请求相机和存储权限
            arrayOf("CAMERA", "STORAGE")
        }

        // 检查是否已拥有所需的权限
        val permissionsGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            PermissionUtils.isGranted("CAMERA")
        } else {
            PermissionUtils.isGranted("CAMERA") && PermissionUtils.isGranted("STORAGE")
        }

        // When everything is already granted the camera opens at once. Otherwise PermissionHelper
        // shows its rationale dialog and opens the camera from onGranted; a denial does nothing
        // and a cancel only shows a toast.
        if (permissionsGranted) {
            takePhotoWithSystemCamera()
        } else {
            // 使用权限管理类请求权限
            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = permissions,
                title = "权限申请提示",
                description = "拍照功能需要相机权限，请问是否开启",
                onGranted = {
                    // 权限获取成功后直接调用拍照功能
                    takePhotoWithSystemCamera()
                },
                onDenied = { _, _ -> },
                onCancel = {
                    // 如果用户拒绝了权限，显示一个Toast消息
                    ToastUtils.showShort("拒绝或者权限被拒绝，功能可能无法正常使用")
                },
                deniedMessage = "请授予相机权限"
            )
        }
    }

    /**
     * The photo is written to the app's own Pictures folder under external files, with a
     * millisecond timestamp name. The camera app receives it as a FileProvider content URI under
     * the packageName.fileprovider authority, which has to match the provider declared in the
     * manifest.
     */
    private fun takePhotoWithSystemCamera() {
        try {
            val timeStamp = java.text.SimpleDateFormat(FILENAME_FORMAT, java.util.Locale.CHINA).format(System.currentTimeMillis())
            val photoFile = java.io.File(
                getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "translation_photo_$timeStamp.jpg"
            )

            val photoURI = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )

            // 启动系统相机
            val intent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI)
            // resolveActivity returns null when no app can handle the capture intent. The path is
            // stored only after launch, and launch returns before the photo exists, so
            // handleCameraResult checks that the file is really there.
            if (intent.resolveActivity(packageManager) != null) {
                cameraResultLauncher.launch(intent)
                currentPhotoPath = photoFile.absolutePath
            } else {
                ToastUtils.showShort("相机不可用")
            }
        } catch (e: Exception) {
            Log.e(TAG, "启动相机失败", e)
            ToastUtils.showShort("启动相机失败")
        }
    }

    /**
     * Guards against a result that arrives with no stored path or without the file. The same path
     * is then used for both the original and the thumbnail.
     */
    private fun handleCameraResult() {
        if (currentPhotoPath.isEmpty()) {
            ToastUtils.showShort("图片路径异常")
            return
        }

        val sourceFile = java.io.File(currentPhotoPath)
        if (!sourceFile.exists()) {
            ToastUtils.showShort("图片文件不存在")
            return
        }

        // 直接使用原图路径，不生成压缩图和缩略图
        addImageToTranslation(currentPhotoPath, currentPhotoPath)
        ToastUtils.showShort("图片已添加到翻译记录")
    }

    /**
     * Decodes the full image, scales it to fit a 150-pixel square and writes it as a JPEG at
     * quality 80. A 3000x2000 photo gives scale min(0.05, 0.075) = 0.05 and a 150x100 thumbnail.
     * It returns null when decoding fails or when anything throws.
     */
    private fun generateThumbnail(originalPath: String): String? {
        return try {
            val originalBitmap = android.graphics.BitmapFactory.decodeFile(originalPath)
            if (originalBitmap == null) {
                Log.e(TAG, "无法解码原图")
                return null
            }

            // 生成小尺寸缩略图用于UI显示
            val thumbnailSize = 150f // 150像素缩略图
            val scale = Math.min(
                thumbnailSize / originalBitmap.width,
                thumbnailSize / originalBitmap.height
            )

            val scaledWidth = (originalBitmap.width * scale).toInt()
            val scaledHeight = (originalBitmap.height * scale).toInt()

            val thumbnailBitmap = android.graphics.Bitmap.createScaledBitmap(
                originalBitmap,
                scaledWidth,
                scaledHeight,
                true
            )

            // 保存缩略图
            val thumbnailFile = java.io.File(
                getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "thumbnail_${System.currentTimeMillis()}.jpg"
            )

            val thumbnailOutputStream = java.io.FileOutputStream(thumbnailFile)
            thumbnailBitmap.compress(
                android.graphics.Bitmap.CompressFormat.JPEG,
                80,
                thumbnailOutputStream
            )
            thumbnailOutputStream.close()

            // 清理内存
            originalBitmap.recycle()
            thumbnailBitmap.recycle()

            thumbnailFile.absolutePath

        } catch (e: Exception) {
            Log.e(TAG, "生成缩略图失败", e)
            null
        }
    }



    /**
     * Adds the image under the contents lock, like recognizer results, so it lands among the
     * subtitles in arrival order. The adapter row is added on the UI thread, and the record is
     * saved while the lock is still held.
     */
    private fun addImageToTranslation(originalPath: String, thumbnailPath: String) {
        synchronized(contents) {
            // 创建图片类型的 ContentItem
            val imageItem = ContentItem(
                endTime = System.currentTimeMillis(),
                content = "",
                originalContent = "",
                duration = 0,
                offset = 0,
                isRecognizing = false,
                contentType = "image",
                imageUri = originalPath,
                thumbnailUri = thumbnailPath,
                isMarked = false
            )

            contents.add(imageItem)

            // 更新UI
            runOnUiThread {
                translationAdapter.addImageItem(originalPath, thumbnailPath)

                // 滚动到最后
                if (shouldScrollToBottom) {
                    // Scrolls to the adapter's last index, which after addImageItem is the new
                    // image, and only while the list is following new content.
                    data.rvTranslations.scrollToPosition(translationAdapter.data.size - 1)
                }
            }

            // 保存记录
            saveAudioRecordIncremental()

            Log.d(TAG, "图片已添加到翻译记录: $originalPath")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        // 摄像头按钮点击事件
        data.btnCamera.clNoRep {
            // The camera works only mid-session, so every photo belongs to a running transcript
            // and its saved record.
            if (!isPlaying) {
                ToastUtils.showShort("请先开始翻译")
                return@clNoRep
            }

            checkCameraPermissionAndTakePhoto()
        }
        // 注册悬浮窗广播接收器
        registerReceiver(
            floatingWindowReceiver,
            IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED")
        )

        // Retrieve translation type from SharedPreferences
        try {
            // TranslationPrefs holds the gj or ai choice, and a failed read falls back to gj.
            val sharedPrefs = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
            translationType = sharedPrefs.getString("TRANSLATION_TYPE", "gj") ?: "gj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "gj"
        }
        
        // 获取引擎类型配置
        try {
            // valueOf throws for any stored name that is not an enum constant, and the catch turns
            // that into SDK. The recognizer's connection fallback writes WEBSOCKET to this key, so
            // that engine stays selected for later launches.
            val engineTypeStr = SPUtils.getInstance().getString("translation_engine_type", "SDK")
            currentEngineType = TranslationEngineType.valueOf(engineTypeStr)
            Log.d(TAG, "Retrieved translation engine type: $currentEngineType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation engine type", e)
            currentEngineType = TranslationEngineType.SDK
        }
        
        // 根据选择的翻译类型显示或隐藏模型选择
        if (translationType == "ai") {
            // Both branches set the same window background; only the model selector's visibility
            // depends on the translation type.
            data.layoutModelSelection.visibility = View.VISIBLE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        } else {
            // Hide the model selection for standard translation
            data.layoutModelSelection.visibility = View.GONE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        }
        
    }
    
    override fun onResume() {
        super.onResume()
        
        // 每次回到页面都重新获取功能信息
        viewModel.getFeaturesFun()
        

        // 发送状态更新
        if (isScreenSharing) {
            // Tells share viewers the presenter's screen is back in front, while onPause sends
            // PAUSED.
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }

        // 当应用回到前台时，确保心跳定时器在运行
        if (isPlaying) {
            val speechSubscriptionKey = this@SimultaneousScreenSharingActivity.speechSubscriptionKey
            if (!speechSubscriptionKey.isNullOrEmpty()) {
                // 确保定时器在运行
                Log.d(TAG, "onResume: 确保心跳定时器运行")
                // The restart is not forced, so a loop that is already scheduled is left alone and
                // only a lost loop is restarted with an immediate beat.
                startKeepupTimer(false)
            }
        }

        // 未在翻译时检查余额
        if (!isPlaying) {
            // 根据当前引擎类型选择对应的余额检查参数
            val balanceParam = when (currentEngineType) {
                TranslationEngineType.SDK -> "simultaneous_interpretation"
                TranslationEngineType.WEBSOCKET -> "double_simultaneous"
            }

            Log.d(TAG, "检查余额: 使用${currentEngineType.name}模式，参数: $balanceParam")
            // The balance check runs only between sessions. The checkBalanceData observer in
            // createObserver handles the reply, and an error there opens the insufficient-balance
            // dialog.
            viewModel.checkBalance(balanceParam)
        }
    }
    /**
     * Flips the flag first so the mode methods act on the new value. btnExitFullscreen bypasses
     * this method and clears the flag itself.
     */
    private fun toggleFullScreen() {
        isFullScreenMode = !isFullScreenMode
        if (isFullScreenMode) {
            enterFullScreenMode()
        } else {
            exitFullScreenMode()
        }
    }

    // Switches the layout between normal and fullscreen mode, and handles the annotation dialogs
    // together with the saving and lookup of annotations.
    // 进入全屏模式
    private fun enterFullScreenMode() {
        // 隐藏正常模式的顶部区域
        data.layoutTopContainer.visibility = View.GONE
        // 隐藏正常模式的语言背景
        data.languageBg.visibility = View.GONE
        // 隐藏正常模式的Tab容器
        data.layoutTabContainer.visibility = View.GONE
        // 隐藏正常模式的底部分界线
        data.ffTabLine.visibility = View.GONE
        // 显示全屏模式的顶部区域
        data.layoutTopFullscreen.visibility = View.VISIBLE
        // 隐藏底部区域
        data.layoutBottomContainer.visibility = View.GONE

        // 翻译内容RecyclerView区域 - 确保占满剩余所有空间
        val currentContentParams = data.layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
        currentContentParams?.bottomMargin = 0
        data.layoutContentContainer.layoutParams = currentContentParams

        val translationParams = data.rvTranslations.layoutParams
        // Which rules apply depends on the list's parent layout type. For a RelativeLayout, the
        // old BELOW and ABOVE rules are removed so the list is no longer anchored to the hidden
        // bottom container. The list is then placed under the fullscreen bar and stretched to the
        // parent's bottom.
        when (translationParams) {
            is RelativeLayout.LayoutParams -> {
                // RelativeLayout只需要设置顶部约束，底部直接铺到底部
                translationParams.removeRule(RelativeLayout.BELOW)
                translationParams.removeRule(RelativeLayout.ABOVE)
                translationParams.addRule(RelativeLayout.BELOW, R.id.layout_top_fullscreen)
                translationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // 直接铺到底部
            }
            is LinearLayout.LayoutParams -> {
                // 如果是LinearLayout，设置weight和height
                translationParams.weight = 1f
                translationParams.height = 0
            }
            is FrameLayout.LayoutParams -> {
                // 如果是FrameLayout，设置为MATCH_PARENT
                translationParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Assigning layoutParams back requests a new layout. Changing the fields alone would not
        // take effect until something else laid the view out again.
        data.rvTranslations.layoutParams = translationParams

        // 设置全屏模式下的内边距
        data.rvTranslations.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )

        Log.d(TAG, "进入全屏模式")
    }

    // 退出全屏模式
    private fun exitFullScreenMode() {
        // 隐藏全屏模式的顶部区域
        data.layoutTopFullscreen.visibility = View.GONE
        // 显示正常模式的Tab容器
        data.layoutTabContainer.visibility = View.VISIBLE
        // 显示正常模式的底部分界线
        data.ffTabLine.visibility = View.VISIBLE
        // 显示正常模式的顶部区域
        data.layoutTopContainer.visibility = View.VISIBLE
        // 显示正常模式的语言背景
        data.languageBg.visibility = View.VISIBLE
        // 显示底部区域
        data.layoutBottomContainer.visibility = View.VISIBLE

        // 翻译内容RecyclerView区域 - 恢复到正常位置，不占满所有空间
        // 恢复翻译内容容器的底部margin，确保不与底部悬浮区域重叠
        val currentContentParams = data.layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
        if (currentContentParams != null) {
            // 将dp转换为px：50dp = 50 * density
            val density = resources.displayMetrics.density
            // Converts 50 dp to pixels: 150 px at density 3.0 and 100 px at 2.0. The margin keeps
            // the list clear of the bottom controls, which are shown again here.
            val bottomMarginPx = (50 * density).toInt() // 50dp
            currentContentParams.bottomMargin = bottomMarginPx
        }
        data.layoutContentContainer.layoutParams = currentContentParams

        val translationParams = data.rvTranslations.layoutParams
        when (translationParams) {
            is RelativeLayout.LayoutParams -> {
                // 恢复到RelativeLayout的原始约束
                translationParams.removeRule(RelativeLayout.BELOW)
                translationParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Restores the normal anchors, below the language bar and above the bottom
                // controls, after removing the fullscreen BELOW and ALIGN_PARENT_BOTTOM rules.
                translationParams.addRule(RelativeLayout.BELOW, R.id.language_bg) // 恢复顶部约束
                translationParams.addRule(RelativeLayout.ABOVE, R.id.layout_bottom_container) // 恢复底部约束
            }
            is LinearLayout.LayoutParams -> {
                // 如果是LinearLayout，恢复原来的weight和height
                translationParams.weight = 1f
                translationParams.height = 0
            }
            is FrameLayout.LayoutParams -> {
                // 如果是FrameLayout，恢复为原来的MATCH_PARENT
                translationParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        data.rvTranslations.layoutParams = translationParams

        // 恢复正常模式的内边距
        data.rvTranslations.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            0,
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )

        Log.d(TAG, "退出全屏模式")
    }

    // 标记最新的翻译内容
    private fun markLatestTranslation() {
        // Marks whatever item is last in contents, which can be an image or annotation item rather
        // than a subtitle. The record is saved so the mark is kept in the session file.
        synchronized(contents) {
            if (contents.isNotEmpty()) {
                val lastItem = contents.last()
                // 直接修改 ContentItem 对象的标记状态
                lastItem.isMarked = true

                // 更新适配器
                getTranslationAdapter().updateConfirmedItems(contents, pausedContents)

                ToastUtils.showShort(if (lastItem.isMarked) "已标记重点" else "已取消标记")

                // 保存标记状态
                saveAudioRecordIncremental()

                Log.d(TAG, "标记状态: ${if (lastItem.isMarked) "已标记" else "已取消"}, 内容: ${lastItem.originalContent.take(20)}...")
            } else {
                ToastUtils.showShort("暂无内容可标记")
            }
        }
    }

    // 显示备注对话框
    private fun showAnnotationDialog() {
        // 生成新的备注组ID
        val newGroupId = "annotation_${System.currentTimeMillis()}"
        // A fresh millisecond id starts a new group. The lookup that follows normally finds no
        // history for it and opens the simple input dialog. Existing groups reach the full history
        // dialog through the adapter's annotation icon listener set in initViews.
        this.currentAnnotationGroupId = newGroupId

        // 显示备注历史对话框
        showAnnotationHistoryDialog(newGroupId)
    }

    // 显示备注历史对话框
    private fun showAnnotationHistoryDialog(groupId: String) {
        // 查找该组已有的备注历史
        val existingAnnotations = getAnnotationHistoryByGroup(groupId)

        // 如果没有历史记录，直接显示简单输入对话框
        if (existingAnnotations.isEmpty()) {
            // A group with no stored annotations has nothing to list, so only the input field is
            // shown.
            showSimpleAnnotationInputDialog(groupId)
            return
        }

        // 有历史记录时显示完整的历史对话框
        showFullAnnotationHistoryDialog(groupId, existingAnnotations)
    }

    // 显示简单备注输入对话框（用于新建备注）
    private fun showSimpleAnnotationInputDialog(groupId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_annotation_input, null)
        val etAnnotation = dialogView.findViewById<EditText>(R.id.et_annotation)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        // Sized to 85% of the screen width, wrapping its content in height, and centred. The
        // window attributes are copied first so that only these fields change.
        val dialog = Dialog(this, R.style.CustomDialog).apply {
            setContentView(dialogView)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val layoutParams = WindowManager.LayoutParams().apply {
                    copyFrom(attributes)
                    width = (resources.displayMetrics.widthPixels * 0.85).toInt()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }
                attributes = layoutParams
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            val annotation = etAnnotation.text.toString().trim()
            // Blank or whitespace-only input is rejected with a toast, and the dialog stays open.
            if (annotation.isNotEmpty()) {
                // 将备注信息保存到最后一个文本项
                saveAnnotationToGroup(annotation, groupId)
                ToastUtils.showShort("备注已保存")
                dialog.dismiss()
            } else {
                ToastUtils.showShort("请输入备注内容")
            }
        }

        dialog.show()
    }

    // 保存备注信息到指定组
    private fun saveAnnotationToGroup(annotation: String, groupId: String) {
        // 将备注信息添加到最后一个文本类型的 ContentItem
        synchronized(contents) {
            // Only text items can take a group's first annotation, so images and annotation items
            // are skipped when looking for the last item.
            val lastTextIndex = contents.indexOfLast { it.contentType == "text" }
            if (lastTextIndex >= 0) {
                val lastItem = contents[lastTextIndex]
                // 检查该项是否已经有备注
                if (lastItem.annotation.isNullOrEmpty() && lastItem.annotationGroupId.isNullOrEmpty()) {
                    // 复制并修改 ContentItem
                    val updatedItem = lastItem.copy(
                        annotation = annotation,
                        annotationGroupId = groupId
                    )
                    // The item is replaced with a copy rather than changed in place, and the
                    // copy-on-write list publishes the new item to readers in a single step.
                    contents[lastTextIndex] = updatedItem

                    // 更新适配器
                    runOnUiThread {
                        getTranslationAdapter().addAnnotationToLastItem(annotation, groupId)
                    }

                    Log.d(TAG, "备注已添加到最后一个文本项: $annotation")
                    saveAudioRecordIncremental()
                } else {
                    // 最后一个文本项已经有备注，创建新的备注项并保存
                    Log.d(TAG, "最后一个文本项已有备注，创建新的备注项: $annotation")
                    // A second annotation on an item that already has one becomes a separate
                    // annotation_content item in the same group.
                    saveAnnotationContentToGroup(annotation, groupId)
                }
            } else {
                // 没有找到文本项，只记录日志并保存
                Log.d(TAG, "没有文本项，创建新的备注项: $annotation")
                // With no text item yet, the annotation is not stored anywhere and only the record
                // is rewritten.
                saveAudioRecordIncremental()
            }
        }
    }

    // 显示完整备注历史对话框（有历史记录时使用）
    private fun showFullAnnotationHistoryDialog(
        groupId: String,
        annotationHistory: List<AnnotationHistoryAdapter.AnnotationHistoryItem>
    ) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_annotation_history, null)
        val rvAnnotationHistory = dialogView.findViewById<RecyclerView>(R.id.rv_annotation_history)
        val etNewAnnotation = dialogView.findViewById<EditText>(R.id.et_new_annotation)
        val btnAddAnnotation = dialogView.findViewById<TextView>(R.id.btn_add_annotation)

        // Sized to 90% of the screen width and a fixed 40% of its height, so a long history
        // scrolls inside the dialog.
        val dialog = Dialog(this, R.style.CustomDialog).apply {
            setContentView(dialogView)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val layoutParams = WindowManager.LayoutParams().apply {
                    copyFrom(attributes)
                    width = (resources.displayMetrics.widthPixels * 0.9).toInt()
                    height = (resources.displayMetrics.heightPixels * 0.4).toInt()
                    gravity = Gravity.CENTER
                }
                attributes = layoutParams
            }
        }

        // 设置备注历史列表
        val historyAdapter = AnnotationHistoryAdapter()
        rvAnnotationHistory.layoutManager = LinearLayoutManager(this)
        rvAnnotationHistory.adapter = historyAdapter
        historyAdapter.setNewInstance(annotationHistory.toMutableList())

        // 添加备注按钮点击事件
        btnAddAnnotation.setOnClickListener {
            val newAnnotation = etNewAnnotation.text.toString().trim()
            // Each entry is stored as a new annotation_content item and appended to the dialog's
            // list straight away, without reloading the history; the list then scrolls to the new
            // entry.
            if (newAnnotation.isNotEmpty()) {
                // 保存备注内容
                saveAnnotationContentToGroup(newAnnotation, groupId)
                // 添加到历史记录
                historyAdapter.addData(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        newAnnotation,
                        System.currentTimeMillis()
                    )
                )
                // 清空输入框
                etNewAnnotation.setText("")
                // 滚动到底部
                rvAnnotationHistory.scrollToPosition(historyAdapter.data.size - 1)
                ToastUtils.showShort("备注已添加")
            } else {
                ToastUtils.showShort("请输入备注内容")
            }
        }

        dialog.show()
    }

    // 根据组ID获取备注历史
    private fun getAnnotationHistoryByGroup(groupId: String): List<AnnotationHistoryAdapter.AnnotationHistoryItem> {
        // Gathers the group's annotated text items and annotation_content items from both contents
        // and pausedContents, drops duplicates and sorts by time. The duplicate key is the
        // annotation text followed by the timestamp, and annotation_content items carry endTime 0.
        // Two equal notes added through the dialog therefore collapse into one and sort ahead of
        // the annotated subtitle: keys B0, B0 and A1700 give B, then A.
        val history = mutableListOf<AnnotationHistoryAdapter.AnnotationHistoryItem>()

        // 从实时列表中查找
        contents
            .filter {
                (it.contentType == "text" || it.contentType == "annotation_content") &&
                        it.annotationGroupId == groupId &&
                        !it.annotation.isNullOrEmpty()
            }
            .forEach { item ->
                history.add(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        item.annotation!!,
                        item.endTime
                    )
                )
            }

        // 从暂停队列中查找
        pausedContents
            .filter {
                (it.contentType == "text" || it.contentType == "annotation_content") &&
                        it.annotationGroupId == groupId &&
                        !it.annotation.isNullOrEmpty()
            }
            .forEach { item ->
                history.add(
                    AnnotationHistoryAdapter.AnnotationHistoryItem(
                        item.annotation!!,
                        item.endTime
                    )
                )
            }

        // 去重并按时间排序
        return history
            .distinctBy { "${it.annotation}${it.timestamp}" }
            .sortedBy { it.timestamp }
    }

    // 保存备注内容到组（新建一个备注项并添加到contents）
    private fun saveAnnotationContentToGroup(annotation: String, groupId: String) {
        // 额外创建一个备注类型的 ContentItem
        synchronized(contents) {
            // The item has no text, so it adds nothing to calculateCharactersUsed and only a blank
            // line to the display text. Its endTime of 0 puts it first when history is sorted.
            // This method adds no adapter row.
            val annotationItem = ContentItem(
                offset = 0,
                originalContent = "",
                content = "",
                duration = 0,
                endTime = 0,
                isMarked = false,
                contentType = "annotation_content",
                imageUri = null,
                thumbnailUri = null,
                isRecognizing = false,
                annotation = annotation,
                annotationGroupId = groupId
            )

            contents.add(annotationItem)

            // 保存备注记录
            saveAudioRecordIncremental()

            Log.d(TAG, "备注内容已添加到组: $groupId, 内容: $annotation")
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Keeps the display from timing out during long listening sessions.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        data.ivBack.clNoRep {
            Log.d(TAG, "ivBack: ${currentState.toString()}")
            // finish is overridden. Mid-session it only shows a toast, and in PAUSED or PROCESSING
            // it asks whether to end and save.
            finish()
        }

        // Font settings are applied before the list is configured. They act on the adapter, which
        // is created lazily on first use.
        loadFontSettings()
        setupTabSwitching()

        setupShareTab()

        data.btnFullscreen.clNoRep {
            toggleFullScreen()
        }

        data.btnExitFullscreen.clNoRep {
            isFullScreenMode = false
            exitFullScreenMode()
        }

        // 设置按钮点击事件，直接显示弹窗
        data.imgEdit2.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后进行设置")
            } else {
                showFontSettingsPopup() // 直接调用showFontSettingsPopup
            }
        }

        data.btnDing.clNoRep {
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行标记")
            } else {
                markLatestTranslation() // 直接标记最新条目
            }
        }

        data.btnEdit.clNoRep {
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行备注")
            } else {
                showAnnotationDialog() // 直接显示备注输入弹窗
            }
        }

        data.imgEdit.clNoRep {
            if (isPlaying) {
                ToastUtils.showShort("请结束翻译后进行设置")
            } else {
                showFontSettingsPopup() // 直接调用showFontSettingsPopup
            }
        }

        // 设置适配器的点击监听器
        translationAdapter.setOnAnnotationIconClickListener { annotationGroupId ->
            showAnnotationHistoryDialog(annotationGroupId)
        }

        data.tvSubscription.clNoRep {
            val intent = Intent(this, RechargeActivity::class.java)
            startActivity(intent)
        }

        // 初始化滚动监听Runnable
        scrollStopRunnable = Runnable {
            // Runs 150 ms after the last scroll or finger lift. Only mid-session, with no finger
            // down, does it clear isSlide, resume following and scroll to the end 300 ms later,
            // which brings a reader of older lines back to the live text.
            if (isPlaying && !isTouching) {
                // 重置滑动状态，允许自动滚动
                isSlide = false
                // 设置标志：用户停止滚动，应该滚动到底部
                shouldScrollToBottom = true
                // 延迟后执行滚动
                data.rvTranslations.postDelayed({
                    scrollToBottom()
                }, 300)
            }
        }

        // RecyclerView配置
        data.rvTranslations.apply {
            // 设置布局管理器
            val layoutManager = LinearLayoutManager(this@SimultaneousScreenSharingActivity)
            // The list starts top-aligned. The first overflowing partial result switches it to
            // stackFromEnd through anchorBottom.
            layoutManager.stackFromEnd = false  // 从顶部开始排列
            layoutManager.reverseLayout = false  // 顺序布局
            this.layoutManager = layoutManager

            // 设置适配器
            adapter = translationAdapter

            // 设置其他必要属性
            setHasFixedSize(true)
            itemAnimator = null // 禁用动画

            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER

            // 缓存更多项目
            setItemViewCacheSize(20)
            // Together with the 20 cached item views, a pool of 20 recycled views for type 0 means
            // fast scrolling through long transcripts inflates fewer new views.
            recycledViewPool.setMaxRecycledViews(0, 20)
        }

        // 添加滚动监听
        data.rvTranslations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Any vertical movement marks the list as user-driven, including smooth scrolls
                // started by code. The 150 ms stop check then decides whether following resumes.
                if (dy != 0) { // 只在垂直滚动时处理
                    // 只要滚动就设置为滑动状态
                    isSlide = true
                    shouldScrollToBottom = false

                    // 重置滚动停止检测
                    scrollStopRunnable?.let {
                        recyclerView.removeCallbacks(it)
                        recyclerView.postDelayed(it, 150)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 当滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 检查是否接近底部
                    if (isNearBottom()) {
                        // Coming to rest near the bottom resumes following at once, even before
                        // scrollStopRunnable runs.
                        isSlide = false
                        // 如果已经接近底部，标记应该自动滚动
                        shouldScrollToBottom = true
                    }
                }
            }
        })

        // 触摸监听
        data.rvTranslations.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A finger on the list stops following and cancels the pending stop check
                    // until the finger lifts.
                    isTouching = true
                    isSlide = true
                    // 触摸时不需要滚动到底部
                    shouldScrollToBottom = false
                    scrollStopRunnable?.let { v.removeCallbacks(it) }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    // 重置滚动停止检测
                    scrollStopRunnable?.let {
                        v.removeCallbacks(it)
                        v.postDelayed(it, 150)
                    }
                }
            }
            false // 返回false让滚动事件继续传递
        }

        data.tvFloating.clNoRep {
            // 开启翻译后才能使用悬浮功能
            if (!isPlaying) {
                ToastUtils.showShort("开启翻译后进行悬浮")
                return@clNoRep
            }
            // 触发震动反馈
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // A one-shot 200 ms vibration. VibrationEffect needs API 26 or higher; vibratePhone
            // uses the same call.
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))

            // 检查悬浮窗服务是否在运行
            val isServiceRunning = isServiceRunning(FloatingTranslationService::class.java)

            // The flag alone is not trusted, because the overlay service can stop without this
            // activity being told. The running-service list decides, and a stale flag is cleared
            // before continuing.
            if (isFloatingMode && isServiceRunning) {
                // 真正在悬浮模式中
                ToastUtils.showShort("正在悬浮翻译中")
                return@clNoRep
            }

            // 如果状态不一致，重置标志
            if (isFloatingMode && !isServiceRunning) {
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务实际未运行，已重置isFloatingMode标志")
            }

            // Without overlay permission, the system settings screen opens with request code 100.
            // onActivityResult then checks the permission again and starts the overlay if it was
            // granted.
            if (!Settings.canDrawOverlays(this)) {
                // 没有悬浮窗权限，打开设置页面
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                startActivityForResult(intent, 100)
            } else {
                // 有权限，启动悬浮窗服务
                startFloatingTranslation()
            }
        }

        // 注册应用状态监听
        AppUtils.registerAppStatusChangedListener(statusChangeListener)

        // 获取默认源语言和目标语言配置
        val defaultFromLanguage = SPUtils.getInstance().getString("default_from_language")
        val defaultToLanguage = SPUtils.getInstance().getString("default_to_language")
        Log.d(TAG, "initViews: $defaultFromLanguage")
        Log.d(TAG, "initViews: $defaultToLanguage")
        // An empty default_from_language means nothing has been stored yet, so Chinese is chosen
        // and written back. fromTarget is left unchanged unless the highTransformFrom block below
        // supplies it.
        if (defaultFromLanguage.isEmpty()) {
            fromCode = "zh-CN"
            fromName = "中文"
            val defaultLanguage = LanguageResponse().apply {
                languageSource = fromCode
                languageTarget = "zh-Hans"
                languageName = fromName
            }
            SPUtils.getInstance().put("default_from_language", Gson().toJson(defaultLanguage))
        } else {
            val savedFrom = Gson().fromJson<LanguageResponse>(defaultFromLanguage, object : TypeToken<LanguageResponse>() {}.type)
            fromCode = savedFrom.languageSource.toString()
            fromTarget = savedFrom.languageTarget.toString()
            fromName = savedFrom.languageName.toString()
        }

        // The target default stores en-US as languageSource and en as languageTarget. A saved
        // default supplies toCode from its languageTarget, and a stored highTransformTo below
        // overrides these values from languageSource.
        if (defaultToLanguage.isEmpty()) {
            // 如果没有设置默认值，使用英语作为默认目标语言
            toCode = "en"
            toName = "英语(美国)"
            val defaultLanguage = LanguageResponse().apply {
                languageSource = "en-US"
                languageTarget = toCode
                languageName = toName
            }
            SPUtils.getInstance().put("default_to_language", Gson().toJson(defaultLanguage))
        } else {
            val savedTo = Gson().fromJson<LanguageResponse>(defaultToLanguage, object : TypeToken<LanguageResponse>() {}.type)
            toCode = savedTo.languageTarget.toString()
            toName = savedTo.languageName.toString()
        }

        // 更新显示
        data.translateFrom.text = fromName
        data.translateTo.text = toName

        // 只从键值对中取值，不创建默认值
        val savedLanguageStr = SPUtils.getInstance().getString("highTransformFrom")
        // highTransformFrom and highTransformTo hold the last language picked or swapped on this
        // screen. When present, they override the defaults and also fill fromLanguage and
        // toLanguage, which the swap button reads.
        if (savedLanguageStr.isNotEmpty()) {
            val savedLanguage = Gson().fromJson(savedLanguageStr, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            fromCode = savedLanguage.languageSource.toString()
            fromTarget = savedLanguage.languageTarget.toString()
            fromName = savedLanguage.languageName.toString()
            data.translateFrom.text = savedLanguage.languageName
            fromLanguage = savedLanguage
        }

        // 只从键值对中取值，不创建默认值
        val savedToLanguageStr = SPUtils.getInstance().getString("highTransformTo")
        if (savedToLanguageStr.isNotEmpty()) {
            val savedToLanguage = Gson().fromJson(savedToLanguageStr, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            toCode = savedToLanguage.languageSource.toString()
            toTarget = savedToLanguage.languageTarget.toString()
            toName = savedToLanguage.languageName.toString()
            data.translateTo.text = savedToLanguage.languageName
            toLanguage = savedToLanguage
        }

        // 注册ActivityResultLauncher
        requestDataLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data != null) {
                // The picker replies with result code 10001 for the source or 10002 for the target
                // instead of RESULT_OK, carrying the choice as a parcelable language extra. Any
                // other code, or a missing extra, changes nothing except the hint update below.
                val resultIntent: Intent = result.data!!
                val selectedLanguage =
                    resultIntent.getParcelableExtra<LanguageResponse>("language")

                when {
                    result.resultCode == 10001 && selectedLanguage != null -> {
                        // 源语言已更改
                        fromLanguage = selectedLanguage
                        fromCode = selectedLanguage.languageSource.toString()
                        fromTarget = selectedLanguage.languageTarget.toString()
                        fromName = selectedLanguage.languageName.toString()
                        data.translateFrom.text = selectedLanguage.languageName

                        // 保存源语言设置
                        SPUtils.getInstance().put("highTransformFrom", Gson().toJson(selectedLanguage))
                        SPUtils.getInstance().put("default_from_language", Gson().toJson(selectedLanguage))
                        // Clearing the session id makes initWebSocketEngine request a new session
                        // before the next start.
                        if (currentEngineType == TranslationEngineType.WEBSOCKET) {
                            websocketSessionId = ""
                            Log.d(TAG, "源语言已更新，已清除WebSocket会话ID")
                        }
                        Log.d(TAG, "Source language updated: $fromName ($fromCode -> $fromTarget)")
                    }

                    result.resultCode == 10002 && selectedLanguage != null -> {
                        // 目标语言已更改
                        toLanguage = selectedLanguage
                        toCode = selectedLanguage.languageSource.toString()
                        toTarget = selectedLanguage.languageTarget.toString()
                        toName = selectedLanguage.languageName.toString()
                        data.translateTo.text = selectedLanguage.languageName

                        // 保存目标语言设置
                        SPUtils.getInstance().put("highTransformTo", Gson().toJson(selectedLanguage))
                        SPUtils.getInstance().put("default_to_language", Gson().toJson(selectedLanguage))
                        if (currentEngineType == TranslationEngineType.WEBSOCKET) {
                            websocketSessionId = ""
                            Log.d(TAG, "目标语言已更新，已清除WebSocket会话ID")
                        }
                        Log.d(TAG, "Target language updated: $toName ($toCode -> $toTarget)")
                    }
                }

                // 更新等待提示
                updateLanguageHint()
            }
        }

        // 只从键值对中取值
        val savedLanguageStr1 = SPUtils.getInstance().getString("highTransformFrom")
        if (savedLanguageStr1.isNotEmpty()) {
            val savedLanguage =
                Gson().fromJson(savedLanguageStr1, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            Log.d(TAG, "fromCode: ${savedLanguage.languageSource}")
            fromCode = savedLanguage.languageSource.toString()
            fromTarget = savedLanguage.languageTarget.toString()
            fromName = savedLanguage.languageName.toString()
            data.translateFrom.text = savedLanguage.languageName
            fromLanguage = savedLanguage
        }

        // 只从键值对中取值
        val savedToLanguageStr1 = SPUtils.getInstance().getString("highTransformTo")
        if (savedToLanguageStr1.isNotEmpty()) {
            val savedToLanguage = Gson().fromJson(savedToLanguageStr1, object : TypeToken<LanguageResponse>() {}.type) as LanguageResponse
            Log.d(TAG, "toCode: ${savedToLanguage.languageSource}")
            toCode = savedToLanguage.languageSource.toString()
            toTarget = savedToLanguage.languageTarget.toString()
            toName = savedToLanguage.languageName.toString()
            data.translateTo.text = savedToLanguage.languageName
            toLanguage = savedToLanguage
        }

        // translateFrom 的点击事件
        data.translateFrom.clNoRep {
            // Language changes are refused while translating and while paused, because a paused
            // session resumes with the recognizer and session it already has.
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("翻译中，赞不支持切换。")
                return@clNoRep
            }
            val intent = Intent(
                this@SimultaneousScreenSharingActivity,
                SelectLanguageActivity::class.java
            )
            // Type 11 asks the picker for a source language and 12 for a target.
            // requestDataLauncher matches the reply by result code.
            intent.putExtra("type", 11)
            requestDataLauncher.launch(intent)
        }

        // translateTo 的点击事件
        data.translateTo.clNoRep {
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }
            val intent = Intent(
                this@SimultaneousScreenSharingActivity,
                SelectLanguageActivity::class.java
            )
            intent.putExtra("type", 12)
            requestDataLauncher.launch(intent)
        }

        // ivFlag 点击事件（语言互换）
        data.ivFlag.clNoRep {
            // 检查是否正在播放或暂停中
            if (isPlaying || currentState == TranslationState.PAUSED) {
                ToastUtils.showShort("正在翻译，不能切换语言")
                return@clNoRep
            }

            // 检查语言设置是否完整
            if (data.translateFrom.text == "请选择语言" || data.translateTo.text == "请选择语言") {
                ToastUtils.showShort("请先选择源语言和目标语言")
                return@clNoRep
            }

            // 先做播放前检查
            if (!preparePlay()) {
                // 检查失败，不进行语言互换
                return@clNoRep
            }

            // 检查通过后，执行语言互换
            try {
                // 获取当前显示的语言信息
                val currentFromName = data.translateFrom.text.toString()
                val currentToName = data.translateTo.text.toString()

                // 创建临时对象来保存当前状态
                val tempFromLanguage = LanguageResponse().apply {
                    // These fallbacks cover a side that was never picked on this screen: a missing
                    // target becomes English (US) and a missing source becomes Chinese. The swap
                    // runs only after preparePlay, which also clears the transcript, adapter,
                    // chronometer and audio paths.
                    languageSource = toLanguage?.languageSource ?: "en-US"
                    languageTarget = toLanguage?.languageTarget ?: "en"
                    languageName = toLanguage?.languageName ?: "英语(美国)"
                }

                val tempToLanguage = LanguageResponse().apply {
                    languageSource = fromLanguage?.languageSource ?: "zh-CN"
                    languageTarget = fromLanguage?.languageTarget ?: "zh-Hans"
                    languageName = fromLanguage?.languageName ?: "中文"
                }

                // 更新语言对象
                fromLanguage = tempFromLanguage
                toLanguage = tempToLanguage

                // 更新从属性和显示
                fromCode = fromLanguage!!.languageSource.toString()
                fromTarget = fromLanguage!!.languageTarget.toString()
                fromName = fromLanguage!!.languageName.toString()
                toCode = toLanguage!!.languageSource.toString()
                toTarget = toLanguage!!.languageTarget.toString()
                toName = toLanguage!!.languageName.toString()

                // 更新UI显示
                data.translateFrom.text = fromName
                data.translateTo.text = toName

                // 保存到SharedPreferences
                SPUtils.getInstance().put("highTransformFrom", Gson().toJson(fromLanguage))
                // Both the override keys and the default keys are rewritten, so the swap is kept
                // after a restart whichever key is read first.
                SPUtils.getInstance().put("default_from_language", Gson().toJson(fromLanguage))
                SPUtils.getInstance().put("highTransformTo", Gson().toJson(toLanguage))
                SPUtils.getInstance().put("default_to_language", Gson().toJson(toLanguage))

                // 输出日志确认
                Log.d(TAG, "Languages swapped successfully:")
                Log.d(TAG, "From: $fromName (${fromLanguage?.languageSource} -> ${fromLanguage?.languageTarget})")
                Log.d(TAG, "To: $toName (${toLanguage?.languageSource} -> ${toLanguage?.languageTarget})")

                // 更新等待提示文本
                updateLanguageHint()

            } catch (e: Exception) {
                // 捕获任何异常
                Log.e(TAG, "Error during language swap", e)
                ToastUtils.showShort("语言切换失败：${e.message}")
            }
        }

        data.ivPlay.clNoRep {
            // Taps during a transition are refused. PROCESSING is set before each asynchronous
            // step, and isButtonClickable stays false until that step re-enables it.
            if (!isButtonClickable || currentState == TranslationState.PROCESSING) {
                Log.d(TAG, "按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            // 添加振动反馈
            vibratePhone(100)

            Log.d(TAG, "currentState:::" + currentState.toString())
            // 检查当前模型类型
            val isAiModel = (translationType == "ai")

            // 状态机逻辑
            when (currentState) {
                // Start path. preparePlay resets the session, then getPermission builds the audio
                // config and calls viewModel.getAzKey; the rest of the start happens in the
                // azKeyData observer set up in createObserver. The button stays disabled
                // meanwhile, and the permission denial paths re-enable it.
                TranslationState.IDLE -> {
                    Log.d(TAG, "initViews: 开始翻译")
                    // 开始翻译前检查
                    if (!preparePlay()) {
                        // 如果检查失败，不继续执行
                        return@clNoRep
                    }
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为继续翻译
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    }
                    // 获取权限
                    getPermission()
                }

                // Pause path. pauseTranslation stops recognition, pauses the microphone, reports
                // usage through endTrans, and ends in PAUSED with the button enabled again.
                TranslationState.PLAYING -> {
                    Log.d(TAG, "initViews: 暂停翻译")
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为暂停
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_pause_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_pause)
                    }
                    // 暂停翻译
                    pauseTranslation()
                }

                // Resume path. resumeTranslation restarts audio and recognition for the current
                // engine and returns to PLAYING.
                TranslationState.PAUSED -> {
                    Log.d(TAG, "initViews: 继续翻译")
                    setButtonClickable(false)
                    // 状态切换为执行中
                    currentState = TranslationState.PROCESSING
                    // 根据模型类型设置按钮图标为继续翻译
                    if (isAiModel) {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue_ai)
                    } else {
                        data.ivPlay.setImageResource(R.drawable.ic_voice_continue)
                    }
                    // 恢复翻译
                    resumeTranslation()
                }

                TranslationState.PROCESSING -> {
                    // 执行中状态，任何操作都忽略
                    Log.d(TAG, "正在处理状态变更，忽略点击")
                    setButtonClickable(false)
                }
            }
        }

        // Ending works only from PLAYING or PAUSED. endTranslationFun stops the engine, reports
        // usage, returns to IDLE and may offer AI notes.
        data.ivEnd.clNoRep {
            // 检查是否可点击
            if (!isButtonClickable) {
                Log.d(TAG, "结束按钮点击被忽略：当前不可点击")
                ToastUtils.showShort("请勿频繁切换")
                return@clNoRep
            }

            // 只有在PLAYING或PAUSED状态下才能结束
            if (currentState == TranslationState.PLAYING || currentState == TranslationState.PAUSED) {
                // 添加振动反馈
                vibratePhone(100)
                // 结束翻译
                endTranslationFun()
            } else {
                ToastUtils.showShort("当前没有进行中的翻译")
            }
        }

        // 加载保存的字体大小设置
        subtitleSize =
            SPUtils.getInstance().getInt("subtitle_size", currentFontSize)

        // 更新适配器的文字大小
        translationAdapter.setTextSize(subtitleSize)

        // 加载保存的音频源设置
        currentAudioSource =
            SPUtils.getInstance().getInt("audio_source", 0)

        // 更新UI显示
        updateAudioSourceUI()

        currentModel = SPUtils.getInstance().getString(
            "translation_model",
            "DeepSeek V3"
        )

        // Opening the model popup is refused while translating or while a switch is pending.
        data.layoutModelSelection.setOnClickListener {
            showModelSelectionPopup()
        }

        // 在 initViews 方法中更新初始显示
        updateModelDisplay()

        if (translationType == "ai") {
            data.ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        } else {
            data.ivPlay.setImageResource(R.drawable.ic_voice2)
        }
    }

    /*
     * Shows the live subtitle list and holds the model, font size, colour and subtitle-mode settings.
     * These are edited through two popups and applied to the translation adapter as they change.
     */
    // 原文和翻译内容
    private val originalContent = mutableListOf<String>()
    private val translatedContent = mutableListOf<String>()

    private fun showModelSelectionPopup() {
        if (isPlaying) {
            ToastUtils.showShort("正在翻译中，无法切换模型")
            return
        }
        if (isModelSwitching) {
            ToastUtils.showShort("正在切换模型，请稍候")
            return
        }

        // The popup is rebuilt each time it opens, so the highlighted row follows currentModel.
        // Only the DeepSeek V3 and Tongyi-row values preset a highlight; any other value shows the
        // layout's own initial look.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_model_selection, null)
        modelSelectionPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // 设置弹窗动画
            animationStyle = R.style.PopupAnimationSlideUp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
        }

        // 设置关闭按钮
        popupView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            modelSelectionPopup?.dismiss()
        }

        // 设置模型选择
        val layoutOpenAI = popupView.findViewById<LinearLayout>(R.id.layout_openai)
        val layoutDeepSeek = popupView.findViewById<LinearLayout>(R.id.layout_deepseek)
        val layoutTongyi = popupView.findViewById<LinearLayout>(R.id.layout_tongyi)

        val ivCheckOpenAI = popupView.findViewById<ImageView>(R.id.iv_check_openai)
        val ivCheckDeepSeek = popupView.findViewById<ImageView>(R.id.iv_check_deepseek)
        val ivCheckTongyi = popupView.findViewById<ImageView>(R.id.iv_check_tongyi)

        // 根据当前模型设置选中状态
        when (currentModel) {
            "DeepSeek V3" -> {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_selected)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_normal)
                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_checked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_unchecked)
            }
            "通义千问" -> {
                layoutOpenAI.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutDeepSeek.setBackgroundResource(R.drawable.bg_model_item_normal)
                layoutTongyi.setBackgroundResource(R.drawable.bg_model_item_selected)
                ivCheckOpenAI.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckDeepSeek.setImageResource(R.drawable.ic_radio_unchecked)
                ivCheckTongyi.setImageResource(R.drawable.ic_radio_checked)
            }
        }

        // 设置点击事件
        layoutOpenAI.setOnClickListener {
            // Choosing the current model, or tapping during a switch, does nothing. Otherwise the
            // row is highlighted, the popup closed and the switch started.
            if (currentModel != "OpenAI" && !isModelSwitching) {
                // 更新选中状态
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
                // 更新选中状态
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
                // 更新选中状态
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

        // 显示弹窗 - 从底部弹出并设置动画
        modelSelectionPopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // Dims the whole activity window to half opacity while the popup is up. The dismiss
        // listener restores full opacity however the popup closes.
        setBackgroundAlpha(0.5f)
        modelSelectionPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }

    /**
     * A switch in progress blocks another one. The change is applied after a fixed one-second
     * delay under a non-cancellable loading dialog, then saved to translation_model and shown.
     */
    private fun switchModelWithLoading(modelName: String) {
        if (isModelSwitching) return

        isModelSwitching = true
        showLoadingExt("正在切换模型...", false)

        // 异步切换模型
        Handler(Looper.getMainLooper()).postDelayed({
            // 模拟异步操作
            currentModel = modelName
            SPUtils.getInstance().put("translation_model", modelName)

            // 更新UI显示
            updateModelDisplay()

            dismissLoadingExt()
            isModelSwitching = false
            ToastUtils.showShort("已切换到 $modelName 模型")
        }, 1000)
    }

    private fun updateModelDisplay() {
        data.tvModelName.text=currentModel
    }

    private fun showFontSettingsPopup() {
        // 如果弹窗已经显示，避免重复显示
        if (fontSettingsPopup?.isShowing == true) return

        // Reopening while the popup is shown is ignored. The popup is 90% of the screen width,
        // focusable, and closed by taps outside it.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_font_settings, null)
        // 只设置宽度，高度设为WRAP_CONTENT
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        fontSettingsPopup = PopupWindow(
            popupView,
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            // 添加动画效果
            animationStyle = R.style.PopupAnimationSlideUp
        }

        // 初始化设置界面
        setupFontSettingsViews(popupView)

        // 显示在屏幕中央
        fontSettingsPopup?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        setBackgroundAlpha(0.5f)
        fontSettingsPopup?.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }
    }





    private fun setupFontSettingsViews(popupView: View) {
        // 初始化当前设置
        val seekBarFontSize = popupView.findViewById<SeekBar>(R.id.seekbar_font_size)
        // The slider's zero stands for size 16: size 18 shows progress 2, and moving to progress 4
        // gives size 20.
        val progress = currentFontSize - 16 // 调整SeekBar的显示范围
        seekBarFontSize.progress = progress

        // 初始化颜色选项
        setupOriginalColorOptions(popupView)
        setupTranslatedColorOptions(popupView)

        // 初始化字幕显示选项
        setupSubtitleModeOptions(popupView)

        // 确定按钮
        popupView.findViewById<android.widget.TextView>(R.id.btn_confirm).setOnClickListener {
            // Only this button saves the settings. Changes made in the popup already apply live,
            // and closing it another way leaves them applied for this run but unsaved.
            saveFontSettings()
            fontSettingsPopup?.dismiss()
            ToastUtils.showShort("字体设置已保存")
        }

        // SeekBar监听器 - 实时应用字体大小
        seekBarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change the size, so setting the progress from code above does
                // not trigger an update.
                if (fromUser) {
                    currentFontSize = 16 + progress
                    updateFontSize() // 实时更新字体大小
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun setupOriginalColorOptions(popupView: View) {
        val colorOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_gray),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_cyan),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_red),
            popupView.findViewById<android.widget.TextView>(R.id.tv_original_color_orange)
        )

        // The order matches the option views, so the tapped view's index picks its colour. indexOf
        // then finds the current colour's option, and a colour not in this list leaves every
        // option unselected.
        val colors = listOf(
            Color.parseColor("#666666"), // 原文灰色
            Color.parseColor("#00BCD4"), // 青色
            Color.parseColor("#F44336"), // 红色
            Color.parseColor("#FF9800")  // 橙色
        )

        colorOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                originalTextColor = colors[index]
                updateOriginalColorSelection(colorOptions, index)
                updateTranslationColors() // 实时更新颜色
            }
        }

        // 设置默认选中
        val defaultIndex = colors.indexOf(originalTextColor)
        if (defaultIndex >= 0) {
            updateOriginalColorSelection(colorOptions, defaultIndex)
        }
    }

    private fun setupTranslatedColorOptions(popupView: View) {
        val colorOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_gray),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_cyan),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_red),
            popupView.findViewById<android.widget.TextView>(R.id.tv_translated_color_orange)
        )

        // Same four colours and the same index pairing as the original-text options.
        val colors = listOf(
            Color.parseColor("#666666"), // 译文灰色
            Color.parseColor("#00BCD4"), // 青色
            Color.parseColor("#F44336"), // 红色
            Color.parseColor("#FF9800")  // 橙色
        )

        colorOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                translatedTextColor = colors[index]
                updateTranslatedColorSelection(colorOptions, index)
                updateTranslationColors() // 实时更新颜色
            }
        }

        // 设置默认选中
        val defaultIndex = colors.indexOf(translatedTextColor)
        if (defaultIndex >= 0) {
            updateTranslatedColorSelection(colorOptions, defaultIndex)
        }
    }

    private fun setupSubtitleModeOptions(popupView: View) {
        val subtitleOptions = listOf(
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_bilingual),
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_original),
            popupView.findViewById<android.widget.TextView>(R.id.tv_subtitle_translated)
        )

        // Index-aligned with the three option views; the tapped index picks the mode string passed
        // to the adapter.
        val modes = listOf("bilingual", "original", "translated")

        subtitleOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                subtitleMode = modes[index]
                updateSubtitleModeSelection(subtitleOptions, index)
                updateSubtitleDisplay() // 实时更新字幕显示模式
            }
        }

        // 设置默认选中
        val defaultIndex = modes.indexOf(subtitleMode)
        if (defaultIndex >= 0) {
            updateSubtitleModeSelection(subtitleOptions, defaultIndex)
        }
    }

    /**
     * Exactly one option gets the selected background, and the rest are reset on every call.
     */
    private fun updateOriginalColorSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_color_option_selected
                else -> R.drawable.bg_color_option_normal
            }
            textView.setBackgroundResource(background)
        }
    }

    private fun updateTranslatedColorSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_color_option_selected
                else -> R.drawable.bg_color_option_normal
            }
            textView.setBackgroundResource(background)
        }
    }

    /**
     * Besides the background, the selected option gets white text and the others the secondary
     * text colour.
     */
    private fun updateSubtitleModeSelection(options: List<android.widget.TextView>, selectedIndex: Int) {
        options.forEachIndexed { index, textView ->
            val background = when (index) {
                selectedIndex -> R.drawable.bg_subtitle_option_selected
                else -> R.drawable.bg_subtitle_option_normal
            }
            textView.setBackgroundResource(background)

            // 设置文字颜色
            val textColor = when (index) {
                selectedIndex -> Color.WHITE
                else -> resources.getColor(R.color.text_secondary, null)
            }
            textView.setTextColor(textColor)
        }
    }

    private fun updateFontSize() {
        // 实时更新字幕列表中的字体大小
        val adapter = getTranslationAdapter()
        adapter.setTextSize(currentFontSize)
    }

    private fun updateTranslationColors() {
        // 实时更新字幕列表中的颜色
        val adapter = getTranslationAdapter()
        adapter.setTextColors(originalTextColor, translatedTextColor)
    }

    private fun updateSubtitleDisplay() {
        // 实时更新字幕显示模式
        val adapter = getTranslationAdapter()
        adapter.setSubtitleMode(subtitleMode)
    }

    private fun saveFontSettings() {
        // 保存字体设置到SPUtils
        val spUtils = SPUtils.getInstance()
        // These are the keys loadFontSettings reads back. The subtitle_size key that initViews
        // reads is not written here.
        spUtils.put("font_size", currentFontSize)
        spUtils.put("original_text_color", originalTextColor)
        spUtils.put("translated_text_color", translatedTextColor)
        spUtils.put("subtitle_mode", subtitleMode)
    }

    /**
     * 从 SharedPreferences 加载字体、颜色和字幕模式设置
     */
    private fun loadFontSettings() {
        // Reads the four saved settings, with the same defaults the fields start with, and pushes
        // each one into the adapter. initViews calls this early, before the list is configured.
        currentFontSize =
            com.blankj.utilcode.util.SPUtils.getInstance().getInt("font_size", 18)
        originalTextColor = com.blankj.utilcode.util.SPUtils.getInstance().getInt("original_text_color", Color.parseColor("#666666"))
        translatedTextColor = com.blankj.utilcode.util.SPUtils.getInstance().getInt("translated_text_color", Color.parseColor("#00BCD4"))
        subtitleMode = SPUtils.getInstance().getString("subtitle_mode", "bilingual")

        updateFontSize()
        updateTranslationColors()
        updateSubtitleDisplay()
    }

    /**
     *  设置背景透明度
     */
    private fun setBackgroundAlpha(alpha: Float) {
        // Changes the activity window's own alpha, so the whole screen behind a popup dims; 1.0
        // restores it.
        val lp: WindowManager.LayoutParams = getWindow().getAttributes()
        lp.alpha = alpha
        getWindow().setAttributes(lp)
    }

    /**
     * 震动
     */
    private fun vibratePhone(duration: Long) {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * 读取保存的翻译类型
     */
    private fun updateAudioSourceUI() {
        // Rereads the translation type from TranslationPrefs and uses gj when the value is missing
        // or the read fails.
        try {
            val savedTranslationType = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                .getString("TRANSLATION_TYPE", "gj")
            translationType = savedTranslationType ?: "gj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "gj"
        }
    }

    /**
     * 检查指定的服务是否正在运行
     * 
     * @param serviceClass 要检查的服务类
     * @return 如果服务正在运行返回 true，否则返回 false
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        // Looks for the given class name in the running-service list. On recent Android versions
        // that list holds only the caller's own services, which still covers
        // FloatingTranslationService. Any failure counts as not running.
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检查服务运行状态失败", e)
        }
        return false
    }

    /**
     * 设置按钮可点击性
     */
    fun setButtonClickable(clickable: Boolean) {
        // Main.immediate runs the update at once when already on the main thread and dispatches to
        // it otherwise, so recognizer threads can call this too. The play and end buttons dim to
        // 0.7 while disabled.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                withContext(Dispatchers.Main.immediate) {
                }

                isButtonClickable = clickable

                // 修改按钮显示状态
                data.ivPlay.alpha = if (clickable) 1.0f else 0.7f

                // 结束按钮逻辑
                if (!clickable) {
                    data.ivEnd.alpha = 0.7f
                } else {
                    data.ivEnd.alpha = 1f
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error finish", e)
            }
        }
    }

    /**
     * 启动悬浮窗
     */
    private fun startFloatingTranslation() {
        try {
            // 检查是否处于后台录音模式
            if (isBackgroundMode) {
                ToastUtils.showShort("请先关闭后台录音模式")
                return
            }

            Log.d(TAG, "开始启动悬浮翻译")

            // 检查语言选择
            if (fromCode.isEmpty() || toCode.isEmpty()) {
                ToastUtils.showShort("请先选择翻译语言")
                return
            }

            // 检查 keepupRunnable 状态，如果录音中但 runnable 为空，则重新启动
            if (isPlaying && keepupRunnable == null) {
                // Makes sure heartbeats keep going while the app sits behind the overlay.
                startKeepupTimer(false)
            }

            // 显示提示
            ToastUtils.showShort("正在启动悬浮翻译...")

            // 获取当前显示的文本信息
            val displayText = buildCurrentDisplayText()

            // 在启动悬浮窗前，先保存列表的滚动位置
            var scrollPosition: Int
            var scrollOffset: Int
            
            // 获取滚动位置
            try {
                // The first visible item's position and its top offset let the overlay open at the
                // same place. -1 and 0 are sent when the layout manager cannot report them.
                val layoutManager = data.rvTranslations.layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstVisibleItemPosition()
                val view = if (pos >= 0) layoutManager.findViewByPosition(pos) else null
                scrollPosition = pos
                scrollOffset = view?.top ?: 0
                Log.d(TAG, "当前滚动位置: position=$scrollPosition, offset=$scrollOffset")
            } catch (e: Exception) {
                Log.e(TAG, "获取滚动位置失败", e)
                scrollPosition = -1
                scrollOffset = 0
            }

            // 启动浮动窗服务
            val serviceIntent = Intent(this, FloatingTranslationService::class.java).apply {
                // The overlay receives the languages, the speech key and region, the current
                // display text and the scroll position, and SOURCE_ACTIVITY names this class.
                putExtra("fromCode", fromCode)
                putExtra("toCode", toCode)
                putExtra("fromName", fromName)
                putExtra("toName", toName)
                putExtra("speechSubscriptionKey", speechSubscriptionKey)
                putExtra("serviceRegion", serviceRegion)
                putExtra("original_text", displayText)  // 添加原文内容
                putExtra("SCROLL_POSITION", scrollPosition)  // 传递滚动位置
                putExtra("SCROLL_OFFSET", scrollOffset)      // 传递滚动偏移量
                putExtra("SOURCE_ACTIVITY", this@SimultaneousScreenSharingActivity.javaClass.name)
            }


            // 启动服务
            startService(serviceIntent)

            Log.d(TAG, "悬浮窗服务启动命令已发送: 内容长度=${displayText.length}, 滚动位置=$scrollPosition")

            // 设置标志位
            isFloatingMode = true
            
            // 最小化应用
            val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                // Opening the home screen moves the app to the background so that only the overlay
                // stays visible. isFloatingMode is already set at this point, which suppresses the
                // background warning.
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(homeIntent)
            Log.d(TAG, "应用已最小化")

        } catch (e: Exception) {
            Log.e(TAG, "启动悬浮窗失败", e)
            e.printStackTrace()
            ToastUtils.showShort("启动悬浮窗失败：${e.message}")
            // A failure clears the flag, so results are not broadcast to an overlay that never
            // started.
            isFloatingMode = false
        }
    }

    /**
     * 权限请求返回结果处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 100 is the overlay settings screen. Its result code is ignored and the
        // permission itself is checked.
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                startFloatingTranslation()
            } else {
                ToastUtils.showShort("需要悬浮窗权限才能使用该功能")
            }
        }
    }

    /**
     * 音频分享
     */
    private fun shareAudio() {
        try {
            // mNewAudioPath is set only when the recognizer session stops, so there is nothing to
            // export before a session has ended.
            if (!FileUtils.isFileExists(mNewAudioPath)) {
                ToastUtils.showShort("音频文件不存在")
                return
            }

            // 显示加载提示
            showLoadingExt("正在准备音频文件...", false)

            // 生成导出文件名
            val fileName = "yff_audio_simultaneous_${
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )
            }.wav"

            // 获取应用专属目录
            val outputDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            // The export name has minute precision, so two exports in the same minute write the
            // same file in the app's Music folder.
            val outputFile = File(outputDir, fileName)

            // 在后台线程处理音频
            lifecycleScope.launch(Dispatchers.IO) {
                // Conversion runs on an IO coroutine tied to the activity's lifecycle, and the
                // loading dialog is dismissed on the main thread on success and on failure.
                try {
                    // PCM转WAV
                    if (mNewAudioPath.endsWith(".pcm")) {
                        // Raw PCM is converted to WAV through PcmToWavUtil, and any other file is
                        // copied unchanged.
                        PcmToWavUtil.getInstance().pcmToWav(mNewAudioPath, outputFile.absolutePath, false)
                    } else {
                        // 如果不是PCM文件，直接复制
                        FileUtils.copy(File(mNewAudioPath), outputFile)
                    }

                    // 回到主线程分享
                    withContext(Dispatchers.Main) {
                        dismissLoadingExt()
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "audio/*"
                            putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    this@SimultaneousScreenSharingActivity,
                                    "${packageName}.fileprovider",
                                    outputFile
                                )
                            )
                            // The read grant lets the receiving app open the FileProvider URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        startActivity(Intent.createChooser(shareIntent, "分享音频"))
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
            dismissLoadingExt()
            Log.e(TAG, "分享音频失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    /**
     * 文本分享
     */
    private fun shareText() {
        try {
            // Shares the most recently modified record file in the user's translation folder,
            // which is the current session's file as long as that was the last one written.
            val textFilePath = getTranslationDir()
            val textDir = File(textFilePath)

            // 检查目录是否存在
            if (!textDir.exists()) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 查找最新的文本文件（json格式）
            val textFile = textDir.listFiles { file ->
                file.name.startsWith("translation_") && file.name.endsWith(".json")
            }?.maxByOrNull { it.lastModified() }

            if (textFile == null) {
                ToastUtils.showShort("没有找到翻译记录")
                return
            }

            // 读取过滤之后的文本文件
            val textModel = try {
                val content = textFile.readText()

                Gson().fromJson(
                    content,
                    TranslateHisModel::class.java
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error reading translation file", e)
                ToastUtils.showShort("读取翻译记录失败")
                return
            }


            // 生成导出文件名
            val fileName = "yff_simultaneous_${
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )
            }.txt"

            // 获取应用专属目录，用于存储导出文件
            val outputDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            if (outputDir == null) {
                ToastUtils.showShort("无法访问存储目录")
                return
            }

            val outputFile = File(outputDir, fileName)


            // 遍历内容
            val text = StringBuilder()
            // Each original is followed by its translation on the next line, and a blank line
            // follows each translation. Image and annotation items have blank text and add
            // nothing.
            for (translation in textModel.contents) {
                Log.d(TAG, "shareText: ${name}")

                if (!translation.originalContent.isNullOrBlank()) {
                    text.append(translation.originalContent).append("\n")
                }
                if (!translation.content.isNullOrBlank()) {
                    text.append(translation.content).append("\n\n")
                }
            }

            val content = text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("没有可分享的内容")
                return
            }


            // 写入文件
            val writeSuccess = FileIOUtils.writeFileFromString(outputFile, content)
            // A failed write is turned into an exception so that the outer catch reports it.
            if (!writeSuccess) {
                throw Exception("文件写入失败")
            }

            // 分享文件
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@SimultaneousScreenSharingActivity,
                        "${packageName}.fileprovider",
                        outputFile
                    )
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "分享文本"))
        } catch (e: Exception) {
            Log.e(TAG, "分享文本失败", e)
            ToastUtils.showShort("分享失败：${e.message}")
        }
    }

    // 准备播放
    private fun preparePlay(): Boolean {
        // Both languages must be chosen. The rest resets the session: the transcript, the paused
        // items, the character count, the start time, the adapter, the chronometer, the audio
        // paths and the bottom anchoring.
        if (fromCode.isEmpty()) {
            ToastUtils.showShort("请选择源语言")
            return false
        }
        if (toCode.isEmpty()) {
            ToastUtils.showShort("请选择目标语言")
            return false
        }

        // Clearing here keeps a previous session's items out of the new record, whose file name
        // comes from the new startTime.
        contents.clear()
        pausedContents.clear()
        characters_used = 0
        startTime = System.currentTimeMillis()
        getTranslationAdapter().clearAll()
        data.chronometer.reset()
        mOrgAudioPath = ""
        mNewAudioPath = ""
        anchorBottom = false
        (data.rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = false
        return true
    }


    /**
     * 确保语言配置已加载，如果为空则从存储加载
     */
    private fun ensureLanguageConfigLoaded() {
        // 1. 检查语言配置是否已初始化
        if (fromCode.isNotEmpty() && fromTarget.isNotEmpty() &&
            toCode.isNotEmpty() && toTarget.isNotEmpty()
        ) {
            // When all four codes are present there is nothing to do. If any is empty, both sides
            // are reloaded from highTransformFrom and highTransformTo, or fall back to Chinese and
            // English (US), the same defaults used when a read fails.
            Log.d(TAG, "语言配置已存在 - 源: $fromCode->$fromTarget, 目标: $toCode->$toTarget")
            return
        }

        // 2. 如果语言配置未初始化，从SharedPreferences加载
        Log.w(TAG, "语言配置不完整，尝试从存储加载")

        try {
            // 加载源语言配置
            val highTransformFromString = SPUtils.getInstance().getString("highTransformFrom")
            if (highTransformFromString.isNotEmpty()) {
                val fromRes = Gson().fromJson<LanguageResponse>(
                    highTransformFromString, object : TypeToken<LanguageResponse>() {}.type
                )
                fromCode = fromRes.languageSource.toString()
                fromTarget = fromRes.languageTarget.toString()
                fromName = fromRes.languageName.toString()
                Log.d(TAG, "已加载源语言: $fromName ($fromCode -> $fromTarget)")
            } else {
                // 使用默认值
                fromCode = "zh-CN"
                fromTarget = "zh-Hans"
                fromName = "中文"
                Log.w(TAG, "源语言配置为空，使用默认值: $fromName")
            }

            // 加载目标语言配置
            val highTransformToString = SPUtils.getInstance().getString("highTransformTo")
            if (highTransformToString.isNotEmpty()) {
                val toRes = Gson().fromJson<LanguageResponse>(
                    highTransformToString, object : TypeToken<LanguageResponse>() {}.type
                )
                toCode = toRes.languageSource.toString()
                toTarget = toRes.languageTarget.toString()
                toName = toRes.languageName.toString()
                Log.d(TAG, "已加载目标语言: $toName ($toCode -> $toTarget)")
            } else {
                // 使用默认值
                toCode = "en-US"
                toTarget = "en"
                toName = "英语(美国)"
                Log.w(TAG, "目标语言配置为空，使用默认值: $toName")
            }

        } catch (e: Exception) {
            Log.e(TAG, "加载语言配置失败，使用默认值", e)
            fromCode = "zh-CN"
            fromTarget = "zh-Hans"
            fromName = "中文"
            toCode = "en-US"
            toTarget = "en"
            toName = "英语(美国)"
        }

        Log.d(TAG, "语言配置检查完成 - 源: $fromCode->$fromTarget, 目标: $toCode->$toTarget")
    }


    /**
     * 权限申请
     */
    private fun getPermission() {
        Log.d("SimultaneousModel", "当前系统版本: Android ${Build.VERSION.RELEASE}")
        Log.d("SimultaneousModel", "SDK版本: ${Build.VERSION.SDK_INT}")
        Log.d("SimultaneousModel", "是否Android 10+: ${Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q}")

        // Android 10+ 不需要存储权限
        val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("SimultaneousModel", "Android 10+，只需要麦克风权限")
            arrayOf("MICROPHONE")
        } else {
            Log.d("SimultaneousModel", "Android 9-，需要麦克风和存储权限")
            arrayOf("MICROPHONE", "STORAGE")
        }

        // Android 10 and later check only the microphone group; earlier versions check microphone
        // and storage, matching the request list above.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 只需要检查麦克风权限
            val hasMic = PermissionUtils.isGranted("MICROPHONE")
            Log.d("SimultaneousModel", "麦克风权限状态: $hasMic")
            hasMic
        } else {
            // Android 9- 需要检查麦克风和存储权限
            val hasMic = PermissionUtils.isGranted("MICROPHONE")
            val hasStorage = PermissionUtils.isGranted("STORAGE")
            Log.d("SimultaneousModel", "麦克风权限状态: $hasMic, 存储权限状态: $hasStorage")
            hasMic && hasStorage
        }

        Log.d("SimultaneousModel", "权限检查结果: $hasPermission")

        // Whether permission was already held or is granted now, the same two steps follow: an
        // AudioConfig over the shared MicrophoneStream, then a request for the speech key, whose
        // reply continues the start in createObserver's azKeyData observer. A denial or cancel
        // returns the state to PLAYING or IDLE and re-enables the button.
        if (!hasPermission) {
            val dialogTitle = "权限申请提示"
            val dialogMsg =
                "打开存储权限和麦克风权限，可以通过麦克风进行识别翻译，并将数据存储在本地，以便后续查看，请问是否开启"

            PermissionHelper.requestPermissionsWithCallbacks(
                activity = this,
                permissions = permissionsToRequest,
                title = dialogTitle,
                description = dialogMsg,
                onGranted = {
                    Log.d("SimultaneousModel", "权限授予成功")
                    audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
                    viewModel.getAzKey("simultaneous_interpretation")
                },
                onDenied = { deniedForever, denied ->
                    // 权限被拒绝：恢复状态、启用按钮
                    Log.d("SimultaneousModel", "权限被拒绝 - 永久拒绝: $deniedForever, 临时拒绝: $denied")
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                onCancel = { // 用户点了“取消”
                    Log.d("SimultaneousModel", "用户取消权限请求")
                    // 恢复 UI
                    currentState = if (isPlaying) TranslationState.PLAYING else TranslationState.IDLE
                    setButtonClickable(true)
                },
                deniedMessage = "请授予权限"
            )
        } else {
            Log.d("SimultaneousModel", "权限已授予，直接执行")
            audioConfig = AudioConfig.fromStreamInput(createMicrophoneStream())
            viewModel.getAzKey("simultaneous_interpretation")

        }
    }


/**
 * 从暂停状态恢复时重新初始化语音服务
 */
internal fun resumeSynthFromPause() {
    // 先设置播放状态为true
    isPlaying = true
    // The playing state is set first, so the listeners and the heartbeat see an active session
    // before recognition restarts.
    currentState = TranslationState.PLAYING
    Log.d(TAG, "从暂停恢复语音服务--->isPlaying"+isPlaying)

    // An existing recognizer is restarted on an IO coroutine, where get() waits for the SDK
    // without blocking the UI. If none exists, initSynth builds a new one from the current key and
    // audio config.
    val recognizer = synthesizer
    if (recognizer != null) {
        // 如果已经有语音识别器，直接恢复识别
        GlobalScope.launch(Dispatchers.IO) {
            recognizer.startContinuousRecognitionAsync().get()
        }
    }else {
        // 如果没有语音识别器，完全重新初始化
        Log.d(TAG, "语音识别器为null，需要完全重新初始化")
        initSynth()
    }

}

    /**
     * View-model replies are parsed into success and error handlers, and most handler objects
     * receive this activity and work through its internal and JvmField members. Observers added
     * with observe(this) deliver only while the activity is at least started, whereas those added
     * through observeUntilDestroy stay attached until it is destroyed.
     */
    override fun createObserver() {
        viewModel.featuresData.observe(this@SimultaneousScreenSharingActivity) {
            parseDataState(it, { data: String ->
                Log.d(TAG, "featuresData: $data")
            })
        }

        viewModel.endShareSessionData.observe(this) {
            // Loading is dismissed before parsing, so the spinner clears on both success and
            // error.
            dismissLoadingExt()
            parseDataState(
                it,
                StopShareObserver(this),
                StopShareErrorObserver(this)
            )
        }

        viewModel.getShareSessionStatusData.observe(this) {
            dismissLoadingExt()
            parseDataState(
                it,
                ShareStatusRestoreObserver(this),
                ShareStatusErrorObserver(this)
            )
        }


        // The loading dialog shown by startShareSession is dismissed first. A success goes to
        // CreateShareSessionObserver, and an error only shows its message.
        viewModel.createShareSessionData.observe(this) {
            dismissLoadingExt()
            parseDataState(
                it,
                CreateShareSessionObserver(this),
                { error -> ToastUtils.showShort(error.errorMsg) }
            )
        }

        // Registered with observeForever, so balance errors reach the dialog whatever the
        // activity's lifecycle state is.
        observeUntilDestroy(viewModel.checkBalanceData) {
            parseDataState(
                it,
                ScreenSharingRemainingTimeHandler(this),
                { error -> showInsufficientBalanceDialog(error.errorMsg) }
            )
        }
        viewModel.switchLanguage.observe(this) {
            parseDataState(
                it,
                { data: String -> Log.d(TAG, "switchLanguage: $data") }
            )
        }
        observeUntilDestroy(viewModel.startDeductBalanceData) {
            parseDataState(
                it,
                ResumeOrStartHandler(this),
                ErrorStateHandler(this)
            )
        }
        // The start sequence runs through these observers: azKeyData goes to
        // StartDeductionHandler, startDeductBalanceData to ResumeOrStartHandler, and an error in
        // either goes to ErrorStateHandler.
        observeUntilDestroy(viewModel.azKeyData) {
            parseDataState(
                it,
                StartDeductionHandler(this),
                ErrorStateHandler(this)
            )
        }
        // Replies to the createSession request that initWebSocketEngine makes when it holds no
        // session id.
        observeUntilDestroy(viewModel.createSessionData) {
            parseDataState(
                it,
                SessionDataHandler(this),
                SessionErrorHandler(this)
            )
        }
        // Replies to the heartbeat that the keep-up loop sends every 25 s.
        observeUntilDestroy(viewModel.keepupData) {
            parseDataState(
                it,
                KeepupDataObserver(this),
                KeepupErrorObserver(this)
            )
        }


        // Replies to the endTranslate report sent by endTrans.
        observeUntilDestroy(viewModel.endTranslationData) {
            parseDataState(
                it,
                EndTranslationObserver(this),
                EndTranslationErrorObserver(this)
            )
        }
    }

    /**
     * 显示余额不足弹窗
     * @param errorMsg 错误信息
     */
    fun showInsufficientBalanceDialog(errorMsg: String) {
        // 如果弹窗已经显示，直接返回
        if (isInsufficientBalanceDialogShowing) return
        
        // Set before the dialog is built, so a second error arriving in the meantime is ignored.
        // Confirming opens RechargeActivity, and confirm, cancel and dismiss all clear the flag.
        isInsufficientBalanceDialogShowing = true
        
        // 创建自定义弹窗
        val dialog = CustomDialog(
            this,
            "温馨提示",
            errorMsg,
            cancelTxt = "取消",
            confirmTxt = "去充值"
        )
        
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                // 跳转到充值页面
                val intent = Intent(this@SimultaneousScreenSharingActivity, RechargeActivity::class.java)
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
    
    /**
     * 初始化翻译引擎
     */
    fun initTranslationEngine() {
        Log.d(TAG, "初始化翻译引擎: $currentEngineType")
        
        // Dispatches on the engine chosen in onCreate, or on the one the recognizer's connection
        // fallback switched to.
        when (currentEngineType) {
            TranslationEngineType.SDK -> {
                initSdkEngine()
            }
            TranslationEngineType.WEBSOCKET -> {
                initWebSocketEngine()
            }
            else -> {}
        }
        
    }
    
    /**
     * 初始化SDK引擎
     */
    private fun initSdkEngine() {
        try {
            // Keep this mapping in step with startWebSocketEngine.
            val config = TranslationConfig(
                sourceLanguageCode = this.fromCode,
                sourceLanguageTarget = fromTarget,
                sourceLanguageName = fromName,
                targetLanguageCode = toCode,
                targetLanguageTarget = toTarget,
                targetLanguageName = toName,
                subscriptionKey = speechSubscriptionKey ?: "",
                serviceRegion = serviceRegion,
                azureKeyId = k_id,
                aiModel = this.currentModel,
                audioPath = mOrgAudioPath,
                translationType = translationType
            )
            
            Log.d(TAG, "SDK配置 - 源语言: $fromCode -> $fromTarget")
            Log.d(TAG, "SDK配置 - 目标语言: $toCode -> $toTarget")
            
            // The listener is attached before initialize, so the engine has it from its very first
            // callback.
            translationEngine = SdkTranslationEngine().apply {
                setListener(createEngineListener())
            }
            
            translationEngine?.initialize(config)
            Log.d(TAG, "SDK引擎初始化成功")
            
            // 立即开始翻译
            translationEngine?.startTranslation()
            // isPlaying is set as soon as startTranslation returns, and setState then starts the
            // heartbeat with its 25 s delay and starts the chronometer.
            isPlaying = true
            setState()
            
        } catch (e: Exception) {
            Log.e(TAG, "初始化SDK引擎失败", e)
            ToastUtils.showShort("初始化失败: ${e.message}")
        }
    }
    
    /**
     * 初始化WebSocket引擎
     */
    private fun initWebSocketEngine() {
        // Without a session id, this only calls viewModel.createSession and returns, leaving the
        // reply to the createSessionData observer in createObserver. With an id, the engine starts
        // at once.
        try {
            // 确保语言配置已加载
            ensureLanguageConfigLoaded()
            
            // 如果没有sessionId，先获取
            if (websocketSessionId.isEmpty()) {
                // 调用获取sessionId的方法
                viewModel.createSession("bilingual")
                return // 等待sessionId返回后再初始化
            }
            
            // 有sessionId直接初始化
            startWebSocketEngine()
            
        } catch (e: Exception) {
            Log.e(TAG, "初始化WebSocket引擎失败", e)
            ToastUtils.showShort("初始化失败: ${e.message}")
        }
    }
    
    /**
     * 启动WebSocket引擎
     */
    fun startWebSocketEngine() {
        try {
            // Same mapping as initSdkEngine, plus the WebSocket session id.
            val config = TranslationConfig(
                sourceLanguageCode = this.fromCode,
                sourceLanguageTarget = fromTarget,
                sourceLanguageName = fromName,
                targetLanguageCode = toCode,
                targetLanguageTarget = toTarget,
                targetLanguageName = toName,
                subscriptionKey = speechSubscriptionKey ?: "",
                serviceRegion = serviceRegion,
                sessionId = websocketSessionId,
                azureKeyId = k_id,
                aiModel = this.currentModel,
                audioPath = mOrgAudioPath,
                translationType = translationType
            )
            
            Log.d(TAG, "WebSocket配置 - 源语言: $fromCode -> $fromTarget")
            Log.d(TAG, "WebSocket配置 - 目标语言: $toCode -> $toTarget")
            
            translationEngine = WebSocketTranslationEngine().apply {
                setListener(createEngineListener())
            }
            
            translationEngine?.initialize(config)
            Log.d(TAG, "WebSocket引擎初始化成功")
            
            // 立即开始翻译
            translationEngine?.startTranslation()
            isPlaying = true
            setState()
            
        } catch (e: Exception) {
            Log.e(TAG, "启动WebSocket引擎失败", e)
            ToastUtils.showShort("启动失败: ${e.message}")
        }
    }

    /**
     * Builds the engine listener, which routes engine results into the same contents list,
     * adapter, overlay broadcast and share socket that the recognizer path uses.
     */
    private fun createEngineListener(): TranslationEngineListener {
        return object : TranslationEngineListener {
            /**
             * Engine callbacks are handled through runOnUiThread, so UI work happens on the main
             * thread. A partial result updates the adapter's recognizing row, anchors the list
             * once it overflows, refreshes the character count and reaches the overlay and share
             * viewers. Unlike the recognizer path, the partial lengths are not trimmed here, so a
             * partial of ' Hi' counts 3.
             */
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
             * A final result is appended under the contents lock, and the record is saved on the
             * callback thread while the lock is still held. The adapter confirmation, the count
             * and the broadcasts follow on the UI thread.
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

            /**
             * Session start is where the chronometer resumes and the heartbeat begins, with its
             * first beat 25 s later. The loading dialog from the start sequence is dismissed here
             * as well.
             */
            override fun onSessionStarted() {
                Log.d(TAG, "翻译会话已启动")
                runOnUiThread {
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

    /**
     * Builds the TranslationRecognizer and attaches its listeners. setState then starts continuous
     * recognition.
     */
    fun initSynth() {
        // 根据可用的认证方式初始化配置
        speechConfig = if (speechSubscriptionKey.isNullOrEmpty()) {
            // An empty subscription key switches to token authorisation with authToken; both forms
            // use serviceRegion.
            SpeechTranslationConfig.fromAuthorizationToken(authToken, serviceRegion)
        } else {
            SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, serviceRegion)
        }

        Log.d(TAG, "fromCode:::$fromCode" + "toCode:::" + toCode)

        // The recognition language is fromCode, and the only translation target added is toCode.
        speechConfig?.apply {
            setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm)
            setSpeechRecognitionLanguage(fromCode)
            addTargetLanguage(toCode)
        }

        // The recognizer takes audioConfig from getPermission or resumeTranslation. Without a
        // speech config no recognizer is made, and setState finds nothing to start.
        speechConfig?.let {
            synthesizer = TranslationRecognizer(it, audioConfig)
        }

        // 如果不是从暂停状态恢复，才清空内容
        if (!isResumingFromPause) {
            // A fresh start drops old items, while a rebuild during a resume keeps what has
            // already been recognised.
            contents.clear()
        }

        // Listeners are attached before setState starts continuous recognition, so the first
        // results are not lost.
        setupLogs()
        isPlaying = true  // 设置播放状态
        setState()  // 更新UI状态
    }

    /**
     * Called from setState on a fresh start only: the chronometer replaces the tips text.
     */
    private fun startTranslationAnimation() {
        // 显示计时器，隐藏提示
        data.chronometer.visibility = View.VISIBLE
        data.tvTips.visibility = View.GONE

    }

    /**
     * Makes the language bar visible and fully opaque again, then reapplies the play icon for the
     * current state.
     */
    private fun resetTranslationAnimation() {
        // 重置语言图标状态
        data.languageBg.visibility = View.VISIBLE
        data.languageBg.alpha = 1f
        updateUIState()
    }

    // 根据当前状态更新播放按钮
    private fun updateUIState() {
        // Maps currentState to the play icon, with separate icon sets for gj and ai. PROCESSING
        // keeps the current icon and only dims it to 0.7, and every other state restores full
        // opacity.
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
    }

    /**
     * Applies isPlaying and currentState everywhere at once: share status, play icon, heartbeat,
     * recognizer, chronometer and loading dialog.
     */
    internal fun setState(isPausing: Boolean = false) {
        Log.d(TAG, "setState: $currentState")
        // Share viewers learn the new state first: playing without pausing sends RESUMED, pausing
        // sends PAUSED, and neither sends STOPPED.
        if (isScreenSharing && webSocketManager != null) {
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
        // Heartbeats follow isPlaying: they start with a 25 s delay or they stop. Because
        // startKeepupTimer keeps an existing loop, repeated setState calls do not push back the
        // next beat.
        if(isPlaying){
            startKeepupTimer(true)
        }else{
            stopKeepupTimer()
        }
        // Continuous recognition starts or stops on an IO coroutine in GlobalScope, where get()
        // waits for the SDK. It is not tied to the activity's scope, so a stop issued while the
        // activity finishes still completes.
        synthesizer?.let {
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

        // For a stop rather than a pause, the ending loading dialog appears unless the recognizer
        // has already reported stopping, and the chronometer freezes. When playing, a resume
        // continues the chronometer and a fresh start calls start on it.
        if (!isPausing) {
            if (!isPlaying) {
                if(!isStop){
                    showLoadingExt("正在结束翻译中...", false)
                }
                data.chronometer.pause()

            } else {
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
     * Runs for both pause and end. A saved share session is ended either way, and while still
     * playing, the usage so far goes to endTranslate with the engine's billing type. The overlay
     * service is stopped and isPlaying cleared. Only isEnd returns the state to IDLE and clears
     * the resume flag, and setState then applies the outcome.
     */
    private fun endTrans(isPausing: Boolean = false, isEnd: Boolean = false) {
        Log.d(TAG, "关闭: ${characters_used} isPlaying:${isPlaying} isPausing:${isPausing} isEnd:${isEnd}")
        // 结束分享会话
        savedSessionId?.let {
            if (it.isNotEmpty()) {
                endShareSession(it)
            }
        }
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

        // Sends PAUSED for a pause and STOPPED for an end; setState below sends its own status as
        // well.
        if (isScreenSharing && webSocketManager != null) {
            val statusType = if (isPausing) WebSocketManager.StatusType.PAUSED else WebSocketManager.StatusType.STOPPED
            webSocketManager?.sendStatusUpdate(statusType)
        }
        if (isFloatingMode) {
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
        isPlaying = false
        if (isEnd) {
            currentState = TranslationState.IDLE
            isResumingFromPause = false // 重置暂停恢复标志
        }
        setState(isPausing)
    }

    /**
     * Ends the session for good. The SDK path stops continuous recognition and releases the
     * microphone. The WebSocket path stops its engine and drops the session id, so the next start
     * creates a new session. endTrans then reports usage and returns to IDLE, and the AI notes
     * dialog may follow.
     */
    private fun endTranslationFun(isFinshAct: Boolean = false){
        // 显示Loading状态
        showLoadingExt(this, "正在结束翻译...",false)
        Log.d(TAG, "endTranslationFun: $currentState")


        // 重置表示用户已开始共享
        hasUserStartedShare = false

        // 停止按钮缩放动画
        stopButtonScaleAnimation()

        // 根据当前引擎类型停止翻译
        when (currentEngineType) {
            TranslationEngineType.SDK -> {
                // Stop the speech recognizer
                Log.d(TAG, "SDK引擎：停止翻译")
                // The stop runs on a GlobalScope coroutine, and releaseMicrophoneStream runs
                // straight after it without waiting.
                synthesizer?.let { recognizer ->
                    GlobalScope.launch {
                        recognizer.stopContinuousRecognitionAsync().get()
                    }
                }
                releaseMicrophoneStream()
            }
            TranslationEngineType.WEBSOCKET -> {
                // Stop WebSocket engine
                Log.d(TAG, "WebSocket引擎：停止翻译")
                translationEngine?.stopTranslation()

                // 清空会话ID，以便下次开始时创建新会话
                websocketSessionId = ""
                Log.d(TAG, "已清空WebSocket会话ID，下次将创建新会话")
            }
        }
        
       // The UI reset is posted to the main thread. On the recognizer path, the final record is
       // written by its sessionStopped listener, not here.
       runOnUiThread {
            getData().tvTips.visibility = View.GONE
            getData().chronometer.pause()
            getData().chronometer.visibility = View.VISIBLE
            
            // 暂停动画
            resetTranslationAnimation()
        }

        // 保存翻译记录
        endTrans(false,true)
        dismissLoadingExt(this)
        // 显示AI笔记生成对话框
        if(is_show_aizj){
            showAiNotesGenerationDialog()
        }

        if (isFinshAct){
            // 在后台线程执行finish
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



    
    /**
     * 显示AI笔记生成对话框
     */
    private fun showAiNotesGenerationDialog() {
        // The show_ai_notes_dialog preference, true by default, is the only gate. The dialog
        // proposes a default title made from the translation type and the time.
        if (!SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)) {
            // 如果开关关闭，直接结束，不显示对话框
            return
        }
        
        // 生成固定名称
        val fixedFileName = generateFixedFileName()
        
        val dialog = com.taltania.client.widget.AiNotesGenerationDialog(
            this,
            fixedFileName
        )
        
        // 设置AI功能生成监听
        dialog.setOnGenerateListener { inputTitle, generateSummary, generateMindMap ->

                if (generateSummary) {
                    // AI摘要功能
                    performAiSummary(inputTitle)
                } else if (generateMindMap) {
                    // AI 思维导图功能
                    performAiMindmap(inputTitle)
                }
        }
        
        // 设置取消监听
        dialog.setOnCancelListener {
        }
        

        // 设置不再提示监听
        dialog.setOnNoMoreTipsListener(ShowAiNotesDialogToggle)
        
        // A title edited in the dialog is written into the saved record. When both AI options are
        // chosen, the generate listener runs only the summary.
        dialog.setOnTitleChangeListener { newTitle ->
            updateTranslationRecordTitle(newTitle)
        }

        dialog.show()
    }

    /**
     * 生成固定文件名
     * 格式：同传/AI同传 + MM-dd HH:mm
     */
    private fun generateFixedFileName(): String {
        // Produces the AI label for ai or the plain label otherwise, then a space and the current
        // time as MM-dd HH:mm.
        val currentTime = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        val dateTimeStr = dateFormat.format(Date(currentTime))
        
        val typeStr = if (translationType == "ai") "AI同传" else "同传"
        return "$typeStr $dateTimeStr"
    }

    /**
     * 更新翻译记录标题
     */
    private fun updateTranslationRecordTitle(newTitle: String) {
        // Rewrites the record on an IO coroutine: the JSON is read, its title replaced and the
        // file written back. It targets translation_<startTime>.json, so it has to run before a
        // new session resets startTime, and a missing file is skipped without a message.
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // 读取原始记录文件
                    val fileName = "translation_${startTime}.json"
                    val recordFile = File(getTranslationDir(), fileName)
                    
                    if (recordFile.exists()) {
                        val jsonString = recordFile.readText()
                        val translateHisModel = Gson().fromJson(
                            jsonString,
                            com.taltania.client.bean.TranslateHisModel::class.java
                        )
                        
                        // 更新标题
                        translateHisModel.title = newTitle
                        
                        // 保存更新后的记录
                        val updatedJson = Gson().toJson(translateHisModel)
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
     * 打开历史详情页生成AI摘要
     */
    private fun performAiSummary(title: String) {
        // The history screen finds the record through the time extra, which is startTime and
        // therefore the number in the record's file name. The type extra chooses summary or mind
        // map.
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "summary")
        startActivity(intent)
    }

    /**
     * 打开历史详情页生成AI 思维导图
     */
    private fun performAiMindmap(title: String) {
        val intent = Intent(this, HistoryDetailActivity::class.java)
        intent.putExtra("time", startTime)
        intent.putExtra("type", "mindmap")
        startActivity(intent)
    }

    /**
     * 清空翻译内容
     */
    private fun clearTranslationContent() {
        // 重置状态为空闲，允许重新开始
        currentState = TranslationState.IDLE
        // Resets the screen state after the final save. The transcript itself stays in contents
        // and the adapter until the next preparePlay clears it.
        characters_used = 0L
        if (translationType == "ai"){
            getData().ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        }else{
            getData().ivPlay.setImageResource(R.drawable.ic_voice2)
        }

        getData().chronometer.pause()



        anchorBottom = false
        
        // 重置列表滚动状态
        val layoutManager = getData().rvTranslations.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
        layoutManager?.stackFromEnd = false
        
        Log.d(TAG, "翻译内容已清空，准备重新开始")
    }
    


    
    /**
     * 获取翻译时长
     */
    private fun getTranslationDuration(): Long {
        return getData().chronometer.elapsedTime
    }
    





    /**
     * Final save, run by the recognizer's sessionStopped listener on an SDK thread. It rewrites
     * the same translation_<startTime>.json as the incremental saves, with an empty title, the gj
     * or ai description and the paused flag false, then resets the screen on the main thread.
     */
    private fun finalizeAudioRecord() {
        try {
            // Create file directory
            val dir = File(getTranslationDir())
            if (!dir.exists()) {
                dir.mkdirs()
            }


            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))

            // Use the same filename for final save
            val fileName = "translation_${startTime}.json"
            val file = File(dir, fileName)
            
            // Build complete display text
            val fullDisplayText = buildCurrentDisplayText()

            // 计算翻译时长
            val duration = getTranslationDuration()
            val title =  ""
            // Create final recording model
            val desceri =  if(translationType == "gj") {
                "高精同传$timeFormat"
            } else {
                "AI同传$timeFormat"
            }
            val finalRecord = TranslateHisModel(
                name,
                startTime,
                fromName,
                toName,
                fullDisplayText,
                title,
                contents.toMutableList(),
                duration,
                mOrgAudioPath,
                false,
                false,
                desceri,
                type = translationType
            )
            
            // Save final data
            val json = Gson().toJson(finalRecord)
            file.writeText(json)
            
            Log.d(TAG, "Final save completed: ${file.absolutePath}")
            
            // 切换到主线程清空内容
            runOnUiThread {
                clearTranslationContent()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error finalizing audio record", e)
            e.printStackTrace()
            
            // 切换到主线程显示错误
            runOnUiThread {
                ToastUtils.showShort("保存记录失败: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Sums the trimmed lengths of both texts across contents: items ('  Hello ', '你好') and ('',
     * '') count 5 + 2 + 0 = 7. Image and annotation items have empty text and count nothing.
     */
    private fun calculateCharactersUsed(): Long {
        var charactersUsed: Long = 0
        for (item in contents) {
            charactersUsed += item.originalContent.trim().length + item.content.trim().length
        }
        return charactersUsed
    }


    /**
     * 发送悬浮窗口广播更新翻译内容
     */
    private fun sendFloatingWindowBroadcast() {
        // Sends the full display text, or the waiting placeholder, to the overlay as a broadcast
        // with the update action.
        try {
            // 使用当前显示的内容
            val fullContent = buildCurrentDisplayText()
            
            // 调试日志
            Log.d(TAG, "准备发送广播: pausedContents=${pausedContents.size}, contents=${contents.size}")
            if (fullContent.isEmpty()) {
                Log.w(TAG, "警告: 发送的翻译内容为空!")
            }

            // 发送广播
            val intent = Intent("com.taltania.client.ACTION_UPDATE_TRANSLATION")
            intent.putExtra("original_text", fullContent)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sendBroadcast(intent)

            Log.d(TAG, "已发送翻译内容广播: 内容长度=${fullContent.length}")
        } catch (e: Exception) {
            Log.e(TAG, "发送广播失败", e)
            e.printStackTrace()

        }
    }

    /**
     * Scroll to bottom
     */
    private fun scrollToBottom() {
        // Posted so it runs after pending adapter changes have been laid out. The smooth scroll
        // fires onScrolled, and the 150 ms stop check afterwards turns following back on.
        getData().rvTranslations.post {
            val lastItemPosition = getTranslationAdapter().getLastItemPosition()
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
            }
        }
    }

    /**
     * Scroll to bottom (for activity)
     */
    private fun scrollToBottomActivity() {
        // The same posted smooth scroll, plus a bottom padding of at least dp_20.
        getData().rvTranslations.post {
            val lastItemPosition = getTranslationAdapter().getLastItemPosition()
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
                // Add padding for better visibility when scrolling to bottom
                addBottomPadding()
            }
        }
    }
    /**
     * Add bottom padding to RecyclerView for better visibility
     */
    private fun addBottomPadding() {
        // Only raises the bottom padding; an existing padding of dp_20 or more is left as it is.
        val paddingBottom = getData().rvTranslations.paddingBottom
        val additionalPadding = resources.getDimensionPixelSize(R.dimen.dp_20)
        
        if (paddingBottom < additionalPadding) {
            getData().rvTranslations.setPadding(
                getData().rvTranslations.paddingLeft,
                getData().rvTranslations.paddingTop,
                getData().rvTranslations.paddingRight,
                additionalPadding
            )
        }
    }


    /**
     * 更新语言提示文本
     */
     fun updateLanguageHint() {
        // Labels longer than four characters are cut to their first two characters plus an
        // ellipsis, so a six-character name shrinks to two characters and ..., while names of four
        // or fewer stay whole. Empty labels fall back to generic names.
        val from = getData().translateFrom.text.toString().takeIf { it.isNotEmpty() } ?: "源语言"
        val to = getData().translateTo.text.toString().takeIf { it.isNotEmpty() } ?: "目标语言"
        val hint = if (from.length > 4) {
            "${from.take(2)}..."
        } else {
            from
        }
        
        val hint2 = if (to.length > 4) {
            "${to.take(2)}..."
        } else {
            to
        }
        


    }


     /**
      * Replays every confirmed item, in list order, as final text to viewers who have just
      * connected.
      */
     private fun sendHistoryToShare() {
        contents.forEach { item ->
            webSocketManager?.sendTranslationUpdate(
                item.originalContent,
                item.content,
                false
            )
        }
    }

    /**
     * 获取当前翻译播放状态
     */
    fun isTranslationActive(): Boolean {
        // Either the flag or the state counts, so the gap during an SDK resume between setting
        // PLAYING and setting isPlaying is still reported as active.
        return isPlaying || currentState == TranslationState.PLAYING
    }

    /**
     * Sends the language pair to the view model, and the reply arrives at createShareSessionData.
     */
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
        // Maps the string onto a status type, and any string not listed, such as connected, falls
        // back to PAUSED. Nothing is sent unless a share connection is marked active.
        if (!isScreenSharing || webSocketManager == null) return
        
        try {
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
        // The socket URL carries the session id as its last path segment. Every listener callback
        // switches to the UI thread before touching share state.
        val wsUrl = "wss://share.example/ws/share_translation/$sessionId/"
        Log.d(TAG, "连接WebSocket: $wsUrl")

        webSocketManager = WebSocketManager(sessionId, wsUrl)
        
        webSocketManager?.connect(object : WebSocketManager.WebSocketListener {
            override fun onConnected() {
                // Sharing is marked ACTIVE before anything is sent, because sendStatusMessage and
                // the recognizers check isScreenSharing. Viewers then receive the current play
                // state and the transcript so far.
                runOnUiThread {
                    currentShareState = ShareState.ACTIVE
                    isScreenSharing = true
                   ToastUtils.showShort("屏幕共享已开启")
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
        // DISCONNECTED is sent before the socket closes, while the connection can still carry it.
        webSocketManager?.let {
            it?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
            it?.disconnect()
        }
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
        // Attaches the four recognizer listeners. The two builders collect one recognized
        // sentence's original and translated text, and they are emptied after each item is stored.
        val saveContent: StringBuilder = StringBuilder()
        val saveResultContent: StringBuilder = StringBuilder()
        synthesizer?.apply {
            /**
             *  Signals that the speech service is resulted for translating speech recognition for specified languages.
             *  Updates the subtitles during translating process
             */
            recognizing.addEventListener { o, e ->
                if (e.result.reason == ResultReason.TranslatingSpeech) {
                    microphoneStream?.getCurrentVolume()
                    // Partial results arrive on an SDK thread, and each one is handed to the
                    // companion onRecognizing on the UI thread.
                    if (!isRecognizingUpdatePending) {
                        isRecognizingUpdatePending = true
                    }
                    // 更新UI以显示实时识别内容
                    runOnUiThread {
                        onRecognizing(e, this@SimultaneousScreenSharingActivity)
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
                    // Only TranslatedSpeech results become items. With one target language, the
                    // loop appends exactly one translation.
                    saveContent.append("" + e.result.text)

                    for (element in e.result.translations.entries) {
                        saveResultContent.append("" + element.value)
                    }
                    synchronized(contents) {
                        val currentTime = System.currentTimeMillis()
                        // The SDK reports duration and offset in 100-nanosecond ticks, and
                        // dividing by 10,000 gives milliseconds: 25,000,000 ticks become 2,500 ms.
                        val item = ContentItem(
                            currentTime,
                            saveContent.toString(),
                            saveResultContent.toString(),
                            e.result.duration.toInt() / 10000,
                            ((e.offset).toLong() / 10000).toInt()
                        )
                        Log.d(TAG, "添加新内容项: 原文长度=${item.originalContent.length}, 译文长度=${item.content.length}")
                        contents.add(item)
                        
                        // 如果正在共享，通过WebSocket发送翻译更新
                        if (isScreenSharing && webSocketManager != null) {
                            // Final text goes to viewers while the lock is still held, in the same
                            // order the items are added.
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
                        // The adapter's partial row becomes a confirmed row, and the count is then
                        // recomputed from contents alone, dropping the partial share added during
                        // recognition.
                        translationAdapter.confirmRecognizingItem()
                        characters_used = calculateCharactersUsed()
                        // 用户未手动滑动时才自动滚动
                        if (shouldScrollToBottom && !isSlide) {
                            requestAutoScroll()
                        }
                        // 如果当前处于悬浮窗模式，发送实时更新广播
                        if (isFloatingMode) {
                            sendFloatingWindowBroadcast()
                        }
                    }
                } else if (e.result.reason == ResultReason.NoMatch) {
                    // 清除空的识别项
                    Log.e(TAG, "setupLogs: NoMatch")
                    runOnUiThread {
                        // A NoMatch result carries no recognised text, so no item is stored and
                        // only the adapter's clearEmptyRecognizingItem runs on the UI thread.
                        translationAdapter.clearEmptyRecognizingItem()
                    }

                }
            }
            /**
             * Signals that the speech service is canceled, caused by error or user's
             * request to cancel. Updates error/cancel information
             */
            canceled.addEventListener { o, e ->
                Log.e(TAG, "setupLogs: canceled")
                // Only cancellations with reason Error are handled. Each one goes to analytics and
                // is reported with k_id through uploadKeyError before the two recovery checks
                // below.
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
                    viewModel.uploadKeyError(k_id, e.errorCode.toString(), e.errorDetails)

                    // 认证错误时重置状态并自动重试
                    if (e.errorCode.toString().contains("Authentication")) {
                        // An authentication failure resets the session and retries. The state goes
                        // to IDLE and isPlaying to false before endTrans runs, so endTrans skips
                        // the endTranslate report. After 800 ms the play button's start path runs
                        // again, but only if the state is still IDLE. preparePlay then clears the
                        // transcript and sets a new startTime, so the retry writes a new record.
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
                        // On the SDK path, a lost connection releases the engine, recognizer and
                        // speech config and switches to the WebSocket engine. The choice is saved
                        // to preferences, so later sessions and onCreate keep it. On the WebSocket
                        // path it only shows a warning. Either way the session is reset and
                        // retried after 800 ms, as in the authentication case.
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
                // A pause is under way while the state is PROCESSING (set by the play button).
                if (currentState != TranslationState.PAUSED && currentState != TranslationState.PROCESSING && !isResumingFromPause) {
                    // mNewAudioPath is fixed here for shareAudio. finalizeAudioRecord then writes
                    // the record and resets the screen through clearTranslationContent.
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
                    // Realigns the record name with the recognizer's actual start. Items saved
                    // before this point, under the time preparePlay set, stay in a file named
                    // after that earlier time.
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
     * 增量保存音频记录到本地文件
     */
    private fun saveAudioRecordIncremental() {
        // Rewrites the whole session file on every call, so the latest write always holds the
        // complete transcript. Callers include recognizer threads that hold the contents lock and
        // the UI thread, and contents.toMutableList takes a snapshot for the JSON.
        try {
            // 获取保存目录
            val directory = File(getTranslationDir())
            if (!directory.exists()) {
                directory.mkdirs()
            }

            val fileName = "translation_$startTime.json"
            val file = File(directory, fileName)

            // 构建完整的翻译文本
            val hisText = buildCurrentDisplayText()

            // The record stores the chronometer's elapsed time and a flag that is true only while
            // the state is PAUSED, so a record saved during a pause is marked as paused.
            val duration = getTranslationDuration()
            val timestamp =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            
            // 从SharedPreferences读取最新的translationType
            try {
                // The type is reread on every save, so the saved title and type follow the current
                // preference.
                val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
                translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "gj"
                Log.d(TAG, "Retrieved translation type: $translationType")
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving translation type", e)
                translationType = "gj"
            }
            
            // The description is the gj or ai label followed by the session's start time, the same
            // form finalizeAudioRecord writes.
            val customTitle = if (translationType == "gj") "高精同传$timestamp" else "AI同传$timestamp"

            // 创建完整的TranslateHisModel对象
            val historyRecord = TranslateHisModel(
                name,
                startTime,
                fromName,
                toName,
                hisText,
                "",
                contents.toMutableList(),
                duration,
                mOrgAudioPath,
                false,
                currentState === TranslationState.PAUSED,
                customTitle,
                type = translationType
            )

            // 转换为JSON并保存到本地文件
            val fileContent = Gson().toJson(historyRecord)
            file.writeText(fileContent)

            Log.d(TAG, "Incremental save completed: ${file.absolutePath}")

        } catch (e: Exception) {
            Log.e(TAG, "Error during incremental save", e)
            e.printStackTrace()
        }
    }

    /**
     * Continues a paused session with the same audio file, in a way that depends on the engine.
     */
    private fun resumeTranslation() {
        // SDK resume. The state becomes PLAYING at once. Then, on an IO coroutine, the microphone
        // resumes, or is recreated to record into the same path when it is missing or when resume
        // throws. Back on the main thread, the button is re-enabled, the heartbeat started and
        // resumeTranslationFromPause called.
        when (currentEngineType) {
            TranslationEngineType.SDK -> {
                // SDK引擎恢复
                Log.d(TAG, "SDK引擎：恢复翻译")
                // Set before anything else, so initSynth, setState and the session listeners treat
                // the restart that follows as a continuation.
                isResumingFromPause = true // 设置暂停恢复标志
                
                // 如果正在投屏，发送恢复状态
                if (isScreenSharing) {
                    webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
                }

                data.chronometer.resume()
                currentState = TranslationState.PLAYING

                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The path is captured first and put back after the stream work, so the
                        // whole session keeps writing one audio file.
                        val currentAudioPath = mOrgAudioPath
                        Log.d(TAG, "保存当前音频文件路径: $currentAudioPath")

                        // 重新创建音频流
                        // 如果录音流为空，才创建新的AudioConfig
                        if (microphoneStream == null) {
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
                            setButtonClickable(true)
                            startKeepupTimer(true)
                            // 重新获取心跳签名：开始扣费成功后重新启动识别
                            resumeTranslationFromPause()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "继续翻译时出错", e)
                        // On failure the button is re-enabled, but the state stays PLAYING.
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
                // The WebSocket resume needs no audio setup here: the engine resumes its session,
                // and the heartbeat restarts with an immediate first beat because
                // delayFirstExecution defaults to false.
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
            // Both engines pause their audio first, then the shared steps run. The SDK recognizer
            // stops on a GlobalScope coroutine, and the microphone pauses without closing, so
            // resumeTranslation can continue the same file.
            TranslationEngineType.SDK -> {
                // SDK引擎暂停
                Log.d(TAG, "SDK引擎：暂停翻译")

                // 先停止合成器和录音
                synthesizer?.let { synth ->
                    GlobalScope.launch {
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

        // By this point endTrans(true) has sent PAUSED to viewers, reported usage, ended any share
        // session and stopped the recognizer through setState. What remains hides the timer, stops
        // the heartbeat, settles in PAUSED, saves a record flagged as paused and re-enables the
        // button.
        data.chronometer.pause()
        data.chronometer.visibility = View.GONE
        data.tvTips.visibility = View.VISIBLE

        // 停止保活定时器
        stopKeepupTimer()

        // 更新UI状态为暂停
        isPlaying = false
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
        // Records live in translations/user_<id> under the app's external files directory, with
        // default as the id when no user is cached. The non-null assertion throws if external
        // storage is unavailable.
        val baseDir = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val dir = "$baseDir/translations/user_$userId"
        Log.d(TAG, "Translation directory: $dir")
        return dir
    }

    override fun onPause() {
        super.onPause()
        
        // 通知WebSocket暂停状态
        if (isScreenSharing) {
            // Viewers see PAUSED whenever this screen leaves the foreground, including when the
            // overlay takes over, and onResume sends RESUMED.
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
    }

    override fun onDestroy() {
        // Teardown order: the camera executor, share connection, heartbeat and engine go first,
        // then the UI and the receiver. When isBackgroundMode is set, the method returns before
        // the overlay, recognizer and microphone are released.
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.DISCONNECTED)
        }
        webSocketManager?.disconnect()
        pausedContents.clear()
        stopKeepupTimer()
        
        // 释放翻译引擎资源
        try {
            translationEngine?.release()
            translationEngine = null
            Log.d(TAG, "翻译引擎资源已释放")
        } catch (e: Exception) {
            Log.e(TAG, "释放翻译引擎资源失败", e)
        }
        
        // 停止按钮放大动画
        stopButtonScaleAnimation()
        // 隐藏计时器和翻译服务提示
        getData().chronometer.isVisible = false
        getData().tvTips.isVisible = false

        // 注销悬浮窗广播接收器
        try {
            unregisterReceiver(floatingWindowReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "注销悬浮窗广播接收器失败", e)
        }

        // 检查是否应用在后台模式，如果是则保持录音和翻译
        if (isBackgroundMode) {
            Log.d(TAG, "应用在后台模式，保持录音和翻译")
            // 应用在后台模式，不销毁资源，让录音和翻译继续
            super.onDestroy()
            return
        }

        // 关闭悬浮窗服务
        if (isFloatingMode) {
            try {
                Log.d(TAG, "应用销毁，正在关闭悬浮窗服务...")
                val serviceIntent = Intent(this, FloatingTranslationService::class.java)
                stopService(serviceIntent)
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        // 恢复语言背景为原始状态
        getData().languageBg.isVisible = true
        getData().languageBg.alpha = 1.0f

        // 恢复content_container的margin-top到原来的状态
        if (isAnimationRunning) {
            try {
                // Restores a 25 dp top margin, and only when the parent is a LinearLayout.
                val containerParams = getData().layoutContentContainer.layoutParams
                if (containerParams is LinearLayout.LayoutParams) {
                    containerParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_25)
                    getData().layoutContentContainer.requestLayout()
                } else {
                    Log.w(TAG, "layoutContentContainer的LayoutParams类型不是LinearLayout.LayoutParams: ${containerParams.javaClass.name}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "恢复布局边距时出错", e)
            }
        }

        // 注销AppUtils的应用状态变化监听器
        AppUtils.unregisterAppStatusChangedListener(statusChangeListener)

        // The recognizer is stopped and closed on a GlobalScope IO coroutine, which keeps running
        // after destruction cancels the activity's own scope.
        if (synthesizer != null) {
            try {
                // 在后台线程中清理资源，避免阻塞UI线程
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        synthesizer?.stopContinuousRecognitionAsync()
                        withContext(Dispatchers.IO) {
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

        // 释放配置对象
        speechConfig?.close()
        // 释放麦克风独占，便于下次录音成功
        releaseMicrophoneStream()

        // 移除滚动停止检测
        scrollStopRunnable?.let { getData().rvTranslations.removeCallbacks(it) }
        scrollStopRunnable = null
        savedSessionId = null
        super.onDestroy()
    }

    /**
     * Mid-session, leaving is blocked with a toast. In IDLE the activity finishes at once. PAUSED
     * or PROCESSING asks to end and save, which runs endTranslationFun but does not itself finish
     * the activity.
     */
    override fun finish() {
        if (isPlaying) {
            ToastUtils.showShort("请结束翻译后退出")
        } else if (currentState == TranslationState.IDLE) {
            super.finish()
        } else {
            FinshTransDialog()
        }
    }

    /**
     * 初始化Tab切换功能
     */
    private fun setupTabSwitching() {
        // 默认选中第一个tab（实时翻译）
        updateTabIndicator(0)

        // Tab点击事件
        getData().tabTranslation.setOnClickListener {
            switchToTab(0)
        }

        getData().tabShare.setOnClickListener {
            switchToTab(1)
        }
    }

    /**
     * 切换到指定的Tab
     */
    private fun switchToTab(tabIndex: Int) {
        // Tapping the tab that is already shown does nothing.
        if (currentTab == tabIndex) return

        currentTab = tabIndex

        when (tabIndex) {
            0 -> {
                // 切换到实时翻译Tab
                getData().contentTranslation.isVisible = true
                getData().contentShare.isVisible = false
                // 停止放大动画并显示底部按钮
                stopButtonScaleAnimation()
                
                // 显示底部的时间和收藏按钮
                getData().layoutBottomContainer.isVisible = true
                
                // 恢复内容容器的底部边距
                val containerParams =
                    getData().layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
                // Converts 60 dp to pixels, for example 180 px at density 3.0, leaving room for
                // the bottom controls shown on this tab.
                containerParams?.bottomMargin = (60 * resources.displayMetrics.density).toInt()
                getData().layoutContentContainer.layoutParams = containerParams
                
                // 更新Tab样式
                getData().tabTranslation.setTextColor(Color.parseColor("#2196F3"))
                getData().tabTranslation.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)

                getData().tabShare.setTextColor(Color.parseColor("#666666"))
                getData().tabShare.setTypeface(android.graphics.Typeface.DEFAULT)

                // 更新指示器
                updateTabIndicator(0)
            }

            1 -> {
                // 切换到扫码分享Tab
                getData().contentTranslation.isVisible = false
                getData().contentShare.isVisible = true
                // 隐藏底部的时间和收藏按钮
                getData().layoutBottomContainer.isVisible = false
                
                // 移除内容容器的底部边距，使其可以滚动到底部
                val containerParams =
                    getData().layoutContentContainer.layoutParams as? ViewGroup.MarginLayoutParams
                // The share tab hides the bottom controls, so the margin drops to zero.
                containerParams?.bottomMargin = 0
                getData().layoutContentContainer.layoutParams = containerParams
                
                // 更新Tab样式
                getData().tabTranslation.setTextColor(Color.parseColor("#666666"))
                getData().tabTranslation.setTypeface(android.graphics.Typeface.DEFAULT)

                getData().tabShare.setTextColor(Color.parseColor("#2196F3"))
                getData().tabShare.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)

                // 更新指示器
                updateTabIndicator(1)
                
                // 切换到扫码分享Tab时，开始放大动画提示用户
                if (shouldShowScaleHint()) {
                    // The hint is checked now and again 300 ms later, once the tab is laid out, so
                    // starting a share or ending the translation in that window cancels it.
                    getData().btnStartShare.postDelayed({
                        if (shouldShowScaleHint()) {
                            startButtonScaleAnimation()
                        }
                    }, 300) // 短暂延迟以确保UI已更新
                }
                
            }
        }
    }

    /**
     * 更新Tab指示器位置
     */
    private fun updateTabIndicator(tabIndex: Int) {
        // Posted so the indicator's width has been measured. The indicator is taken to start
        // centred on the screen, so the translation is the target minus that centre. On a 1080 px
        // screen with a 100 px indicator, tab 0 targets 220 against 490 and moves -270 px, and tab
        // 1 targets 760 and moves +270 px.
        getData().tabIndicator.post {
            val screenWidth = resources.displayMetrics.widthPixels
            val tabWidth = screenWidth / 2f

            val targetX = if (tabIndex == 0) {
                // 实时翻译Tab的中心位置
                tabWidth / 2f - getData().tabIndicator.width / 2f
            } else {
                // 扫码分享Tab的中心位置
                tabWidth * 1.5f - getData().tabIndicator.width / 2f
            }

            // 相对于父容器的位置，需要减去初始位置
            val initialX = screenWidth / 2f - getData().tabIndicator.width / 2f
            val animX = targetX - initialX

            getData().tabIndicator.animate()
                .translationX(animX)
                .setDuration(200)
                .start()
        }
    }

    /**
     * 设置扫码分享Tab
     */
    private fun setupShareTab() {
        // 开始实时翻译并共享按钮点击
        getData().btnStartShare.setOnClickListener {
            // 检查是否已开启同传翻译
            if (!isPlaying) {
                ToastUtils.showLong("请先开启同传翻译")
                return@setOnClickListener
            }

            // 标记用户已点击按钮
            hasUserStartedShare = true

            // 停止放大动画
            stopButtonScaleAnimation()

            // 如果有保存的会话ID，检查状态是否有效
            if (savedSessionId != null) {
                // A saved session id is first checked with the server, and
                // ShareStatusRestoreObserver handles the answer. Without an id, a new session is
                // created unless a connection is already live.
                showLoadingExt("检查分享状态...")
                getViewModel().getShareSessionStatus(savedSessionId!!)
            } else {
                // 如果还没有会话ID，检查是否正在分享
                if (!isScreenSharing) {
                    // 触发创建分享会话
                    startShareSession()
                } else {
                    ToastUtils.showShort("分享进行中，暂停或结束翻译会自动结束分享")
                }
            }
        }

        // 分享到微信按钮点击
        getData().btnShareWechat.setOnClickListener {
            shareToWechat()
        }

        // 复制链接按钮点击
        getData().btnCopyLink.setOnClickListener {
            // Copies a caption followed by the link as plain text; nothing happens before a share
            // link exists.
            shareUrl?.let { url ->
                try {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // 复制文案和链接
                    val text = "译翻翻-记录共享:$url"
                    val clip = ClipData.newPlainText("share_link", text)
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showShort("链接已复制到剪贴板")
                } catch (e: Exception) {
                    Log.e(TAG, "复制链接失败", e)
                    ToastUtils.showShort("复制失败")
                }
            }
        }

        // 保存二维码按钮点击
        getData().btnSaveQrcode.setOnClickListener {
            if (qrCodeBitmap != null) {
                saveQrCodeToGallery()
            } else {
                ToastUtils.showShort("请先点击开始按钮生成二维码")
            }
        }

        // 显示默认二维码
        initDefaultQRCode()
    }

    /**
     * 开始分享会话
     */
    internal fun startShareSession() {
        // 如果已经有会话ID且正在分享，直接返回
        if (savedSessionId != null && isScreenSharing) {
            // A live session is reused: the QR code is redrawn from shareUrl and no new request is
            // sent.
            runOnUiThread {
                ToastUtils.showShort("分享会话已创建")
            }
            // 生成二维码（使用已保存的URL）
            shareUrl?.let { url ->
                generateQRCode(url)
            }
            return
        }

        // The createShareSessionData observer dismisses this loading dialog on success or error.
        showLoadingExt("创建分享会话...")
        getViewModel().createShareSession(
            fromCode,
            toCode,
            fromName,
            toName
        )
    }

    /**
     * 生成二维码
     */
    internal fun generateQRCode(url: String) {
        try {
            val writer = QRCodeWriter()
            // The encoder returns a 512x512 matrix, which is written pixel by pixel into an
            // RGB_565 bitmap, black for set cells and white otherwise. That is 262,144 pixel
            // writes on the calling thread.
            val bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bitmap = createBitmap(width, height, Bitmap.Config.RGB_565)

            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap[x, y] =
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            qrCodeBitmap = bitmap
            getData().ivShareQrcode.setImageBitmap(bitmap)
        } catch (e: Exception) {
            Log.e(TAG, "生成二维码失败", e)
            ToastUtils.showShort("生成二维码失败")
        }
    }

    // 数据类
    data class TranslationPair(
        val original: String,
        val translated: String,
        val timestamp: Long = System.currentTimeMillis()
    )

    override fun setLayoutId(): Int = R.layout.activity_simultaneous_screen_sharing
    
    /**
     * 停止分享会话
     */
    internal fun stopShareSession() {
        // Tears sharing down locally without sending DISCONNECTED first, unlike stopScreenShare.
        // The share button, QR image and hint are reset on the UI thread, and savedSessionId is
        // cleared, so the next start creates a new session.
        try {
            webSocketManager?.disconnect()
            webSocketManager = null
            
            isScreenSharing = false
            savedSessionId = null
            shareUrl = null
            qrCodeBitmap = null
            hasUserStartedShare = false // 重置用户点击状态
            stopButtonScaleAnimation() // 停止动画
            
            runOnUiThread {
                // 恢复按钮为"开始"状态
                data.btnStartShare.text = "开始"
                data.btnStartShare.isEnabled = true
                data.btnStartShare.alpha = 1.0f
                
                // 加载默认二维码图片
                initDefaultQRCode()
                
                // 隐藏扫码提示
                data.tvShareHint.visibility = View.GONE
            }
            
            Log.d(TAG, "分享会话已自动结束")
            
        } catch (e: Exception) {
            Log.e(TAG, "停止分享会话失败", e)
        }
    }
    
    /**
     * 保存二维码到相册
     */
    private fun saveQrCodeToGallery() {
        try {
            // Inserts a PNG into MediaStore images. RELATIVE_PATH exists only from Android 10, so
            // older versions use the default location. The return inside use exits the whole
            // function because use is inline, and the stream is still closed.
            val bm = qrCodeBitmap ?: return
            val filename = "share_qrcode_" + System.currentTimeMillis() + ".png"

            // Android 10+ 使用 scoped storage MediaStore 写入
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }

            val resolver = contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                ToastUtils.showShort("保存失败")
                return
            }

            resolver.openOutputStream(uri).use { out ->
                if (out == null) {
                    ToastUtils.showShort("保存失败")
                    return
                }
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                ToastUtils.showShort("二维码已保存到相册")
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存二维码失败", e)
            ToastUtils.showShort("保存失败：${e.message}")
        }
    }
    
    /**
     * 加载默认二维码图片
     */
    private fun initDefaultQRCode() {
        // Shows a generic QR image from the server through Glide, with the placeholder shown while
        // loading and on errors. Share sessions replace it with their own code.
        try {
            // 使用Glide加载网络图片
            Glide.with(this)
                .load(serverUrl("https://www.qrhost.example/media/qr/qr_app_download.jpg"))
                .placeholder(R.drawable.ic_qrcode_placeholder) // 占位图
                .error(R.drawable.ic_qrcode_placeholder) // 加载失败时的图片
                .into(data.ivShareQrcode)
                
        } catch (e: Exception) {
            Log.e(TAG, "加载默认二维码失败", e)
            // 如果加载失败，显示占位图
            data.ivShareQrcode.setImageResource(R.drawable.ic_qrcode_placeholder)
        }
    }
    
    /**
     * 分享到微信
     */
    private fun shareToWechat() {
        // A local copy, so the smart cast to non-null holds across the whole block.
        val shareUrl = shareUrl
        if (shareUrl != null) {
            try {
                // 微信AppID
                val appId = "YOUR_WECHAT_APP_ID"
                if (appId.isEmpty()) {
                    ToastUtils.showShort("微信配置错误")
                    return
                }
                
                // 获取微信API实例
                val api: com.tencent.mm.opensdk.openapi.IWXAPI =
                    com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, appId)
                
                // 检查微信是否安装
                if (!api.isWXAppInstalled) {
                    ToastUtils.showShort("未安装微信，请安装微信后再试")
                    return
                }
                
                // 创建微信网页消息
                val webpageObject =
                    com.tencent.mm.opensdk.modelmsg.WXWebpageObject()
                webpageObject.webpageUrl = shareUrl
                
                // Shares the link as a web page card with a title, a description naming both
                // languages and the app's round logo as thumbnail. If the thumbnail fails, that is
                // logged and the card is sent without it.
                val msg = com.tencent.mm.opensdk.modelmsg.WXMediaMessage(webpageObject)
                msg.title = "译翻翻-记录共享"
                msg.description = "点击查看实时翻译记录，支持${fromName}到${toName}的翻译内容"
                
                // 设置消息扩展信息
                msg.messageExt = shareUrl
                
                // 设置缩略图（使用应用图标）
                try {
                    val bitmap = android.graphics.BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.logo_round_new2
                    )
                    msg.setThumbImage(bitmap)
                } catch (e: Exception) {
                    Log.w(TAG, "设置微信分享缩略图失败", e)
                }
                
                // 创建分享请求
                val req = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req()
                req.message = msg
                req.scene =
                    com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession // 分享到聊天界面
                // 发送请求
                api.sendReq(req)
                
            } catch (e: Exception) {
                Log.e(TAG, "分享到微信失败", e)
                ToastUtils.showShort("分享失败：${e.message}")
            }
        } else {
            ToastUtils.showShort("请先点击开始按钮生成分享链接")
        }
    }
    
    /**
     * 是否需要显示缩放提示
     */
    private fun shouldShowScaleHint(): Boolean {
        // All conditions must hold: translating, not sharing, the button still showing its start
        // label, no tap on it yet by the user, no pulse running, and more than 10 s since the last
        // pulse began.
        return isPlaying && 
               !isScreenSharing && 
               data.btnStartShare.text.toString() == "开始" && 
               !hasUserStartedShare &&
               !isAnimatingStartButton &&
               (System.currentTimeMillis() - lastHintTime > 10000) // 10秒间隔
    }
    
    /**
     * 停止开始按钮缩放动画
     */
    private fun stopButtonScaleAnimation() {
        // cancel() fires onAnimationEnd while isAnimatingStartButton is still true, and that posts
        // a fresh repeat runnable. Reading animationRepeatRunnable after the cancel removes that
        // new runnable, and clearing the flag afterwards stops any further repeat.
        try {
            // 停止当前动画
            currentAnimatorSet?.let { animatorSet ->
                animatorSet.cancel()
                currentAnimatorSet = null
            }
            
            // 停止循环任务
            animationRepeatRunnable?.let { runnable ->
                animationHandler.removeCallbacks(runnable)
                animationRepeatRunnable = null
            }
            
            isAnimatingStartButton = false
            
            // 恢复按钮原始状态
            try {
                // The scale is reset only on an attached button; a detached one is left as it is.
                if (data.btnStartShare.isAttachedToWindow) {
                    data.btnStartShare.scaleX = 1.0f
                    data.btnStartShare.scaleY = 1.0f
                }
            } catch (e: Exception) {
                Log.w(TAG, "恢复按钮缩放时发生异常", e)
            }
            
            Log.d(TAG, "已停止开始按钮缩放动画")
            
        } catch (e: Exception) {
            Log.e(TAG, "停止动画时发生异常", e)
        }
    }
    
    /**
     * 开始按钮提示缩放动画
     */
    private fun startButtonScaleAnimation() {
        // 如果已经在动画中，直接返回
        if (isAnimatingStartButton) return
        
        // 检查View状态
        try {
            if (!data.btnStartShare.isAttachedToWindow) {
                Log.w(TAG, "开始按钮View状态异常，跳过动画")
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "检查View状态时发生异常，跳过动画", e)
            return
        }
        
        // The flag and timestamp are set before the first pulse, so shouldShowScaleHint refuses
        // new starts while this one runs and for 10 s after it began.
        isAnimatingStartButton = true
        lastHintTime = System.currentTimeMillis()
        
        // 开始单次动画，然后设置循环
        startSingleScaleAnimation()
        
        Log.d(TAG, "开始按钮缩放提示动画已触发")
    }
    
    /**
     * 执行单次缩放动画
     */
    private fun startSingleScaleAnimation() {
        // Each pulse checks the flag and attachment first, so a stop, or a button that is no
        // longer attached, ends the cycle.
        if (!isAnimatingStartButton) return // 动画已被停止
        
        // 检查View状态，避免在View分离时操作
        try {
            if (!data.btnStartShare.isAttachedToWindow) {
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "单次动画检查View状态时发生异常", e)
            return
        }
        
        // 第一个动画：放大到1.2倍
        val startScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.0f, 1.2f)
        val startScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.0f, 1.2f)
        
        // 第二个动画：缩小回1.0倍
        val normalScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.2f, 1.0f)
        val normalScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.2f, 1.0f)
        
        // 第三个动画：再次放大到1.15倍
        val pulseScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.0f, 1.15f)
        val pulseScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.0f, 1.15f)
        
        // 第四个动画：缩小回1.0倍
        val finalScaleXAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleX", 1.15f, 1.0f)
        val finalScaleYAnimator = ObjectAnimator.ofFloat(data.btnStartShare, "scaleY", 1.15f, 1.0f)
        
        // 创建动画集合（总时长850ms）
        val startAnimatorSet = AnimatorSet()
        startAnimatorSet.playTogether(startScaleXAnimator, startScaleYAnimator)
        startAnimatorSet.duration = 250
        startAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val normalAnimatorSet = AnimatorSet()
        normalAnimatorSet.playTogether(normalScaleXAnimator, normalScaleYAnimator)
        normalAnimatorSet.duration = 200
        normalAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val pulseAnimatorSet = AnimatorSet()
        pulseAnimatorSet.playTogether(pulseScaleXAnimator, pulseScaleYAnimator)
        pulseAnimatorSet.duration = 200
        pulseAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        val finalAnimatorSet = AnimatorSet()
        finalAnimatorSet.playTogether(finalScaleXAnimator, finalScaleYAnimator)
        finalAnimatorSet.duration = 200
        finalAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        // 创建序列动画（四个动画依次执行）
        val sequentialAnimatorSet = AnimatorSet()
        sequentialAnimatorSet.playSequentially(startAnimatorSet, normalAnimatorSet, pulseAnimatorSet, finalAnimatorSet)
        
        // 添加动画结束监听器
        sequentialAnimatorSet.addListener(object : android.animation.AnimatorListenerAdapter() {
            // After a full pulse, a runnable 1 s later either starts the next pulse or calls
            // stopButtonScaleAnimation when shouldShowScaleHint fails.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                if (isAnimatingStartButton) {
                    // 动画完成后，延迟1秒再检查条件，满足则开始下一次动画，否则停止
                    animationRepeatRunnable = Runnable {
                        if (isAnimatingStartButton && shouldShowScaleHint()) {
                            startSingleScaleAnimation()
                        } else {
                            stopButtonScaleAnimation()
                        }
                    }
                    animationHandler.postDelayed(animationRepeatRunnable!!, 1000) // 1秒间隔
                }
            }
            
            override fun onAnimationCancel(animation: android.animation.Animator) {
                currentAnimatorSet = null
            }
        })
        
        currentAnimatorSet = sequentialAnimatorSet
        sequentialAnimatorSet.start()
    }

    /**
     * 显示确认结束&保存对话框
     */
    private fun FinshTransDialog() {
        // Reached from finish in PAUSED or PROCESSING. Save runs endTranslationFun and closes the
        // dialog, Cancel only closes it, and the activity stays open either way.
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)
        tvTitle.setText("温馨提示")
        tvContent.setText("是否结束并保存？")
        btnCancel.setText("取消")
        btnConfirm.setText("保存")

        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            endTranslationFun()
            dialog.dismiss()
        }
        dialog.show()
    }
}

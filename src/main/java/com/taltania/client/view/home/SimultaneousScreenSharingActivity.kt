package com.taltania.client.view.home

import android.animation.AnimatorSet
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.customadapter.TranslationAdapter
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.utils.MicrophoneStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import unnamed.WebSocketManager

/**
 * 同声传译-屏幕分享
 */
class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }

    enum class ShareState {
        IDLE,
        CREATING,
        ACTIVE,
        ERROR
    }

    internal var TAG: String = "SimultaneousScreenSharingActivity"
    var name: String = "同声传译"

    internal var is_show_aizj = true
    internal var fromName = "" // 源语种名称
    internal var fromCode = "" // 源语种代码
    private var fromTarget = "" // 翻译引擎-源语种
    internal var toName = "" // 目标语种名称
    internal var toCode = "" // 目标语种代码
    private var toTarget = "" // 翻译引擎-目标语种

    internal var translationType = "gj" // 当前翻译类型

    private var isFullScreenMode = false
    private var isSlide = false
    private var toLanguage: LanguageResponse? = null
    private var fromLanguage: LanguageResponse? = null

    private var currentModel: String = "" // 当前选中的模型

    private var keepUpKey: String = "" // 保活Key

    // 当前使用的引擎类型
    internal var currentEngineType: TranslationEngineType = TranslationEngineType.SDK

    // 会话ID
    internal var websocketSessionId: String = ""
    var type = 13 // 翻译类型
    internal var authToken: String? = null

    // 语音服务区域
    internal var serviceRegion: String = ""

    // 语音服务订阅Key
    internal var speechSubscriptionKey: String = ""

    private var sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

    init {
        // In UTC, a millisecond count formats without the device offset; 3 725 000 ms gives
        // 01:02:05. Values of 24 h or more wrap around.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
    }

    private var characters_used: Long = 0L

    private var startTime: Long = System.currentTimeMillis()
    private var keepupHandler = Handler(Looper.getMainLooper())
    private val KEEPUP_INTERVAL: Long = 25000 // 25秒
    private var keepupRunnable: Runnable? = null

    // 声明下后续可能被赋值的变量
    private var speechConfig: SpeechTranslationConfig? = null
    private var audioConfig: AudioConfig? = null
    private var synthesizer: TranslationRecognizer? = null
    private var translationEngine: ITranslationEngine? = null
    private var webSocketManager: WebSocketManager? = null
    internal var microphoneStream: MicrophoneStream? = null

    private val contents = CopyOnWriteArrayList<ContentItem>()
    internal var currentState: TranslationState = TranslationState.IDLE
    private var isButtonClickable: Boolean = true  // 控制按钮是否可点击

    private var pausedContents: List<ContentItem> = ArrayList() // 存储暂停时的内容

    var mOrgAudioPath: String = "" // 源录音文件地址
    var mNewAudioPath: String = "" // 识别出的录音文件地址

    internal var k_id: String = ""

    //适配器
    private val translationAdapter by lazy { TranslationAdapter() }

    private var shouldScrollToBottom = true // 滚动控制标志位
    private var scrollStopRunnable: Runnable? = null // 滚动停止任务
    private var rippleAnimator: AnimatorSet? = null // 水波纹动画集合
    private var animationRepeatRunnable: Runnable? = null // 动画重复任务
    private var isAnimationRunning = false

    // 控制播放开始按钮动画
    private var isAnimatingStartButton = false
    private var currentAnimatorSet: AnimatorSet? = null
    private val animationHandler = Handler(Looper.getMainLooper())

    // 字体大小设置相关常量
    private val SUBTITLE_SIZE_SMALL = 16
    private val SUBTITLE_SIZE_MEDIUM = 18
    private val SUBTITLE_SIZE_LARGE = 20

    // 字幕字号
    private var subtitleSize = SUBTITLE_SIZE_MEDIUM

    private var currentFontSize = 18
    private var originalTextColor = Color.parseColor("#666666")
    private var translatedTextColor = Color.parseColor("#00BCD4")
    private var subtitleMode = "bilingual"

    // 距离底部不超过该条数时自动滚动
    private val AUTO_SCROLL_THRESHOLD = 2

    private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

    private var currentAnnotationGroupId: String? = null // 当前标注组ID

    private var isModelSwitching = false // 标记是否正在切换模型

    // 模型选择弹窗
    private var modelSelectionPopup: PopupWindow? = null

    // 字体设置弹窗
    private var fontSettingsPopup: PopupWindow? = null

    private var anchorBottom: Boolean = false

    // 当前音源
    private var currentAudioSource = AUDIO_SOURCE_MICROPHONE

    companion object {
        private const val AUDIO_SOURCE_MICROPHONE = 0
        private const val AUDIO_SOURCE_PHONE = 1
        private const val EXTRA_LANGUAGE = "language"
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 100
        private const val REQUEST_CODE_SOURCE_LANGUAGE = 10001
        private const val REQUEST_CODE_TARGET_LANGUAGE = 10002
    }

    private var isTouching = false

    @JvmField
    internal var isScreenSharing = false // 标记是否正在屏幕分享

    internal var currentShareState: ShareState = ShareState.IDLE

    private var shareQrCodeUrl: String? = null // 用于保存当前分享的二维码URL
    internal var shareUrl: String? = null
    private var qrCodeBitmap: Bitmap? = null

    internal var isPlaying = false

    private var currentTab = 0

    // 保存会话相关变量
    @JvmField
    internal var savedSessionId: String? = null

    @JvmField
    internal var isResumingFromPause = false

    private val longIngHandler = Handler(Looper.getMainLooper())
    private var longIngTickCount = 0
    private var longIngBuf = StringBuilder()
    private var longIngRunning = false

    // 用户是否已主动开始分享屏幕
    private var hasUserStartedShare = false

    private var lastHintTime: Long = 0L
    private var isInsufficientBalanceDialogShowing = false

    // 应用前后台状态监听
    private val statusChangeListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            // 确保activity不为null
            if (activity != null) {
                // 检查是否处于播放状态
                if (speechSubscriptionKey.isNotEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                    // Restarts only when no runnable is recorded; a runnable that is recorded but
                    // no longer re-posting is left as is.
                    if (keepupRunnable == null) {
                        Log.d(TAG, "应用前台：定时器未运行，重启心跳定时器")
                        this@SimultaneousScreenSharingActivity.startKeepupTimer(false)
                    }
                    Log.d(TAG, "应用进入前台: 发送心跳, characters_used:${characters_used}")
                }
            }
        }

        override fun onBackground(activity: Activity?) {
            // 确保activity不为null
            if (activity != null) {
                if (speechSubscriptionKey.isNotEmpty() && isPlaying && !isFinishing && !isDestroyed) {
                    // In floating mode the user is meant to be away from this screen, so the
                    // background warning is not shown.
                    if (!isFloatingMode) {
                        ToastUtils.showLong("正在翻译中,请勿长时间处于后台")
                    }

                    Log.d(TAG, "应用进入后台: 发送心跳, characters_used:${characters_used}")
                }
            }
        }
    }

    internal var hasShownNewUserDialog = false // 是否已显示新手引导

    private var isRecognizingUpdatePending = false // 标记是否有更新任务待执行

    internal var isFloatingMode = false // 是否在悬浮模式
    private var isBackgroundMode = false // 是否在后台模式

    private var pendingAutoScroll = false // 是否有待处理的自动滚动请求
    private var isStop = false // 用于标识识别资源是否被停止

    // 翻译收集对象
    private val translationPairs: MutableList<TranslationPair> = ArrayList()

    // 悬浮窗关闭广播接收器
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only this action resets floating mode; other intents reaching the receiver are
            // ignored.
            if (intent?.action == "com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED") {
                // 悬浮窗已关闭，更新状态
                Log.d(TAG, "收到悬浮窗关闭广播")
                isFloatingMode = false
            }
        }
    }

    // 摄像头拍照地址
    private var currentPhotoPath: String = ""
    private var imageCapture: ImageCapture? = null
    private var cameraExecutor: ExecutorService? = null
    private var requestDataLauncher: ActivityResultLauncher<Intent>? = null

    // 创建摄像头结果启动器
    private val cameraResultLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 拍照成功后，我们需要获取照片并继续流程
            handleCameraResult()
        } else {
            Log.d(TAG, "拍照取消或失败")
        }
    }

    private val durationTime = 300

    // 列表是否已滚动到接近底部
    private fun isNearBottom(): Boolean {
        // Without a LinearLayoutManager, or with an empty list, auto-scroll is allowed.
        val manager = data.rvTranslations.layoutManager as? LinearLayoutManager ?: return true
        val lastVisiblePosition = manager.findLastVisibleItemPosition()
        val itemCount = translationAdapter.itemCount
        if (itemCount <= 0) {
            return true
        }
        // Distance from the last item to the last visible one, compared with AUTO_SCROLL_THRESHOLD
        // (2). With 10 items and last visible 7, the gap is 2 and counts as near. With last
        // visible 6 the gap is 3 and does not.
        return itemCount - 1 - lastVisiblePosition <= AUTO_SCROLL_THRESHOLD
    }

    private fun requestAutoScrollIfNeeded() {
        if (isTouching || isSlide) return
        if (!isNearBottom()) return
        // pendingAutoScroll merges bursts of updates into one posted scroll until that post runs.
        if (pendingAutoScroll) return
        pendingAutoScroll = true
        data.rvTranslations.post {
            // Checked again inside the post because the user may have started touching or sliding
            // since the request.
            if (!isTouching && !isSlide && isNearBottom()) {
                val lastItemPosition = translationAdapter.getLastItemPosition()
                if (lastItemPosition >= 0) {
                    // Stops any running fling first so it cannot carry the list away from the jump
                    // target.
                    data.rvTranslations.stopScroll()
                    data.rvTranslations.scrollToPosition(lastItemPosition)
                }
            }
            // Reset whether or not a scroll happened, so the next request can post again.
            pendingAutoScroll = false
        }
    }

    private fun requestAutoScroll() {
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

    private fun createMicrophoneStream(): MicrophoneStream? {
        // Reuses the existing stream; a new one is created only after releaseMicrophoneStream has
        // nulled it.
        if (microphoneStream == null) {
            microphoneStream = MicrophoneStream()
        }
        return microphoneStream
    }

    internal fun releaseMicrophoneStream() {
        if (microphoneStream != null) {
            // Closes the stream before dropping the reference so the next create starts from a
            // fresh instance.
            microphoneStream!!.close()
            microphoneStream = null
        }
    }

    /**
     * Creates the heartbeat only if none is recorded, unless forceRestart is set. The runnable
     * stops re-posting itself once isPlaying is false or the key is empty, but keepupRunnable
     * keeps its reference. Only stopKeepupTimer clears it, so a later call without forceRestart
     * returns early.
     */
    private fun startKeepupTimer(delayFirstExecution: Boolean = false, forceRestart: Boolean = false) {
        if (keepupRunnable != null && !forceRestart) {
            Log.d(TAG, "心跳计时器已在运行，不重新创建")
            return
        }
        // Removes any pending post of the previous runnable before replacing it, so two loops
        // never post heartbeats in parallel.
        stopKeepupTimer()
        keepupRunnable = object : Runnable {
            override fun run() {
                if (isPlaying && speechSubscriptionKey.isNotEmpty()) {
                    Log.d(TAG, "心跳计时器: 发送定时心跳, characters_used:${characters_used}")
                    // This when is exhaustive over TranslationEngineType, so adding an engine type
                    // fails to compile until it is given a keepup type here.
                    val keepupType = when (currentEngineType) {
                        TranslationEngineType.SDK -> "simultaneous_interpretation"
                        TranslationEngineType.WEBSOCKET -> "double_simultaneous"
                    }
                    Log.d(TAG, "心跳计时器: 使用${currentEngineType.name}模式，参数: $keepupType")
                    viewModel.keepup(keepupType, characters_used.toString(), fromName, toName)
                    // Re-posts itself only after a successful check, so the heartbeat runs every
                    // KEEPUP_INTERVAL for as long as playback continues.
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                    return
                }
                Log.d(TAG, "心跳计时器: 停止发送心跳，isPlaying:$isPlaying")
            }
        }
        // With delayFirstExecution the first heartbeat goes out after 25 s; otherwise it is posted
        // at once on the main looper.
        if (delayFirstExecution) {
            Log.d(TAG, "启动心跳计时器 (首次执行将在${KEEPUP_INTERVAL / 1000}秒后)")
            keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
        } else {
            Log.d(TAG, "启动心跳计时器 (立即执行首次心跳)")
            keepupHandler.post(keepupRunnable!!)
        }
    }

    private fun stopKeepupTimer() {
        // Safe to call when no timer exists; it always leaves keepupRunnable null.
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            Log.d(TAG, "停止心跳计时器")
        }
        keepupRunnable = null
    }
}

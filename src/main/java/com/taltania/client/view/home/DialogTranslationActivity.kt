/*
 * Runs a two-way spoken conversation translator: the microphone feeds a WebSocket, and recognized
 * speech plus its translation fill an upper and a lower scrolling list, one per speaker language.
 * A start press runs a chain through the view model in a fixed order: balance check, then key
 * fetch, then session creation, then an opening charge. Only the last of these, on success, starts
 * the keepup timer and opens the socket. Once the socket opens, recording starts and a
 * start_translation message carries both areas' source and target codes; interim and final results
 * then update both lists on the main thread. stopTranslation undoes the chain in order: it stops
 * keepup, reports the final charge, tells the server to stop, writes the JSON history file, closes
 * the socket and frees the microphone. The flags isWebSocketConnected, isTranslationStarted and
 * isRecording are shared between the socket listener, the audio callback and the UI, and they
 * decide where each audio packet goes.
 */
package com.taltania.client.view.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.DialogContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.DialogTranslationAdapter
import com.taltania.client.databinding.ActivityDialogTranslationBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.AesUtils
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reaches its layout binding only through data and its view model only through getViewModel().
 * Each view model request made here has a matching data field observed in createObserver, and that
 * is where the start sequence moves on to its next step.
 */
class DialogTranslationActivity :
    BaseTranslationActivity<TranslationViewModel, ActivityDialogTranslationBinding>() {

    companion object {
        private const val TAG = "DialogTranslationActivity"
        /**
         * Joined with sessionId and a k_id query in connectWebSocket and then passed through
         * serverUrl; the trailing slash separates the base path from the session id.
         */
        private const val WS_BASE_URL = "wss://translation-service.example/ws/translation/"
        private const val DEFAULT_SAMPLE_RATE = 16000
        private const val DEFAULT_CHANNEL_COUNT = 1
        private const val DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        /**
         * Milliseconds between keepup calls. startKeepupTimer waits one full interval before the
         * first call, so a start at t=0 gives calls at 25 s, 50 s and so on.
         */
        private const val KEEPUP_INTERVAL = 25000L // 25秒
    }

    // WebSocket相关
    private var webSocket: WebSocket? = null
    private lateinit var sourceLanguageLauncher: ActivityResultLauncher<Intent>
    private lateinit var targetLanguageLauncher: ActivityResultLauncher<Intent>
    /**
     * One client is reused for every WebSocket this activity opens, with 30 s read and write
     * timeouts.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    // 录音相关
    private var microphoneStream: MicrophoneStream? = null
    /**
     * Set by startRecordingThread and cleared by stopRecordingThread, which also interrupts it.
     * The thread itself ends when isRecording goes false, when microphoneStream becomes null, or
     * when a read or sleep throws.
     */
    private var recordingThread: Thread? = null
    /**
     * Path handed to MicrophoneStream.startRecording. startRecording sets a fresh timestamped .pcm
     * name, resetFileStateForNewSession sets it to empty, and saveAudioRecordIncremental falls
     * back to a .wav path under the music directory when it is null or empty.
     */
    private var mOrgAudioPath: String? = null
    /**
     * Read by the audio callback and by the reader thread loop. Only startRecording sets it;
     * stopTranslation, releaseAudioResources, stopRecording and onClosed clear it.
     */
    private var isRecording = false

    // 音频缓冲相关 - 在录音开启但翻译未启动时缓存音频
    private val audioBuffer = Collections.synchronizedList(mutableListOf<ByteArray>())
    /**
     * audioBuffer holds packets captured while the socket is connected and recording is on but
     * isTranslationStarted is false. This cap of 50 and the 2000 ms window below both trim from
     * the head, so the newest audio is kept.
     */
    private val maxBufferSize = 50 // 最多缓存50个音频包
    private val maxBufferDurationMs = 2000L // 最多缓存2000ms的音频
    /**
     * Time of the first packet of the current buffering run. It is set only when the buffer is
     * empty and reset to 0 by clearAudioBuffer, so it does not move forward when old packets are
     * evicted.
     */
    private var bufferStartTime = 0L
    /**
     * Guards showInsufficientBalanceDialog, so balance errors from several paths (balance check,
     * start charge, keepup, server error) show one dialog at a time. Each way the dialog closes
     * resets it.
     */
    private var isInsufficientBalanceDialogShowing = false

    // 缓存音频数据
    private fun bufferAudioData(data: ByteArray, size: Int) {
        // Trims in two steps before appending. Once more than 2000 ms have passed since
        // bufferStartTime, each new packet first evicts the oldest one, so the count stops
        // growing; separately, a full buffer of 50 also evicts the oldest. Example: 30 packets
        // arrive in the first 2 s; from then on each add is preceded by one removal and the buffer
        // stays at 30. If 60 arrive within 2 s, the size check alone holds it at 50. Any exception
        // is logged and that packet is dropped.
        try {
            // 如果是第一个数据包，记录开始时间
            if (audioBuffer.isEmpty()) {
                bufferStartTime = System.currentTimeMillis()
            }

            // 检查缓冲时间是否超过限制
            val currentTime = System.currentTimeMillis()
            if (currentTime - bufferStartTime > maxBufferDurationMs) {
                // 如果缓冲时间太长，丢弃最早的数据
                if (audioBuffer.isNotEmpty()) {
                    audioBuffer.removeAt(0)
                }
            }

            // 检查缓冲区是否已满
            if (audioBuffer.size >= maxBufferSize) {
                // 缓冲区已满，移除最旧的数据包
                audioBuffer.removeAt(0)
            }

            // 复制数据并添加到缓冲区
            val bufferedData = data.copyOf(size)
            // The copyOf above gives the buffer its own array of exactly size bytes, so later
            // writes into data do not change what was queued.
            audioBuffer.add(bufferedData)

            Log.v(TAG, "缓存音频数据: size=$size, bufferSize=${audioBuffer.size}")
        } catch (e: Exception) {
            Log.e(TAG, "缓存音频数据失败: ${e.message}")
        }
    }

    // 发送缓存的音频数据
    internal fun flushBufferedAudio() {
        // Sends each buffered packet in arrival order as a binary frame, but only while webSocket
        // is set and isWebSocketConnected is true; empty packets are skipped. Packets that cannot
        // be sent are not kept, because the buffer is cleared afterwards unless an exception
        // occurs. The logged count is the size before sending, not the number of frames actually
        // sent.
        try {
            if (audioBuffer.isEmpty()) {
                Log.d(TAG, "没有缓存的音频数据需要发送")
                return
            }

            val packetsToSend = audioBuffer.size
            Log.d(TAG, "开始发送缓存的音频数据: $packetsToSend 个包")

            // 发送所有缓存的音频数据
            audioBuffer.forEach { bufferedData ->
                if (webSocket != null && isWebSocketConnected && bufferedData.isNotEmpty()) {
                    webSocket?.send(
                        bufferedData.toByteString(
                            0,
                            bufferedData.size
                        )
                    )
                }
            }

            // 清空缓冲区
            clearAudioBuffer()

            Log.d(TAG, "已发送 $packetsToSend 个缓存音频包")
        } catch (e: Exception) {
            Log.e(TAG, "发送缓存音频数据失败: ${e.message}")
            e.printStackTrace()
        }
    }

    // 清空音频缓冲区
    private fun clearAudioBuffer() {
        // Resetting bufferStartTime to 0 lets the next bufferAudioData call start a fresh 2000 ms
        // window, since that method sets the start time only when the list is empty.
        try {
            audioBuffer.clear()
            bufferStartTime = 0L
            Log.d(TAG, "已清空音频缓冲区")
        } catch (e: Exception) {
            Log.e(TAG, "清空音频缓冲区失败: ${e.message}")
        }
    }

    // 微软语言体系 azureKeyId
    var azureKeyId = ""
    // WebSocket连接状态
    var isWebSocketConnected = false
    // 会话ID
    var sessionId: String = ""
    // 翻译开始状态
    var isTranslationStarted = false

    // 翻译状态
    enum class TranslationState {
        /**
         * routeAState and routeBState are always set together: CONNECTING in connectWebSocket,
         * IDLE when the socket opens or closes, RECORDING once startRecording has started the
         * stream, PLAYING in stopRecording and ERROR on a socket failure.
         */
        IDLE,           // 空闲
        PLAYING,        // 播放中
        PAUSED,         // 已暂停
        CONNECTING,     // 连接中
        RECORDING,      // 录音中
        ERROR          // 错误状态
    }

    // 对话内容项
    data class DialogAreaContent(
        val area: String,
        val languageCode: String,
        val languageName: String,
        val content: String,
        val timestamp: String,
        val isRecognizing: Boolean = false // 标记是否为识别中状态
    )
    /**
     * Set as soon as the user moves the list by a nonzero dy, and cleared only when scrolling
     * settles near the end. While it is set, requestAutoScroll does nothing for that area.
     */
    private var isSlideLower = false // 是否正在滑动下方区域
    private var isSlideUpper = false // 是否正在滑动上方区域
    /**
     * Tracks the current 180° turn of the upper area; the rotate button flips it and derives both
     * the target angle and the icon from it.
     */
    private var isTopRotated = false
    // 记录临时识别项的索引（如果存在）
    private var tempLowerIndex: Int? = null
    private var tempUpperIndex: Int? = null

    // 上下区域适配器
    private lateinit var lowerAreaAdapter: DialogTranslationAdapter
    private lateinit var upperAreaAdapter: DialogTranslationAdapter

    // 数据列表
    private val upperAreaContents = mutableListOf<DialogAreaContent>()
    private val lowerAreaContents = mutableListOf<DialogAreaContent>()

    /**
     * Items added to the upper list carry route AtoB and speaker A, and lower ones carry BtoA and
     * B, whichever side the text came from. Each final utterance adds one item to each list with
     * the same offset: the original in the speaker's area and the translation in the other.
     */
    private val upperAreaList = mutableListOf<DialogContentItem>()  // 对接上方区域
    private val lowerAreaList = mutableListOf<DialogContentItem>()   // 对接下方区域

    /**
     * The language pickers are registered here, during creation, because registerForActivityResult
     * may only be called before the activity is started. The click listeners set up in
     * initLanguageSelectors use these launchers later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeLanguageSettings()
        initializeAdapters()

        // 注册源语言选择结果监听
        sourceLanguageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 10001) {
                // 检查是否正在翻译中
                if (isTranslationStarted) {
                    // A result that arrives mid-session is discarded, so the codes sent in
                    // start_translation stay the ones the session began with.
                    ToastUtils.showShort("翻译正在进行，不允许切换语言")
                    return@registerForActivityResult
                }

                // 获取选择的语言信息
                val resultData = result.data
                if (resultData != null) {
                    val selectedLanguage =
                        resultData.getParcelableExtra<LanguageResponse>("language")
                    if (selectedLanguage != null) {
                        // Only result code 10001 with a non-null language parcel changes anything.
                        // The upper area takes the parcel's languageSource as its recognition code
                        // and languageTarget as the key later used to pull this language out of a
                        // translations object; its display name goes into target_name.
                        upperAreaLanguageCode = selectedLanguage.languageSource.toString()
                        upperAreaLanguageTarget = selectedLanguage.languageTarget.toString()

                        // 更新界面显示
                        data.tvEnglishLanguage.text = selectedLanguage.languageName

                        Log.d(TAG, "选择上方区域语言: ${selectedLanguage.languageName}")
                        Log.d(TAG, "选择上方区域upperLanguageCode: ${upperAreaLanguageCode}")
                        Log.d(TAG, "选择上方区域languageTarget: ${upperAreaLanguageTarget}")

                        // 更新界面显示
                        target_name = selectedLanguage.languageName.toString()
                        // 更新语言配置
                        updateLanguageConfiguration()
                    }
                }
            }
        }

        // 注册目标语言选择结果监听
        targetLanguageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 10002) {
                // 检查是否正在翻译中
                if (isTranslationStarted) {
                    ToastUtils.showShort("翻译正在进行，不允许切换语言")
                    return@registerForActivityResult
                }

                // 获取选择的语言信息
                val resultData = result.data
                if (resultData != null) {
                    val selectedLanguage =
                        resultData.getParcelableExtra<LanguageResponse>("language")
                    if (selectedLanguage != null) {
                        // Mirror of the upper picker for the lower area. It is accepted only with
                        // result code 10002, and the display name goes into source_name, which the
                        // history file uses to label lower items.
                        lowerAreaLanguageCode = selectedLanguage.languageSource.toString()
                        lowerAreaLanguageTarget = selectedLanguage.languageTarget.toString()

                        // 更新界面显示
                        data.tvChineseLanguage.text = selectedLanguage.languageName

                        Log.d(TAG, "选择下方区域语言: ${selectedLanguage.languageName}")
                        Log.d(TAG, "选择下方区域lowerLanguageCode: ${lowerAreaLanguageCode}")
                        Log.d(TAG, "选择下方区域languageTarget: ${lowerAreaLanguageTarget}")

                        // 更新界面显示
                        source_name = selectedLanguage.languageName.toString()
                        // 更新语言配置
                        updateLanguageConfiguration()
                    }
                }
            }
        }

        // Here checkPermissions only prompts for the microphone early. The start button calls it
        // again and goes ahead only when the permission is already granted.
        checkPermissions()
        // Repeats the adapter binding done by initializeAdapters, and also installs the layout
        // managers and the scroll listeners that drive auto-scroll.
        setupAdapters()
    }

    /** 读取界面上的初始语言名称 */
    private fun initializeLanguageSettings() {
        // Captures the names currently shown in the two language views. The names used for history
        // and billing are source_name and target_name instead, which the pickers update.
        upperLanguageName = data.tvEnglishLanguage.text.toString()
        lowerLanguageName = data.tvChineseLanguage.text.toString()
    }

    /** 创建并绑定上下区域适配器 */
    private fun initializeAdapters() {
        upperAreaAdapter = DialogTranslationAdapter(upperAreaList)
        lowerAreaAdapter = DialogTranslationAdapter(lowerAreaList)
        data.recyclerViewUpperArea.adapter = upperAreaAdapter
        data.recyclerViewLowerArea.adapter = lowerAreaAdapter
    }

    /** 配置适配器、布局管理器及滚动监听 */
    private fun setupAdapters() {
        upperAreaAdapter = DialogTranslationAdapter(upperAreaList)
        lowerAreaAdapter = DialogTranslationAdapter(lowerAreaList)
        data.recyclerViewUpperArea.adapter = upperAreaAdapter
        data.recyclerViewLowerArea.adapter = lowerAreaAdapter

        data.recyclerViewUpperArea.layoutManager = LinearLayoutManager(this)
        data.recyclerViewLowerArea.layoutManager = LinearLayoutManager(this)

        data.recyclerViewUpperArea.isVerticalScrollBarEnabled = false
        data.recyclerViewLowerArea.isVerticalScrollBarEnabled = false

        // 关闭条目变化动画，避免刷新时闪烁
        (data.recyclerViewUpperArea.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        (data.recyclerViewLowerArea.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // 用户滑动时暂停自动滚动，回到底部附近后恢复
        data.recyclerViewUpperArea.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any nonzero vertical move counts as the user taking over, so auto-scroll pauses
                // for the upper area until onScrollStateChanged sees the list settle within the
                // threshold of the end.
                if (dy != 0) {
                    isSlideUpper = true
                    shouldScrollToBottomUpper = false
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching idle within AUTO_SCROLL_THRESHOLD items of the end hands control back
                // to auto-scroll; stopping farther up leaves it paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearBottom(recyclerView)) {
                    isSlideUpper = false
                    shouldScrollToBottomUpper = true
                }
            }
        })
        // Same pause-and-resume logic for the lower area, using its own flags so one area can
        // auto-scroll while the other is held.
        data.recyclerViewLowerArea.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    isSlideLower = true
                    shouldScrollToBottomLower = false
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearBottom(recyclerView)) {
                    isSlideLower = false
                    shouldScrollToBottomLower = true
                }
            }
        })

        Log.d(TAG, "适配器设置完成")
    }

    /**
     * Empties both lists and binds fresh adapters and layout managers to them. Scroll listeners
     * are attached to the RecyclerViews themselves, so replacing the adapters here does not remove
     * them. Old items are dropped without a notify call because the adapters are replaced.
     */
    private fun setupRecyclerViews() {
        Log.d(TAG, "设置RecyclerView")

        // 清空列表，确保没有旧数据
        upperAreaList.clear()
        lowerAreaList.clear()

        // 重新创建适配器，确保使用最新的列表
        upperAreaAdapter = DialogTranslationAdapter(upperAreaList)
        lowerAreaAdapter = DialogTranslationAdapter(lowerAreaList)

        // 设置适配器
        data.recyclerViewUpperArea.adapter = upperAreaAdapter
        data.recyclerViewLowerArea.adapter = lowerAreaAdapter

        // 设置布局管理器
        data.recyclerViewUpperArea.layoutManager = LinearLayoutManager(this)
        data.recyclerViewLowerArea.layoutManager = LinearLayoutManager(this)

        data.recyclerViewUpperArea.isVerticalScrollBarEnabled = false
        data.recyclerViewLowerArea.isVerticalScrollBarEnabled = false

        Log.d(TAG, "RecyclerView设置完成")
    }

    private var upperLanguageCode = ""
    private var upperLanguageName = ""
    private var lowerLanguageCode = ""
    private var lowerLanguageName = ""
    /**
     * Formats the wall-clock time of each item as HH:mm:ss when it is created or replaced. Only
     * the displayed and saved text use it; ordering uses startTimeMs.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    // 计时器：定期调用keepup接口
    private val keepupHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending keepup task so stopKeepupTimer can remove exactly that task from
     * keepupHandler.
     */
    private var keepupRunnable: Runnable? = null

    /** 上方区域状态 */
    var routeAState = TranslationState.IDLE

    /** 下方区域状态 */
    var routeBState = TranslationState.IDLE

    // 定义语言设置参数
    private var upperAreaLanguageCode = "en-US"      // 上方区域源语言
    /**
     * Source codes such as en-US go to the server as recognition languages, and target codes such
     * as en are the keys looked up in each result's translations object. The part of the upper
     * source code before its first hyphen also decides which area a result belongs to.
     */
    private var upperAreaLanguageTarget = "en"       // 上方区域目标语言
    private var lowerAreaLanguageCode = "zh-CN"      // 下方区域源语言
    private var lowerAreaLanguageTarget = "zh"       // 下方区域目标语言

    /**
     * Display name of the lower area's language, set by the lower picker. It labels lower items in
     * the history text and is passed before target_name in the billing calls.
     */
    private var source_name = "中文"
    /**
     * Display name of the upper area's language, set by the upper picker. It labels upper items in
     * the history text and is passed after source_name in the billing calls.
     */
    private var target_name = "英文"
    /**
     * History file name. It is derived from startTime on the first save of a session and then
     * reused, so repeated saves overwrite one file. finalizeAudioRecord and
     * resetFileStateForNewSession set it back to null.
     */
    private var fileName: String? = null // 文件名，只设置一次

    /** 音频长度 */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * endTime stays 0 until finalizeAudioRecord runs; while it is 0, the saved duration is
     * measured up to the moment of saving.
     */
    private var endTime: Long = 0L
    private var durationTime: Long = 0L

    /** 标题 */
    private var baseTitle = "双语对话翻译"

    // 语言代码
    private var sourceLanguageCode = "en-US"  // 源语言代码
    private var targetLanguageCode = "zh-CN"  // 目标语言代码

    // 记录当前正在识别的项（只记录下标）
    private var lastRecognizingIndex = -1

    /** 是否自动下滑 */
    private var shouldScrollToBottomUpper = true
    /**
     * Gates the auto-scroll in updateRecognizingItem. The scroll listeners clear these flags when
     * the user moves a list and set them again when it settles near the end.
     */
    private var shouldScrollToBottomLower = true

    /** 自动滑到底判定阈值（避免误判） */
    private val AUTO_SCROLL_THRESHOLD = 3

    /** 合批滚动与重绘，避免滚动停留在中间 */
    private fun requestAutoScroll(recyclerView: RecyclerView, isUpperArea: Boolean) {
        // Three checks keep this from fighting the user or piling up work: no scroll while the
        // user is sliding, none when the view is more than AUTO_SCROLL_THRESHOLD items from the
        // end, and none when a scroll is already queued. The post defers the jump until after the
        // pending layout. The conditions are checked again at that point because the user may have
        // started sliding in between.
        val isSlide = if (isUpperArea) isSlideUpper else isSlideLower
        val isScroll = if (isUpperArea) pendingAutoScrollUpper else pendingAutoScrollLower
        // 正在滑动或已调度，避免重复调度
        if (isSlide) return
        if (!isNearBottom(recyclerView)) return
        if (isScroll) return

        // Setting the pending flag before posting means several updates in one frame produce a
        // single scrollToPosition. The posted block clears the flag whatever it decides.
        if (isUpperArea) pendingAutoScrollUpper = true else pendingAutoScrollLower = true

        recyclerView.post {
            val isSlideNow = if (isUpperArea) isSlideUpper else isSlideLower
            if (!isSlideNow && isNearBottom(recyclerView)) {
                val adapter = recyclerView.adapter
                if (adapter != null && adapter.itemCount > 0) {
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                    Log.d(TAG, "${if (isUpperArea) "上方" else "下方"}区域滚动到位置: ${adapter.itemCount - 1}")
                }
            }
            if (isUpperArea) pendingAutoScrollUpper = false else pendingAutoScrollLower = false
        }
    }

    // 自动滚动标志位，防止重复调度
    private var pendingAutoScrollUpper = false
    private var pendingAutoScrollLower = false

    /** 判断是否需要自动下滑 */
    private fun isNearBottom(recyclerView: RecyclerView): Boolean {
        // A missing LinearLayoutManager, a missing adapter or an empty list all count as near the
        // bottom, so auto-scroll stays on by default. Example: with 20 items and position 16 as
        // the last visible one, 20 - 1 - 16 = 3, which is within the threshold; with 15 as the
        // last visible one, the gap is 4 and auto-scroll is skipped. When nothing is visible,
        // findLastVisibleItemPosition returns -1, which makes the gap equal to the item count.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return true
        val lastVisible = lm.findLastVisibleItemPosition()
        val total = recyclerView.adapter?.itemCount ?: return true
        if (total <= 0) return true
        return (total - 1 - lastVisible) <= AUTO_SCROLL_THRESHOLD
    }

    // region 检查录音权限
    private fun checkPermissions(): Boolean {
        // Returns true only when RECORD_AUDIO is already granted. Otherwise it starts the system
        // request with code 1001 and returns false, so the user has to press start again after
        // granting.
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1001)
            false
        } else true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // Only a denial is reported; a grant does nothing here, and an empty result array from
            // an interrupted request is ignored.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "录音权限被拒绝")
                ToastUtils.showShort("需要录音权限才能使用同传功能")
            }
        }
    }

    // endregion

    override fun setLayoutId(): Int = R.layout.activity_dialog_translation

    override fun initViews(savedInstanceState: Bundle?) {
        // Glide is tied to this activity, so the GIF load follows the activity's lifecycle.
        Glide.with(this).asGif().load(R.drawable.dialog_translation).into(data.ivGif)

        // 初始化RecyclerView
        setupRecyclerViews()

        // 初始化语言选择器
        initLanguageSelectors()

        // 返回按钮
        data.ivBack.setOnClickListener {
            finish()
        }

        // 旋转按钮
        data.ivxuanzhuan.clNoRep {
            // 切换上方区域的旋转状态，旋转180°实现上下镜像
            isTopRotated = !isTopRotated
             // 以RecyclerView为旋转目标
             // 设置旋转轴心为中心，避免旋转导致内容整体平移
             data.recyclerViewUpperArea.pivotX = data.recyclerViewUpperArea.width / 2f
             // Pivots at the view's centre so the 180° turn flips it in place. Width and height
             // are read at click time, after layout.
             data.recyclerViewUpperArea.pivotY = data.recyclerViewUpperArea.height / 2f
             data.recyclerViewUpperArea.animate().rotation(if (isTopRotated) 180f else 0f).setDuration(300).start()
             // 设置旋转轴心为中心，避免旋转导致内容整体平移
             data.relTopTestLanguage.pivotX = data.relTopTestLanguage.width / 2f
             data.relTopTestLanguage.pivotY = data.relTopTestLanguage.height / 2f
             // The language bar gets the same pivot and angle, so the upper list and its bar turn
             // together over 300 ms, and the icon switches to match.
             data.relTopTestLanguage.animate().rotation(if (!isTopRotated) 0f else 180f).setDuration(300).start()
            // 切换图标
             data.ivxuanzhuan.setImageResource(if (isTopRotated) R.drawable.jingxiang else R.drawable.zhengxiang)
        }

        // 开始翻译按钮
        data.btnStartTranslation.clNoRep {
            // A press while idle starts the sequence, and a press while isTranslationStarted is
            // true stops it. isTranslationStarted only turns true after the socket opens, so
            // during the balance, key and session steps a press would take the start branch again;
            // the button is disabled below for that period.
            if (!isTranslationStarted) {
                // Results are cleared and the old microphone is released before the file state is
                // reset. The new session therefore starts with empty lists, a new startTime and no
                // queued audio.
                if (checkPermissions()) {
                    // 清空之前的翻译内容
                    clearTranslationResults()
                    // 释放之前的录音对象
                    releaseAudioResources()

                    // 重置文件保存状态，确保创建新的音频文件
                    resetFileStateForNewSession()

                    // 更新按钮为连接中
                    data.btnStartTranslation.text = "连接中..."
                    // Stays disabled until a later step calls updateButtonStates, which enables
                    // the button in every branch. The failure branches of the balance, key,
                    // session and start-charge observers all make that call.
                    data.btnStartTranslation.isEnabled = false

                    // 余额校验
                    getViewModel().checkBalance("bilingual_simultaneous")
                }
            } else {
                // 停止翻译
                stopTranslation()
            }
        }
    }

    // 初始化语言选择器
    private fun initLanguageSelectors() {
        // 设置点击监听器
        data.tvEnglishLanguage.setOnClickListener {
            // Pickers open only between sessions; the same check is repeated when the result comes
            // back.
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@setOnClickListener
            }
            val intent = Intent(this, SelectLanguageActivity::class.java)
            // The type extra, 13 here and 14 for the lower picker, is passed to
            // SelectLanguageActivity as it stands and is not read in this class.
            intent.putExtra("type", 13) // 源语言选择类型
            sourceLanguageLauncher.launch(intent)
        }

        data.tvChineseLanguage.setOnClickListener {
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@setOnClickListener
            }
            val intent = Intent(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 14) // 目标语言选择类型
            targetLanguageLauncher.launch(intent)
        }
    }

    /** 更新语言配置 */
    private fun updateLanguageConfiguration() {
        // 当前语言配置
        val sourceLanguages = listOf(upperAreaLanguageCode, lowerAreaLanguageCode)
        // Only logs the two code lists and shows a warning during a session. The new codes reach
        // the server with the next start_translation message, which startTranslationSession
        // builds.
        val targetLanguages = listOf(upperAreaLanguageTarget, lowerAreaLanguageTarget)

        Log.d(TAG, "更新语言配置:")
        Log.d(TAG, "源语言: $sourceLanguages")
        Log.d(TAG, "目标语言: $targetLanguages")

        // 如果翻译已经开始，提示需要重新开始翻译以应用新的语言配置
        if (isTranslationStarted) {
            Log.d(TAG, "翻译正在进行，需要重新启动以应用新语言配置")
            ToastUtils.showShort("语言已更改，请重新开始翻译")
        }
    }

    /** VM 监听 */
    override fun createObserver() {
        // 余额校验
        observeUntilDestroy(getViewModel().checkBalanceData) {
            // First link of the start chain. A passing balance check requests the key; a failing
            // one restores the button and shows the recharge dialog with the server's message.
            parseDataState(it, {
                getViewModel().getAzKey()
            }, { error ->
                updateButtonStates()
                showInsufficientBalanceDialog(error.errorMsg)
            })
        }

        // 获取Azure Key
        observeUntilDestroy(getViewModel().azKeyData) {
            // The key payload is decrypted with AesUtils and read as JSON. Its k_id field becomes
            // azureKeyId, which both the socket URL and the billing calls need, and only after
            // that is the session created.
            parseDataState(it, { keyId ->
                azureKeyId = JSONObject(AesUtils.aesDecrypt(keyId)).getString("k_id")
                getViewModel().createSession("bilingual")
            }, { error ->
                ToastUtils.showShort(error.errorMsg)
                updateButtonStates()
            })
        }

        // 创建会话
        observeUntilDestroy(getViewModel().createSessionData) {
            // session_id from the decrypted payload becomes part of the socket path, and the start
            // charge is requested next.
            parseDataState(it, { id ->
                sessionId = JSONObject(AesUtils.aesDecrypt(id)).getString("session_id")
                startDeductBalance()
            }, { error ->
                ToastUtils.showShort(error.errorMsg)
                updateButtonStates()
            })
        }

        // 开始时扣费
        observeUntilDestroy(getViewModel().startDeductBalanceData) {
            // The keepup timer and the socket are started only from this success branch. On a
            // failed charge neither is started here; the button is restored and recharge is
            // offered.
            parseDataState(it, {
                startKeepupTimer()
                startTranslation()
            }, { error ->
                updateButtonStates()
                showInsufficientBalanceDialog(error.errorMsg)
            })
        }

        // 保活
        observeUntilDestroy(getViewModel().keepupData) {
            // A keepup failure ends the session through stopTranslation and then offers recharge;
            // a success needs no action.
            parseDataState(it, {
            }, { error ->
                stopTranslation()
                showInsufficientBalanceDialog(error.errorMsg)
            })
        }

        // 结束时扣费
        observeUntilDestroy(getViewModel().endTranslationData) {
            // The end charge is requested from inside stopTranslation; both outcomes are ignored
            // here.
            parseDataState(it, {
            }, {
            })
        }
    }

    /** 余额不足弹窗（防止重复弹窗） */
    internal fun showInsufficientBalanceDialog(errorMsg: String) {
        // The guard is checked and set before the dialog is built, so a second call made while a
        // dialog is open returns without showing another one.
        if (isInsufficientBalanceDialogShowing) {
            return
        }

        isInsufficientBalanceDialogShowing = true

        val dialog = CustomDialog(
            this,
            "温馨提示",
            errorMsg, false,
            false,
            "取消",
            "去充值", false
        )

        // Both buttons and any dismissal clear the guard flag, so the next error can show a new
        // dialog. The recharge choice opens RechargeActivity without finishing this screen.
        dialog.setListener(object : CustomDialog.DialogInterface {
            override fun onCancel() {
                isInsufficientBalanceDialogShowing = false
            }

            override fun onSelect() {
                val intent = Intent(this@DialogTranslationActivity, RechargeActivity::class.java)
                startActivity(intent)
                isInsufficientBalanceDialogShowing = false
            }
        })

        dialog.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }

        dialog.show()
    }

    /** 开始翻译 */
    internal fun startTranslation() {
        // Does nothing until azureKeyId is known. In a normal start it runs twice: first from the
        // start-charge observer, which opens the socket, then from onOpen, where the socket is
        // already marked connected and the start_translation message is sent.
        if (azureKeyId.isEmpty()) {
            return
        }

        // 连接WebSocket
        if (!isWebSocketConnected) {
            connectWebSocket()
        } else {
            startTranslationSession()
        }
    }

    // 连接WebSocket
    private fun connectWebSocket() {
        // Because of this check a second call does not open another socket; it goes straight to
        // startTranslationSession.
        if (isWebSocketConnected) {
            // 已经连接，直接开始翻译
            startTranslationSession()
            return
        }

        // 更新按钮状态
        routeAState = TranslationState.CONNECTING
        routeBState = TranslationState.CONNECTING

        // The key id travels as a query parameter, while the log line below prints only the base
        // path and the session id.
        val wsUrl = serverUrl("$WS_BASE_URL$sessionId/?k_id=$azureKeyId")
        Log.d(TAG, "连接WebSocket: $WS_BASE_URL$sessionId/")

        val request = Request.Builder()
            .url(wsUrl)
            .addHeader("Origin", "https://app-origin.example")
            .addHeader("User-Agent", "YfctAndroid/1.0")
            .build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "WebSocket连接成功")
                // OkHttp calls these listener methods on its own thread, so the flag is set at
                // once and every view and recording step is moved to the UI thread.
                // isWebSocketConnected must already be true when startTranslation runs below;
                // otherwise it would try to connect again.
                isWebSocketConnected = true

                // Recording starts before start_translation is sent. Packets captured in between
                // are queued by bufferAudioData because isTranslationStarted is still false.
                runOnUiThread {
                    // 重置状态为空闲
                    routeAState = TranslationState.IDLE
                    routeBState = TranslationState.IDLE

                    ToastUtils.showShort("连接成功，可以开始说话")

                    // 1. 启动录音
                    startRecording()
                    // 2. 开始翻译（发送音频数据）
                    startTranslation()
                    // 更新按钮状态
                    updateButtonStates()
                }
            }

            // handleWebSocketMessage moves parsing and all UI work to the main thread.
            override fun onMessage(webSocket: WebSocket, text: String) {
                handleWebSocketMessage(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket连接失败: ${t.message}")

                // 获取HTTP状态码
                val statusCode = response?.code ?: 0
                // With no HTTP response, as when the network drops, the code is 0 and the message
                // falls back to the throwable's text, and then to a generic text.
                val statusMsg = response?.message ?: t.message ?: "未知错误"

                isWebSocketConnected = false
                runOnUiThread {
                    // 根据状态码显示不同的错误提示
                    routeAState = TranslationState.ERROR
                    routeBState = TranslationState.ERROR

                    // Only 401, 403 and 404 from the upgrade response get specific texts; every
                    // other code, including 0, uses the generic failure text.
                    val errorMsg = when (statusCode) {
                        401 -> {
                            "未授权 (401): 请检查认证信息"
                        }
                        403 -> {
                            "访问被拒绝 (403): Azure Key ID无效或已禁用"
                        }
                        404 -> {
                            "服务未找到 (404): 请检查服务器地址"
                        }
                        else -> {
                            "连接失败: $statusMsg"
                        }
                    }

                    // stopTranslation then performs the full teardown, including the end charge
                    // and the history save.
                    ToastUtils.showShort(errorMsg)
                    updateButtonStates()

                    // 连接失败时停止翻译
                    stopTranslation()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the server's close with the normal code 1000 so the close handshake can
                // complete.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket连接关闭: code=$code, reason=$reason")
                // All three flags are cleared on the OkHttp thread before the UI update, so the
                // audio callback stops sending or queueing at once.
                isWebSocketConnected = false
                isTranslationStarted = false
                isRecording = false

                runOnUiThread {
                    // 重置状态
                    routeAState = TranslationState.IDLE
                    routeBState = TranslationState.IDLE
                    // 清除所有识别中状态
                    clearAllRecognizingStatus()
                    // 更新按钮状态
                    updateButtonStates()

                    // 清空音频缓冲区
                    clearAudioBuffer()
                }
            }
        })
    }

    // 开始翻译
    private fun startTranslationSession() {
        // isTranslationStarted is set before the start message is sent, so from here on the audio
        // callback sends packets directly instead of queueing them. The message carries two
        // parallel arrays, with index 0 for the upper area and index 1 for the lower one; with the
        // default codes they are source_languages [en-US, zh-CN] and target_languages [en, zh].
        if (!isWebSocketConnected) {
            ToastUtils.showShort("请先连接WebSocket")
            return
        }

        // 设置翻译状态为开始
        isTranslationStarted = true
        // 更新按钮状态
        updateButtonStates()

        // 获取语言配置 - 从类成员变量获取
        val sourceLanguages = listOf(upperAreaLanguageCode, lowerAreaLanguageCode)
        val targetLanguages = listOf(upperAreaLanguageTarget, lowerAreaLanguageTarget)

        Log.d(TAG, "启动翻译 - 源语言: $sourceLanguages, 目标语言: $targetLanguages")

        val startMessage = JSONObject().apply {
            put("type", "start_translation")
            put("source_languages", JSONArray(sourceLanguages))
            put("target_languages", JSONArray(targetLanguages))
        }

        webSocket?.send(startMessage.toString())
        Log.d(TAG, "发送翻译启动请求: $startMessage")
        ToastUtils.showShort("正在启动翻译...")
    }

    // region 处理WebSocket异步
    private fun handleWebSocketMessage(message: String) {
        // Launched on the main dispatcher of lifecycleScope, so no message is processed once the
        // activity is destroyed. The nested runOnUiThread calls then run immediately because they
        // are already on the UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val json = JSONObject(message)
                // Unknown types and translation_started have no effect. A message that is not
                // valid JSON is caught and only logged.
                val type = json.optString("type")
                when (type) {
                    "translation_recognized" -> {
                        // 处理识别到的语音
                        val originalText = json.optString("original_text", "")
                        // Missing fields default to empty text or 0, and a missing translations
                        // object becomes an empty one, so a bare message still reaches
                        // handleRecognizedResult; addFinalResult then skips any empty text.
                        val detectedLanguage = json.optString("detected_language", "")
                        val translations = json.optJSONObject("translations")
                        val duration = json.optInt("duration", 0)
                        val offset = json.optInt("offset", 0)
                        // 显示识别信息
                        handleRecognizedResult(originalText, detectedLanguage, translations ?: JSONObject(), duration, offset)
                    }
                    "translation_recognizing" -> {
                        // 处理识别中的语音（临时结果）- 不持久化，只在界面显示
                        val originalText = json.optString("original_text", "")
                        // Same fields as a final result, but translations may stay null.
                        // showRecognizingStatus then uses empty preview text, which
                        // updateRecognizingItem skips.
                        val detectedLanguage = json.optString("detected_language", "")
                        val translations = json.optJSONObject("translations")
                        val duration = json.optInt("duration", 0)
                        val offset = json.optInt("offset", 0)


                        // 只在界面显示，不添加到正式结果
                        showRecognizingStatus(originalText, detectedLanguage, translations, duration, offset)
                    }
                    "translation_started" -> {

                    }
                    "translation_stopped" -> {
                        // 翻译已停止
                        runOnUiThread {
                            isTranslationStarted = false
                            // 清除所有识别中状态
                            clearAllRecognizingStatus()
                            ToastUtils.showShort("翻译已停止")
                            updateButtonStates()
                        }
                    }
                    "error" -> {
                        // 错误消息
                        val errorMessage = json.optString("message", "未知错误")
                        // Every server error ends the session after its message is shown. The
                        // AUTH_FAILED_BILLING code is reported through the recharge dialog instead
                        // of a toast.
                        val errorCode = json.optString("code", "")

                        runOnUiThread {
                            // 清除所有识别中状态
                            clearAllRecognizingStatus()

                            // 根据错误码显示不同提示
                            when (errorCode) {
                                "AUTH_FAILED_BILLING" -> {
                                    // 认证失败（401错误）
                                    showInsufficientBalanceDialog("认证失败，请检查认证信息")
                                }
                                else -> {
                                    // 其他错误显示Toast
                                    ToastUtils.showShort("错误: $errorMessage")
                                }
                            }
                            // 终止翻译
                            stopTranslation()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "解析WebSocket消息失败: ${e.message}")
            }
        }
    }
    // endregion

    /** 显示识别中状态（不持久化） */
    internal fun showRecognizingStatus(originalText: String, detectedLanguage: String, translations: JSONObject?, duration: Int,
                             offset: Int) {
        runOnUiThread {
            try {
                // Routing compares the detected language with the upper source code up to its
                // first hyphen. Example: with upper en-US, a detected en-US or en-GB counts as
                // upper speech, so the original updates the upper interim item and
                // translations[lowerAreaLanguageTarget] previews in the lower area. zh-CN, or any
                // other language, counts as lower speech and uses upperAreaLanguageTarget for the
                // preview.
                if (detectedLanguage.startsWith(upperAreaLanguageCode.split("-")[0])) {
                    // 上方区域语言识别 - 显示识别中状态
                    val targetText = translations?.optString(lowerAreaLanguageTarget) ?: ""

                    // 上方区域显示识别中状态
                    updateRecognizingItem(upperAreaList, upperAreaAdapter, originalText, "", true, duration, offset)
                    // 下方区域显示翻译预览
                    updateRecognizingItem(lowerAreaList, lowerAreaAdapter, targetText, "", false, duration, offset)
                } else {
                    // 下方区域语言识别 - 显示识别中状态
                    val targetText = translations?.optString(upperAreaLanguageTarget) ?: ""

                    // 下方区域显示识别中状态
                    updateRecognizingItem(lowerAreaList, lowerAreaAdapter, originalText, "", false, duration, offset)
                    // 上方区域显示翻译预览
                    updateRecognizingItem(upperAreaList, upperAreaAdapter, targetText, "", true, duration, offset)
                }
            } catch (e: Exception) {
                Log.e(TAG, "显示识别状态失败: ${e.message}")
            }
        }
    }

    /** 处理识别到的结果 */
    internal fun handleRecognizedResult(originalText: String, detectedLanguage: String, translations: JSONObject, duration: Int,
                              offset: Int) {
        runOnUiThread {
            try {
                // Uses the same prefix routing as showRecognizingStatus, so the interim items and
                // the final result for one utterance land in the same areas, and the final result
                // replaces the interim one. A missing translation key gives an empty target text,
                // and addFinalResult then adds nothing to the other area.
                if (detectedLanguage.startsWith(upperAreaLanguageCode.split("-")[0])) {
                    val targetText = translations.optString(lowerAreaLanguageTarget, "")
                    // 上方区域语言识别
                    addFinalResult(upperAreaList, upperAreaAdapter, originalText, "", true, duration, offset)
                    // 下方区域添加翻译
                    addFinalResult(lowerAreaList, lowerAreaAdapter, targetText, "", false, duration, offset)
                } else {
                    val targetText = translations.optString(upperAreaLanguageTarget, "")
                    // 下方区域语言识别
                    addFinalResult(lowerAreaList, lowerAreaAdapter, originalText, "", false, duration, offset)
                    // 上方区域添加翻译
                    addFinalResult(upperAreaList, upperAreaAdapter, targetText, "", true, duration, offset)
                }
            } catch (e: Exception) {
                Log.e(TAG, "处理识别结果失败: ${e.message}")
            }
        }
    }

    /** 更新识别中项 */
    private fun updateRecognizingItem(
        list: MutableList<DialogContentItem>,
        adapter: DialogTranslationAdapter,
        originalText: String,
        translatedText: String,
        isUpperArea: Boolean,
        duration: Int,
        offset: Int
    ) {
        // Empty text is ignored, so an interim result without a translation updates only the
        // speaker's area.
        if (originalText.isEmpty()) return

        Log.d(TAG, "更新识别项: isUpperArea=$isUpperArea, text=$originalText")

        // 查找现有的识别中项
        var recognizingIndex = -1
        // The search runs from the end and takes the last interim item. A new interim item is
        // added only when none exists, so this method keeps one live item per area and rewrites it
        // on every update.
        for (i in list.indices.reversed()) {
            if (list[i].isRecognizing) {
                recognizingIndex = i
                break
            }
        }

        // copy keeps the route, speaker and timestamp from the first interim message and replaces
        // the text and timing. endTimeMs is offset + duration; for example, offset 4000 and
        // duration 1200 give a span of 4000 to 5200.
        if (recognizingIndex != -1) {
            // 更新现有的识别中项
            list[recognizingIndex] = list[recognizingIndex].copy(
                originalText = originalText,
                translatedText = translatedText,
                startTimeMs = offset.toLong(),
                endTimeMs = offset.toLong() + duration
            )
            adapter.notifyItemChanged(recognizingIndex)
        } else {
            // 添加新的识别中项
            val route = if (isUpperArea) "AtoB" else "BtoA"
            // Upper items are always tagged AtoB and A, and lower ones BtoA and B, whether the
            // text is an original or a translation.
            val lang = if (isUpperArea) "A" else "B"

            list.add(
                DialogContentItem(
                    route = route,
                    speaker = lang,
                    originalText = originalText,
                    translatedText = translatedText,
                    timestamp = sdf.format(Date()),
                    isRecognizing = true,
                    startTimeMs = offset.toLong(),
                    endTimeMs = offset.toLong() + duration
                )
            )
            adapter.notifyItemInserted(list.size - 1)
            Log.d(TAG, "添加新识别项到${if (isUpperArea) "上方" else "下方"}区域")
        }

        // 自动滚动到底部
        val shouldScroll = if (isUpperArea) shouldScrollToBottomUpper else shouldScrollToBottomLower
        // addFinalResult has no scroll step, so only interim updates request auto-scroll.
        if (shouldScroll) {
            val recyclerView = if (isUpperArea) data.recyclerViewUpperArea else data.recyclerViewLowerArea
            Log.d(TAG, "触发${if (isUpperArea) "上方" else "下方"}区域自动滚动")
            requestAutoScroll(recyclerView, isUpperArea)
        }
    }

    /** 添加最终结果 */
    private fun addFinalResult(
        list: MutableList<DialogContentItem>,
        adapter: DialogTranslationAdapter,
        originalText: String,
        translatedText: String,
        isUpperArea: Boolean,
        duration: Int,
        offset: Int
    ) {
        // Turns the area's last interim item into the final one, or appends a new item when there
        // is none. Replacing the item rather than copying it refreshes the timestamp to the time
        // of the final result.
        if (originalText.isEmpty()) return

        // 查找现有的识别中项
        var recognizingIndex = -1
        for (i in list.indices.reversed()) {
            if (list[i].isRecognizing) {
                recognizingIndex = i
                break
            }
        }

        if (recognizingIndex != -1) {
            // 替换识别中项为最终结果
            val route = if (isUpperArea) "AtoB" else "BtoA"
            val lang = if (isUpperArea) "A" else "B"

            list[recognizingIndex] = DialogContentItem(
                route = route,
                speaker = lang,
                originalText = originalText,
                translatedText = translatedText,
                timestamp = sdf.format(Date()),
                isRecognizing = false,
                startTimeMs = offset.toLong(),
                endTimeMs = offset.toLong() + duration
            )
            adapter.notifyItemChanged(recognizingIndex)
            lastRecognizingIndex = -1
        } else {
            // 添加新的最终结果项
            val route = if (isUpperArea) "AtoB" else "BtoA"
            val lang = if (isUpperArea) "A" else "B"

            list.add(
                DialogContentItem(
                    route = route,
                    speaker = lang,
                    originalText = originalText,
                    translatedText = translatedText,
                    timestamp = sdf.format(Date()),
                    isRecognizing = false,
                    startTimeMs = offset.toLong(),
                    endTimeMs = offset.toLong() + duration
                )
            )
            adapter.notifyItemInserted(list.size - 1)
        }
    }

    /** 隐藏识别中状态 */
    internal fun hideRecognizingStatus() {
        // Runs clearAllRecognizingStatus on the UI thread for callers on other threads.
        runOnUiThread {
            // 清除所有识别中状态
            clearAllRecognizingStatus()
        }
    }

    /** 清除所有识别中状态 */
    internal fun clearAllRecognizingStatus() {
        // Finalizes leftover interim items in place by flipping their flag instead of removing
        // them. Their text stays and is afterwards counted for billing and written to the history
        // file. Both adapters are fully refreshed if either list changed.
        try {
            var hasChanges = false

            // 遍历上方区域列表
            for (i in upperAreaList.indices) {
                if (upperAreaList[i].isRecognizing) {
                    upperAreaList[i].isRecognizing = false
                    hasChanges = true
                    Log.d(TAG, "恢复上方区域第${i}项的字体颜色")
                }
            }

            // 遍历下方区域列表
            for (i in lowerAreaList.indices) {
                if (lowerAreaList[i].isRecognizing) {
                    lowerAreaList[i].isRecognizing = false
                    hasChanges = true
                    Log.d(TAG, "恢复下方区域第${i}项的字体颜色")
                }
            }

            // 如果有变化，通知适配器更新
            if (hasChanges) {
                upperAreaAdapter.notifyDataSetChanged()
                lowerAreaAdapter.notifyDataSetChanged()
                Log.d(TAG, "已恢复所有识别中条目的字体颜色")
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复字体颜色失败: ${e.message}")
        }
    }

    /** 保存录音为JSON文件（增量保存） */
    internal fun saveAudioRecordIncremental() {
        // Rewrites the whole history file from the current lists on each call, so repeated calls
        // leave one file per session holding the latest content. Interim items and items with
        // empty original text are left out.
        try {
            // 1. 获取保存目录
            val translationDir = getTranslationDir()
            val videoDirFile = File(translationDir)
            if (!videoDirFile.exists()) {
                videoDirFile.mkdirs()
            }

            // 2. 创建文件名，只在第一次保存时设置
            if (fileName == null) {
                // Using startTime in the name ties the file to the session start; a startTime of
                // 1000 would give dialog_translation_1000.json, and every save in that session
                // maps to the same file.
                val timestamp = startTime
                fileName = "dialog_translation_${timestamp}.json"
            }

            // 3. 准备音频文件路径
            val audioPath = if (mOrgAudioPath.isNullOrEmpty()) {
                // With no recorded path, the history points at a .wav named after startTime in the
                // music directory; otherwise it keeps the .pcm path from startRecording.
                val audioDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
                "${audioDir.absolutePath}/$startTime.wav"
            } else {
                mOrgAudioPath!!
            }

            // 4. 准备合并内容并收集contentList
            val mergedContent = StringBuilder()
            val contentList = mutableListOf<ContentItem>()
            val allItems = mutableListOf<DialogContentItem>()

            // 合并上下两边的结果，排除isRecognizing为true的项，并且排除originalText为空的项
            allItems += upperAreaList.filter {
                !it.isRecognizing && it.originalText.isNotEmpty()
            }
            allItems += lowerAreaList.filter {
                !it.isRecognizing && it.originalText.isNotEmpty()
            }

            // 按时间排序
            allItems.sortBy { it.startTimeMs }

            // 转换为ContentItem并构建合并内容
            allItems.forEach { item ->
                mergedContent.apply {
                    // Each utterance appears twice, once per list, with the same startTimeMs.
                    // sortBy is stable, so after sorting the upper copy comes before the lower
                    // one. Example: upper offsets 0 and 5000 with lower offsets 0 and 5000 sort to
                    // upper 0, lower 0, upper 5000, lower 5000. The heading names target_name for
                    // upper items and source_name for lower ones.
                    append("${if (item.route == "AtoB") "上方" else "下方"} " +
                           "(${if (item.route == "AtoB") "源语种：${target_name}" else "源语种：${source_name}"})\n")
                    append("原文：${item.originalText}\n")
                    if (item.translatedText.isNotEmpty()) {
                        append("译文：${item.translatedText}\n")
                    }
                    append("时间：${item.timestamp}\n\n")
                }

                // 计算ContentItem的相对时间
                val absoluteEndMs = startTime + item.endTimeMs  // 精确到毫秒级的时间戳
                // Timing comes from the item. With startTime 1000, startTimeMs 3000 and endTimeMs
                // 4500, the entry gets end time 5500, duration 1500 and seek position 3000.
                val contentText = item.originalText
                val translationText = item.translatedText
                val duration = (item.endTimeMs - item.startTimeMs).toInt()
                val seekTime = item.startTimeMs.toInt()

                val contentItem = ContentItem(
                    absoluteEndMs,
                    contentText,
                    translationText,
                    duration,
                    seekTime,
                    false
                )

                contentList.add(contentItem)
            }

            // 5. 创建TranslateHisModel（包含contentList）
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val formattedDate = dateFormat.format(Date(startTime))
            // The duration is the full session length up to endTime once the record is finalized,
            // and otherwise up to now.
            val durationMs = if (endTime > 0) endTime - startTime else System.currentTimeMillis() - startTime

            val model = TranslateHisModel(
                mode = "对话翻译",
                time = startTime,
                fromName = source_name,
                toName = target_name,
                allContent = mergedContent.toString(),
                allResultContent = "",  // 本地文件不需要URL
                audioPath = audioPath,  // 保存音频文件路径
                durationTime = durationMs,
                isUploaded = false,
                contents = contentList, // 包含详细的ContentItem列表
                title = "对话翻译$formattedDate",
                type = "对话"
            )

            // 6. 保存JSON文件
            if (fileName != null) {
                val jsonFile = File(videoDirFile, fileName!!)
                // Gson writes the model with pretty printing, and writeText replaces any earlier
                // contents of the same file.
                val gson = GsonBuilder().setPrettyPrinting().create()
                jsonFile.writeText(gson.toJson(model))
                Log.d(TAG, "对话翻译记录已保存: ${jsonFile.absolutePath}")
                Log.d(TAG, "保存内容数量: ${contentList.size}")
            }

        } catch (e: Exception) {
            Log.e(TAG, "保存对话翻译记录失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /** 最终保存：在断开连接或页面销毁时调用 */
    internal fun finalizeAudioRecord() {
        try {
            // Setting endTime before saving fixes the stored duration. fileName is cleared
            // afterwards, so a later save builds the name again from startTime, which only
            // resetFileStateForNewSession renews.
            endTime = System.currentTimeMillis()
            durationTime = endTime - startTime

            // 一次性保存所有最终数据
            saveAudioRecordIncremental()

            Log.d(TAG, "对话翻译记录最终保存完成")
            Log.d(TAG, "总时长: ${durationTime}ms")

            // 重置文件名，为下一次保存做准备
            fileName = null
        } catch (e: Exception) {
            Log.e(TAG, "最终保存对话翻译记录失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /** 获取翻译保存目录 */
    private fun getTranslationDir(): String {
        val parentDir = getExternalFilesDir(null)!!.absolutePath
        // The directory is externalFilesDir/translations/user_<u_s_id>, or user_default when no
        // user is cached. A null external files directory makes the !! throw, and the saving
        // methods catch and log that.
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val translationDir = "$parentDir/translations/user_$userId"
        Log.d(TAG, "Translation directory: $translationDir")
        return translationDir
    }

    /** 开始录音 */
    private fun startRecording() {
        try {
            // 1. 准备录音路径（用于保存录音文件）
            val audioDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
            // The .pcm name uses the current time in ms rather than startTime, so it differs from
            // the .wav fallback name used when no path is set.
            mOrgAudioPath = "${audioDir.absolutePath}/${System.currentTimeMillis()}.pcm"

            // 2. 创建录音目录
            val path = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }

            // 3. 创建并配置MicrophoneStream
            createMicrophoneStream()

            // 4. 设置音频数据回调
            microphoneStream?.setAudioDataCallback { data, size ->
                // 发送音频数据到WebSocket
                if (isWebSocketConnected && isRecording) {
                    // Each packet is handled in one of three ways. It is dropped unless the socket
                    // is connected and isRecording is true. It is sent as a binary frame once
                    // start_translation has gone out. Otherwise bufferAudioData queues it. The
                    // sent bytes are exactly the first size bytes of data.
                    if (isTranslationStarted) {
                        // 翻译已启动，立即发送音频数据
                        webSocket?.send(data.toByteString(0, size))
                    } else {
                        // 翻译未启动，缓存音频数据
                        bufferAudioData(data, size)
                    }
                }
            }

            // 5. 启动录音
            microphoneStream?.startRecording(mOrgAudioPath!!)
            // isRecording becomes true only after the stream starts, so packets the callback
            // receives before this line are dropped. An exception above skips this line and the
            // reader thread, leaving isRecording false.
            isRecording = true
            routeAState = TranslationState.RECORDING
            routeBState = TranslationState.RECORDING

            // 6. 启动后台读取线程
            startRecordingThread()

            Log.d(TAG, "MicrophoneStream录音已启动，音频路径: $mOrgAudioPath")
            updateButtonStates()

        } catch (e: Exception) {
            Log.e(TAG, "音频失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /** 录音线程：从MicrophoneStream读取数据 */
    private fun startRecordingThread() {
        // The thread runs at urgent-audio priority and repeatedly reads into a 1024-byte array,
        // sleeping 10 ms when a read returns nothing; the bytes it reads stay in that local array.
        // It stops when isRecording turns false, when microphoneStream becomes null, or when an
        // exception is thrown, including the InterruptedException from sleep after
        // stopRecordingThread interrupts it.
        recordingThread = Thread {
            // 设置线程优先级为高
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

            val buffer = ByteArray(1024)
            while (isRecording && microphoneStream != null) {
                try {
                    val bytesRead = microphoneStream?.read(buffer) ?: 0
                    if (bytesRead <= 0) {
                        // 如果没有数据，短暂休眠避免空转
                        Thread.sleep(10)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "录音线程异常: ${e.message}")
                    break
                }
            }
            Log.d(TAG, "录音线程已结束")
        }
        recordingThread?.start()
    }

    /** 停止录音线程 */
    private fun stopRecordingThread() {
        // Interrupting only wakes a sleeping loop. The loop's exit still depends on isRecording or
        // microphoneStream, and both callers clear isRecording first.
        recordingThread?.interrupt()
        recordingThread = null
    }

    /** 停止录音 */
    internal fun stopRecording() {
        // Closes the stream after ending the reader thread, then logs whether a file exists at
        // mOrgAudioPath; a null path is checked as an empty path.
        try {
            isRecording = false

            // 停止录音线程
            stopRecordingThread()

            // 停止MicrophoneStream录音
            microphoneStream?.close()

            routeAState = TranslationState.PLAYING
            routeBState = TranslationState.PLAYING
            Log.d(TAG, "MicrophoneStream录音已停止")

            // 检查录音文件是否存在
            val audioFile = File(mOrgAudioPath ?: "")
            if (audioFile.exists()) {
                Log.d(TAG, "录音文件已保存: ${audioFile.absolutePath}, 大小: ${audioFile.length()} bytes")
            } else {
                Log.w(TAG, "录音文件不存在: $mOrgAudioPath")
            }

            updateButtonStates()

        } catch (e: Exception) {
            Log.e(TAG, "停止录音失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /** 停止翻译 */
    internal fun stopTranslation() {
        // 停止保活和扣费
        isTranslationStarted = false
        // Clearing both flags first stops the audio callback from sending and keeps the keepup
        // runnable from posting itself again. The end charge is computed before interim items are
        // finalized, so it leaves them out, while the history file written afterwards includes
        // them. The stop message goes out while the socket is still open, and the file is written
        // before the socket is closed and the audio released.
        isRecording = false

        // 停止保活
        stopKeepupTimer()
        // 扣费
        endDeductBalance()

        // 通知后端翻译结束
        if (isWebSocketConnected) {
            // stop_translation goes out only if the socket is marked connected; after a failure
            // the flag is already false and no message is sent.
            val stopMessage = JSONObject().apply {
                put("type", "stop_translation")
            }
            webSocket?.send(stopMessage.toString())
        }

        // 清除所有识别中状态
        clearAllRecognizingStatus()

        // 保存最终数据（在断开WebSocket前）
        finalizeAudioRecord()

        // 关闭WebSocket连接
        webSocket?.close(1000, "Translation stopped")
        // Clearing webSocket lets onDestroy skip a second teardown.
        webSocket = null
        isWebSocketConnected = false

        // 更新按钮状态
        updateButtonStates()

        // 释放录音资源
        releaseAudioResources()
    }

    /** 重置翻译会话的文件保存状态（新会话开始时调用） */
    private fun resetFileStateForNewSession() {
        // Gives the next session its own startTime, so its file name, its time base for item
        // timing and its duration all start fresh. The empty mOrgAudioPath makes saves use the
        // .wav fallback until startRecording sets a new path.
        fileName = null
        startTime = System.currentTimeMillis()
        endTime = 0L
        durationTime = 0L
        mOrgAudioPath = ""
        // 清空音频缓冲区（新会话开始时）
        clearAudioBuffer()
        Log.d(TAG, "已重置文件保存状态（新会话），将创建新音频文件")
    }

    /** 清空翻译结果 */
    private fun clearTranslationResults() {
        // The lists are emptied at once and the adapters notified afterwards. This runs from the
        // start button handler on the UI thread, so runOnUiThread executes the notify calls right
        // away.
        upperAreaList.clear()
        lowerAreaList.clear()
        runOnUiThread {
            upperAreaAdapter.notifyDataSetChanged()
            lowerAreaAdapter.notifyDataSetChanged()
            Log.d(TAG, "已清空所有翻译内容")
        }
    }

    /** 更新按钮状态 */
    internal fun updateButtonStates() {
        // 语言选择器启用/禁用状态
        val isLanguageEnabled = !isTranslationStarted

        // 更新语言选择器的启用状态
        data.tvEnglishLanguage.isEnabled = isLanguageEnabled
        // The language views are changed directly, so this must be called on the UI thread; the
        // callers on OkHttp threads wrap it in runOnUiThread.
        data.tvChineseLanguage.isEnabled = isLanguageEnabled

        // 添加视觉反馈，让禁用状态更明显
        data.tvEnglishLanguage.alpha = if (isLanguageEnabled) 1.0f else 0.5f
        data.tvChineseLanguage.alpha = if (isLanguageEnabled) 1.0f else 0.5f

        Log.d(TAG, "更新按钮状态 - 语言选择器启用: $isLanguageEnabled")

        runOnUiThread {
            // Not connected, or connected without a session, shows the start label; a running
            // session shows the stop label whether or not recording is on. Every branch enables
            // the button, which is how the disabled state from the start press ends.
            when {
                !isWebSocketConnected -> {
                    // 未连接WebSocket
                    data.btnStartTranslation.text = "开始同传"
                    data.btnStartTranslation.isEnabled = true
                }
                isTranslationStarted && !isRecording -> {
                    // 翻译已启动但录音未启动（等待录音开始）
                    data.btnStartTranslation.text = "停止同传"
                    data.btnStartTranslation.isEnabled = true
                }
                isTranslationStarted && isRecording -> {
                    // 翻译和录音都已启动
                    data.btnStartTranslation.text = "停止同传"
                    data.btnStartTranslation.isEnabled = true
                }
                else -> {
                    // 已连接但翻译未启动
                    data.btnStartTranslation.text = "开始同传"
                    data.btnStartTranslation.isEnabled = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs only while a socket object exists. stopTranslation sets it to null, so a
        // session that was already stopped is not charged or saved again.
        if (webSocket != null) {
            stopTranslation()
        }
    }

    /** 开始时扣费 */
    internal fun startDeductBalance() {
        // The second argument is "0" here, where keepUp and endDeductBalance pass the current text
        // length in the same position.
        getViewModel().startDeductBalance(
            "bilingual_simultaneous",
            "0",
            source_name,
            target_name,
            false,
            "dh",
            azureKeyId
        )
    }

    /** 保活 */
    private fun keepUp() {
        // Skipped when there is no key; otherwise each tick reports the running text length
        // together with the two language names.
        if (azureKeyId.isNotEmpty()) {
            Log.d(TAG, "keepUp: ")
            val contentLength = getCurrentTranslationContentLength()
            getViewModel().keepup("bilingual_simultaneous", contentLength.toString(), source_name, target_name)
        }
    }

    /** 结束时扣费 */
    internal fun endDeductBalance() {
        // Requires azureKeyId, so a session stopped before the key arrived sends no end charge.
        if (azureKeyId.isNotEmpty()) {
            val contentLength = getCurrentTranslationContentLength()
            getViewModel().endTranslate("bilingual_simultaneous", contentLength.toString(), source_name, target_name)
        }
    }

    /** 获取当前翻译内容的文本长度（用于计算费用） */
    private fun getCurrentTranslationContentLength(): Int {
        // Sums the original and translated text lengths over the final items of both lists.
        // Example: a final upper Hello (5) and its final lower translation 你好 (2), plus one
        // interim item, give 7; the interim item adds nothing. Translations are stored as the
        // original text of the other list's item, so each utterance counts its source and its
        // translation once each.
        var totalLength = 0

        // 只计算非识别中的项
        upperAreaList.forEach { item ->
            if (!item.isRecognizing) {
                totalLength += item.originalText.length + item.translatedText.length
            }
        }

        lowerAreaList.forEach { item ->
            if (!item.isRecognizing) {
                totalLength += item.originalText.length + item.translatedText.length
            }
        }

        return totalLength
    }

    /** 启动保活计时器 */
    internal fun startKeepupTimer() {
        // Removing any earlier runnable first keeps a single chain running. Each tick calls keepUp
        // and posts itself again only while isTranslationStarted is true and a key is set. If the
        // socket has not opened by the first tick, isTranslationStarted is still false, and the
        // chain ends without a call.
        stopKeepupTimer() // 先停止之前的计时器

        keepupRunnable = object : Runnable {
            override fun run() {
                if (isTranslationStarted && azureKeyId.isNotEmpty()) {
                    keepUp()
                    // 25秒后再次执行
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                }
            }
        }

        // 25秒后第一次执行
        keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
    }

    /** 停止保活计时器 */
    private fun stopKeepupTimer() {
        // Removing the callback cancels the pending tick; with keepupRunnable null, a second call
        // does nothing.
        keepupRunnable?.let {
            keepupHandler.removeCallbacks(it)
            keepupRunnable = null
        }
    }

    /** 释放所有音频资源（MicrophoneStream） */
    private fun releaseAudioResources() {
        // Follows the same order as stopRecording (flag, thread, stream) and also clears the audio
        // queue, but leaves the area states and the button unchanged.
        try {
            // 停止录音
            isRecording = false

            // 停止录音线程
            stopRecordingThread()

            // 释放MicrophoneStream
            releaseMicrophoneStream()

            // 清空音频缓冲区
            clearAudioBuffer()

            Log.d(TAG, "已完全释放MicrophoneStream音频资源")

        } catch (e: Exception) {
            Log.e(TAG, "释放音频资源失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /** 创建MicrophoneStream实例 */
    private fun createMicrophoneStream(): MicrophoneStream {
        // 先释放之前的Stream
        releaseMicrophoneStream()

        // 创建新的MicrophoneStream
        val newStream = MicrophoneStream()
        // Any previous stream is closed before the new one is stored, so this field holds at most
        // one MicrophoneStream. startRecording then attaches the callback to this new instance and
        // starts it.
        microphoneStream = newStream
        return newStream
    }

    /** 释放MicrophoneStream */
    private fun releaseMicrophoneStream() {
        // Closing and clearing happen together, so later null checks on microphoneStream,
        // including the reader loop's, see the stream as gone.
        microphoneStream?.let {
            it.close()
            microphoneStream = null
        }
    }
}

/*
 * Runs a two-way live speech translation screen. A button tap checks the microphone permission,
 * resets the previous session and asks the view model to check the balance, and each result from
 * the view model is handed to its own success and error handler objects. Once startTranslation is
 * reached with a key id, an OkHttp WebSocket opens, microphone audio streams to it as binary
 * frames, and a start_translation JSON message names both languages. Audio captured before the
 * server confirms the start is held in a short buffer and flushed on the translation_started
 * message. Recognizing and recognized messages update a RecyclerView list, and every final result
 * rewrites one JSON history file per session. Billing starts on confirmation, repeats on a
 * 25-second timer and ends in stopTranslation, which also closes the socket and releases the
 * audio.
 */
package com.taltania.client.view.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.GsonBuilder
import com.taltania.client.R
import com.taltania.client.api.serverUrl
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.BilingualTranslationAdapter
import com.taltania.client.databinding.ActivityBilingualTranslationBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.view.home.bean.BilingualContentItem
import com.taltania.client.view.mine.RechargeActivity
import com.taltania.client.widget.CustomDialog
import me.hgj.jetpackmvvm.ext.parseDataState
import me.hgj.jetpackmvvm.ext.views.clNoRep
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shares one mutable session state across the main thread, the OkHttp listener thread and the
 * audio threads. Four flags decide whether each microphone packet is sent, buffered or dropped:
 * isWebSocketConnected, isTranslationStarted, isAudioStreamReady and isRecording.
 */
@SuppressLint("MissingPermission")
class BilingualTranslationActivity :
    BaseTranslationActivity<TranslationViewModel, ActivityBilingualTranslationBinding>() {

    companion object {
        private const val TAG = "BilingualTranslationActivity"
        /**
         * Delay in milliseconds between keepUp billing calls. The first call comes 25 seconds
         * after startKeepupTimer, then one follows every 25 seconds while the session runs.
         */
        private const val KEEPUP_INTERVAL = 25000L // 25秒,更新余额
        private const val DEFAULT_SAMPLE_RATE = 16000 // 默认采样率
        private const val DEFAULT_AUDIO_FORMAT = 2 // MicrophoneStream格式代码2
        /**
         * Prefix only. connectWebSocket appends the session id and the k_id query, then passes the
         * whole string through serverUrl.
         */
        private const val WS_BASE_URL = "wss://translation-service.example/ws/translation/" // WebSocket基础URL
    }

    /**
     * 为 true 时禁止退出页面
     */
    var isPlaying = false

    // WebSocket相关
    private var webSocket: WebSocket? = null
    /**
     * Set true only in onOpen, and set false on failure, close and stop. connectWebSocket uses it
     * to skip reconnecting, and the audio callback drops every packet while it is false.
     */
    var isWebSocketConnected = false
    /**
     * Set true in startTranslationSession before the server answers, and set true again on the
     * translation_started message. The language pickers, the button label and the keep-up runnable
     * all read it.
     */
    var isTranslationStarted = false  // 翻译是否已启动
    /**
     * Second gate for live audio, false until the translation_started handler has flushed the
     * buffer. Packets recorded after the start request but before confirmation are therefore
     * buffered, not sent ahead of older ones.
     */
    private var isAudioStreamReady = false

    // 翻译相关
    var sessionId = ""
    /**
     * Must be non-empty for startTranslation to connect and for keepUp and endDeductBalance to
     * bill. It is also sent as the k_id query parameter of the socket URL.
     */
    var azureKeyId = ""  // Azure Key ID
    /**
     * Each language keeps three values. The code is sent as a source language and compared in
     * getTranslatedText, the short key reads translations out of server messages, and the name
     * appears in the UI, in billing calls and in the saved record.
     */
    private var sourceLanguageCode = "zh-CN"
    private var targetLanguageCode = "en-US"
    private var sourceLanguageTarget = "zh"
    private var targetLanguageTarget = "en"
    private var sourceLanguageName = "中文"
    private var targetLanguageName = "英语"
    /**
     * Passed unchanged as the first argument of every balance check and billing call made from
     * this screen.
     */
    private var simultaneousType = "double_simultaneous"

    // 音频录制（使用MicrophoneStream）
    private lateinit var mOrgAudioPath: String

    // 语言选择Launcher
    private lateinit var sourceLanguageLauncher: ActivityResultLauncher<Intent>
    /**
     * Both launchers are assigned in onCreate because the Activity Result API requires
     * registration before the activity reaches the started state.
     */
    private lateinit var targetLanguageLauncher: ActivityResultLauncher<Intent>

    // 计时器
    private val keepupHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the self-reposting keep-up task, so stopKeepupTimer can remove exactly that instance
     * from keepupHandler.
     */
    private var keepupRunnable: Runnable? = null

    private lateinit var translationAdapter: BilingualTranslationAdapter
    /**
     * The adapter is built on this same list object. Every change made here must therefore be
     * followed by a notify call on the main thread.
     */
    private val translationList = mutableListOf<BilingualContentItem>()

    /**
     * Cleared before the recording thread and stream are stopped. This makes the audio callback
     * stop forwarding packets and makes the reading loop exit on its next check.
     */
    private var isRecording = false

    // 保存相关
    private var startTime: Long = 0
    /**
     * Zero means the session is still running, so saveAudioRecordIncremental measures the duration
     * up to the current time instead of up to endTime.
     */
    private var endTime: Long = 0
    private var durationTime: Long = 0
    /**
     * Null until the first save of a session builds a name from startTime. finalizeAudioRecord
     * resets it, so the next session writes a new file instead of overwriting this one.
     */
    private var fileName: String? = null
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private var recordingThread: Thread? = null
    private var microphoneStream: MicrophoneStream? = null
    /**
     * Keeps showInsufficientBalanceDialog from stacking dialogs. Each way the dialog can close
     * resets it.
     */
    private var isInsufficientBalanceDialogShowing = false  // 标记余额不足提示弹窗是否正在显示

    // 音频缓冲相关
    private val audioBuffer = Collections.synchronizedList(mutableListOf<ByteArray>())
    /**
     * Two limits apply together. The buffer holds at most 50 packets, and once the first buffered
     * packet is older than 2000 ms each new packet evicts one old one.
     */
    private val maxBufferSize = 50  // 最多缓存50个音频包
    private val maxBufferDurationMs = 2000L  // 最多缓存2秒
    /**
     * Time of the first packet in the current buffer. It is reset to zero only when the buffer is
     * cleared, not when old packets are evicted.
     */
    private var bufferStartTime: Long = 0

    /**
     * 缓存音频数据（在翻译未开始时）
     */
    private fun bufferAudioData(data: ByteArray, size: Int) {
        // bufferStartTime does not move when packets are evicted, so after 2000 ms every call
        // removes one packet and adds one, and the count holds steady. For example, 30 packets
        // buffered by 2.1 s stay at 30. If the count is also at 50, two are removed and one added.
        // copyOf(size) stores only the valid bytes, in a new array that the caller cannot change
        // afterward.
        try {
            // 记录缓冲开始时间
            if (audioBuffer.isEmpty()) {
                bufferStartTime = System.currentTimeMillis()
            }

            // 检查缓冲时间是否超过2秒，如果超过则移除最旧的数据
            val bufferDuration = System.currentTimeMillis() - bufferStartTime
            if (bufferDuration > maxBufferDurationMs) {
                // 移除最旧的数据
                if (audioBuffer.isNotEmpty()) {
                    audioBuffer.removeAt(0)
                }
            }

            // 检查缓冲区大小，如果超过最大值则移除最旧的数据
            if (audioBuffer.size >= maxBufferSize) {
                audioBuffer.removeAt(0)
            }

            // 复制数据到缓冲区
            val copiedData = data.copyOf(size)
            audioBuffer.add(copiedData)

            Log.v(TAG, "缓存音频数据: size=$size, bufferSize=${audioBuffer.size}")
        } catch (e: Exception) {
            Log.e(TAG, "缓存音频数据失败: ${e.message}")
        }
    }

    /**
     * 发送缓存的音频数据
     */
    private fun flushBufferedAudio() {
        // Called with the audioBuffer lock held by the translation_started handler, so no packet
        // can be added while the loop walks the list. A packet is sent only while the socket
        // exists and is marked connected. Otherwise it is skipped and still discarded by the clear
        // below, unless a send throws first.
        try {
            Log.d(TAG, "flushBufferedAudio 被调用，当前缓冲区大小: ${audioBuffer.size}")

            // An empty buffer is expected when confirmation arrives before any audio callback has
            // fired.
            if (audioBuffer.isEmpty()) {
                Log.d(TAG, "没有缓存的音频数据需要发送 - 这通常表示服务端响应很快")
                return
            }

            val bufferSize = audioBuffer.size
            Log.d(TAG, "开始发送缓存的音频数据: $bufferSize 个包")

            // 发送所有缓存的音频数据
            for (data in audioBuffer) {
                if (webSocket != null && isWebSocketConnected && data.isNotEmpty()) {
                    // Each stored packet goes out as one binary WebSocket frame, in the order it
                    // was buffered.
                    webSocket?.send(data.toByteString(0, data.size))
                }
            }

            // 清空缓冲区
            clearAudioBuffer()

            Log.d(TAG, "已发送 $bufferSize 个缓存音频包")
        } catch (e: Exception) {
            Log.e(TAG, "发送缓存音频数据失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 清空音频缓冲区
     */
    private fun clearAudioBuffer() {
        // Resetting bufferStartTime to zero lets the next buffered packet start a fresh 2000 ms
        // window.
        try {
            audioBuffer.clear()
            bufferStartTime = 0
            Log.d(TAG, "已清空音频缓冲区")
        } catch (e: Exception) {
            Log.e(TAG, "清空音频缓冲区失败: ${e.message}")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bilingual_translation
    }

    /**
     * Result codes 10001 and 10002 tell the two pickers apart; any other code, including a
     * cancelled pick, leaves the language unchanged. A pick that returns during a session is
     * rejected with a toast. A result without a language extra is skipped by the safe call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化语言选择Launcher
        sourceLanguageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 10001) {
                    // 翻译正在进行时不允许选择语言
                    if (isTranslationStarted) {
                        ToastUtils.showShort("翻译正在进行，不允许切换语言")
                        return@registerForActivityResult
                    }
                    // languageSource becomes the code sent to the server and tested in
                    // getTranslatedText, and languageTarget becomes the key for reading
                    // translations. toString on a null field yields the text null rather than
                    // throwing.
                    result.data?.getParcelableExtra<LanguageResponse>("language")
                        ?.let { languageResponse ->
                            sourceLanguageCode = languageResponse.languageSource.toString()
                            sourceLanguageTarget = languageResponse.languageTarget.toString()
                            sourceLanguageName = languageResponse.languageName.toString()
                            Log.d(TAG, "选择源语言: ${languageResponse.languageName}")
                            Log.d(TAG, "源语言代码: $sourceLanguageCode")
                            Log.d(TAG, "源语言目标代码: $sourceLanguageTarget")
                            updateLanguageDisplay()
                        }
                }
            }

        targetLanguageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 10002) {
                    // 翻译正在进行时不允许选择语言
                    if (isTranslationStarted) {
                        ToastUtils.showShort("翻译正在进行，不允许切换语言")
                        return@registerForActivityResult
                    }
                    result.data?.getParcelableExtra<LanguageResponse>("language")
                        ?.let { languageResponse ->
                            targetLanguageCode = languageResponse.languageSource.toString()
                            targetLanguageTarget = languageResponse.languageTarget.toString()
                            targetLanguageName = languageResponse.languageName.toString()
                            Log.d(TAG, "选择目标语言: ${languageResponse.languageName}")
                            Log.d(TAG, "目标语言代码: $targetLanguageCode")
                            Log.d(TAG, "目标语言翻译键: $targetLanguageTarget")
                            updateLanguageDisplay()
                        }
                }
            }
    }

    /**
     * resetFileStateForNewSession and startTranslationSession replace the start time set here once
     * a session begins. The adapter is created before the observers are registered, so later
     * results always find it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // 初始化开始时间
        startTime = System.currentTimeMillis()

        // 初始化RecyclerView
        initRecyclerView()

        // 初始化语言选择器
        initLanguageSelectors()

        // 初始化按钮
        initButtons()

        // 初始化观察者
        initObservers()

        // 更新UI显示
        updateLanguageDisplay()
    }

    private fun initRecyclerView() {
        // The adapter is given translationList itself. This class then changes that list directly
        // and notifies the adapter afterward.
        translationAdapter = BilingualTranslationAdapter(translationList)
        data.recyclerViewTranslations.layoutManager = LinearLayoutManager(this)
        data.recyclerViewTranslations.adapter = translationAdapter
    }

    private fun initLanguageSelectors() {
        // The type extras, 15 for the source pick and 16 for the target pick, pair with the result
        // codes checked in onCreate. The check here stops a picker from opening at all during a
        // session.
        data.llSourceLanguage.setOnClickListener {
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@setOnClickListener
            }
            val intent = Intent(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 15)
            sourceLanguageLauncher.launch(intent)
        }

        data.tvTargetLanguage.setOnClickListener {
            if (isTranslationStarted) {
                ToastUtils.showShort("翻译正在进行，不允许切换语言")
                return@setOnClickListener
            }
            val intent = Intent(this, SelectLanguageActivity::class.java)
            intent.putExtra("type", 16)
            targetLanguageLauncher.launch(intent)
        }
    }

    private fun initButtons() {
        // 返回按钮
        data.ivBack.clNoRep {
            finish()
        }

        // 开始/停止翻译按钮
        data.btnStartTranslation.clNoRep {
            // Starting resets the last session in a fixed order. The list is emptied, any leftover
            // microphone stream, thread and buffer are released, and the file state gets a new
            // start time and an empty audio path. The button stays disabled in its connecting
            // state until a later updateButtonStates call, and the balance result arrives through
            // initObservers.
            if (!isTranslationStarted) {
                // 开始翻译前检查权限
                if (!checkPermissions()) {
                    return@clNoRep
                }

                // 清空上次的翻译内容和状态
                clearTranslationResults()
                releaseAudioResources()
                resetFileStateForNewSession()

                // 更新按钮状态
                data.btnStartTranslation.text = "连接中..."
                data.btnStartTranslation.isEnabled = false
                // 检查余额
                viewModel.checkBalance(simultaneousType)
            } else {
                stopTranslation()
            }
        }
    }

    /**
     * Request code 1001 identifies this permission prompt. Once it is requested, false is
     * returned, so this tap starts no session and the user must tap again after granting access.
     */
    private fun checkPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                1001
            )
            return false
        }
        return true
    }

    /**
     * Each view model stream is observed until the activity is destroyed. parseDataState splits
     * each result between a success handler and an error handler, and most of those handlers
     * receive this activity.
     */
    private fun initObservers() {
        // 检查余额
        observeUntilDestroy(viewModel.checkBalanceData) { resultState ->
            parseDataState(resultState, BalanceCheckSuccess(this), BalanceCheckError(this))
        }

        // 获取Azure Key ID
        observeUntilDestroy(viewModel.azKeyData) { resultState ->
            parseDataState(resultState, AzKeySuccess(this), AzKeyError(this))
        }

        // 创建会话
        observeUntilDestroy(viewModel.createSessionData) { resultState ->
            parseDataState(resultState, SessionSuccess(this), SessionError(this))
        }

        // 开始扣积分
        observeUntilDestroy(viewModel.startDeductBalanceData) { resultState ->
            parseDataState(resultState, DeductSuccess(this), DeductError(this))
        }

        // 更新扣积分
        observeUntilDestroy(viewModel.keepupData) { resultState ->
            parseDataState(resultState, KeepupSuccess, KeepupError(this))
        }

        // 结束翻译
        observeUntilDestroy(viewModel.endTranslationData) { resultState ->
            parseDataState(resultState, EndTranslateSuccess(this), EndTranslateError(this))
        }
    }

    private fun updateLanguageDisplay() {
        data.tvSourceLanguage.text = sourceLanguageName
        data.tvTargetLanguage.text = targetLanguageName
    }

    /**
     * Does nothing while azureKeyId is empty. onOpen also calls it after the socket is marked
     * connected, so connectWebSocket then goes straight to startTranslationSession.
     */
    internal fun startTranslation() {
        // 连接WebSocket
        if (azureKeyId.isNotEmpty()) {
            connectWebSocket()
        }
    }

    /**
     * The first call opens the socket. The session itself starts only on the later call from
     * onOpen, once isWebSocketConnected is true. Each connection builds a new OkHttpClient with a
     * 10 s connect timeout and 30 s read and write timeouts.
     */
    private fun connectWebSocket() {
        if (isWebSocketConnected) {
            // WebSocket已连接，直接启动翻译会话
            startTranslationSession()
            return
        }

        // Azure Key ID WebSocket连接格式：/ws/translation/{session_id}/?k_id={azure_key_id}
        val wsUrl = serverUrl("${WS_BASE_URL}${sessionId}/?k_id=${azureKeyId}")
        Log.d(TAG, "连接WebSocket: ${WS_BASE_URL}${sessionId}/")

        val request = Request.Builder()
            .url(wsUrl)
            .addHeader("Origin", "https://app-origin.example")
            .addHeader("User-Agent", "TranslatorAndroid/1.0")
            .build()

        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            // Runs on an OkHttp thread, so the flag is set there while recording and UI work are
            // posted to the main thread. startRecording runs first, so audio is already being
            // captured and buffered when the start_translation request goes out.
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                Log.d(TAG, "WebSocket连接成功")
                isWebSocketConnected = true

                runOnUiThread {
                    ToastUtils.showShort("连接成功，可以开始说话")
                    // WebSocket连接成功后开始录音和翻译
                    startRecording()
                    startTranslation()
                    updateButtonStates()
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d(TAG, "收到WebSocket消息: $text")
                // Handles text frames only. Binary frames fall to the listener's default handler,
                // which ignores them.
                handleWebSocketMessage(text)
            }

            override fun onFailure(
                webSocket: WebSocket,
                t: Throwable,
                response: okhttp3.Response?
            ) {
                Log.e(TAG, "WebSocket连接失败: ${t.message}")

                // 获取HTTP状态码
                val statusCode = response?.code ?: 0
                val statusMessage = response?.message ?: t.message ?: "未知错误"

                isWebSocketConnected = false

                runOnUiThread {
                    // 根据不同状态码显示不同提示
                    when (statusCode) {
                        401 -> {
                            ToastUtils.showShort("未授权 (401): 请检查认证信息")
                        }

                        403 -> {
                            ToastUtils.showShort("访问被拒绝 (403): Azure Key ID无效或已禁用")
                        }

                        404 -> {
                            ToastUtils.showShort("服务未找到 (404): 请检查服务器地址")
                        }

                        else -> {
                            ToastUtils.showShort("连接失败: $statusMessage")
                        }
                    }
                    updateButtonStates()
                    stopTranslation()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the server's close with a normal 1000 close, so the close handshake
                // completes and onClosed is delivered.
                webSocket.close(1000, null)
            }

            // Resets the flags on the listener thread. Clearing recognizing rows, updating the
            // button and emptying the buffer are posted to the main thread, because they touch the
            // shared list and views.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket连接关闭: $code $reason")
                isWebSocketConnected = false
                isTranslationStarted = false
                isRecording = false

                runOnUiThread {
                    clearAllRecognizingStatus() // 清除识别状态
                    updateButtonStates()
                    // 清空音频缓冲区
                    clearAudioBuffer()
                }
            }
        })
    }

    /**
     * Marks the session started before the server confirms it, so the button shows stop and the
     * pickers lock at once. Audio stays buffered because isAudioStreamReady remains false until
     * translation_started arrives.
     */
    private fun startTranslationSession() {
        if (!isWebSocketConnected) {
            ToastUtils.showShort("请先连接WebSocket")
            return
        }

        // 标记翻译已启动
        isTranslationStarted = true
        startTime = System.currentTimeMillis()
        updateButtonStates()

        // 构造启动翻译请求，包含源语言和目标语言
        val sourceLanguages = listOf(sourceLanguageCode, targetLanguageCode)
        val targetLanguages = listOf(targetLanguageTarget, sourceLanguageTarget)

        Log.d(TAG, "启动翻译 - 源语言: $sourceLanguages, 目标语言: $targetLanguages")

        val requestData = JSONObject().apply {
            put("type", "start_translation")
            put("source_languages", JSONArray(sourceLanguages))
            put("target_languages", JSONArray(targetLanguages))
        }

        webSocket?.send(requestData.toString())
        Log.d(TAG, "发送翻译启动请求: $requestData")

        ToastUtils.showShort("正在启动翻译...")
    }

    /**
     * Called on the OkHttp listener thread, so each branch that changes state or views posts to
     * the main thread. Unknown types are ignored, and malformed JSON is caught and logged.
     */
    private fun handleWebSocketMessage(message: String) {
        try {
            val json = JSONObject(message)
            val type = json.optString("type")

            Log.d(TAG, "收到WebSocket消息: type=$type, message=$message")

            when (type) {
                "connected" -> {
                    // WebSocket连接成功
                    runOnUiThread {
                        ToastUtils.showShort("连接成功，正在启动翻译...")
                    }
                }

                "translation_started" -> {
                    // WebSocket收到启动通知，更新UI并扣积分
                    runOnUiThread {
                        isTranslationStarted = true
                        ToastUtils.showShort("翻译已启动")
                        startDeductBalance()
                        updateButtonStates()

                        // 发送之前缓存的音频数据
                        synchronized(audioBuffer) {
                            flushBufferedAudio()
                            isAudioStreamReady = true
                        }
                    }
                }

                "recognized" -> {
                    // 识别结束，显示最终翻译结果，添加一条新的翻译记录
                    runOnUiThread {
                        val original = json.optString("original", "")
                        val detectedLanguage = json.optString("detected_language", "")
                        val translations = json.optJSONObject("translations")
                        val duration = json.optDouble("duration", 0.0).toInt()
                        // The offset uses integer division by 10000, so 25,000,000 becomes 2500.
                        // The duration is read as a double and truncated toward zero.
                        val offset = (json.optLong("offset", 0L) / 10000).toInt()
                        // A recognized message without text or translations still hides the live
                        // row and triggers a save, so the history file is rewritten even when no
                        // row was added.
                        if (original.isNotEmpty() && translations != null) {
                            // 根据检测到的语言，找到对应的翻译
                            var translatedText = getTranslatedText(detectedLanguage, translations)
                            if (translatedText.isEmpty()) {
                                Log.d(TAG, "最终翻译结果为空，显示默认提示")
                                translatedText = "无法翻译"
                            }
                            addFinalResult(original, translatedText, duration, offset)
                        }

                        hideRecognizingStatus()
                        // 保存翻译记录
                        saveAudioRecordIncremental()
                    }
                }

                "recognizing" -> {
                    // 正在识别，显示识别提示
                    runOnUiThread {
                        val original = json.optString("original", "")
                        val detectedLanguage = json.optString("detected_language", "")
                        val translations = json.optJSONObject("translations")
                        val duration = json.optDouble("duration", 0.0).toInt()
                        val offset = (json.optLong("offset", 0L) / 10000).toInt()

                        Log.d(TAG, "识别中 ($detectedLanguage): $original")

                        // Partial results update the adapter's live row instead of adding to the
                        // list. An empty lookup shows a placeholder, so the row never appears
                        // blank.
                        if (original.isNotEmpty() && translations != null) {
                            // 根据检测到的语言，找到对应的翻译
                            var translatedText = getTranslatedText(detectedLanguage, translations)
                            if (translatedText.isEmpty()) {
                                Log.d(TAG, "翻译结果为空，显示默认提示")
                                translatedText = "翻译中..."
                            }
                            Log.d(TAG, "翻译结果: $translatedText")
                            showRecognizingStatus(original, translatedText, duration, offset)
                        }
                    }
                }

                "translation_stopped" -> {
                    // WebSocket收到停止通知，关闭录音
                    runOnUiThread {
                        // This path stops recording, saves the final record and closes the socket.
                        // The keep-up runnable stops rescheduling by itself once
                        // isTranslationStarted is false.
                        isTranslationStarted = false
                        stopRecording()
                        // 最终保存翻译记录
                        finalizeAudioRecord()
                        ToastUtils.showShort("翻译已停止")
                        webSocket?.close(1000, "Translation stopped")
                        webSocket = null
                        isWebSocketConnected = false
                        updateButtonStates()
                    }
                }

                "error" -> {
                    // An error message ends the session on the main thread. Recognizing rows keep
                    // their text, the socket is closed and forgotten, and end billing is
                    // requested. Microphone packets are dropped from then on because
                    // isWebSocketConnected is false.
                    val errorMessage = json.optString("message", "未知错误")
                    ToastUtils.showShort("错误: $errorMessage")
                    runOnUiThread {
                        isTranslationStarted = false
                        clearAllRecognizingStatus() // 错误时也要清除识别状态
                        webSocket?.close(1000, "Translation stopped")
                        webSocket = null
                        isWebSocketConnected = false
                        updateButtonStates()
                        endDeductBalance()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理WebSocket消息失败: ${e.message}")
        }
    }

    /**
     * 显示识别中的状态（原文和翻译同时显示）
     */
    private fun showRecognizingStatus(
        originalText: String,
        translatedText: String,
        duration: Int,
        offset: Int
    ) {
        // runOnUiThread runs the block at once when already on the main thread, so calls from the
        // message handler add no extra delay.
        runOnUiThread {
            translationAdapter.updateRecognizingItem(originalText, translatedText, duration, offset)
            // 滚动到底部显示识别中的内容
            data.recyclerViewTranslations.scrollToPosition(translationList.size - 1)
        }
    }

    /**
     * 添加最终翻译结果（新增一条记录）
     */
    private fun addFinalResult(originalText: String, translatedText: String, duration: Int, offset: Int) {
        // Rows are only ever appended, so notifyItemInserted at the last index shows the new one
        // without rebinding the rest.
        runOnUiThread {
            val translationItem = BilingualContentItem(
                originalText = originalText,
                translatedText = translatedText,
                duration = duration,
                offset = offset
            )

            translationList.add(translationItem)
            translationAdapter.notifyItemInserted(translationList.size - 1)
            data.recyclerViewTranslations.scrollToPosition(translationList.size - 1)
        }
    }

    /**
     * 隐藏识别状态（在识别结束时调用）
     */
    private fun hideRecognizingStatus() {
        runOnUiThread {
            translationAdapter.hideRecognizingStatus()
        }
    }

    /**
     * 启动 MicrophoneStream 录音
     */
    @SuppressLint("MissingPermission")
    private fun startRecording() {
        try {
            // 设置音频文件路径
            mOrgAudioPath = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath + "/" + System.currentTimeMillis() + ".pcm"

            // 确保目录存在
            val directory = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // 创建并配置 MicrophoneStream
            createMicrophoneStream()?.apply {
                // 设置实时音频数据回调
                setAudioDataCallback { data, size ->
                    if (isWebSocketConnected && isRecording) {
                        // Each packet meets one of three outcomes: dropped while not connected or
                        // not recording, sent directly once started and ready, otherwise buffered.
                        // Sharing the lock with the translation_started handler means no packet is
                        // buffered after the flush has run.
                        synchronized(audioBuffer) {
                            if (isTranslationStarted && isAudioStreamReady) {
                                // 翻译已启动，直接发送音频数据
                                webSocket?.send(data.toByteString(0, size))
                            } else {
                                // 翻译未启动，缓存音频数据（2秒缓冲）
                                bufferAudioData(data, size)
                            }
                        }
                    }
                }

                // 启动录音
                startRecording(mOrgAudioPath)
            }

            // Set only after the stream starts, so the callback's isRecording check drops any
            // packet delivered before this line. It must be true before startRecordingThread,
            // whose loop otherwise exits at once.
            isRecording = true

            // 启动录音线程来读取音频数据
            startRecordingThread()

            Log.d(TAG, "MicrophoneStream录音已启动，音频路径: $mOrgAudioPath")
            updateButtonStates()

        } catch (e: Exception) {
            Log.e(TAG, "音频失败: ${e.message}")
        }
    }


    /**
     * 启动录音数据读取线程
     */
    private fun startRecordingThread() {
        // Runs at urgent audio priority and keeps calling read on the stream into a 1024-byte
        // buffer. The bytes read are not used here. A read of zero or less sleeps 10 ms. Any
        // exception, including the interrupt from stopRecordingThread landing in sleep, ends the
        // loop.
        recordingThread = Thread {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            val buffer = ByteArray(1024)
            while (isRecording && microphoneStream != null) {
                try {
                    val read = microphoneStream?.read(buffer) ?: -1
                    if (read > 0) {
                        // 成功读取数据，MicrophoneStream 会通过回调函数处理
                        // 这里不需要额外处理，只是持续读取数据
                    } else {
                        // 如果没有数据，短暂休眠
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

    /**
     * 停止录音线程
     */
    private fun stopRecordingThread() {
        // interrupt does not wait for the thread to finish. The loop also ends because every
        // caller clears isRecording first.
        recordingThread?.interrupt()
        recordingThread = null
    }

    /**
     * Closes the stream but keeps the reference. releaseMicrophoneStream clears it later, on the
     * next start or release.
     */
    private fun stopRecording() {
        try {
            isRecording = false

            // 停止录音线程
            stopRecordingThread()

            // 停止 MicrophoneStream 录音
            microphoneStream?.close()

            Log.d(TAG, "MicrophoneStream录音已停止")

            updateButtonStates()
        } catch (e: Exception) {
            Log.e(TAG, "停止录音失败: ${e.message}")
        }
    }

    /**
     * Order matters here. The flags go false first, so the keep-up runnable and the audio callback
     * stop. End billing is requested while azureKeyId is still set. The stop message goes out only
     * if the socket is still marked connected, and the record is finalised before the socket is
     * closed.
     */
    internal fun stopTranslation() {
        // 标记翻译已停止
        isTranslationStarted = false
        isRecording = false
        stopKeepupTimer()
        endDeductBalance()

        if (isWebSocketConnected) {
            // 发送停止指令
            val stopRequest = JSONObject().apply {
                put("type", "stop_translation")
            }
            webSocket?.send(stopRequest.toString())
        }
        // 清除所有识别状态
        clearAllRecognizingStatus()
        // 最终保存翻译记录
        finalizeAudioRecord()
        // 关闭WebSocket
        webSocket?.close(1000, "Translation stopped")
        webSocket = null
        isWebSocketConnected = false

        // 更新按钮状态为初始状态
        updateButtonStates()

        // 释放音频资源
        releaseAudioResources()
    }

    internal fun updateButtonStates() {
        // Everything depends on isTranslationStarted and isWebSocketConnected. With the socket
        // disconnected, the button always reads start and is enabled, which also clears the
        // connecting state set in initButtons. The language labels dim to half opacity during a
        // session.
        val isNotConnected = !isTranslationStarted

        // 禁用/启用语言选择按钮（只在翻译未进行时开启）
        data.tvSourceLanguage.isEnabled = isNotConnected
        data.tvTargetLanguage.isEnabled = isNotConnected

        // 调整语言按钮透明度
        data.tvSourceLanguage.alpha = if (isNotConnected) 1.0f else 0.5f
        data.tvTargetLanguage.alpha = if (!isNotConnected) 0.5f else 1.0f

        runOnUiThread {
            when {
                !isWebSocketConnected -> {
                    // 未连接或连接中
                    data.btnStartTranslation.text = "开始翻译"
                    data.btnStartTranslation.isEnabled = true
                }

                isTranslationStarted -> {
                    // 翻译进行中
                    data.btnStartTranslation.text = "停止翻译"
                    data.btnStartTranslation.isEnabled = true
                }

                else -> {
                    // WebSocket已连接但翻译未开始
                    data.btnStartTranslation.text = "开始翻译"
                    data.btnStartTranslation.isEnabled = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the full stop sequence only while a socket is open, so leaving an idle screen
        // writes no record and sends no second end billing.
        if (webSocket != null) {
            stopTranslation()
        }
    }

    /**
     * 根据检测到的语言获取翻译结果
     * 
     * @param detectedLanguage 检测到的语言代码（如 zh-CN, en-US）
     * @param translations 翻译结果 JSONObject
     * @return 对应的翻译文本
     */
    private fun getTranslatedText(detectedLanguage: String, translations: JSONObject): String {
        // Only the part of the source code before the first hyphen is compared. With source zh-CN,
        // a detected zh-CN or zh-TW starts with zh and returns translations[en]; a detected en-US
        // returns translations[zh]. Any non-matching value, including an empty one, counts as the
        // target language. A missing key gives an empty string.
        Log.d(TAG, "检测语言: $detectedLanguage")
        Log.d(TAG, "可用翻译: $translations")
        Log.d(TAG, "源语言代码: $sourceLanguageCode, 目标语言代码: $targetLanguageCode")
        Log.d(TAG, "源语言翻译键: $sourceLanguageTarget, 目标语言翻译键: $targetLanguageTarget")

        // 判断检测到的是源语言还是目标语言
        return if (detectedLanguage.startsWith(sourceLanguageCode.split("-")[0])) {
            // 检测到源语言，翻译成目标语言
            val result = translations.optString(targetLanguageTarget, "")
            Log.d(TAG, "检测到源语言，使用源语言翻译键 '$targetLanguageTarget': $result")
            result
        } else {
            // 检测到目标语言，翻译成源语言
            val result = translations.optString(sourceLanguageTarget, "")
            Log.d(TAG, "检测到目标语言，使用目标语言翻译键 '$sourceLanguageTarget': $result")
            result
        }
    }

    /**
     * 增量保存双语翻译记录（每次有新的翻译结果时调用）
     */
    private fun saveAudioRecordIncremental() {
        // Rebuilds the whole record from translationList on every call and overwrites the same
        // file, so the file always holds the full session up to now.
        try {
            val dir = File(getTranslationDir())
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // 生成文件名
            if (fileName == null) {
                // The name depends only on startTime, so every save within one session goes to the
                // same file.
                fileName = "bilingual_translation_${startTime}.json"
            }

            // 生成音频文件路径
            val audioPath = if (::mOrgAudioPath.isInitialized && mOrgAudioPath.isNotEmpty()) {
                mOrgAudioPath
            } else {
                // Fallback for when no recording path is set. resetFileStateForNewSession leaves
                // the path empty until startRecording assigns a .pcm name, so in that window the
                // record names a .wav file built from startTime.
                val audioFileName = "${startTime}.wav"
                "${getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.absolutePath}/$audioFileName"
            }

            // 构建文字内容
            val allTextBuilder = StringBuilder()
            // Each entry gets a synthetic time three seconds apart: index 0 is startTime plus 3000
            // ms, and index 1 is startTime plus 6000 ms. The duration is integer-divided by 10000,
            // so 45000 is stored as 4, while the offset is stored as received.
            val listContent = mutableListOf<ContentItem>()

            // Rows still recognizing, or with empty original text, are left out of both the text
            // and the entries.
            translationList.filter { !it.isRecognizing && it.originalText.isNotEmpty() }
                .forEachIndexed { index, item ->
                    // 构建文字内容
                    allTextBuilder.append("原文：${item.originalText}\n")
                    allTextBuilder.append("译文：${item.translatedText}\n")
                    allTextBuilder.append("duration：${item.duration}\n\n")
                    allTextBuilder.append("offset：${item.offset}\n\n")

                    // 创建 ContentItem 对象
                    listContent.add(
                        ContentItem(
                            startTime + ((index + 1) * 3000L), // 模拟时间戳
                            item.originalText,
                            item.translatedText,
                            item.duration / 10000,
                            item.offset,
                            false
                        )
                    )
                }

            // 创建 TranslateHisModel 对象
            val title =
                "双语翻译${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))}"
            // durationTime is endTime minus startTime once finalizeAudioRecord has set endTime,
            // and the time elapsed so far otherwise. allResultContent is always empty here.
            val translateHisModel = TranslateHisModel(
                mode = "双语翻译",
                time = startTime,
                fromName = sourceLanguageName,
                toName = targetLanguageName,
                allContent = allTextBuilder.toString(),
                allResultContent = "",
                contents = listContent,
                durationTime = if (endTime > 0) endTime - startTime else System.currentTimeMillis() - startTime,
                audioPath = audioPath,
                title = title,
                type = "双语翻译"
            )

            // 保存到 JSON 文件
            val file = File(dir, fileName!!)
            // writeText replaces the file's contents. Any failure, including a null external files
            // directory, is caught and logged, so a failed save does not stop the session.
            file.writeText(GsonBuilder().setPrettyPrinting().create().toJson(translateHisModel))

            Log.d(TAG, "双语翻译记录已保存: ${file.absolutePath}")
            Log.d(TAG, "保存内容数量: ${listContent.size}")

        } catch (e: Exception) {
            Log.e(TAG, "保存双语翻译记录失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 最终保存双语翻译记录（结束时调用）
     */
    private fun finalizeAudioRecord() {
        try {
            // endTime is set before saving, so the final record carries a fixed duration. Clearing
            // fileName afterward makes the next session's first save create a new file.
            endTime = System.currentTimeMillis()
            durationTime = endTime - startTime

            // 调用增量保存方法进行最终保存
            saveAudioRecordIncremental()

            Log.d(TAG, "双语翻译记录最终保存完成")
            Log.d(TAG, "总时长: ${durationTime}ms")

            // 重置 fileName，为下一次新的会话做准备
            fileName = null

        } catch (e: Exception) {
            Log.e(TAG, "最终保存双语翻译记录失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 获取翻译记录存储目录
     */
    private fun getTranslationDir(): String {
        // Records are split into per-user folders. When no user is cached, the folder is
        // user_default.
        val basePath = getExternalFilesDir(null)!!.absolutePath
        val userId = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val dirPath = "$basePath/translations/user_$userId"
        Log.d(TAG, "Translation directory: $dirPath")
        return dirPath
    }

    /**
     * 释放音频资源
     */
    private fun releaseAudioResources() {
        // Unlike stopRecording, this also clears the stream reference and empties the audio
        // buffer, so a new session starts with no stream and no buffered packets.
        try {
            // 停止录音
            isRecording = false
            stopRecordingThread()

            // 释放 MicrophoneStream
            releaseMicrophoneStream()

            // 清空音频缓冲区
            clearAudioBuffer()

            Log.d(TAG, "已完全释放MicrophoneStream音频资源")
        } catch (e: Exception) {
            Log.e(TAG, "释放音频资源失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 创建 MicrophoneStream 对象
     */
    private fun createMicrophoneStream(): MicrophoneStream? {
        // The previous instance is closed and dropped before a new one is created, so at most one
        // stream is held at a time.
        releaseMicrophoneStream() // 确保之前的实例已被释放
        microphoneStream = MicrophoneStream()
        return microphoneStream
    }

    /**
     * 释放 MicrophoneStream 对象
     */
    private fun releaseMicrophoneStream() {
        microphoneStream?.close()
        microphoneStream = null
    }

    override fun finish() {
        // While isPlaying is true, every finish call, including the back icon handler in
        // initButtons, shows a toast instead of closing.
        if (isPlaying) {
            ToastUtils.showShort("请结束翻译后退出")
        } else {
            super.finish()
        }
    }

    /**
     * 清空上次的翻译结果和内容
     */
    private fun clearTranslationResults() {
        // The list is cleared at once and the adapter notified afterward. notifyDataSetChanged is
        // used because every row goes at the same time.
        translationList.clear()
        runOnUiThread {
            translationAdapter.notifyDataSetChanged()
            Log.d(TAG, "已清空所有翻译内容")
        }
    }

    /**
     * 重置文件保存相关状态（新会话）
     */
    private fun resetFileStateForNewSession() {
        fileName = null
        startTime = System.currentTimeMillis()
        endTime = 0L
        durationTime = 0L
        mOrgAudioPath = ""
        // Set back to false so the next session's audio is buffered until its own
        // translation_started message.
        isAudioStreamReady = false
        // 清空音频缓冲区
        clearAudioBuffer()
        Log.d(TAG, "已重置文件保存状态（新会话），将创建新音频文件")
    }

    /**
     * 显示余额不足提示对话框（防止重复弹窗）
     */
    internal fun showInsufficientBalanceDialog(errorMsg: String) {
        // 如果对话框已经显示，不再重复显示
        if (isInsufficientBalanceDialogShowing) {
            return
        }

        // The flag is set before the dialog shows, so rapid repeated errors open only one dialog.
        // Both buttons and the dismiss listener reset it.
        isInsufficientBalanceDialogShowing = true
        val build = CustomDialog(
            this,
            "温馨提示",
            errorMsg,
            false,
            false,
            "取消",
            "去充值"
        )
        build.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                startActivity(Intent(this@BilingualTranslationActivity, RechargeActivity::class.java))
                isInsufficientBalanceDialogShowing = false
            }

            override fun onCancel() {
                isInsufficientBalanceDialogShowing = false
            }
        })
        build.setOnDismissListener {
            isInsufficientBalanceDialogShowing = false
        }
        build.show()
    }

    /**
     * 开始扣积分
     */
    private fun startDeductBalance() {
        // Called once per session from the translation_started handler. The literal arguments are
        // passed through as they stand, with the key id last.
        viewModel.startDeductBalance(
            simultaneousType, "0",
            sourceLanguageName, targetLanguageName, false, "sy", azureKeyId
        )
    }

    /**
     * 更新扣积分
     */
    private fun keepUp() {
        if (azureKeyId.isEmpty()) {
            return
        }
        Log.d(TAG, "keepUp: ")
        // The length sent is the total character count of confirmed rows, recomputed on every
        // call.
        val contentLength = getCurrentTranslationContentLength()

        viewModel.keepup(
            simultaneousType,
            contentLength.toString(),
            sourceLanguageName,
            targetLanguageName
        )
    }

    /**
     * 结束翻译
     */
    private fun endDeductBalance() {
        // Skipped while no key id is set. Otherwise it sends the same content length that keepUp
        // would send at this moment.
        if (azureKeyId.isEmpty()) {
            return
        }
        val contentLength = getCurrentTranslationContentLength()
        viewModel.endTranslate(
            simultaneousType,
            contentLength.toString(), sourceLanguageName, targetLanguageName
        )
    }

    /**
     * 启动定时扣积分计时器
     */
    internal fun startKeepupTimer() {
        // Any earlier timer is removed first, so two runnables never bill in parallel. The
        // runnable reposts itself only while isTranslationStarted is true and azureKeyId is set;
        // once either fails, the chain stops without a call. Started at time 0, calls run at 25 s,
        // 50 s, 75 s and so on.
        stopKeepupTimer()
        keepupRunnable = object : Runnable {
            override fun run() {
                if (isTranslationStarted && azureKeyId.isNotEmpty()) {
                    keepUp()
                    keepupHandler.postDelayed(this, KEEPUP_INTERVAL)
                }
            }
        }
        keepupHandler.postDelayed(keepupRunnable!!, KEEPUP_INTERVAL)
    }

    /**
     * 停止定时扣积分计时器
     */
    private fun stopKeepupTimer() {
        // Removing the callback before clearing the reference means a pending tick cannot fire
        // after stop.
        keepupRunnable?.let { keepupHandler.removeCallbacks(it) }
        keepupRunnable = null
    }

    /**
     * 获取当前翻译内容的长度
     */
    private fun getCurrentTranslationContentLength(): Int {
        // Rows still recognizing are not counted. For example, two rows whose texts have 2 and 5
        // characters and 2 and 6 characters give 15.
        return translationList.filter { !it.isRecognizing }
            .sumOf { it.originalText.length + it.translatedText.length }
    }

    // ==================== 清除所有识别状态 ====================
    /**
     * 清除所有识别中的状态（在翻译暂停/停止时调用）
     */
    private fun clearAllRecognizingStatus() {
        // Rows flagged as recognizing keep their text and become normal rows through a data class
        // copy. notifyDataSetChanged runs only if at least one row changed. It is called from the
        // close, error and stop paths, each time on the main thread.
        try {
            var hasChanged = false
            for (i in 0 until translationList.size) {
                if (translationList[i].isRecognizing) {
                    // 保持原文和翻译，只移除识别状态标记
                    translationList[i] = translationList[i].copy(isRecognizing = false)
                    hasChanged = true
                    Log.d(TAG, "恢复第${i}项的识别状态")
                }
            }

            if (hasChanged) {
                translationAdapter.notifyDataSetChanged()
                Log.d(TAG, "已恢复所有识别中条目的状态")
            }
        } catch (e: Exception) {
            Log.e(TAG, "清除识别状态失败: ${e.message}")
        }
    }

    /**
     * Builds a two-button confirm dialog from a custom layout. The transparent window background
     * lets the layout's own background show instead of the default dialog frame.
     */
    private fun FinshTransDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_confirm_custom, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        tvTitle.text = "温馨提示"
        tvContent.text = "是否结束并保存？"
        btnCancel.text = "取消"
        btnConfirm.text = "保存"

        val dialog = android.app.AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogView)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            dialog.dismiss()

        }

        dialog.show()
    }

}

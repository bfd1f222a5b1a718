/*
 * Streams microphone audio over a WebSocket to a translation server and passes its recognition and
 * translation results to a listener. initialize must run first to build the HTTP client and
 * microphone stream. startTranslation then opens the socket; once it opens, recording starts and a
 * start_translation request is sent. Audio captured before the server replies translation_started
 * goes into a bounded buffer, which is flushed on that reply; after that, chunks go straight to
 * the socket. The connected, started and recording flags are shared by OkHttp callback threads,
 * the main dispatcher, the audio callback and the recording thread, and most listener calls from
 * socket events are posted to the main dispatcher.
 */
package com.taltania.client.translation

import android.os.Process
import android.util.Log
import com.taltania.client.api.serverUrl
import com.taltania.client.utils.MicrophoneStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * WebSocket翻译引擎
 *
 * 基于WebSocket连接的翻译引擎实现，支持双向翻译
 */
class WebSocketTranslationEngine : ITranslationEngine {

    companion object {
        private const val TAG = "WebSocketTranslationEngine"
        /**
         * The session id is appended as a path segment and azureKeyId as the k_id query parameter
         * before the result is passed through serverUrl.
         */
        private const val WS_BASE_URL = "wss://api.example/ws/translation/"
        /**
         * Hard cap on buffered chunks; when the buffer is full, the oldest chunk is dropped before
         * each add.
         */
        private const val MAX_BUFFER_SIZE = 50 // 最大缓存50个数据包
        /**
         * Once the first buffered chunk is older than this, each new chunk evicts one old entry,
         * so the buffer stops growing but does not shrink.
         */
        private const val MAX_BUFFER_DURATION_MS = 2000L // 最大缓存2秒音频
    }

    /**
     * Stays null until initialize runs, and startTranslation does nothing while it is null.
     */
    private var config: TranslationConfig? = null
    private var listener: TranslationEngineListener? = null

    // WebSocket相关
    private var webSocket: WebSocket? = null
    private var okHttpClient: OkHttpClient? = null
    private var isWebSocketConnected = false
    private var isTranslationStarted = false

    // 音频缓冲相关
    private val audioBuffer = Collections.synchronizedList(mutableListOf<ByteArray>())
    /**
     * Set when a chunk enters an empty buffer and reset to 0 by clearAudioBuffer; bufferAudioData
     * measures buffer age from it.
     */
    private var bufferStartTime = 0L

    // 录音相关
    private var microphoneStream: MicrophoneStream? = null
    /**
     * Volatile because it is written by caller and main-dispatcher code and read by the recording
     * thread and the audio callback.
     */
    @Volatile
    private var isRecording = false
    private var recordingThread: Thread? = null

    override fun initialize(config: TranslationConfig) {
        this.config = config

        try {
            // 初始化OkHttp客户端
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            // 初始化录音流
            microphoneStream = MicrophoneStream()

            Log.d(TAG, "WebSocket引擎初始化成功")
        } catch (e: Exception) {
            Log.e(TAG, "初始化失败", e)
            // If setListener has not been called yet, this error is only logged.
            listener?.onError("INIT_ERROR", "初始化失败: ${e.message}")
        }
    }

    /**
     * When not connected, only the connection is opened here, and the session request follows from
     * onOpen. When already connected, a new start request is sent, but recording is not started
     * again.
     */
    override fun startTranslation() {
        config?.let { cfg ->
            if (!isWebSocketConnected) {
                connectWebSocket(cfg)
            } else {
                startTranslationSession(cfg)
            }
        }
    }

    /**
     * 连接WebSocket
     */
    private fun connectWebSocket(cfg: TranslationConfig) {
        // For example, sessionId "abc" and azureKeyId "k1" give WS_BASE_URL + "abc/?k_id=k1".
        val url = "$WS_BASE_URL${cfg.sessionId}/?k_id=${cfg.azureKeyId}"
        Log.d(TAG, "连接WebSocket: $url")

        val request = Request.Builder()
            .url(serverUrl(url))
            .addHeader("User-Agent", "ClientAndroid/1.0")
            .build()

        // If initialize has not run, okHttpClient is null, webSocket stays null and no connection
        // is attempted.
        webSocket = okHttpClient?.newWebSocket(request, object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "WebSocket连接成功")
                // Set on the OkHttp thread before the main-dispatcher post, so a
                // startTranslationSession run from there sees the socket as connected.
                isWebSocketConnected = true

                // Recording starts before the start request, so the audio spoken while the server
                // prepares is buffered rather than lost.
                GlobalScope.launch(Dispatchers.Main) {
                    listener?.onConnectionStateChanged(true)

                    // 启动双向翻译
                    startRecording()
                    startTranslationSession(cfg)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handleWebSocketMessage(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket连接失败: ${t.message}")
                isWebSocketConnected = false

                GlobalScope.launch(Dispatchers.Main) {
                    listener?.onConnectionStateChanged(false)
                    // The error code is the handshake HTTP status when there is a response,
                    // otherwise "CONNECTION_ERROR"; the message falls back from the response to
                    // the throwable and then to a default.
                    listener?.onError(response?.code?.toString() ?: "CONNECTION_ERROR", response?.message ?: t.message ?: "未知错误")
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers a server-initiated close with the normal closure code so the close
                // handshake completes and onClosed follows.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket连接关闭: $code $reason")
                isWebSocketConnected = false
                // All three flags are cleared, so the audio callback drops further chunks and the
                // recording thread loop ends.
                isTranslationStarted = false
                isRecording = false

                GlobalScope.launch(Dispatchers.Main) {
                    listener?.onConnectionStateChanged(false)
                    clearAudioBuffer()
                }
            }
        })
    }

    /**
     * 启动双向翻译会话
     */
    private fun startTranslationSession(cfg: TranslationConfig) {
        // Errors from here reach the listener on the calling thread, not through the main
        // dispatcher.
        if (!isWebSocketConnected) {
            listener?.onError("NOT_CONNECTED", "WebSocket未连接")
            return
        }

        // Cleared so that audio arriving before the server's translation_started reply is buffered
        // instead of sent.
        isTranslationStarted = false

        // 构造双向翻译参数
        val sourceLanguages = listOf(cfg.sourceLanguageCode, cfg.targetLanguageCode)
        // Both directions are requested at once: index 0 pairs sourceLanguageCode with
        // targetLanguageTarget, and index 1 pairs targetLanguageCode with sourceLanguageTarget.
        val targetLanguages = listOf(cfg.targetLanguageTarget, cfg.sourceLanguageTarget)

        Log.d(TAG, "启动双向翻译 - 源语言: $sourceLanguages, 目标语言: $targetLanguages")

        val startMsg = JSONObject().apply {
            put("type", "start_translation")
            put("source_languages", JSONArray(sourceLanguages))
            put("target_languages", JSONArray(targetLanguages))
        }

        webSocket?.send(startMsg.toString())
        Log.d(TAG, "发送翻译启动请求: $startMsg")
    }

    /**
     * 处理WebSocket消息
     */
    private fun handleWebSocketMessage(message: String) {
        try {
            // Non-JSON text throws here; the outer catch only logs it, so the message is dropped.
            val jsonData = JSONObject(message)
            // A missing type gives an empty string, which matches no branch, so the message is
            // ignored.
            val msgType = jsonData.optString("type")

            Log.d(TAG, "收到消息: type=$msgType")

            when (msgType) {
                "connected" -> {
                    Log.d(TAG, "服务端已连接")
                }

                "translation_started" -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        // The flag is set before the flush, so new callback chunks are sent
                        // directly while flushBufferedAudio sends what was held.
                        isTranslationStarted = true
                        listener?.onSessionStarted()

                        // 立即发送缓存中的音频数据
                        flushBufferedAudio()
                    }
                }

                "recognizing" -> {
                    val original = jsonData.optString("original", "")
                    val detectedLanguage = jsonData.optString("detected_language", "")
                    val translations = jsonData.optJSONObject("translations")

                    // Partial results with no original text or no translations object are not
                    // forwarded.
                    if (original.isNotEmpty() && translations != null) {
                        val translatedText = getTranslatedText(detectedLanguage, translations)

                        GlobalScope.launch(Dispatchers.Main) {
                            listener?.onRecognizing(original, translatedText)
                        }
                    }
                }

                "recognized" -> {
                    val original = jsonData.optString("original", "")
                    val detectedLanguage = jsonData.optString("detected_language", "")
                    val translations = jsonData.optJSONObject("translations")
                    // A fractional duration is truncated toward zero, and a long offset is
                    // narrowed to Int.
                    val duration = jsonData.optDouble("duration", 0.0).toInt()
                    val offset = jsonData.optLong("offset", 0L).toInt()

                    if (original.isNotEmpty() && translations != null) {
                        val translatedText = getTranslatedText(detectedLanguage, translations)

                        GlobalScope.launch(Dispatchers.Main) {
                            listener?.onRecognized(original, translatedText, duration, offset)
                        }
                    }
                }

                "error" -> {
                    val errorMessage = jsonData.optString("message", "未知错误")
                    val errorCode = jsonData.optString("code", "UNKNOWN_ERROR")

                    GlobalScope.launch(Dispatchers.Main) {
                        listener?.onError(errorCode, errorMessage)
                    }
                }

                "translation_stopped" -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        isTranslationStarted = false
                        // Runs on the main dispatcher, and only stops recording; the socket stays
                        // open until stopTranslation or a server close.
                        stopRecording()
                        listener?.onSessionStopped()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理WebSocket消息失败", e)
        }
    }

    /**
     * 根据检测到的源语言获取翻译结果
     */
    private fun getTranslatedText(detectedLanguage: String, translations: JSONObject): String {
        // With no config there is no way to choose a key, so an empty string is returned.
        val cfg = config ?: return ""

        // 检查是否为源语言
        val sourceLanguagePrefix = cfg.sourceLanguageCode.split("-")[0]

        // Only the part before the first "-" is matched: with sourceLanguageCode "zh-CN", a
        // detected "zh-CN" selects the targetLanguageTarget entry and "en-US" selects
        // sourceLanguageTarget. A missing key yields "".
        return if (detectedLanguage.startsWith(sourceLanguagePrefix)) {
            // 这是源语言输入，显示目标语言翻译
            translations.optString(cfg.targetLanguageTarget, "")
        } else {
            // 这是目标语言输入，显示源语言翻译
            translations.optString(cfg.sourceLanguageTarget, "")
        }
    }

    /**
     * 启动录音
     */
    private fun startRecording() {
        try {
            val cfg = config
            // An empty audioPath skips recording silently, without telling the listener.
            if (cfg == null || cfg.audioPath.isEmpty()) {
                return
            }

            // 设置音频数据回调
            microphoneStream?.setAudioDataCallback { data, size ->
                if (isWebSocketConnected && isRecording) {
                    // Locking on audioBuffer keeps a direct send or a buffer append from
                    // interleaving with flushBufferedAudio, which holds the same lock.
                    synchronized(audioBuffer) {
                    if (isTranslationStarted) {
                        // 直接发送音频数据
                        webSocket?.send(data.toByteString(0, size))
                    } else {
                        // 缓存音频数据
                        bufferAudioData(data, size)
                    }
                    }
                }
            }

            // 启动录音
            microphoneStream?.startRecording(cfg.audioPath)
            // Set only after the stream starts, so the callback ignores chunks delivered before
            // this point.
            isRecording = true

            // 启动录音线程
            startRecordingThread()

            Log.d(TAG, "录音已启动: ${cfg.audioPath}")
        } catch (e: Exception) {
            Log.e(TAG, "启动录音失败", e)
            listener?.onError("RECORDING_ERROR", "启动录音失败: ${e.message}")
        }
    }

    /**
     * 启动录音线程
     */
    private fun startRecordingThread() {
        recordingThread = Thread {
            // Raised to audio priority so reads keep pace with capture.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            val buffer = ByteArray(1024)

            while (isRecording && microphoneStream != null) {
                try {
                    // Bytes read into this local array stay in the loop; what reaches the socket
                    // comes through the callback set in startRecording.
                    val bytesRead = microphoneStream!!.read(buffer)
                    // Zero or negative reads sleep 10 ms instead of spinning; any exception ends
                    // the loop.
                    if (bytesRead <= 0) {
                        // 没有数据时短暂休眠，避免忙等
                        Thread.sleep(10) // 10ms
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "录音线程异常: ${e.message}")
                    break
                }
            }
            Log.d(TAG, "录音线程已结束")
        }.apply {
            start()
        }
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        try {
            // Cleared first so the callback and the thread loop stop before the stream is closed.
            isRecording = false

            // 停止录音线程
            recordingThread?.interrupt()
            recordingThread = null

            // Closing the stream here means a later startRecording works with a closed stream
            // instance unless initialize runs again.
            microphoneStream?.close()
            Log.d(TAG, "录音已停止")
        } catch (e: Exception) {
            Log.e(TAG, "停止录音失败", e)
        }
    }

    /**
     * 缓存音频数据
     */
    private fun bufferAudioData(data: ByteArray, size: Int) {
        try {
            // 记录缓存开始时间
            if (audioBuffer.isEmpty()) {
                // Only the first chunk into an empty buffer sets the age reference.
                bufferStartTime = System.currentTimeMillis()
            }

            // 检查缓存时长
            val currentTime = System.currentTimeMillis()
            // For example, if the first chunk arrived at t=0 and a chunk arrives at t=2500 with 40
            // held, one is removed and one added, leaving 40.
            if (currentTime - bufferStartTime > MAX_BUFFER_DURATION_MS) {
                // 清理旧的音频数据
                if (audioBuffer.isNotEmpty()) {
                    audioBuffer.removeAt(0)
                }
            }

            // 检查缓存大小
            if (audioBuffer.size >= MAX_BUFFER_SIZE) {
                // At 50 entries, the oldest is removed so the new chunk keeps the count at 50.
                audioBuffer.removeAt(0) // 移除最旧的数据
            }

            // 添加新的音频数据
            val audioData = data.copyOf(size)
            // The copy holds exactly size bytes, independent of the array the microphone callback
            // passes in.
            audioBuffer.add(audioData)

        } catch (e: Exception) {
            Log.e(TAG, "缓存音频数据失败: ${e.message}")
        }
    }

    /**
     * 发送缓存的音频数据
     */
    private fun flushBufferedAudio(): Unit = synchronized(audioBuffer) {
        try {
            // Returns from flushBufferedAudio while still inside the lock, leaving bufferStartTime
            // untouched.
            if (audioBuffer.isEmpty()) {
                Log.d(TAG, "没有缓存的音频数据需要发送")
                return
            }

            val bufferSize = audioBuffer.size
            Log.d(TAG, "开始发送缓存的音频数据: $bufferSize 个包")

            // 按顺序发送所有缓存的音频数据
            for (audioData in audioBuffer) {
                // If the connection drops mid-flush, the remaining chunks are skipped, but the
                // buffer is still cleared below.
                if (webSocket != null && isWebSocketConnected) {
                    // 检查音频数据是否有效
                    if (audioData.isNotEmpty()) {
                        // 直接发送音频数据
                        webSocket?.send(audioData.toByteString(0, audioData.size))
                    }
                }
            }

            // 清空缓存
            clearAudioBuffer()

            // The logged count is the number of held chunks, including any that were skipped or
            // empty.
            Log.d(TAG, "已发送 $bufferSize 个缓存音频包")

        } catch (e: Exception) {
            Log.e(TAG, "发送缓存音频数据失败: ${e.message}")
        }
    }

    /**
     * 清空音频缓存
     */
    private fun clearAudioBuffer() {
        audioBuffer.clear()
        // Reset so that the next buffered chunk starts a new age window.
        bufferStartTime = 0L
    }

    /**
     * 暂停翻译（保持会话状态）
     */
    override fun pauseTranslation() {
        Log.d(TAG, "暂停翻译（保持会话）")

        try {
            // 暂停录音，但不结束WebSocket会话
            microphoneStream?.pause()
            // The socket, isWebSocketConnected and isTranslationStarted are kept; clearing
            // isRecording makes the callback drop chunks and ends the recording thread.
            isRecording = false

            // 不发送结束消息，保持WebSocket连接和翻译会话

            Log.d(TAG, "录音已暂停")
        } catch (e: Exception) {
            Log.e(TAG, "暂停录音失败", e)
        }
    }

    /**
     * 恢复翻译（继续使用同一个会话和文件）
     */
    override fun resumeTranslation() {
        Log.d(TAG, "恢复翻译（继续会话）")

        try {
            // 恢复录音，继续使用同一个文件
            microphoneStream?.resume()
            // The previous recording thread exited when isRecording went false, so a new one is
            // started below.
            isRecording = true

            // 重新启动录音线程
            startRecordingThread()

            // 不需要重新连接WebSocket或发送消息，保持原有会话

            Log.d(TAG, "录音已恢复，继续使用同一个文件")
        } catch (e: Exception) {
            Log.e(TAG, "恢复录音失败", e)
        }
    }

    override fun stopTranslation() {
        try {
            // Both flags are cleared before the stop message, so the audio callback sends nothing
            // more.
            isTranslationStarted = false
            isRecording = false

            // 发送停止翻译消息
            if (isWebSocketConnected) {
                val stopMsg = JSONObject().apply {
                    put("type", "stop_translation")
                }
                webSocket?.send(stopMsg.toString())
            }

            // 停止录音
            stopRecording()

            // 关闭WebSocket连接
            webSocket?.close(1000, "Translation stopped")
            // The reference is dropped right after close is requested; onClosed still resets the
            // flags when the close completes.
            webSocket = null
            isWebSocketConnected = false

            Log.d(TAG, "翻译已停止")
        } catch (e: Exception) {
            Log.e(TAG, "停止翻译失败", e)
        }
    }


    override fun release() {
        try {
            // stopTranslation already closes the stream, so the close below is a second call on
            // the same instance.
            stopTranslation()
            microphoneStream?.close()
            microphoneStream = null
            // After this, startTranslation cannot reconnect until initialize builds a new client.
            okHttpClient = null
            clearAudioBuffer()
            Log.d(TAG, "引擎资源已释放")
        } catch (e: Exception) {
            Log.e(TAG, "释放资源失败", e)
        }
    }

    override fun setListener(listener: TranslationEngineListener) {
        this.listener = listener
    }

    override fun getEngineType(): TranslationEngineType {
        return TranslationEngineType.WEBSOCKET
    }

    override fun supportsBidirectional(): Boolean {
        return true
    }

    override fun supportsPauseResume(): Boolean {
        return false
    }

    override fun getAudioStream(): Any? {
        // Exposes the MicrophoneStream untyped, or null after release or before initialize.
        return microphoneStream
    }
}

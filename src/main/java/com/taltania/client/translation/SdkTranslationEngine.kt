/*
 * Runs continuous speech translation through the Azure Speech SDK, feeding it audio pulled from a
 * MicrophoneStream and passing results to a TranslationEngineListener. initialize builds the
 * stream, a subscription-based SpeechTranslationConfig and a TranslationRecognizer, then wires the
 * recognizer's events to listener callbacks, so errors raised there reach only a listener set
 * beforehand. The start, pause, resume and stop methods toggle recognition from Dispatchers.IO
 * coroutines, while isInitialized and isTranslating decide which calls take effect. release
 * detaches the SDK objects and closes them in the background once recognition has stopped.
 */
package com.taltania.client.translation

import android.util.Log
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.utils.MicrophoneStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SDK翻译引擎实现
 * 封装Azure SDK的TranslationRecognizer
 */
class SdkTranslationEngine : ITranslationEngine {
    
    companion object {
        private const val TAG = "SdkTranslationEngine"
    }
    
    private var config: TranslationConfig? = null
    private var listener: TranslationEngineListener? = null
    
    private var speechConfig: SpeechTranslationConfig? = null
    /**
     * Holds the TranslationRecognizer whose events drive the listener; it is null before
     * initialize and after release.
     */
    private var synthesizer: TranslationRecognizer? = null
    private var audioConfig: AudioConfig? = null
    private var microphoneStream: MicrophoneStream? = null
    
    /**
     * isTranslating gates pause and resume and is set to true from main-thread blocks inside
     * coroutines; isInitialized gates startTranslation.
     */
    private var isTranslating = false
    private var isInitialized = false
    
    override fun initialize(config: TranslationConfig) {
        this.config = config
        
        try {
            // 创建麦克风流
            microphoneStream = MicrophoneStream()
            // The SDK reads audio by calling this stream's pull callback, so recognition only
            // hears what MicrophoneStream supplies.
            audioConfig = AudioConfig.fromStreamInput(microphoneStream as PullAudioInputStreamCallback)
            
            // 创建语音翻译配置
            if (config.subscriptionKey.isEmpty()) {
                // Thrown inside the try, so it becomes an INIT_ERROR callback; the stream and
                // audioConfig created above stay assigned.
                throw IllegalArgumentException("Subscription key is empty")
            }
            
            speechConfig = SpeechTranslationConfig.fromSubscription(
                config.subscriptionKey, 
                config.serviceRegion
            )
            
            if (speechConfig != null) {
                // 设置语音合成输出格式
                speechConfig!!.setSpeechSynthesisOutputFormat(
                    SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm
                )
                
                // 设置源语言和目标语言
                speechConfig!!.setSpeechRecognitionLanguage(config.sourceLanguageCode)
                // Only one target language is added, so each result's translation map normally has
                // a single entry.
                speechConfig!!.addTargetLanguage(config.targetLanguageTarget)
                
                // 创建翻译识别器
                synthesizer = TranslationRecognizer(speechConfig, audioConfig)
                
                // 设置事件监听
                setupEventListeners()
                
                // Set only when every step above succeeded; startTranslation refuses to run
                // otherwise.
                isInitialized = true
                Log.d(TAG, "SDK引擎初始化成功")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "初始化失败", e)
            listener?.onError("INIT_ERROR", "初始化失败: ${e.message}")
        }
    }
    
    private fun setupEventListeners() {
        synthesizer?.recognizing?.addEventListener { s, e ->
            if (e.result.reason == ResultReason.TranslatingSpeech) {
                val text = e.result.text
                val translations = e.result.translations
                // All translation values are joined with newlines, e.g. "hola" and "salut" give
                // "hola\nsalut"; with one target it is just that value.
                val firstTranslation = translations.entries.joinToString("\n") { it.value }
                
                // Interim events whose recognized text is empty are dropped.
                if (text.isNotEmpty()) {
                    listener?.onRecognizing(text, firstTranslation)
                }
            }
        }
        
        synthesizer?.recognized?.addEventListener { s, e ->
            if (e.result.reason == ResultReason.TranslatedSpeech) {
                val text = e.result.text
                val translations = e.result.translations
                val firstTranslation = translations.entries.joinToString("\n") { it.value }
                // 100纳秒单位转换为毫秒
                val duration = (e.result.duration.toLong() / 10000).toInt()
                // Example: 25,000,000 ticks divided by 10000 gives 2500 ms.
                val offset = (e.offset.toLong() / 10000).toInt()
                
                if (text.isNotEmpty()) {
                    listener?.onRecognized(text, firstTranslation, duration, offset)
                }
            } else if (e.result.reason == ResultReason.NoMatch) {
                // NoMatch results are only logged; the listener is not told.
                Log.d(TAG, "没有匹配到语音")
            }
        }
        
        synthesizer?.canceled?.addEventListener { s, e ->
            Log.e(TAG, "识别被取消: ${e.reason}")
            // Any cancellation reason other than Error is only logged.
            if (e.reason == CancellationReason.Error) {
                val errorCode = e.errorCode.toString()
                val errorDetails = e.errorDetails
                Log.e(TAG, "错误码: $errorCode, 错误详情: $errorDetails")
                
                // An error code containing "Authentication" or details mentioning a lost remote
                // connection go to onAuthenticationError; everything else goes to onError with the
                // raw code text.
                if (errorCode.contains("Authentication") || 
                    errorDetails.contains("no connection to the remote host")) {
                    listener?.onAuthenticationError()
                } else {
                    listener?.onError(errorCode, errorDetails)
                }
            }
        }
        
        synthesizer?.sessionStarted?.addEventListener { s, e ->
            Log.d(TAG, "会话已启动")
            listener?.onSessionStarted()
        }
        
        synthesizer?.sessionStopped?.addEventListener { s, e ->
            Log.d(TAG, "会话已停止")
            listener?.onSessionStopped()
        }
    }
    
    override fun startTranslation() {
        if (!isInitialized) {
            // Reports NOT_INITIALIZED and returns when initialize did not finish.
            listener?.onError("NOT_INITIALIZED", "引擎未初始化")
            return
        }
        
        try {
            // 开始录制音频到配置的路径
            val config = this.config
            // Recording to audioPath happens only for a non-empty path; recognition starts either
            // way.
            if (config != null && config.audioPath.isNotEmpty()) {
                microphoneStream?.startRecording(config.audioPath)
            }
            
            // 启动持续识别
            synthesizer?.let { synth ->
                GlobalScope.launch(Dispatchers.IO) {
                    // The returned Future is not awaited, so the flag and
                    // onConnectionStateChanged(true) follow the call returning, not the session
                    // actually starting.
                    synth.startContinuousRecognitionAsync()
                    withContext(Dispatchers.Main) {
                        isTranslating = true
                        listener?.onConnectionStateChanged(true)
                        Log.d(TAG, "翻译已启动")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "启动翻译失败", e)
            listener?.onError("START_ERROR", "启动失败: ${e.message}")
        }
    }
    
    override fun pauseTranslation() {
        // Does nothing until the start coroutine has set isTranslating.
        if (!isTranslating) return
        
        try {
            synthesizer?.let { synth ->
                GlobalScope.launch(Dispatchers.IO) {
                    synth.stopContinuousRecognitionAsync()
                }
            }
            // The microphone pause and flag reset happen at once, while the recognizer stop runs
            // in the background.
            microphoneStream?.pause()
            isTranslating = false
            Log.d(TAG, "翻译已暂停")
        } catch (e: Exception) {
            Log.e(TAG, "暂停翻译失败", e)
            listener?.onError("PAUSE_ERROR", "暂停失败: ${e.message}")
        }
    }
    
    override fun resumeTranslation() {
        // Skips when already translating; unlike startTranslation, it does not call
        // onConnectionStateChanged.
        if (isTranslating) return
        
        try {
            microphoneStream?.resume()
            synthesizer?.let { synth ->
                GlobalScope.launch(Dispatchers.IO) {
                    synth.startContinuousRecognitionAsync()
                    withContext(Dispatchers.Main) {
                        isTranslating = true
                        Log.d(TAG, "翻译已恢复")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复翻译失败", e)
            listener?.onError("RESUME_ERROR", "恢复失败: ${e.message}")
        }
    }
    
    /**
     * Runs whatever the current state is, closing the microphone stream rather than pausing it and
     * always reporting a disconnected state.
     */
    override fun stopTranslation() {
        try {
            synthesizer?.let { synth ->
                GlobalScope.launch(Dispatchers.IO) {
                    synth.stopContinuousRecognitionAsync()
                }
            }
            microphoneStream?.close()
            isTranslating = false
            listener?.onConnectionStateChanged(false)
            Log.d(TAG, "翻译已停止")
        } catch (e: Exception) {
            Log.e(TAG, "停止翻译失败", e)
        }
    }
    
    override fun release() {
        try {
            val synth = synthesizer
            val speech = speechConfig
            val audio = audioConfig
            // Fields are cleared before stopTranslation, so its own stop launch finds no
            // recognizer and the captured objects are stopped only by the coroutine below.
            synthesizer = null
            speechConfig = null
            audioConfig = null
            stopTranslation()
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // get() blocks this IO thread until recognition has stopped, so the
                    // recognizer, speech config and audio config are closed only afterwards, in
                    // that order.
                    synth?.stopContinuousRecognitionAsync()?.get()
                    synth?.close()
                    speech?.close()
                    audio?.close()
                } catch (e: Exception) {
                    Log.e(TAG, "释放资源失败", e)
                }
            }
            microphoneStream?.close()
            // Dropping the stream makes getAudioStream return null, and clearing isInitialized
            // makes a later startTranslation report NOT_INITIALIZED.
            microphoneStream = null
            isInitialized = false
            Log.d(TAG, "引擎资源已释放")
        } catch (e: Exception) {
            Log.e(TAG, "释放资源失败", e)
        }
    }
    
    override fun setListener(listener: TranslationEngineListener) {
        this.listener = listener
    }
    
    override fun getEngineType(): TranslationEngineType = TranslationEngineType.SDK
    
    /**
     * Returns the MicrophoneStream itself as Any?, which is null before initialize and after
     * release.
     */
    override fun getAudioStream(): Any? = microphoneStream
    
    override fun supportsBidirectional(): Boolean = false
    
    /**
     * Reports pause support, which pauseTranslation and resumeTranslation provide by stopping and
     * restarting continuous recognition.
     */
    override fun supportsPauseResume(): Boolean = true
}

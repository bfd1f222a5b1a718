package com.taltania.client.view.home

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity : BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    internal var TAG = "SingleSpeechRecognitionActivity"

    //recognition
    private var audioConfig: AudioConfig? = null
    private var synthesizer: SpeechRecognizer? = null
    internal var microphoneStream: MicrophoneStream? = null

    private var name = "语音识别"
    internal var fromName = ""

    internal var translationType = "dysb"
    var mOrgAudioPath = ""
    private val contents = CopyOnWriteArrayList<ContentItem>()

    internal var isScreenSharing = false

    private var webSocketManager: WebSocketManager? = null

    private var startTime: Long = System.currentTimeMillis()
    private var isSlide = false

    internal var isPlaying = false

    private var anchorBottom = false

    internal var isFloatingMode = false
    private var characters_used: Long = 0
    private var isRecognizingUpdatePending = false

    enum class TranslationState {
        IDLE,       // 空闲状态
        PLAYING,    // 正在翻译
        PAUSED,     // 已暂停
        PROCESSING  // 正在处理暂停/恢复时
    }

    internal var isResumingFromPause = false

    internal var currentState: TranslationState? = null
    // 添加标志变量控制自动滚动
    private var shouldScrollToBottom = false

    // 处理识别中的中间结果：更新列表、统计字符数并同步到悬浮窗和投屏
    private fun onRecognizingUpdate(e: SpeechRecognitionEventArgs) {
        val text = e.result.text
        if (text.isNotEmpty()) {
            // This lock is shared with other users of contents, so adapter updates and character
            // counts see a consistent list.
            synchronized(contents) {
                val originalText = e.result.text
                val translatedText = ""
                Log.d(TAG, "正在识别: 原文长度=${originalText.length}, 译文长度=${translatedText.length}")
                getTranslationAdapter().updateRecognizingItem(originalText, translatedText)

                // The list is anchored to the bottom only once, and only once it has content below
                // the visible area.
                if (!anchorBottom && getData().rvTranslations.canScrollVertically(1)) {
                    (getData().rvTranslations.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
                    anchorBottom = true
                    val lastItemPosition = getTranslationAdapter().getLastItemPosition()
                    if (lastItemPosition >= 0) {
                        getData().rvTranslations.scrollToPosition(lastItemPosition)
                    }
                }

                val currentChars = originalText.trim().length + translatedText.trim().length
                // The total is recomputed, not accumulated, so repeated partial results are not
                // double-counted. For example, 120 characters already counted plus a partial of "
                // 你好 " (2 characters once trimmed) gives 122.
                characters_used = calculateCharactersUsed() + currentChars

                if (shouldScrollToBottom && !isSlide) {
                    requestAutoScroll()
                }
                if (isFloatingMode) {
                    sendFloatingWindowBroadcast()
                }
                if (isScreenSharing) {
                    webSocketManager?.sendTranslationUpdate(originalText, translatedText, true)
                }
            }
        }
        // The pending flag is cleared even when the partial text is empty, so the next update can
        // be scheduled.
        isRecognizingUpdatePending = false
    }

    private fun saveAudioRecordIncremental() {
        try {
            val directory = File(getTranslationDir())
            if (!directory.exists()) directory.mkdirs()

            // The name depends only on startTime, so every incremental save in one session
            // overwrites the same file.
            val file = File(directory, "translation_$startTime.json")
            val orgText = buildCurrentDisplayText()
            val duration = getTranslationDuration()
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))

            try {
                // 从SharedPreferences获取保存的翻译类型
                val sharedPreferences = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                // A missing key yields "gj", not "dysb"; "dysb" is used only when reading the
                // preference throws.
                translationType = sharedPreferences.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
                Log.d(TAG, "Retrieved translation type: $translationType")
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving translation type", e)
                translationType = "dysb"
            }

            val tempData = TranslateHisModel(
                name = name,
                textTime = startTime,
                sourceLang = fromName,
                targetLang = "",
                recognition = orgText,
                translationText = "",
                audios = contents.toMutableList(),
                recordtime = duration,
                orgAudioPath = mOrgAudioPath,
                active = false,
                isFinish = currentState == TranslationState.PAUSED,
                description = "语音识别$date",
                translationType = translationType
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
        // This flag is set before the asynchronous work starts, so it is already visible to code
        // that runs before the restart completes.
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
            try {
                // 保存原始音频路径
                val originalAudioPath = mOrgAudioPath
                Log.d(TAG, "保存当前音频文件路径: $originalAudioPath")

                // 不创建新的音频文件，始终使用同一个文件
                Log.d(TAG, "继续使用同一个音频文件: $mOrgAudioPath")

                // 仅在必要时创建新的录音流
                if (microphoneStream == null) {
                    // The start call below runs only if microphoneStream is non-null by then; if
                    // it is still null, recording is not started.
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
                    Log.w(TAG, "音频文件路径被更改，恢复原始路径: $originalAudioPath")
                    mOrgAudioPath = originalAudioPath
                }

                // 回到主线程更新UI
                withContext(Dispatchers.Main) {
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

    internal fun pauseTranslation() {
        showLoadingExt("正在暂停翻译...", false)

        endTrans(true)
        getData().chronometer.pause()
        getData().chronometer.visibility = View.GONE
        getData().tvTips.visibility = View.VISIBLE
        synthesizer?.let {
            // Stopping runs in a coroutine because task.get() blocks; it is not bound to this
            // activity's lifecycle.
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

        isPlaying = false
        currentState = TranslationState.PAUSED
        getData().ivPlay.setImageResource(R.drawable.ic_voice_pause)

        dismissLoadingExt()

        // 保存当前录音记录
        saveAudioRecordIncremental()


        Log.d(TAG, "翻译已暂停，按钮已恢复可点击状态")
    }
    private fun getTranslationDir(): String {
        // The !! throws if getExternalFilesDir returns null. Without a user, records go under
        // "user_default".
        val dir = getExternalFilesDir(null)!!.absolutePath + "/translations/user_" +
                (CacheUtil.getUser()?.user?.u_s_id ?: "default")

        Log.d(TAG, "Translation directory: $dir")
        return dir
    }
    override fun onPause() {
        super.onPause()
        // This only informs screen-sharing viewers; recognition and recording are not paused here.
        if (isScreenSharing) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.PAUSED)
        }
    }
}

package com.taltania.client.view.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.umeng.analytics.MobclickAgent
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.WebSocketManager

/**
 * Simultaneous interpretation screen. It streams microphone audio to a translation recognizer,
 * shows partial and confirmed sentences, mirrors them to a floating window and web viewers, and
 * saves the session as JSON after each sentence.
 */
class SimultaneousModelNewOldActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>() {

    // 分享相关状态变量
    private var qrCodeBitmap: Bitmap? = null

    var TAG = "SimultaneousModelNewActivity"
    private var name = "同声传译"
    var fromName: String = ""
    var toName: String = ""
    var translationType: String = "pj"

    private var isStop: Boolean = false  // 用于判断是否停止

    var isPlaying = false  // 录制状态标志
    private var isSlide: Boolean = false    // 是否正在手动滑动
    private var anchorBottom: Boolean = false    // 是否已锚到底部
    private var isRecognizingUpdatePending = false // 标记识别中的界面更新待处理

    var isFloatingMode = false
    var microphoneStream: MicrophoneStream? = null
    private var characters_used: Long = 0L

    private var mOrgAudioPath: String = ""
    private var mNewAudioPath: String = ""
    private var synthesizer: TranslationRecognizer? = null

    // 已识别的内容项
    private val contents = CopyOnWriteArrayList<ContentItem>()

    // 音频录制相关变量
    private var startTime: Long = System.currentTimeMillis()

    // 是否正在从暂停中恢复
    var isResumingFromPause = false

    // 添加分享功能相关变量
    var shareUrl: String? = null  // 分享链接
    var k_id: String? = null

    // WebSocket管理器
    private var webSocketManager: WebSocketManager? = null
    var isScreenSharing = false

    /** 复制分享链接到剪贴板 */
    private fun copyShareLink() {
        // Copied to a local so the null check smart-casts the mutable property.
        val url = shareUrl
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
                // The timestamp has second precision, so two saves within the same second write to
                // the same file.
                val fileName = "yff_share_qr_${
                    java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", java.util.Locale.getDefault())
                        .format(System.currentTimeMillis())
                }.png"
                // This is the app-specific pictures directory, so no storage permission is needed.
                val picturesDir =
                    getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)
                val file = java.io.File(picturesDir, fileName)

                val out = java.io.FileOutputStream(file)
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
        val stringBuilder = StringBuilder()
        val originContent = StringBuilder()
        synthesizer?.apply {
            // 识别中事件 - 当系统正在处理语音输入
            recognizing.addEventListener { _, e ->
                if (e.result.reason == ResultReason.TranslatingSpeech) {
                    microphoneStream?.getCurrentVolume()
                    // 减少更新操作的频率
                    if (!isRecognizingUpdatePending) {
                        isRecognizingUpdatePending = true
                    }

                    // Recognizer events arrive off the main thread, so adapter and view updates
                    // are posted to the UI thread.
                    runOnUiThread {
                        if (e.result.text.isNotEmpty()) {
                            // Locks the same object as the recognized handler, so a partial update
                            // never interleaves with a confirmed item being appended and saved.
                            synchronized(contents) {
                                val text = e.result.text
                                val items = e.result.translations
                                val itemValue = items.entries.joinToString("\n") { it.value }

                                // 添加调试日志
                                Log.d(
                                    TAG,
                                    "正在识别: 原文长度=${text.length}, 译文长度=${itemValue.length}"
                                )

                                // 使用 Adapter 来管理识别中的条目
                                val adapter = getTranslationAdapter()
                                adapter.updateRecognizingItem(text, itemValue)

                                // Switches the list to stack from the end only once, the first
                                // time content overflows the view. Scrolling is skipped while the
                                // list is empty (position -1).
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

                                // Adds the in-progress frame to the confirmed total, e.g. source
                                // "你好" (2) plus target "hello" (5) adds 7. When the sentence is
                                // confirmed, the total is recomputed without this frame, so the
                                // partial count is never added twice.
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
                                    // The last argument marks this as an in-progress update;
                                    // confirmed sentences send false.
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
                    stringBuilder.append("" + e.result.text)
                    val items = e.result.translations
                    // Several target languages are appended with no separator here, while partial
                    // results join them with "\n".
                    items.entries.forEach { originContent.append("" + it.value) }

                    // 添加内容项到线程安全的列表中
                    synchronized(contents) {
                        val newItem = ContentItem(
                            System.currentTimeMillis(),
                            stringBuilder.toString(),
                            originContent.toString(),
                            e.result.duration.toInt() / 10000,
                            e.offset.toInt() / 10000
                        )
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

                        // Both builders are created once per setupLogs call and live across
                        // callbacks. They are cleared inside the lock, after the item and
                        // broadcast are built, so the next sentence starts empty.
                        stringBuilder.clear()
                        originContent.clear()

                        // 每次添加新内容后立即保存到文件
                        saveAudioRecordIncremental()
                    }

                    runOnUiThread {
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
                    Log.e(TAG, "setupLogs: NoMatch")
                    // 清除空的识别中条目
                    getTranslationAdapter().clearEmptyRecognizingItem()
                }
            }

            // 取消事件 - 当识别会话被取消时触发
            canceled.addEventListener { _, e ->
                Log.e(TAG, "setupLogs: canceled")
                // 如果取消原因是错误，记录错误信息
                if (e.reason == CancellationReason.Error) {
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
                    // Matches the enum name of the error code. The weak-network branch below
                    // matches the error detail text instead, and the two checks are independent.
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

                            // Retries after 2000 ms only if the state is still IDLE, so a session
                            // the user started in the meantime is left alone. If preparePlay
                            // fails, no retry happens.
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

                    // Unlike the authentication branch, this resets the UI and shrinks the content
                    // container without scheduling a retry.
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


                            // Collapses the content container to its dp_65 height while
                            // translation is stopped.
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
                    val str = "识别被取消: ${e.reason}"
                    Log.e(TAG, "setupLogs: canceled" + str)
                }
            } // 停止事件
            // Fires for both real stops and pause or resume restarts; the checks below tell them
            // apart.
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
                    mNewAudioPath = mOrgAudioPath
                    finalizeAudioRecord()
                }
            }
            // 开始事件
            sessionStarted.addEventListener { _, _ ->
                if (isStop) isStop = false
                // The session restarts on resume, and keeping startTime means the JSON file name
                // and createTime stay the same, so the resumed session continues the same record
                // instead of starting a new file.
                if (isResumingFromPause || currentState == TranslationState.PAUSED) {//是否为暂停恢复
                    Log.d(TAG, "从暂停恢复翻译，保持原始startTime: $startTime")
                } else {
                    startTime = System.currentTimeMillis()
                    Log.d(TAG, "新翻译会话开始，设置startTime: $startTime")
                }
                Log.e(TAG, "setupLogs: sessionStarted")
            }
        }

    }

    /** 增量保存翻译记录 */
    private fun saveAudioRecordIncremental() {
        try {
            val dir = File(getTranslationDir())

            if (!dir.exists()) {
                dir.mkdirs()
            }

            // The name is keyed only by startTime, so every incremental save for one session
            // overwrites the same file.
            val jsonFileName = "translation_${startTime}.json"
            val jsonFile = File(dir, jsonFileName)

            // 构建当前状态的TranslateHisModel
            val currentDisplayText = buildCurrentDisplayText()
            val currentDuration = getTranslationDuration()

            // 从SharedPreferences获取翻译类型
            try {
                val prefs = getSharedPreferences("TranslationPrefs", MODE_PRIVATE)
                // Read again on each save and written back into the field, replacing its initial
                // "pj"; "gj" is the fallback when the value is missing or reading fails.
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
            // Any type other than "gj" or "pj" is labelled as AI.
            val modelName = when (translationType) {
                "gj" -> "高精同传$formattedDate"
                "pj" -> "普精同传$formattedDate"
                else -> "AI同传$formattedDate"
            }
            // 使用当前状态信息创建TranslateHisModel
            val audioRecord = TranslateHisModel(
                name = name,
                createTime = startTime,
                fromName = fromName,
                toName = toName,
                content = currentDisplayText,
                originalContent = "",
                contentItems = contents.toMutableList(),
                duration = currentDuration,
                audioUrl = mOrgAudioPath,
                isPlaying = false,
                isPause = currentState == TranslationState.PAUSED,
                modelName = modelName,
                translationType = translationType,
            )

            // 保存JSON文件
            val json = Gson().toJson(audioRecord)
            jsonFile.writeText(json)

            Log.d(TAG, "Incremental save completed: ${jsonFile.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "Error during incremental save", e)
            e.printStackTrace()
        }
    }

    // 枚举定义翻译状态
    enum class TranslationState {
        IDLE,       // 空闲状态
        PLAYING,    // 播放状态（翻译中）
        PAUSED,     // 暂停状态
        /**
         * Used while switching between states, to block repeated taps.
         */
        PROCESSING  // 转换中状态（在两种状态切换过程中）
    }

    // 当前翻译状态
    var currentState: TranslationState? = null

    /**
     * Stays false until set elsewhere, so no automatic scrolling happens before that.
     */
    private var shouldScrollToBottom = false
}

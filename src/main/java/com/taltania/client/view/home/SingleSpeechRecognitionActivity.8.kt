package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import com.taltania.client.service.FloatingTranslationService
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.view.record.HistoryDetailActivity
import com.taltania.client.widget.AiNotesGenerationDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity : BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {

    internal var TAG: String = "SingleSpeechRecognitionActivity"

    /**
     * 当前是否处于屏幕共享状态
     */
    internal var isScreenSharing: Boolean = false

    /**
     * 当前是否处于播放状态（正在翻译）
     */
    internal var isPlaying: Boolean = false

    /**
     * 当前是否处于悬浮窗模式
     */
    internal var isFloatingMode: Boolean = false

    /**
     * 当前是否处于暂停状态后恢复
     */
    internal var isResumingFromPause: Boolean = false

    /**
     * 保存的会话 ID
     */
    internal var savedSessionId: String? = null

    private var webSocketManager: WebSocketManager? = null

    private var characters_used: Long = 0L

    private var anchorBottom = false

    private var name = "语音识别"

    // 来源名称
    internal var fromName: String = ""

    // 翻译类型："dysb"=语音识别（默认），其他=同传
    internal var translationType: String = "dysb"

    private var type = 13

    private var mOrgAudioPath = ""

    // 翻译内容列表
    private val contents = CopyOnWriteArrayList<ContentItem>()

    private var startTime = System.currentTimeMillis()
    
    // 当前状态
    internal var currentState: TranslationState? = null

    private lateinit var pausedContents: List<ContentItem>

    enum class TranslationState {
        IDLE,           // 空闲状态
        PLAYING,        // 播放中
        PAUSED,         // 暂停中
        PROCESSING      // 处理中
    }

    /**
     * 结束翻译
     */
    private fun endTrans(isPausing: Boolean, isEnd: Boolean) {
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
                // If stopService throws, isFloatingMode stays true, and the next endTrans tries
                // again.
                stopService(Intent(this@SingleSpeechRecognitionActivity, FloatingTranslationService::class.java))
                isFloatingMode = false
                Log.d(TAG, "悬浮窗服务已关闭")
            } catch (e: Exception) {
                Log.e(TAG, "关闭悬浮窗服务失败", e)
                e.printStackTrace()
            }
        }

        // Cleared only after the report and the status update above, so both still see the state
        // from before the end.
        isPlaying = false
        // A pause keeps currentState and isResumingFromPause, so playback can resume. Only a full
        // end returns to IDLE.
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
        runOnUiThread {
            // When already on the main thread this block runs at once, before endTrans sets the
            // state to IDLE.
            if (currentState == TranslationState.PAUSED) {
                data.tvShare.visibility = View.VISIBLE
            }
            data.tvTips.visibility = View.GONE
            data.chronometer.visibility = View.VISIBLE
            resetTranslationAnimation()
        }
        endTrans(false, true)

        dismissLoadingExt()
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
        // A missing key counts as true, so the dialog shows unless the key has been stored as
        // false.
        val showDefaultTitle = SPUtils.getInstance().getBoolean("show_ai_notes_dialog", true)
        if (!showDefaultTitle) {
            return
        }
        val defaultTitle = generateFixedFileName()
        val dialog = AiNotesGenerationDialog(this, defaultTitle)

        // 设置生成回调
        dialog.setOnGenerateListener { title, needAiSummary, needMindmap ->
            if (needAiSummary) {
                performAiSummary(title)
            } else if (needMindmap) {
                performAiMindmap(title)
            }
        }

        dialog.setOnCancelListener { }

        // 设置不再提醒回调
        dialog.setOnNoMoreTipsListener { }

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
        // Gives a name such as "语音识别 MM-dd HH:mm", with a space and no seconds. The title saved at
        // 312 uses a different, second-precision format.
        return if (translationType == "dysb") "语音识别 $timeStr" else "同传 $timeStr"
    }

    /**
     * 更新翻译记录的标题
     */
    private fun updateTranslationRecordTitle(newTitle: String) {
        // An empty title is ignored and the saved title stays.
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // 重新保存记录以更新标题
                    val recordDir = File(getTranslationDir())
                    // Must match the file name written in finalizeAudioRecord, since both are
                    // keyed by startTime. If the record has not been saved yet, the title change
                    // is dropped without notice.
                    val recordFile = File(recordDir, "translation_${startTime}.json")
                    
                    if (recordFile.exists()) {
                        val recordJson = recordFile.readText()
                        // If the JSON cannot be parsed, the catch below logs it and the file is
                        // left unchanged.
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

    private fun finalizeAudioRecord() {
        try {
            val recordDir = File(getTranslationDir())
            if (!recordDir.exists()) {
                recordDir.mkdirs()
            }

            val timeStr =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(startTime))
            // One record file per session, named by startTime. updateTranslationRecordTitle
            // rebuilds this name, and the history screen receives startTime as its "time" extra.
            val filePath = "translation_${startTime}.json"
            val file = File(recordDir, filePath)

            val fullOriginalText = buildCurrentDisplayText()
            val totalTime = getTranslationDuration()

            val recordTitle = "语音识别$timeStr"

            // segments gets a separate list, so entries added to contents later do not change this
            // record.
            val record = TranslateHisModel(
                typeForm = name,
                startTime = startTime,
                fromName = fromName,
                nickname = "",  // 空字符串
                originalText = fullOriginalText,  // 使用完整文本
                translatedText = "",  // 空字符串
                segments = contents.toMutableList(),
                second = totalTime,
                orgAudioPath = mOrgAudioPath,
                is_show = false,
                isStar = false,
                title = recordTitle,
                translationType = translationType
            )

            val json = Gson().toJson(record)
            file.writeText(json)

            Log.d(TAG, "Final save completed: ${file.absolutePath}")

            // finalizeAudioRecord runs on an IO thread, and clearTranslationContent touches views.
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
        contents.forEach {
            // Both sides are trimmed first. For example, an original of " 你好 " plus a translation
            // of "Hello" adds 2 + 5 = 7.
            charactersUsed += it.originalContent.trim().length + it.content.trim().length
        }
        return charactersUsed
    }

    private fun sendFloatingWindowBroadcast() {
        try {
            val fullOriginalText = buildCurrentDisplayText()
            // pausedContents is lateinit. If it has not been assigned, this access throws, the
            // catch below logs it, and no broadcast is sent.
            val debugInfo = "pausedContents=${pausedContents.size}, contents=${contents.size}"
            
            Log.d(TAG, "准备发送广播: $debugInfo")
            
            if (fullOriginalText.isEmpty()) {
                Log.w(TAG, "警告: 发送的翻译内容为空!")
            }

            // A receiver must register this exact action string to get updates.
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
        // Posting waits until pending adapter changes are laid out, so the newest item is counted.
        // A negative position means there is nothing to scroll to.
        data.rvTranslations.post {
            val lastPosition = getTranslationAdapter().getLastItemPosition()
            if (lastPosition >= 0) {
                data.rvTranslations.smoothScrollToPosition(lastPosition)
            }
        }
    }

    private fun scrollToBottomActivity() {
        data.rvTranslations.post {
            val lastPosition = getTranslationAdapter().getLastItemPosition()
            if (lastPosition >= 0) {
                data.rvTranslations.smoothScrollToPosition(lastPosition)
                // Padding is added only when the list has at least one item.
                addBottomPadding()
            }
        }
    }

}

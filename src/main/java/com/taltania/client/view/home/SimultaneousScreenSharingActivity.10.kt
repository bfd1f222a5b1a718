package com.taltania.client.view.home

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBinding
import com.taltania.client.translation.ITranslationEngine
import com.taltania.client.translation.TranslationEngineType
import com.taltania.client.utils.MicrophoneStream
import com.taltania.client.utils.ext.dismissLoadingExt
import com.taltania.client.utils.ext.showLoadingExt
import com.taltania.client.view.record.HistoryDetailActivity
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

class SimultaneousScreenSharingActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousScreenSharingBinding>() {

    private  var anchorBottom = false
    private var characters_used: Long = 0L
    private var hasUserStartedShare = false
    var microphoneStream: MicrophoneStream? = null
    private var synthesizer: TranslationRecognizer? = null
    private var translationEngine: ITranslationEngine? = null
    private var webSocketManager: WebSocketManager? = null
    var TAG = "SimultaneousScreenSharingActivity"
    private var name = "同声传译"
    var is_show_aizj = true
    var fromName = ""
    var toName = ""
    var translationType = "gj"
    var currentEngineType = TranslationEngineType.SDK
    var websocketSessionId = ""
    private var mOrgAudioPath = ""
    /**
     * Reads such as calculateCharactersUsed and toMutableList iterate over a snapshot, so appends
     * from recognizer threads cannot make them throw.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()
    /**
     * startTime serves as the record key: the saved file is translation_<startTime>.json and the
     * detail screen receives it as the "time" extra, so changing it after a save detaches later
     * title edits and AI actions from that record.
     */
    private var startTime = System.currentTimeMillis()
    var currentState: TranslationState? = null
    private var pausedContents: List<ContentItem> = ArrayList()

    enum class TranslationState {
        IDLE,
        PLAYING,
        PAUSED,
        PROCESSING
    }
    
    private fun endTranslationFun(isFinshAct: Boolean){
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
                synthesizer?.let { recognizer ->
                    GlobalScope.launch {
                        // get() blocks until the recognizer has stopped, so the wait runs in a
                        // coroutine instead of on the calling thread. GlobalScope keeps it running
                        // even if the activity finishes.
                        recognizer.stopContinuousRecognitionAsync().get()
                    }
                }
                microphoneStream?.close()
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
        
       // View updates must run on the main thread, and this method may be reached from engine
       // callbacks. The chronometer is paused here, which fixes the duration that
       // getTranslationDuration reads.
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
        // The dialog shows by default when the key has never been stored.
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
        dialog.setOnNoMoreTipsListener { _ ->
        }
        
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
        val currentTime = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        val dateTimeStr = dateFormat.format(Date(currentTime))
        
        // translationType "ai" gives "AI同传 MM-dd HH:mm"; any other value gives "同传 MM-dd HH:mm".
        val typeStr = if (translationType == "ai") "AI同传" else "同传"
        return "$typeStr $dateTimeStr"
    }

    /**
     * 更新翻译记录标题
     */
    private fun updateTranslationRecordTitle(newTitle: String) {
        if (newTitle.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // 读取原始记录文件
                    val fileName = "translation_${startTime}.json"
                    val recordFile = File(getTranslationDir(), fileName)
                    
                    // If the final save has not written the file yet, the new title is dropped
                    // without any message. Empty titles are ignored before this point.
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
        val intent = Intent(this, HistoryDetailActivity::class.java)
        // The detail screen finds the record through startTime; the action to run is chosen by
        // "type".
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
        characters_used = 0L
        if (translationType == "ai"){
            getData().ivPlay.setImageResource(R.drawable.ic_voice2_ai)
        }else{
            getData().ivPlay.setImageResource(R.drawable.ic_voice2)
        }

        getData().chronometer.pause()



        // Both flags are reset so the next session's list fills from the top rather than staying
        // pinned to the bottom.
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
                usernames = name,
                startTime = startTime,
                translationFrom = fromName,
                translationTo = toName,
                translationContent = fullDisplayText,
                filemp3 = title,
                contents = contents.toMutableList(),
                duration = duration,
                audioPath = mOrgAudioPath,
                microphone = false,
                systemAudio = false,
                descri = desceri,
                translationType = translationType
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

    private fun calculateCharactersUsed(): Long {
        var charactersUsed: Long = 0
        for (item in contents) {
            // Both sides are trimmed before counting, e.g. "  hello " (5) plus "你好" (2) adds 7. An
            // empty list gives 0.
            charactersUsed += item.originalContent.trim().length + item.content.trim().length
        }
        return charactersUsed
    }


    /**
     * 发送悬浮窗口广播更新翻译内容
     */
    private fun sendFloatingWindowBroadcast() {
        try {
            // 使用当前显示的内容
            val fullContent = buildCurrentDisplayText()
            
            // 调试日志
            Log.d(TAG, "准备发送广播: pausedContents=${pausedContents.size}, contents=${contents.size}")
            // An empty text is still broadcast; it is only logged as a warning.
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
        // post defers the scroll until the pending layout pass, so newly added items are counted.
        // An empty adapter (position below 0) is skipped.
        getData().rvTranslations.post {
            val lastItemPosition = getTranslationAdapter().lastItemPosition
            if (lastItemPosition >= 0) {
                getData().rvTranslations.smoothScrollToPosition(lastItemPosition)
            }
        }
    }

    /**
     * Scroll to bottom (for activity)
     */
    private fun scrollToBottomActivity() {
        getData().rvTranslations.post {
            val lastItemPosition = getTranslationAdapter().lastItemPosition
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
        val paddingBottom = getData().rvTranslations.paddingBottom
        val additionalPadding = resources.getDimensionPixelSize(R.dimen.dp_20)
        
        // Bottom padding is only raised to dp_20, never lowered, so repeated calls do not add up.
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
        val from = getData().translateFrom.text.toString().takeIf { it.isNotEmpty() } ?: "源语言"
        val to = getData().translateTo.text.toString().takeIf { it.isNotEmpty() } ?: "目标语言"
        // Names longer than 4 characters are cut to 2 plus "...", e.g. "English" becomes "En...".
        // Empty text falls back to the placeholder, which is short enough to stay whole.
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


     private fun sendHistoryToShare() {
        // Resends every stored item in list order. Nothing is sent while webSocketManager is null.
        contents.forEach { item ->
            webSocketManager?.sendTranslationUpdate(
                item.originalContent,
                item.content,
                false
            )
        }
    }


}

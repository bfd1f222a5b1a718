package com.taltania.client.view.home

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySimultaneousModelNewBinding
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.WebSocketManager

class SimultaneousModelNewOldActivity : BaseTranslationActivity<TranslationViewModel, ActivitySimultaneousModelNewBinding>(){
    var isScreenSharing = false

    private var webSocketManager: WebSocketManager? = null
    private var charactersUsed: Long = 0
    var TAG = "SimultaneousModelNewActivity"
    var translationType = "pj" // 默认值，防止未初始化

    var speechSubscriptionKey: String? = null
    /**
     * Iteration works on a snapshot, so building the display text never fails on concurrent edits.
     */
    private val contents = CopyOnWriteArrayList<ContentItem>()

    private var pausedContents: List<ContentItem>? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Later getIntent calls see this intent instead of the launching one.
        setIntent(intent)
        val restartHeartbeat = intent?.getBooleanExtra("RESTART_HEARTBEAT", false) ?: false
        if (intent != null && intent.getBooleanExtra("FROM_FLOATING_WINDOW", false)) {
            Log.d(TAG, "从悬浮窗返回到应用")
            val currentTranslation = intent.getStringExtra("CURRENT_TRANSLATION")
            // 悬浮窗带回的内容与当前显示不一致时，用它重建列表
            if (!currentTranslation.isNullOrEmpty() && buildCurrentDisplayText() != currentTranslation) {
                Log.d(TAG, "从悬浮窗恢复的翻译内容与当前不同，更新UI")
                updateAdapterFromFloatingText(currentTranslation)
                updateUIState()
                scrollToBottom()
            }
            if (restartHeartbeat && isPlaying) {
                if (!speechSubscriptionKey.isNullOrEmpty()) {
                    Log.d(TAG, "根据悬浮窗指示重启心跳定时器")
                    startKeepupTimer(false)
                    Log.d(TAG, "心跳定时器已重启，并发送了一次立即心跳")
                }
            }
            // Removing the flags means re-reading the stored intent does not repeat the restore or
            // the heartbeat restart.
            intent.removeExtra("FROM_FLOATING_WINDOW")
            intent.removeExtra("RESTART_HEARTBEAT")
            ToastUtils.showShort("已返回应用")
        }
    }

    // 拼出当前显示的全部文本：已确认的原文/译文，加上正在识别的内容
    private fun buildCurrentDisplayText(): String {
        val displayText = StringBuilder()
        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含" + contents.size + "个当前内容项")
            for (item in contents) {
                if (!item.originalContent.isNullOrBlank()) {
                    displayText.append(item.originalContent)
                    displayText.append("\n")
                }
                if (!item.content.isNullOrBlank()) {
                    displayText.append(item.content)
                    displayText.append("\n")
                }
                displayText.append("\n")
            }
        }
        val recognizingItem = getTranslationAdapter().recognizingItem
        if (recognizingItem != null) {
            Log.d(TAG, "构建文本: 包含正在识别的内容，原文长度=" + recognizingItem.originalText.length +
                    ", 译文长度=" + recognizingItem.translatedText.length)
            if (recognizingItem.originalText.isNotEmpty()) {
                displayText.append(recognizingItem.originalText)
                displayText.append("\n")
            }
            if (recognizingItem.translatedText.isNotEmpty()) {
                displayText.append(recognizingItem.translatedText)
                displayText.append("\n")
            }
        }
        // Trim removes the trailing blank separator lines, so the result can match text coming
        // back from the floating window.
        val result = displayText.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=" + result.length + ", 内容是否为空=" + result.isEmpty())
        return if (result.isEmpty()) "等待翻译内容..." else result
    }

    // 段落以空行分隔，每段第一行为原文，第二行为译文
    private fun updateAdapterFromFloatingText(translationText: String) {
        try {
            contents.clear()
            // Dropping empty pieces skips gaps such as "\n\n\n\n".
            val paragraphs = translationText.split("\n\n").filter { it.isNotEmpty() }
            for (paragraph in paragraphs) {
                // With limit = 2, extra lines stay in the translation. "A\nB\nC" gives original
                // "A" and translation "B\nC".
                val lines = paragraph.split("\n", limit = 2)
                if (lines.size >= 2) {
                    contents.add(ContentItem(System.currentTimeMillis(), lines[0].trim() + "\n", lines[1].trim() + "\n", 0, 0))
                    continue
                }
                // split always returns at least one element, so a single-line paragraph becomes an
                // item with an empty translation.
                if (lines.isNotEmpty()) {
                    contents.add(ContentItem(System.currentTimeMillis(), lines[0].trim() + "\n", "", 0, 0))
                }
            }
            getTranslationAdapter().updateConfirmedItems(contents, pausedContents)
            // Recomputed because the whole list was just replaced.
            charactersUsed = calculateCharactersUsed()
            scrollToBottom()
            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了" + contents.size + "个段落")
        } catch (e: Exception) {
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册广播接收器
        registerReceiver(floatingWindowReceiver, IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"))

        // Get translation type from SharedPreferences
        try {
            val prefs = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // getString can return null, so fall back to "pj".
            translationType = prefs.getString("TRANSLATION_TYPE", "pj") ?: "pj"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "pj"  // 确保有默认值
        }




        // 根据模式显示相应的导航栏
        if (translationType == "ai") {
            data.layoutModelSelection.visibility = View.VISIBLE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        } else {
            data.layoutModelSelection.visibility = View.GONE
            window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
        }
    }
    /**
     * Field initializers run at construction, so this exists before onCreate registers it.
     */
    private val floatingWindowReceiver = FloatingWindowReceiver()
    var isPlaying = false

    private val longIngHandler = Handler(Looper.getMainLooper())
    private var longIngRunning = false
    private var longIngBuf = StringBuilder()
    private var longIngTickCount = 0

    private inner class LongIngTick : java.lang.Runnable {
        override fun run() {
            if (!longIngRunning) return
            // 第一次 tick 先起一条稳定较短的临时句，方便验证 overlay selection 与 perf
            if (longIngTickCount == 0) {
                longIngBuf.append("语音识别中： 临时字幕（长文本回归）")
                updateRealTimeSubtitles(longIngBuf.toString(), "")
                updateAdapterWithCurrentContent()
                scrollToBottom()
            } else {
                // 批次二之后主要累积已确认内容（为 base），同时保留少量临时串
                val paddedTemp = if ((longIngTickCount % 7).mod(2) == 0) "mock temp translation #$longIngTickCount" else "mock temp asr text #$longIngTickCount"
                longIngBuf.append(paddedTemp).append(" ")
                // 每 4 个 tick 把 buffer 合并进一条确认（模拟用户感受：一段时间后句子稳定）
                if (longIngTickCount % 4 == 3) {
                    // Runs on ticks 3, 7, 11 and so on. The first confirmation also carries tick
                    // 0's fixed sentence, because the buffer is only replaced here.
                    recordTranscriptItem(System.currentTimeMillis(), longIngBuf.toString(), "")
                    longIngBuf = StringBuilder()
                }
                updateRealTimeSubtitles(longIngBuf.toString(), "")
                updateAdapterWithCurrentContent()
                scrollToBottom()
            }
            // Increment before the check below, so the chain stops once count × 1000 reaches
            // LONG_ING_SESSION_MS. That is roughly one tick per second for that many milliseconds.
            longIngTickCount++
            if (longIngTickCount * 1000L < LONG_ING_SESSION_MS && longIngRunning) longIngHandler.postDelayed(this, 1000)
        }
    }

    fun startLongIngMock() {
        // Without this guard a second call would start a parallel chain and double the tick rate.
        if (longIngRunning) return
        longIngRunning = true
        longIngBuf.clear()
        longIngTickCount = 0
        // The first tick runs synchronously. Later ticks are posted as this same instance, which
        // is what lets removeCallbacks in stopLongIngMock cancel them.
        longIngTick.run()
    }

    fun stopLongIngMock() {
        // Clearing the flag stops a tick that is already running from reposting. removeCallbacks
        // drops one that is still queued.
        longIngRunning = false
        longIngHandler.removeCallbacks(longIngTick)
    }

    private val longIngTick = LongIngTick()
    override fun onResume() {
        super.onResume()

        // 通知WebSocket应用已恢复
        if (isScreenSharing ) {
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }


        // 确保心跳定时器在前台运行
        if (isPlaying && !speechSubscriptionKey.isNullOrEmpty()) {
            Log.d(TAG, "onResume: 确保心跳定时器运行")
            startKeepupTimer(false)
        }

        // 检查余额并更新UI
        if (!isPlaying) {
            viewModel.checkBalance("normal_simultaneous_interpretation")
        }
        viewModel.getPJStatus()
    }


}

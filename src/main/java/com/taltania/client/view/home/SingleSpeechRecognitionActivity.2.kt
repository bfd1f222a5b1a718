package com.taltania.client.view.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.ContentItem
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBinding
import unnamed.WebSocketManager

class SingleSpeechRecognitionActivity :
    BaseTranslationActivity<TranslationViewModel, ActivitySingleSpeechRecognitionBinding>() {
    
    private var characters_used: Long = 0
    private var isPlaying = false
    private var isScreenSharing = false
    private var webSocketManager: WebSocketManager? = null
    
    var TAG = "SingleSpeechRecognitionActivity"
    private var translationType = "dysb"
    /**
     * A copy-on-write list lets forEach walk a snapshot, so a clear or add on another thread
     * during the walk does not throw ConcurrentModificationException.
     */
    private val contents = java.util.concurrent.CopyOnWriteArrayList<ContentItem>()
    private var pausedContents: List<ContentItem>? = null
    var speechSubscriptionKey: String? = null
    
    // 悬浮窗关闭广播接收器
    private val floatingWindowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }



    private fun buildCurrentDisplayText(): String {
        val cardText = StringBuilder()
        
        // 添加所有当前显示的内容（已确认的内容）
        if (contents.isNotEmpty()) {
            Log.d(TAG, "构建文本: 包含${contents.size}个当前内容项")
            contents.forEach { content ->
                if (!content.originalContent.isNullOrBlank()) {
                    cardText.append(content.originalContent)
                    cardText.append("\n")
                }
                if (!content.content.isNullOrBlank()) {
                    cardText.append(content.content)
                    cardText.append("\n")
                }
                // This extra newline leaves a blank line between items, which is the separator the
                // floating-text parser splits on.
                cardText.append("\n")
            }
        }
        
        // 添加正在识别的实时内容
        val recognizingItem = getTranslationAdapter().getRecognizingItem()
        if (recognizingItem != null) {
            Log.d(TAG, "构建文本: 包含正在识别的内容，原文长度=${recognizingItem.originalText.length}, 译文长度=${recognizingItem.translatedText.length}")
            if (recognizingItem.originalText.isNotEmpty()) {
                cardText.append(recognizingItem.originalText)
                cardText.append("\n")
            }
            if (recognizingItem.translatedText.isNotEmpty()) {
                cardText.append(recognizingItem.translatedText)
                cardText.append("\n")
            }
        }
        
        // Trimming drops the trailing separators; an empty result becomes the placeholder text
        // below.
        val result = cardText.toString().trim()
        Log.d(TAG, "构建文本完成: 长度=${result.length}, 内容是否为空=${result.isEmpty()}")
        
        // 如果完全没有内容，返回占位符
        return if (result.isEmpty()) {
            "等待翻译内容..."
        } else {
            result
        }
    }



    /**
     * 从悬浮窗文本更新适配器
     */
    private fun updateAdapterFromFloatingText(translationText: String) {
        // Contents are cleared first, so a failure mid-parse leaves only the blocks added so far.
        try {
            // 清除当前内容
            contents.clear()
            
            // 如果文本包含原文和译文的分隔，尝试解析
            val lines = translationText.split("\n\n").filter { it.isNotEmpty() }
            
            for (i in lines.indices) {
                // The limit of 2 keeps a multi-line translation together in the second part.
                val parts = lines[i].split("\n", limit = 2)
                if (parts.size >= 2) {
                    // 如果有原文和译文
                    val originalText = parts[0].trim() + "\n"
                    // Trimming removes the block's own newlines; one newline is appended back to
                    // each stored field.
                    val translatedText = parts[1].trim() + "\n"
                    val currentTime = System.currentTimeMillis()
                    val item = ContentItem(
                        currentTime,
                        originalText,
                        translatedText,
                        0,
                        0
                    )
                    contents.add(item)
                } else if (parts.isNotEmpty()) {
                    // 如果只有一部分内容
                    val currentTime = System.currentTimeMillis()
                    val item = ContentItem(
                        currentTime,
                        parts[0].trim() + "\n",
                        "",
                        0,
                        0
                    )
                    contents.add(item)
                }
            }
            
            // 更新适配器
            getTranslationAdapter().updateConfirmedItems(contents, pausedContents)
            
            // 更新字符计数并滚动到底部
            characters_used = calculateCharactersUsed()
            scrollToBottom()
            
            Log.d(TAG, "从悬浮窗文本更新适配器成功: 解析了${contents.size}个段落")
        } catch (e: Exception) {
            Log.e(TAG, "从悬浮窗文本更新适配器失败", e)
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 注册悬浮窗关闭广播接收器
        registerReceiver(floatingWindowReceiver, IntentFilter("com.taltania.client.ACTION_FLOATING_WINDOW_CLOSED"))
        
        // 获取翻译类型
        try {
            val sharedPref = getSharedPreferences("TranslationPrefs", Context.MODE_PRIVATE)
            // A missing key yields "gj", not the field default; "dysb" applies only when the
            // stored value is null or reading fails.
            translationType = sharedPref.getString("TRANSLATION_TYPE", "gj") ?: "dysb"
            Log.d(TAG, "Retrieved translation type: $translationType")
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving translation type", e)
            translationType = "dysb"
        }
        
        // 设置背景
        window.setBackgroundDrawableResource(R.drawable.gradient_background_top)
    }
    

    
    override fun onResume() {
        super.onResume()
        
        // A resumed status is sent only while screen sharing.
        if (isScreenSharing) {
            // 发送恢复状态更新
            webSocketManager?.sendStatusUpdate(WebSocketManager.StatusType.RESUMED)
        }
        
        // 确保SDK连接保持鲜活（如果正在录制）
        if (isPlaying && !speechSubscriptionKey.isNullOrEmpty()) {
            // 重新启动心跳定时器以确保连接保持鲜活
            Log.d(TAG, "onResume: 确保心跳定时器运行")
            startKeepupTimer(false)
        }
        
        // The balance check runs only while not recording.
        if (!isPlaying) {
            // 只有在未录制时才进行余额检查
            getViewModel().checkBalance("single_speech_recognition")
        }
    }
    

}

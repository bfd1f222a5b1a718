/*
 * Shows a streamed summary for the task id passed in the intent and reveals its text with a
 * typewriter effect. Two inputs feed the same display: callbacks from the SummarySSEClient started
 * in initViews, and raw SSE text observed from the view model's summaryGenerateData, which is
 * split into "data: " lines and parsed as JSON. Progress messages update tvProgress, while content
 * chunks are queued in contentQueue. processContentQueue drains that queue one chunk at a time on
 * a main-looper Handler, appending each chunk to currentText and then showing it either at once or
 * character by character. A done message sets the mindmap flag and the final visibility, and
 * onDestroy empties the queue and drops pending handler callbacks.
 */
package com.taltania.client.view.record

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.baseview.DefaultTranslationViewModel
import com.taltania.client.databinding.ActivityAiSummaryBinding
import me.hgj.jetpackmvvm.ext.parseDataState
import org.json.JSONObject
import unnamed.SummaryCallback
import unnamed.SummarySSEClient

class AISummaryActivity : BaseTranslationActivity<DefaultTranslationViewModel, ActivityAiSummaryBinding>() {
    companion object {
        private const val TAG = "AISummaryActivity"
    }

    private lateinit var sseClient: SummarySSEClient
   private var isGenerating = false
    private var taskId: String? = null
    /**
     * Set only when a parsed JSON message has done true and a has_mindmap key, so the onComplete
     * callback shows the mindmap toast only if such a message was parsed earlier.
     */
    private var hasMindmap = false
    
    // Typewriter效果相关变量
    private var typewriterHandler = Handler(Looper.getMainLooper())
    /**
     * Holds every chunk dequeued so far, even while the view still shows only a prefix of it
     * during a character-by-character reveal.
     */
    private var currentText = ""
    /**
     * Pending chunks in arrival order; every read and write goes through
     * synchronized(contentQueue).
     */
    private val contentQueue = mutableListOf<String>() // 内容队列
    private var isTypewriterRunning = false // 打字机是否正在运行
    /**
     * Shared by all typewriter runnables, so throttling carries over from one chunk to the next.
     */
    private var lastUpdateTime = 0L // 上次更新时间，用于节流
    private val updateInterval = 100L // 更新间隔100ms，减少UI更新频率
    /**
     * Once the queue holds 50 entries, the next append joins them with the new chunk into one
     * entry. For example, 50 queued strings plus "x" become a single string and the size drops to
     * 1.
     */
    private val maxQueueSize = 50 // 队列最大长度，超过后合并内容
    
    override fun initViews(savedInstanceState: Bundle?) {
        // 获取传入的task_id
        taskId = intent.getStringExtra("task_id")
        // Created before startStreamGeneration because the lateinit field is used there at once.
        sseClient = SummarySSEClient()
        
        // 设置返回按钮点击事件
        binding.back.setOnClickListener {
            finish()
        }
        
        // 开始生成总结
        if (taskId != null) {
            startStreamGeneration()
        } else {
            ToastUtils.showShort("任务ID无效")
            finish()
        }
    }
    
    override fun createObserver() {
        // 观察SSE数据流
        viewModel.summaryGenerateData.observe(this) { resultState ->
            parseDataState(resultState, {
                try {
                    val sseData = it
                    Log.d(TAG, "Received SSE data: $sseData")
                    
                    // 解析SSE数据
                    parseSSEData(sseData)
                } catch (e: Exception) {
                    Log.e(TAG, "解析SSE数据失败", e)
                }
            })
        }
    }
    
    /**
     * 解析SSE格式的数据
     */
    private fun parseSSEData(sseData: String) {
        // SSE数据格式：data: {"progress": "..."}\ndata: {"content": "..."}\n\n
        val lines = sseData.split("\n")
        // Only lines that begin exactly with the six characters "data: " are used, and blank
        // separators or other fields are skipped. For example, "data: {\"content\":\"Hi\"}\n\n"
        // produces one call with {"content":"Hi"}.
        for (line in lines) {
            if (line.startsWith("data: ")) {
                val jsonData = line.substring(6) // 去掉"data: "前缀
                if (jsonData.trim().isNotEmpty()) {
                    parseStreamData(jsonData.trim())
                }
            }
        }
    }
    
    private fun startStreamGeneration() {
        isGenerating = true
        binding.tvProgress.visibility = android.view.View.VISIBLE
        binding.tvProgress.text = "正在准备生成总结..."
        
        // Each callback switches to the UI thread with runOnUiThread before it touches views or
        // the typewriter state.
        sseClient.generateSummary(taskId!!, object : SummaryCallback {
            override fun onProgress(progress: String) {
                runOnUiThread {
                    binding.tvProgress.text = progress
                    binding.tvProgress.visibility = android.view.View.VISIBLE
                }
            }
            
            // Unlike parseStreamData, this path does not filter empty content here.
            // appendContentWithTypewriter returns early on an empty string instead.
            override fun onContent(content: String) {
                runOnUiThread {
                    // 一旦开始接收内容，就隐藏进度条
                    if (binding.tvProgress.visibility == android.view.View.VISIBLE) {
                        binding.tvProgress.visibility = android.view.View.GONE
                        binding.tvSummaryContent.visibility = android.view.View.VISIBLE
                    }
                    
                    // 实现打字机效果追加内容
                    appendContentWithTypewriter(content)
                }
            }
            
            override fun onComplete(taskId: String, summaryUrl: String) {
                runOnUiThread {
                    isGenerating = false
                    
                    // 处理下载文件
                    if (summaryUrl.isNotEmpty()) {
                        showDownloadOption(summaryUrl)
                    }
                    
                    // 显示思维导图选项
                    if (hasMindmap) {
                        showMindmapOption()
                    }
                }
            }
            
            // Any error ends the screen after the toast, discarding text shown so far.
            override fun onError(error: String) {
                runOnUiThread {
                    ToastUtils.showShort(error)
                    finish()
                }
            }
        })
    }
    
    /**
     * 解析流中的JSON数据
     */
    private fun parseStreamData(jsonData: String) {
        try {
            Log.d(TAG, "parseStreamData: $jsonData")
            // 解析JSON数据
            val jsonObject = JSONObject(jsonData)
            
            // 检查是否完成
            val isDone = jsonObject.optBoolean("done", false)
            
            // 在UI线程中更新界面
            runOnUiThread {
                // 处理进度消息（如果没有完成就处理progress消息）
                if (jsonObject.has("progress") && !isDone) {
                    // When a message has both keys, progress wins and its content is ignored.
                    val progress = jsonObject.getString("progress")
                    binding.tvProgress.text = progress
                    binding.tvProgress.visibility = android.view.View.VISIBLE
                    Log.d(TAG, "Progress: $progress")
                } else if (jsonObject.has("content") && !isDone) {
                    // 处理内容数据
                    val content = jsonObject.getString("content")
                    Log.d(TAG, "Received content: '$content', isEmpty: ${content.isEmpty()}")
                    
                    // 只追加非空内容
                    if (content.isNotEmpty()) {
                        // 一旦开始接收内容，就隐藏进度条
                        if (binding.tvProgress.visibility == android.view.View.VISIBLE) {
                            binding.tvProgress.visibility = android.view.View.GONE
                            binding.tvSummaryContent.visibility = android.view.View.VISIBLE
                            
                            // 显示开始日志
                            Log.d(TAG, "开始显示内容，隐藏进度条")
                        }
                        
                        // 实现打字机效果追加内容
                        appendContentWithTypewriter(content)
                    } else {
                        Log.d(TAG, "跳过空内容")
                    }
                } else if (isDone) {
                    // 生成完成
                    isGenerating = false
                    Log.d(TAG, "总结生成完成")
                    
                    // 检查是否有思维导图
                    if (jsonObject.has("has_mindmap")) {
                        hasMindmap = jsonObject.getBoolean("has_mindmap")
                        Log.d(TAG, "Has mindmap: $hasMindmap")
                    }
                    
                    // 检查是否有下载文件
                    if (jsonObject.has("summary_file_url")) {
                        val summaryFileUrl = jsonObject.getString("summary_file_url")
                        if (summaryFileUrl.isNotEmpty()) {
                            Log.d(TAG, "Summary file URL: $summaryFileUrl")
                            // 显示下载选项
                            showDownloadOption(summaryFileUrl)
                        }
                    }
                    
                    // 显示思维导图选项
                    if (hasMindmap) {
                        showMindmapOption()
                    }
                    
                    // 确保最终内容显示
                    if (binding.tvSummaryContent.visibility != android.view.View.VISIBLE) {
                        binding.tvSummaryContent.visibility = android.view.View.VISIBLE
                    }
                    // 隐藏进度条
                    binding.tvProgress.visibility = android.view.View.GONE
                    
                    // 显示最终内容调试信息
                    Log.d(TAG, "最终显示内容: '${currentText}'")
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "解析JSON失败: $jsonData", e)
        }
    }
    
    /**
     * 实现打字机效果追加内容（流畅模式）
     */
    private fun appendContentWithTypewriter(newContent: String) {
        if (newContent.isEmpty()) {
            Log.d(TAG, "appendContentWithTypewriter: 跳过空内容")
            return
        }
        
        Log.d(TAG, "appendContentWithTypewriter: 开始添加内容 '$newContent'")
        
        // 将新内容添加到队列中，队列过长时合并
        synchronized(contentQueue) {
            // Merging keeps the queue bounded. It also turns the backlog into one long chunk,
            // which then takes the fast path because its length exceeds 10.
            if (contentQueue.size >= maxQueueSize) {
                Log.w(TAG, "队列过长(${contentQueue.size})，合并内容以优化性能")
                // 如果队列过长，将所有内容合并为一个
                val mergedContent = contentQueue.joinToString("")
                contentQueue.clear()
                contentQueue.add(mergedContent + newContent)
            } else {
                contentQueue.add(newContent)
            }
            Log.d(TAG, "内容添加到队列，队列长度: ${contentQueue.size}")
        }
        
        // 如果打字机没有运行，开始处理队列
        if (!isTypewriterRunning) {
            processContentQueue()
        }
    }
    
    /**
     * 处理内容队列 - 流畅模式
     */
    private fun processContentQueue() {
        synchronized(contentQueue) {
            if (contentQueue.isEmpty()) {
                // Clearing the flag on an empty queue lets the next append restart the loop.
                isTypewriterRunning = false
                Log.d(TAG, "队列为空，停止打字机")
                return
            }
            
            isTypewriterRunning = true
            // Chunks leave in FIFO order, and currentText is extended before display so that
            // startTypewriterForContent can compute where the new chunk begins.
            val content = contentQueue.removeAt(0)
            Log.d(TAG, "从队列取出内容: '$content', 剩余队列长度: ${contentQueue.size}")
            
            // 将内容添加到当前文本
            currentText += content
            // Chunks over 10 characters, or more than 20 waiting chunks, are shown at once. For
            // example, "Hello world!" (12 characters) is shown whole, while "Hi" with 3 chunks
            // waiting is revealed one character at a time.
            Log.d(TAG, "当前总内容长度: ${currentText.length}")
            
            // 根据内容长度和队列长度调整打字机速度
            if (content.length > 10 || contentQueue.size > 20) {
                // 如果内容很长或队列很长，快速显示
                startFastTypewriter(content)
            } else {
                // 正常打字机效果
                startTypewriterForContent(content)
            }
        }
    }
    
    /**
     * 快速显示内容（用于长内容或队列过长时）
     */
    private fun startFastTypewriter(content: String) {
        // Sets the whole accumulated text in one step, since currentText already includes this
        // chunk. The next chunk is taken after 30 ms.
        Log.d(TAG, "使用快速打字机模式，内容长度: ${content.length}")
        
        // 直接显示整个内容
        binding.tvSummaryContent.text = currentText
        
        // 自动滚动到底部
        binding.scrollView.post {
            // The scroll is posted so it runs after the TextView has laid out the new text.
            binding.scrollView.fullScroll(android.view.View.FOCUS_DOWN)
        }
        
        // 继续处理队列（更快的间隔）
        typewriterHandler.postDelayed({
            processContentQueue()
        }, 30) // 更快的间隔
    }
    
    /**
     * 为特定内容启动打字机效果 - 流畅模式
     */
    private fun startTypewriterForContent(content: String) {
        // Offset of this chunk inside currentText. If currentText is "Hello" after adding "lo",
        // startIndex is 3, so displayText is "Hel" at charIndex 0 and "Hello" at charIndex 1.
        val startIndex = currentText.length - content.length
        var charIndex = 0
        
        Log.d(TAG, "开始打字机效果，内容: '$content', 起始位置: $startIndex")
        
        val typewriterRunnable = object : Runnable {
            override fun run() {
                if (charIndex < content.length) {
                    // The view updates only when at least 100 ms have passed since the last
                    // update, or on the chunk's last character so the chunk always ends fully
                    // shown. With 50 ms ticks, that is roughly every other character.
                    val currentTime = System.currentTimeMillis()
                    
                    // 节流：只有在间隔足够时才更新UI
                    if (currentTime - lastUpdateTime >= updateInterval || charIndex == content.length - 1) {
                        // 更新显示的文本
                        val displayText = currentText.substring(0, startIndex + charIndex + 1)
                        binding.tvSummaryContent.text = displayText
                        lastUpdateTime = currentTime
                        
                        // 自动滚动到底部
                        binding.scrollView.post {
                            binding.scrollView.fullScroll(android.view.View.FOCUS_DOWN)
                        }
                    }
                    
                    charIndex++
                    // 根据队列长度动态调整延迟时间
                    val delay = if (contentQueue.size > 10) 20L else 50L
                    typewriterHandler.postDelayed(this, delay)
                } else {
                    // 当前内容显示完成，处理下一个
                    Log.d(TAG, "单个内容打字机效果完成: '$content'")
                    // Finishing a chunk chains to the next dequeue, which either continues or
                    // stops the loop when the queue is empty.
                    processContentQueue()
                }
            }
        }
        
        typewriterHandler.post(typewriterRunnable)
    }
    
    private fun showDownloadOption(summaryFileUrl: String) {
        // 这里可以添加下载文件的UI提示
        // 例如显示一个下载按钮或者自动下载
    
    }
    
    private fun showMindmapOption() {
        // 显示思维导图选项
        // 思维导图数据已经包含在总结内容中
        ToastUtils.showShort("总结完成，包含思维导图数据")
    }
    
    private fun downloadSummaryFile(fileUrl: String) {
        // 下载总结文件的逻辑
        try {
            // Opens the URL with ACTION_VIEW, and any failure to start an activity for it, such as
            // no handler installed, ends in the toast.
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(fileUrl))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("无法打开下载链接")
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // 停止所有打字机效果
        isGenerating = false
        isTypewriterRunning = false
        synchronized(contentQueue) {
            contentQueue.clear() // 清空内容队列
        }
        // A null token removes every pending runnable and message on this handler, stopping both
        // the fast and the per-character loops.
        typewriterHandler.removeCallbacksAndMessages(null)
    }
    
    override fun setLayoutId(): Int{
        return  R.layout.activity_ai_summary
    }
}

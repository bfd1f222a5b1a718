/*
 * Callbacks SummarySSEClient makes as a summary stream goes on; onComplete or onError ends it.
 */
package unnamed

/**
 * AI总结流式生成的回调：进度、内容片段、完成（带总结文件地址）、出错
 */
interface SummaryCallback {
    fun onProgress(progress: String)
    fun onContent(content: String)
    fun onComplete(taskId: String, summaryUrl: String)
    fun onError(error: String)
}

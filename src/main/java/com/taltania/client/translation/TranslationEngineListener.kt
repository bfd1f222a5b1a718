package com.taltania.client.translation

/**
 * 翻译引擎监听器
 */
interface TranslationEngineListener {
    /**
     * 识别中（临时结果）
     * @param original 原始文本
     * @param translated 翻译文本
     */
    fun onRecognizing(original: String, translated: String)
    
    /**
     * 识别完成（最终结果）
     * @param original 原始文本
     * @param translated 翻译文本
     * @param duration 时长
     * @param offset 偏移量
     */
    fun onRecognized(original: String, translated: String, duration: Int, offset: Int)
    
    /**
     * 会话开始
     */
    fun onSessionStarted()
    
    /**
     * 会话停止
     */
    fun onSessionStopped()
    
    /**
     * 错误
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    fun onError(errorCode: String, errorMessage: String)
    
    /**
     * 连接状态变化
     * @param isConnected 是否已连接
     */
    fun onConnectionStateChanged(isConnected: Boolean)
    
    /**
     * 认证错误
     */
    fun onAuthenticationError()
}

package com.taltania.client.translation

/**
 * 翻译引擎接口
 */
interface ITranslationEngine {
    /**
     * 初始化引擎
     * @param config 引擎配置
     */
    fun initialize(config: TranslationConfig)
    
    /**
     * 开始翻译
     */
    fun startTranslation()
    
    /**
     * 停止翻译
     */
    fun stopTranslation()
    
    /**
     * 暂停翻译（如果支持）
     */
    fun pauseTranslation()
    
    /**
     * 恢复翻译（如果支持）
     */
    fun resumeTranslation()
    
    /**
     * 释放资源
     */
    fun release()
    
    /**
     * 获取音频流（用于音量波形）
     */
    fun getAudioStream(): Any?
    
    /**
     * 设置监听器
     */
    fun setListener(listener: TranslationEngineListener)
    
    /**
     * 是否支持暂停/恢复
     */
    fun supportsPauseResume(): Boolean
    
    /**
     * 是否支持双向翻译
     */
    fun supportsBidirectional(): Boolean
    
    /**
     * 获取引擎类型
     */
    fun getEngineType(): TranslationEngineType
}

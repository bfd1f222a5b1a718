package com.taltania.client.translation

/**
 * 翻译配置
 */
data class TranslationConfig(
    // 语言配置
    val sourceLanguageCode: String,
    val sourceLanguageTarget: String,
    val sourceLanguageName: String,
    val targetLanguageCode: String,
    val targetLanguageTarget: String,
    val targetLanguageName: String,
    
    // API配置
    val subscriptionKey: String,
    val serviceRegion: String,
    val azureKeyId: String,
    
    // 其他配置
    val sessionId: String = "",
    val aiModel: String = "DeepSeek V3",
    val audioPath: String = "",
    val translationType: String = "gj"
)

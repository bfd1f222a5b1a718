package com.taltania.client.translation

/**
 * 翻译引擎类型枚举
 */
enum class TranslationEngineType {
    /**
     * Azure SDK引擎
     * - 单向翻译
     * - 精度更高
     * - 支持暂停/恢复
     */
    SDK,
    
    /**
     * WebSocket引擎
     * - 支持双向翻译
     * - 实时连接
     */
    WEBSOCKET
}

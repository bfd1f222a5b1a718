package com.taltania.client.view.home.bean

/**
 * 双语显示界面的数据实体类。
 * 它将原文内容打包，以便发送给UI进行显示。
 *
 * @param originalText 原文文本。
 * @param translatedText 对应的翻译文本。
 * @param isRecognizing 标记此条目是否正在被识别。
 * @param startTimeMs 语音的开始时间 (毫秒)。
 * @param endTimeMs 语音的结束时间 (毫秒)。
 */
data class BilingualContentItem(
    val originalText: String,
    val translatedText: String,
    val isRecognizing: Boolean = false,
    val startTimeMs: Long = 0,
    val endTimeMs: Long = 0,
    var duration: Int,
    var offset: Int
)

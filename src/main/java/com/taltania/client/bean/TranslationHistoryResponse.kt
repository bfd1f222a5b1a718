/*
 * Holds one read-only record of file names and URLs, target language, character count, status and
 * price.
 */
package com.taltania.client.bean

/**
 * Status and price are each carried twice, once as a number and once as a display string.
 */
data class TranslationHistoryResponse(
    val createTime: Long,
    val id: String,
    val sourceFileName: String,
    val sourceFileUrl: String,
    val targetFileUrl: String,
    val targetLanguage: String,
    val totalCharacterCnt: Int,
    val translateStatus: Int,
    val translateStatusStr: String,
    val translateTotalPrice: Double,
    val translateTotalPriceStr: String
)

/*
 * Immutable value carrying a file name, its size, and the source and target languages.
 */
package com.taltania.client.bean

data class CheckTranslationRequest(
    val fileName: String,
    val fileSize: Long,
    val sourceLanguage: String,
    val targetLanguage: String,
)

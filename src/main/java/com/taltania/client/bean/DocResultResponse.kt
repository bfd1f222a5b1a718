/*
 * Immutable record of a translated document: file details, source and target language, status, two
 * cost amounts and a nested TranslationDocResult.
 */
package com.taltania.client.bean

/**
 * duration and duration_formatted are typed Any, so callers must check their runtime type before
 * use.
 */
data class DocResultResponse(
    val actual_cost: Double,
    val created_at: String,
    val duration: Any,
    val duration_formatted: Any,
    val expires_at: String,
    val file_path: String,
    val file_size: Int,
    val file_size_formatted: String,
    val file_t_id: String,
    val file_type: String,
    val is_deleted: Boolean,
    val original_filename: String,
    val oss_url: String,
    val pre_deduct_amount: Double,
    val source_language: String,
    val status: String,
    val target_language: String,
    val text_file_url: String,
    val translation_result: TranslationDocResult
)

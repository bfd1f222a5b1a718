/*
 * Holds one read-only record of a file's name, type, size, languages, status, costs and creation
 * and expiry timestamps.
 */
package com.taltania.client.bean

/**
 * duration and duration_formatted are typed Any, so readers must check their runtime type before
 * using them.
 */
data class TranslationItemHistoryResponse(
    val actual_cost: Double,
    val created_at: String,
    val duration: Any,
    val duration_formatted: Any,
    val expires_at: String,
    val file_size: Int,
    val file_size_formatted: String,
    val file_t_id: String,
    val file_type: String,
    val is_deleted: Boolean,
    val original_filename: String,
    val pre_deduct_amount: Double,
    val source_language: String,
    val status: String,
    val target_language: String
)

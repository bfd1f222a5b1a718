/*
 * Immutable item with snake_case fields; amount and created_at are strings, while characters_used
 * is a Long.
 */
package com.taltania.client.bean

data class ConsumeDataNewDataItem(
    val action_type: String,
    val amount: String,
    val characters_used: Long,
    val created_at: String,
    val duration_time: Int,
    val remarks: String,
    val service_type: String,
    val is_resumed: Boolean,
    val simultaneous_type: String,
)

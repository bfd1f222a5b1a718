package com.taltania.client.bean

import androidx.annotation.Keep

/**
 * One audio translation of the history list. translateStatus 1–5 picks the status colour.
 * Callers read the id both as `id` and as `getId()`.
 */
@Keep
data class AudioHisResponse(
    @get:JvmName("id") val id: String,
    val translateStatus: Int,
    val fileName: String,
    val translateTime: String
) {
    fun getId(): String = id
}

/*
 * Pairs a file_t_id with a type string for an audio translation request.
 */
package com.taltania.client.bean

data class translationAudioRequest(
    val file_t_id: String,
    val type: String
)

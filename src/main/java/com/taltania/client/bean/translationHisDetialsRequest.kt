/*
 * Wraps the single file_t_id used to request translation history details.
 */
package com.taltania.client.bean

data class translationHisDetialsRequest(
    val file_t_id: String
)

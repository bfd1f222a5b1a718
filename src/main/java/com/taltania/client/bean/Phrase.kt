/*
 * Holds one source text with its translation, plus an id and an order value.
 */
package com.taltania.client.bean

data class Phrase(
    val id: Int,
    val order: Int,
    val source_text: String,
    val translated_text: String
)

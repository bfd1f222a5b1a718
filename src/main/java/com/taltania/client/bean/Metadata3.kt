/*
 * Pairs a title with its source and target language strings.
 */
package com.taltania.client.bean

data class Metadata3(
    val title: String,
    val source_language: String,
    val target_language: String
)

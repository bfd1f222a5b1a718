/*
 * Holds a source and target language pair plus an optional file creation time.
 */
package com.taltania.client.bean

data class Metadata(
    val source_language: String,
    val target_language: String,
    val file_create_time: String?
)

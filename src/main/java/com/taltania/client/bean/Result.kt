/*
 * Groups one entry's audio file, text file and Metadata3 object with its collection, languages and
 * string timestamps.
 */
package com.taltania.client.bean

data class Result(
    val audio_file: AudioFile,
    val collection_name: String,
    val create_time: String,
    val file_create_time: String,
    val id: Int,
    val source_language: String,
    val target_language: String,
    val text_file: TextFile,
    val file_obj: Metadata3
)

/*
 * Groups the collection, text and audio file details, metadata and a new-collection flag.
 */
package com.taltania.client.bean

data class UploadResponse(
    val collection_id: Int,
    val collection_name: String,
    val text_file: FileInfo,
    val audio_file: FileInfo,
    val metadata: Metadata,
    val is_new_collection: Boolean
)
